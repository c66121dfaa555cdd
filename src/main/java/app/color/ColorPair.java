/*
 * Stores two packed ARGB colors plus a pair-level alpha that is kept apart from the colors' own
 * alpha bytes. The two colors are set only through the private constructor, which darker uses; the
 * public constructor leaves both at 0 and the pair alpha at 255.
 */
package app.color;

import android.graphics.Color;

public final class ColorPair implements ShadeableColor {
    private int primaryColor;
    private int secondaryColor;
    /**
     * getAlpha and setAlpha read and write only this field, never the alpha bytes inside the two
     * colors.
     */
    private int alpha = 255;

    public ColorPair() {}

    private ColorPair(int primaryColor, int secondaryColor) {
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
    }

    public final int getPrimaryColor() {
        return primaryColor;
    }

    public final int getSecondaryColor() {
        return secondaryColor;
    }

    @Override
    public final int getAlpha() {
        return alpha;
    }

    @Override
    public final void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public final ShadeableColor darker() {
        // Scales each RGB channel of both colors by 0.8 and keeps each color's own alpha and the
        // pair's separate alpha. Example: red 200 becomes 160.
        ColorPair pair = new ColorPair(Color.argb(Color.alpha(primaryColor),
                                        (int)(Color.red(primaryColor)*0.8),
                                        (int)(Color.green(primaryColor)*0.8),
                                        (int)(Color.blue(primaryColor)*0.8)),
        Color.argb(Color.alpha(secondaryColor),
                (int)(Color.red(secondaryColor)*0.8),
                (int)(Color.green(secondaryColor)*0.8),
                (int)(Color.blue(secondaryColor)*0.8)));
        // Carries the pair alpha over, since the private constructor leaves it at 255.
        pair.alpha = alpha;
        return pair;
    }

    @Override
    public final boolean equals(Object o) {
        // The pair alpha is not compared, so two pairs that differ only in it are equal.
        return o instanceof ColorPair && ((ColorPair) o).primaryColor == primaryColor && ((ColorPair) o).secondaryColor == secondaryColor;
    }

    @Override
    public final int hashCode() {
        // Built from the same two colors as equals.
        return 31 * primaryColor + secondaryColor;
    }
}
