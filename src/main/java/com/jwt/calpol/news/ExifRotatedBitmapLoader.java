package com.jwt.calpol.news;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

/**
 * A utility class to hide the mass of ExifInterface and Bitmap manipulation code required to get a
 * properly-oriented, size-limited Bitmap from a path to an image file.
 */
public final class ExifRotatedBitmapLoader {
	
	/**
	 * Upper bound for the decoded size; the image is subsampled until it roughly fits these, not
	 * scaled to them exactly.
	 */
	private int maxWidth = 100;
	private int maxHeight = 100;
	/**
	 * Last rotation read by loadOriented, in degrees, as zero or a negative multiple of 90.
	 */
	private int rotation = 0;
	
	/** Check if the image is Landscape/Portrait and scale to the correct size */
	public final Bitmap loadOriented(String filePath) { 

		// Store any rotation (classic 90 degree rotated portraits from Android)
		rotation = readRotation(filePath);
        
		// Maximum size of the generated image
		int w = maxWidth;
		int h = maxHeight;
		
		// First decode with inJustDecodeBounds=true to check dimensions
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, no pixels are decoded; only outWidth and outHeight are
		// filled in for the sample-size calculation.
		BitmapFactory.decodeFile(filePath, options);
		
		// Calculate inSampleSize
	    options.inSampleSize = ExifRotatedBitmapLoader.calculateInSampleSize(options, w, h);
	    
	    // Decode the final bitmap, already resized
	    options.inJustDecodeBounds = false;
	    // The sample size only shrinks by whole factors, so the result can still be larger than
	    // maxWidth by maxHeight.
	    Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
	    // A file that is not an image decodes to null, and no bitmap is returned.
	    if (bitmap == null) {
	    	return null;
	    }

	    // Rotate the bitmap back by the stored rotation
		Matrix matrix = new Matrix();
		// Rotating by the negated value turns the stored negative angle into a clockwise turn,
		// e.g. -90 becomes a 90 degree rotation.
		matrix.postRotate( -rotation );
		// The filter flag smooths the rotated pixels; with a zero rotation the matrix is the
		// identity.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
	
	/** Reads the EXIF orientation of an image and converts it to degrees */
    private static final int readRotation(String imagePath) {
		File file = new File(imagePath);
		ExifInterface exif = null;
		try {
		    exif = new ExifInterface(file.getAbsolutePath());
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// A missing tag, or a file the EXIF reader cannot read, counts as ORIENTATION_NORMAL,
		// giving rotation 0.
		int orientation = exif == null ? ExifInterface.ORIENTATION_NORMAL : exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		int rotation = 0;
		// Cases fall through: 270 -> -270, 180 -> -180, 90 -> -90
		switch(orientation) {
			case ExifInterface.ORIENTATION_NORMAL:
				rotation = 0;
				break;
			// Falls through on purpose: ROTATE_270 collects -90 three times for -270, ROTATE_180
			// twice for -180, ROTATE_90 once for -90.
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotation = -90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotation -= 90;
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotation -= 90;
				break;
			// Flipped and transposed orientations get no rotation.
			default:
				break;
		}
		return rotation;
    }
    
    /**
     * Calculates how much to downsample a bitmap to fit {@code maxWidth} and {@code maxHeight}.
     * An image with more than twice the requested pixels is sampled down further.
     * 
     * @param options Bitmap image options for original image
     * @param maxWidth Desired width to fit
     * @param maxHeight Desired height to fit
     * @return Sample size for the conversion, at least {@code 1}
     */
    private static final int calculateInSampleSize(BitmapFactory.Options options,
            int maxWidth, int maxHeight) {
    
		// Calculate ratios of height, width to requested height, width
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
    
        if( height > maxHeight || width > maxWidth ) {
        	// Ratios round to the nearest integer, so a 250 by 100 image against 100 by 100 gives
        	// widthRatio 3 and heightRatio 1.
        	int heightRatio = Math.round((float) height / (float) maxHeight);
        	int widthRatio = Math.round((float) width / (float) maxWidth);
            // The smaller ratio is taken so that neither side ends up below the requested size
            // from the first guess alone.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
    
            // This offers some additional logic in case the image has a strange
            // aspect ratio (wide or tall). Any image with too many total pixels will be
            // scaled down given the constraints of the required dimensions.
            final float totalPixels = width * height;
    
            // Anything more than 2x the requested pixels we'll sample down further
            final float totalReqPixelsCap = maxWidth * maxHeight << 1;
    
            // Example: 1000 by 100 against 100 by 100 starts at 1; 100000 pixels exceed the cap of
            // 20000, so the size rises until 100000 / n² is at most 20000, which is 3.
            while( totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        
        // Always at least 1, which means decode at full size.
        return inSampleSize;
    }	
	
}
