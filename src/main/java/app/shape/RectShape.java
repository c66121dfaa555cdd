/*
 * Axis-aligned rectangle stored as a RectF, and the type every Shape uses to report its bounds and
 * to be hit-tested against. Constructors and setBounds take x, y, width and height and convert
 * them to edges, while the getMin and getMax methods read the edges back; nothing reorders them,
 * so a negative width leaves right less than left. copy and the private copy constructor give the
 * new shape its own RectF, and clone returns such a copy.
 */
package app.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

public final class RectShape implements Shape {
    /**
     * Edges as left, top, right and bottom; width and height are derived as right minus left and
     * bottom minus top.
     */
    private RectF bounds;

    public RectShape() {
        this(0, 0, 0, 0);
    }

    public RectShape(RectF rect) {
        // Converts edge form to the x, y, width, height form the main constructor expects.
        this(rect.left, rect.top, rect.right - rect.left, rect.bottom - rect.top);
    }

    public RectShape(Rect rect) {
        this(rect.left, rect.top, rect.right - rect.left, rect.bottom - rect.top);
    }

    private RectShape(RectShape rect) {
        // Copies the RectF so the new shape's edges are independent of the source.
        bounds = new RectF(rect.bounds);
    }

    public RectShape(float x, float y, float width, float height) {
        bounds = new RectF(x, y, x + width, y + height);
    }

    public RectShape(double x, double y, double width, double height) {
        bounds = new RectF((float)x, (float)y, (float)(x + width), (float)(y + height));
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    @Override
    public final Path getPath() {
        Path path = new Path();
        path.addRect(bounds, Path.Direction.CW);
        return path;
    }

    @Override
    public final void drawStroke(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(bounds, paint);
    }

    @Override
    public final void drawFill(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(bounds, paint);
    }

    public final boolean containsPoint(float x, float y) {
        // Tests the exact float point. RectF.contains excludes the right and bottom edges.
        return bounds.contains(x, y);
    }

    public final boolean containsRect(float x, float y, float width, float height){
        // Converts the width and height to edges; the test is inclusive on all sides, and an empty
        // rectangle contains nothing.
        return bounds.contains(x, y, x + width, y + height);
    }

    public final boolean containsPoint(PointF point) {
        // Like the float overload, this one tests exact float coordinates.
        return bounds.contains(point.x, point.y);
    }

    @Override
    public final void fillBounds(RectShape rect) {
        // Copies edges into the caller's rectangle rather than handing over this object's RectF.
        rect.copyFrom(this);
    }

    @Override
    public final boolean intersects(RectShape rect) {
        float left = rect.bounds.left;
        float top = rect.bounds.top;
        float right = rect.bounds.width() + left;
        float bottom = rect.bounds.height() + top;
        // Rebuilds the other rectangle's right and bottom from its width and height;
        // RectF.intersects needs strict overlap, so rectangles that only touch at an edge give
        // false.
        return bounds.intersects(left, top, right, bottom);
    }

    /**
     * Writes the edges in place, so every holder of this RectShape sees the change; e.g. (10, 0,
     * -4, 5) gives left 10 and right 6.
     */
    public final void setBounds(float x, float y, float width, float height){
        this.bounds.left = x;
        this.bounds.top = y;
        this.bounds.right = x + width;
        this.bounds.bottom = y + height;
    }

    public final void setBounds(double x, double y, double width, double height){
        this.bounds.left = (float)x;
        this.bounds.top = (float)y;
        this.bounds.right = (float)(x + width);
        this.bounds.bottom = (float)(y + height);
    }

    public final void copyFrom(RectShape rect) {
        this.bounds.left = rect.bounds.left;
        this.bounds.top = rect.bounds.top;
        this.bounds.right = rect.bounds.right;
        this.bounds.bottom = rect.bounds.bottom;
    }

    public final void setBounds(Rect rect) {
        // Copies the integer edges of rect; the region-based shapes pass their region bounds here
        // through fillBounds.
        this.bounds.set(rect);
    }

    public final float getLeft() {
        return bounds.left;
    }

    public final float getTop() {
        return bounds.top;
    }

    public final float getWidth() {
        return bounds.width();
    }

    public final float getHeight() {
        return bounds.height();
    }

    public final float getMinX() {
        return bounds.left;
    }

    public final float getMaxX() {
        return bounds.right;
    }

    public final float getCenterX() {
        return bounds.centerX();
    }

    public final float getMinY() {
        return bounds.top;
    }

    public final float getMaxY() {
        return bounds.bottom;
    }

    public final float getCenterY() {
        return bounds.centerY();
    }

    @Override
    public final boolean equals(Object o) {
        // Compares position and size, so two rectangles built from the same edges match.
        return o instanceof RectShape && ((RectShape) o).bounds.left == this.bounds.left && ((RectShape) o).bounds.top == this.bounds.top && ((RectShape) o).bounds.width() == this.bounds.width() && ((RectShape) o).bounds.height() == this.bounds.height();
    }

    public final RectShape copy() {
        return new RectShape(this);
    }
}
