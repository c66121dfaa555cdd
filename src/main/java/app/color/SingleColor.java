/*
 * Wraps one packed ARGB int, whose alpha byte is what getAlpha returns and setAlpha replaces; the
 * default color is 0.
 */
package app.color;

import android.graphics.Color;

public final class SingleColor implements ShadeableColor {
    private int color = 0;

    public SingleColor() {}

    public SingleColor(int color) {
        this.color = color;
    }

    public final int getColor() {
        return color;
    }

    @Override
    public final int getAlpha() {
        return Color.alpha(color);
    }

    @Override
    public final void setAlpha(int alpha) {
        // Repacks the color with the new alpha and the same red, green and blue.
        color = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    @Override
    public final ShadeableColor darker() {
        // Returns a new object rather than changing this one; red 255 becomes (int)204.0 = 204,
        // and the alpha byte is kept.
        return new SingleColor(Color.argb(Color.alpha(color), (int)(Color.red(color)*0.8), (int)(Color.green(color)*0.8), (int)(Color.blue(color)*0.8)));
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof SingleColor && ((SingleColor) o).color == color;
    }
}
