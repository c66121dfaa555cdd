package app.shape;

import android.graphics.Typeface;

public final class TextStyle {
    private Typeface typeface;
    private int size;

    /**
     * familyName and style go to Typeface.create; size is stored separately and does not change
     * the typeface.
     */
    public TextStyle(String familyName, int style, int size) {
        typeface = Typeface.create(familyName, style);
        this.size = size;
    }

    /**
     * Default is the normal default typeface with size 8.
     */
    public TextStyle() {
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        size = 8;
    }

    public final int getSize() {
        return size;
    }

    public final Typeface getTypeface() {
        return typeface;
    }

    @Override
    public final boolean equals(Object o) {
        // Compares the typeface style and the size, but not the family, so two families with the
        // same style count as equal.
        return o == this || (o instanceof TextStyle && size == ((TextStyle) o).size && typeface.getStyle() == ((TextStyle) o).typeface.getStyle());
    }

    @Override
    public final int hashCode() {
        // Built from the same style and size as equals.
        return 31 * size + typeface.getStyle();
    }
}
