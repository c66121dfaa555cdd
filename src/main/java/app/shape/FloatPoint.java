/*
 * Immutable pair of float coordinates with value equality on both.
 */
package app.shape;

public final class FloatPoint {
    private float x;
    private float y;

    public FloatPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public final float getX() {
        return x;
    }

    public final float getY() {
        return y;
    }

    @Override
    public final boolean equals(Object o) {
        // Uses ==, so 0.0f and -0.0f compare equal while a NaN coordinate never matches.
        return o instanceof FloatPoint && ((FloatPoint) o).x == x && ((FloatPoint) o).y == y;
    }
}
