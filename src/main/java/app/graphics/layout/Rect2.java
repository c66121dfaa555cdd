/*
 * Holds the four insets of a drawing area, one per edge. They are taken as whole numbers, kept as
 * floats and never change after construction. Each getter returns its value unchanged.
 */
package app.graphics.layout;

/**
 * Insets of a drawing area: the space kept free at each edge.
 */
public final class Rect2 {
    private final float left;
    private final float top;
    private final float right;
    private final float bottom;

    /**
     * Each int argument widens to float, so a getter always returns a whole number.
     */
    public Rect2(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public final float getLeft() {
        return left;
    }

    public final float getTop() {
        return top;
    }

    public final float getRight() {
        return right;
    }

    public final float getBottom() {
        return bottom;
    }
}
