/*
 * Photo button inflated from photobutton: a frame image, a photo inside it and a mask overlay, all
 * sized from the screen width. A type code picks the frame drawable and the fallback photo. Photos
 * load from a file path through ExifRotatedBitmapLoader, or fall back to the type's default
 * drawable. The mask is shown while the button is pressed, unless a popup is open in MainActivity.
 */
package com.jwt.calpol.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jwt.calpol.MainActivity;
import com.jwt.calpol.news.ExifRotatedBitmapLoader;
import com.jwt.calpolireland.R;

import java.io.File;

/**
 * 
 * Photo button with a frame, a photo and a pressed-state mask, sized from the
 * screen width
 * 
 */
public class CPPhotoButton extends RelativeLayout {

	private ImageView frame;
	private ImageView photo;
	ImageView mask;

	/**
	 * The default is overwritten in layoutViews with the width-based size.
	 */
	private float size = 100.0f;
	int type;

	/**
	 * The photo is 72.5% of the frame's side and the mask 90%.
	 */
	private float scale = 0.725f;
	private float maskScale = 0.9f;

	public CPPhotoButton(Context context) {
		super(context);
		layoutViews();
	}

	public CPPhotoButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		layoutViews();
	}

	public CPPhotoButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		layoutViews();
	}

	private void layoutViews() {

		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// For example, a 720px-wide display gives 720 / 4.75 = 151.58. The frame becomes 151px,
		// the photo (int)(151.58 × 0.725) = 109px, and the mask (int)(151.58 × 0.9) = 136px.
		size = (float) width / 4.75f;

		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// hook up layout
		mInflater.inflate(R.layout.photobutton, this);

		// assign instance variables to the views in the widget
		frame = (ImageView) findViewById(R.id.photoButton_frame);
		photo = (ImageView) findViewById(R.id.photoButton_photo);
		mask = (ImageView) findViewById(R.id.photoButton_mask);

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) photo.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new RelativeLayout.LayoutParams((int) (size * scale), (int) (size * scale));
		} else {

			layoutParams.height = (int) (size * scale);
			layoutParams.width = (int) (size * scale);
		}
		photo.setLayoutParams(layoutParams);

		RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) frame.getLayoutParams();
		if (layoutParams2 == null) {
			layoutParams2 = new RelativeLayout.LayoutParams((int) size, (int) size);
		} else {
			layoutParams2.height = (int) size;
			layoutParams2.width = (int) size;
		}
		frame.setLayoutParams(layoutParams2);

		RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) mask.getLayoutParams();
		// When the mask has no layout params, it gets the full frame size; maskScale is applied
		// only in the else branch.
		if (layoutParams3 == null) {
			layoutParams3 = new RelativeLayout.LayoutParams((int) size, (int) size);
		} else {
			layoutParams3.height = (int) (size * maskScale);
			layoutParams3.width = (int) (size * maskScale);
		}
		mask.setLayoutParams(layoutParams3);

		this.setOnTouchListener(new PhotoButtonTouchListener(this));
	}

	// 0 = boy, 1 = girl, 2 = add, 3 = empty
	public final void setType(int type) {
		// The type is stored even when it is outside 0 to 3. In that case the frame drawable is
		// left unchanged.
		this.type=type;
		switch (type) {
		case 0:
			frame.setImageResource(R.drawable.selector_photo_boy);
			break;
		case 1:
			frame.setImageResource(R.drawable.selector_photo_girl);
			break;
		case 2:
			frame.setImageResource(R.drawable.selector_photo_add);
			break;
		case 3:
			frame.setImageResource(R.drawable.selector_photo_empty);
			break;

		default:
			break;
		}
	}

	public final void setPhotoResource(int res) {
		photo.setImageResource(res);
	}

	/**
	 * Uses the stored type for the fallback, so setType should be called first. A missing file
	 * then shows that type's default drawable.
	 */
	public final void setPhotoFromPath(String abaPath) {
		ExifRotatedBitmapLoader imgLoader = new ExifRotatedBitmapLoader();
		File file = new File(abaPath);
		if (file.exists()) {
			Bitmap bmp = imgLoader.loadOriented(abaPath);
			photo.setImageBitmap(bmp);
		} else {
			photo.setImageResource(getDefaultPhotoRes(type));
		}
	}

	/**
	 * Returns -1 for any type outside 0 to 3.
	 */
	public static int getDefaultPhotoRes(int type) {
		int defRes = -1;
		switch (type) {
		case 0:
			defRes = R.drawable.cp_newchild_face_default_boy;
			break;
		case 1:
			defRes = R.drawable.cp_newchild_face_default_girl;
			break;
		case 2:
			defRes = R.drawable.plus;
			break;
		case 3:
			defRes = R.drawable.blank;
			break;
		}
		return defRes;
	}

	public final int getType() {
		return type;
	}

	@Override
	public void drawableStateChanged() {
		super.drawableStateChanged();
		// The mask appears on press only when the host is MainActivity and its popup is closed.
		// Releasing the press always hides it.
		if (isPressed()) {
			if (getContext() instanceof MainActivity) {
				if (!((MainActivity) getContext()).isPopupOpen()) {
					mask.setVisibility(View.VISIBLE);
				}
			}
		} else {
			mask.setVisibility(View.INVISIBLE);
		}
	}

}
