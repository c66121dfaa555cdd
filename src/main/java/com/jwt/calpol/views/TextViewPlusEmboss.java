/*
 * TextView that draws its text with an emboss mask filter and, when built from XML attributes, a
 * custom typeface.
 */
package com.jwt.calpol.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.EmbossMaskFilter;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jwt.calpol.CustomAttrs;
import com.jwt.calpol.util.TypefaceLoader;

public class TextViewPlusEmboss extends TextView{
	
	/**
	 * With no attribute set there is no font name to read, so only the emboss is applied.
	 */
	public TextViewPlusEmboss(Context context){
		super(context);
		applyEmbossEffect();
	}
	
	public TextViewPlusEmboss(Context context, AttributeSet attrs){
		super(context,attrs);
		applyFont(context,attrs);
		applyEmbossEffect();
	}
	
	public TextViewPlusEmboss(Context context, AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
		applyFont(context,attrs);
		applyEmbossEffect();
	}
	
	private void applyFont(Context context, AttributeSet attrs){
		
		// Reads the TextViewPlus styleable; index 0 holds the font name passed to TypefaceLoader.
		TypedArray ta = context.obtainStyledAttributes(attrs, CustomAttrs.TextViewPlus);
		
		TypefaceLoader.applyTypeface(this, context, ta.getString(0) );
		
		// The TypedArray must be recycled after use.
		ta.recycle();
		
	}
	
	//Turn on emboss effect
	@TargetApi(11)
	private void applyEmbossEffect(){
		//If API level 11 or above then set layer to software rendering to allow maskfilter
    	if( Build.VERSION.SDK_INT  >= 11 ) {
    		this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    	}
    	
    	//apply emboss maskfilter
		float[] direction = new float[] { 0, -1, 0.5f };
		// The arguments are light direction {x, y, z}, ambient level 0.8, specular 15 and blur
		// radius 1.
		EmbossMaskFilter emboss = new EmbossMaskFilter(direction,0.8f,15,1);
		
		// Sets the filter on this view's own Paint, so it affects every text draw.
		this.getPaint().setMaskFilter(emboss);
    	
	}
	
}
