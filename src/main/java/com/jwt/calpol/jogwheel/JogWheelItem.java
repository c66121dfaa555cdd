/*
 * One segment of the jog wheel. It inflates jog_wheel_item into itself, which gives it a segment
 * background, an icon chosen by setId, and a highlight image. setScale resizes all three from a
 * base of 242 by 192 pixels. Selecting the item shows the highlight, fading it in when the
 * jogwheel_anim resource flag is true, and fadeOut fades the highlight and then hides it through
 * HideOnAnimationEnd. getId returns the id given to setId rather than the View id.
 */
package com.jwt.calpol.jogwheel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.jwt.calpolireland.R;

/**
 * The JogWheelItem view.
 * 
 */
public final class JogWheelItem extends RelativeLayout
{
    
    /** The image view. */
    private ImageView imageView;
    
    /** The highlight view. */
    ImageView highlightView;
    
    /** The segment view. */
    private ImageView segmentView;
    
    /** The item id. */
    private int itemId = -1;
    
    /**
     * Replaced with a new set on each animated select, so each run starts from a fresh animator.
     */
    private AnimatorSet showAnimator;
    
    private AnimatorSet hideAnimator;
    
    /**
     * Instantiates a new jog wheel item.
     * 
     * @param context
     *            the context
     */
    public JogWheelItem(Context context)
    {
        super(context);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the children to this layout, so the findViewById
        // calls below find them.
        inflater.inflate(R.layout.jog_wheel_item, this);
        
        // The starting size is the same 242 by 192 base that setScale multiplies.
        this.setLayoutParams(new ViewGroup.LayoutParams(242, 192));
        
        segmentView = (ImageView) findViewById(R.id.jog_wheel_item_segment);
        imageView = (ImageView) findViewById(R.id.jog_wheel_item_image);
        highlightView = (ImageView) findViewById(R.id.jog_wheel_item_highlight);
        showAnimator = new AnimatorSet();
        hideAnimator = new AnimatorSet();
    }
    
    /**
     * Sets the scale.
     * 
     * @param scale
     *            the new scale
     */
    public void setScale(final float scale)
    {
        // The casts to int truncate. For scale 0.5 the item and segment become 121 by 96, the icon
        // 50 by 50, and the highlight 119 by 96, since 239 times 0.5 is 119.5.
        final float baseWidth = 242f;
        final float baseHeight = 192f;
        
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Before the view has layout params, fresh ones are made at the scaled size. Otherwise the
        // existing params are changed in place.
        if (layoutParams == null)
        {
            layoutParams = new ViewGroup.LayoutParams((int) (baseWidth * scale), (int) (baseHeight * scale));
        }
        else
        {
            layoutParams.width = (int) (baseWidth * scale);
            layoutParams.height = (int) (baseHeight * scale);
        }
        // Passing the params back through setLayoutParams applies the changed size, including when
        // the existing object was edited in place.
        setLayoutParams(layoutParams);
        
        layoutParams = segmentView.getLayoutParams();
        if (layoutParams == null)
        {
            layoutParams = new ViewGroup.LayoutParams((int) (baseWidth * scale), (int) (baseHeight * scale));
        }
        else
        {
            layoutParams.width = (int) (baseWidth * scale);
            layoutParams.height = (int) (baseHeight * scale);
        }
        segmentView.setLayoutParams(layoutParams);
        
        layoutParams = imageView.getLayoutParams();
        if (layoutParams == null)
        {
            layoutParams = new ViewGroup.LayoutParams((int) (100 * scale), (int) (100 * scale));
        }
        else
        {
            layoutParams.width = (int) (100 * scale);
            layoutParams.height = (int) (100 * scale);
        }
        imageView.setLayoutParams(layoutParams);
        
        layoutParams = highlightView.getLayoutParams();
        if (layoutParams == null)
        {
            layoutParams = new ViewGroup.LayoutParams((int) (239 * scale), (int) (baseHeight * scale));
        }
        else
        {
            layoutParams.width = (int) (239 * scale);
            layoutParams.height = (int) (baseHeight * scale);
        }
        highlightView.setLayoutParams(layoutParams);
    }
    
    /**
     * Sets the id.
     * 
     * @param id
     *            the new id
     */
    @Override
    public void setId(int id)
    {
        // Ids 0 to 8 each pick one icon. Any other id keeps the current image but is still stored.
        switch (id)
        {
            case 0:
                imageView.setImageResource(R.drawable.cp_jog_history_on);
                break;
            case 1:
                imageView.setImageResource(R.drawable.cp_jog_immunisation_on);
                break;
            case 2:
                imageView.setImageResource(R.drawable.cp_jog_find_my_nearest_on);
                break;
            case 3:
                imageView.setImageResource(R.drawable.cp_jog_sympton_checker_on);
                break;
            case 4:
                imageView.setImageResource(R.drawable.cp_jog_dosage_monitor_on);
                break;
            case 5:
                imageView.setImageResource(R.drawable.cp_jog_soother_on);
                break;
            case 6:
                imageView.setImageResource(R.drawable.cp_jog_temperature_tracker_on);
                break;
            case 7:
                imageView.setImageResource(R.drawable.cp_jog_products_on);
                break;
            case 8:
                imageView.setImageResource(R.drawable.cp_jog_settings_on);
                break;
        }
        // super.setId is not called, so the View's own id stays unchanged, and getId below returns
        // this stored value instead.
        itemId = id;
    }
    
    /**
     * Gets the id.
     * 
     * @return the id
     */
    @Override
    public int getId()
    {
        // This is -1 until setId is called.
        return itemId;
    }
    
    /**
     * Fade out.
     */
    public void fadeOut()
    {
        
        // With the animation flag false, the highlight is hidden at once, with no fade.
        if (!getContext().getResources().getBoolean(R.bool.jogwheel_anim))
        {
            highlightView.setVisibility(View.GONE);
            highlightView.clearAnimation();
        }
        else
        {
            // A fresh set each call, so listeners and fades do not pile up on one animator.
            hideAnimator = new AnimatorSet();
            hideAnimator.playTogether(new Animator[]
            {
                ObjectAnimator.ofFloat(
                        highlightView, // What the animation will affect
                        "alpha",
                        new float[]
                        {
                                1f, 0f
                        }) // from 1.0 to 0.0
            });
            // The listener sets the highlight to GONE when the fade ends, after alpha has reached
            // 0.
            hideAnimator.addListener(new HideOnAnimationEnd(this));
            hideAnimator.setDuration(200L).start();
        }
    }
    
    /*
     * (non-Javadoc)
     * @see android.view.View#setSelected(boolean)
     */
    @Override
    public void setSelected(final boolean selected)
    {
        if (selected)
        {
            // The highlight is made visible before the fade starts so the 0 to 1 alpha change can
            // be seen. Without the flag it simply appears.
            highlightView.setVisibility(View.VISIBLE);
            if (getContext().getResources().getBoolean(R.bool.jogwheel_anim))
            {
                showAnimator = new AnimatorSet();
                showAnimator.playTogether(new Animator[]
                {
                    ObjectAnimator.ofFloat(
                            highlightView, // What the animation will affect
                            "alpha",
                            new float[]
                            {
                                    0f, 1f
                            }) // from 0.0 to 1.0
                });
                showAnimator.setDuration(200L).start();
            }
        }
        else
        {
            // Deselecting hides the highlight at once, and fadeOut is the only animated way to
            // hide it.
            highlightView.setVisibility(View.GONE);
            highlightView.clearAnimation();
        }
        // The View's own selected state is updated after the highlight is handled.
        super.setSelected(selected);
    }
    
}
