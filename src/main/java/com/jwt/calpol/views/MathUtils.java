/*
 * Scales int values by a float factor and casts the result back to int, so any fraction is
 * truncated toward zero.
 */
package com.jwt.calpol.views;

public final class MathUtils {
	
	public static final float SCALE = 130 / 798.0F;
	
	public static int multiplyByScale(int value, float scale) {
		return (int)(value*scale);
	}
	
	public static int divideByScale(int value, float scale) {
		return (int)(value/scale);
	}
}
