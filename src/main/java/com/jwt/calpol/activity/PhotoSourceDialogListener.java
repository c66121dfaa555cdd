package com.jwt.calpol.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.jwt.calpolireland.R;

import java.io.File;

/**
 * Handles the three choices of the photo source dialog: 0 takes a camera picture, 1 picks an image
 * from content, 2 removes the current photo. The first two create a new file URI, store it in the
 * activity's photoUri and pass it as the output, then start the activity with request code 100 or
 * 200. Removal deletes the file, clears both photo paths and restores the placeholder face.
 */
final class PhotoSourceDialogListener implements DialogInterface.OnClickListener {
	private CPChildDetailActivity activity;
	
	PhotoSourceDialogListener(CPChildDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			Intent intentCamera = new Intent("android.media.action.IMAGE_CAPTURE");
			// photoUri is kept on the activity so the result returning with code 100 can be
			// matched to its output file.
			activity.photoUri = CPChildDetailActivity.createPhotoFileUri(activity);
			intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, activity.photoUri);
			activity.startActivityForResult(intentCamera, 100);
			break;
		case 1:
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");

            intent.putExtra("crop", false);
            intent.putExtra("return-data", false);
            activity.photoUri = CPChildDetailActivity.createPhotoFileUri(activity);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.photoUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

            // Request code 200 marks a gallery pick, as opposed to 100 for the camera.
            activity.startActivityForResult(intent, 200);
			break;
		case 2:
            File file = new File(activity.child.photoPath);
            if (file.exists()) {
                file.delete();
            }
            // Both the activity's and the child's paths are cleared. An empty activity photoPath
            // lets BoyGirlCheckedListener set placeholder faces again.
            activity.photoPath = "";
            activity.child.photoPath = "";
            // Gender 0 gets the boy face and 1 the girl face. Any other value leaves the current
            // image shown.
            if (activity.child.gender == 0) {  
                ((ImageView)activity.findViewById(R.id.child_photo)).setImageResource(R.drawable.cp_newchild_face_default_boy);
            }
            if (activity.child.gender == 1) {  
                ((ImageView)activity.findViewById(R.id.child_photo)).setImageResource(R.drawable.cp_newchild_face_default_girl);
            }
			break;
		}
	}
}
