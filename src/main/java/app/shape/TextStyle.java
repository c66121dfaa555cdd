package app.shape;

import android.graphics.Typeface;

public final class TextStyle {
    private Typeface typeface;
    private int weight;

    /**
     * familyName and style go to Typeface.create; weight is stored separately and does not change
     * the typeface.
     */
    public TextStyle(String familyName, int style, int weight) {
        typeface = Typeface.create(familyName, style);
        this.weight = weight;
    }

    /**
     * Default is the normal default typeface with weight 8.
     */
    public TextStyle() {
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        weight = 8;
    }

    public final int getWeight() {
        return weight;
    }

    public final Typeface getTypeface() {
        return typeface;
    }

    @Override
    public final boolean equals(Object o) {
        // Compares the typeface style and the weight, but not the family, so two families with the
        // same style count as equal.
        return o == this || (o instanceof TextStyle && weight == ((TextStyle) o).weight && typeface.getStyle() == ((TextStyle) o).typeface.getStyle());
    }

    @Override
    public final int hashCode() {
        // Built from the same style and weight as equals.
        return 31 * weight + typeface.getStyle();
    }
}
