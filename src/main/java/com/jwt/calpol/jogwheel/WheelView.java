/*
 * Drives a seven-item circular jog wheel. The items sit on a circle whose radius is 185 times
 * scale/600, and draw rotates the whole group on the canvas by angle. setAngle and rotateBy only
 * change angle and invalidate. Each draw turns angle into a whole number of 360/7-degree steps.
 * When that number changes, draw selects the item now at the top, gives the item that just went
 * past the edge a new id (seven items cycle through nine ids), and notifies the listener unless
 * callbacks are suppressed.
 */
package com.jwt.calpol.jogwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;

public class WheelView extends RelativeLayout {

	public interface OnPositionChangedListener {
		public void onPositionChanged( int id );
	}

	private int offset = 1;
	private float radius = 185;
	private float scale = 1;
	/**
	 * Starts at 4, so the first selectItem(3) in initViews fades out item 4.
	 */
	private int selectedIndex = 4;
	private int stepCount = 0;
	private float angle = 0;
	private RotateAnimation spinAnimation;

	private JogWheelItem[] items = new JogWheelItem[7];
	
	private boolean suppressCallback = false;
	
	private OnPositionChangedListener listener = null;
	
	public WheelView( Context context, int scale ) {
		super(context);
		// A scale of 600 keeps the 600-pixel design size; 300 gives 0.5, a 300x300 view and radius
		// 92.5.
		this.scale = (((float)scale) / 600f);
		this.radius *= this.scale;
		initViews();
	}
	
	private void initViews() {
		ViewGroup.LayoutParams params = getLayoutParams();
		if ( params == null ) {
			params = new ViewGroup.LayoutParams( (int)(600f*scale), (int)(600f*scale) );
		} else {
			params.width = (int)(600f*scale);
			params.height = (int)(600f*scale);
		}
		setBackgroundColor(Color.TRANSPARENT);
		setLayoutParams(params);
		removeAllViews();
		for( int i = 0; i < 7; i++ ) {
			items[i] = new JogWheelItem(getContext() );
			items[i].setScale(scale);
			addView(items[i]);
			// Each item is turned to its own slot angle about its centre (half the 242x192 design
			// size), and fillAfter keeps it turned, so items face outward.
			spinAnimation = new RotateAnimation( 0f, ((float)(i-3)) * (360f / 7f), 242f*.5f*scale, 192*.5f*scale );
			spinAnimation.setFillAfter(true);
			items[i].setAnimation(spinAnimation);
			items[i].setId(i+1);
		}
		positionItems();
		selectItem(slotFor(stepCount));
		spinAnimation = null;
	}
	
	public final void setSuppressCallback( boolean suppressCallback ) {
		this.suppressCallback = suppressCallback;
	} 

	private void positionItems() {
		int[] displayOrder = new int[7];
		for( int i = 0; i < 7; i++ ) {
			displayOrder[i] = offset + i;
			if ( displayOrder[i] > 6) {
				displayOrder[i] -= 7;
			}
		}
		for( int i = 0; i < 7; i++ ) {
			float itemAngle = ((float)(i-3)) * (360f / 7f);
			double x = radius * Math.sin(Math.toRadians(itemAngle));
			double y = radius * Math.cos(Math.toRadians(itemAngle));
			JogWheelItem item = items[i];
			MarginLayoutParams params = (MarginLayoutParams) item.getLayoutParams();
			// addView without params gives RelativeLayout params, which are MarginLayoutParams, so
			// the cast holds. At scale 1, item 3 is at angle 0 with x 0 and y 185, giving left
			// 300-121=179 and top 300-185-96=19; y is subtracted because screen y grows downward.
			params.leftMargin = (int) (x + ((600f * scale) * .5f) - (242f*.5f*scale));
			params.topMargin = (int) (((600f * scale) * .5f) - y - (192f*.5f*scale));
			item.setLayoutParams(params);
		}
	}
	
	private void selectItem( int index ) {
		
		if ( index < 0 || index > 6 ) {
			return;
		}
		
		int previousIndex = selectedIndex;
		selectedIndex = index;
		
		for( int i = 0; i < 7; i++ ) {
			if ( i == previousIndex ) {
				items[i].fadeOut();
			} else {
				items[i].setSelected(false);
			}
		}
		items[selectedIndex].setSelected(true);
	}
	
	public final int getSelectedId() {
		return items[slotFor(stepCount)].getId();
	}

	public final float getAngle() {
		return angle;
	}

	public final void setAngle(float angle) {
		this.angle = angle;
		wrapAngle();
		invalidate();
	}
	
	public final void rotateBy(float angle) {
		this.angle += angle;
		wrapAngle();
		invalidate();
	}
	
	private void wrapAngle() {
		// 1,166,400 degrees is 3240 turns and 22680 steps, a multiple of both 7 and 9, so slotFor
		// and idFor give the same slot and id after wrapping.
		if ( angle > 360 * 90 * 36 ) {
			angle -= (360 * 90 * 36);
		}
		if ( angle < -(360 * 90 * 36) ) {
			angle += (360 * 90 * 36);
		}
		
	}
	
	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		canvas.rotate(angle, getWidth() / 2, getHeight() / 2);
		super.draw(canvas);
		canvas.restore();
		
		// Rounds to the nearest step; the cast truncates toward zero, so a negative sum takes one
		// more off: angle -30 gives -4.29, cast 0, step -1.
		int step = (int) ( ( angle + (360f / 7f * .5f) ) / (360f / 7f) );
		
		if ( angle + (360f / 7f * .5f) < 0 ) {
			step -= 1;
		}
		
		if ( step != stepCount ) {
			int stepDelta = step - stepCount;
			stepCount = step;
			/* update newly off screen item with id of next off screen item */
			if ( stepDelta > 0 ) {
				selectItem(slotFor(stepCount));
				// The item leaving on this side takes the id due next there: stepCount 1 gives
				// slot 6 and id idFor(-4) = 0.
				int replaceIndex = -(stepCount % 7);
				if ( replaceIndex < 0 ) {
					replaceIndex += 7;
				}
				if ( replaceIndex > 6 ) {
					replaceIndex -= 7;
				}
				items[replaceIndex].setId(idFor(-stepCount - 3));
			}
			if ( stepDelta < 0 ) {
				selectItem(slotFor(stepCount));
				int replaceIndex = -(stepCount % 7) + 7 - 1;
				if ( replaceIndex < 0 ) {
					replaceIndex += 7;
				}
				if ( replaceIndex > 6 ) {
					replaceIndex -= 7;
				}
				items[replaceIndex].setId(idFor(-stepCount + 3));
			}
			if ( !suppressCallback && listener != null ) {
				listener.onPositionChanged(getSelectedId());
			}
		}
	}
	
	private static int slotFor( int step ) {
		// Gives the item at the top for a step: 0 gives 3, 1 gives 2, 4 gives 6, -1 gives 4.
		int index = (-(step % 7)) + 3;
		if ( index < 0 ) {
			index += 7;
		}
		return index > 6 ? index - 7: index;
	}
	
	private static int idFor( int step ) {
		// Ids run 0 to 8; Java's remainder keeps the sign, so step -6 gives -2, lifted to 7.
		int index = ( step + 4 ) % 9;
		return index < 0 ? index + 9 : index;
	}
	
	public final OnPositionChangedListener getListener() {
		return listener;
	}

	public final void setListener(OnPositionChangedListener listener) {
		this.listener = listener;
	}
}
