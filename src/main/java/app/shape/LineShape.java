/*
 * Straight segment between two float end points, drawn directly with Canvas.drawLine and turned
 * into a fresh Path on each getPath call. intersects checks the segment for a crossing with each
 * of the four edges of a RectShape and then whether either end lies inside it, using
 * segmentCrosses and isLeftOf for the orientation tests. After construction the end points change
 * only through setPoints.
 */
package app.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

public final class LineShape implements Shape {
    private float startX;
    private float startY;
    private float endX;
    private float endY;

    public LineShape() {
        this(0, 0, 0, 0);
    }

    public LineShape(float x0, float y0, float x1, float y1) {
        startX = x0;
        startY = y0;
        endX = x1;
        endY = y1;
    }

    public LineShape(double x0, double y0, double x1, double y1) {
        startX = (float)x0;
        startY = (float)y0;
        endX = (float)x1;
        endY = (float)y1;
    }

    private LineShape(LineShape line) {
        this(line.startX, line.startY, line.endX, line.endY);
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return new LineShape(this);
    }

    @Override
    public final Path getPath() {
        // A new Path is built on each call, so callers can modify the result without affecting
        // this line.
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        return path;
    }

    @Override
    public final void drawStroke(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(startX, startY, endX, endY, paint);
    }

    @Override
    public final void drawFill(Canvas canvas, Paint paint) {
        // drawLine ignores the paint style, so this draws the same segment as drawStroke.
        paint.setStyle(Paint.Style.FILL);
        canvas.drawLine(startX, startY, endX, endY, paint);
    }

    @Override
    public final void fillBounds(RectShape rect) {
        // Width and height are end minus start and turn negative when the line runs left or up;
        // e.g. (10,5) to (4,8) gives x 10, y 5, width -6, height 3.
        rect.setBounds(startX, startY, endX - startX, endY - startY);
    }

    @Override
    public final boolean intersects(RectShape rect) {
        float x0 = startX, y0 = startY, x1 = endX, y1 = endY;
        LineShape line = new LineShape(x0, y0, x1, y1);
        // crosses any of the four edges, or has an end point inside the rectangle
        return line.segmentCrosses(rect.getMinX(), rect.getMinY(), rect.getMaxX(), rect.getMinY())
                || line.segmentCrosses(rect.getMinX(), rect.getMinY(), rect.getMinX(), rect.getMaxY())
                || line.segmentCrosses(rect.getMaxX(), rect.getMinY(), rect.getMaxX(), rect.getMaxY())
                || line.segmentCrosses(rect.getMinX(), rect.getMaxY(), rect.getMaxX(), rect.getMaxY())
                || rect.containsPoint(line.startX, line.startY) || rect.containsPoint(line.endX, line.endY);
    }

    /**
     * True when the end points of each segment fall on different sides of the other segment's
     * line. A zero cross product counts as not-left, so an end point lying exactly on the other
     * line is grouped with the right-hand side.
     */
    private boolean segmentCrosses(float startX, float startY, float endX, float endY) {
        float x0 = this.startX, y0 = this.startY, x1 = this.endX, y1 = this.endY;
        return (isLeftOf(startX, startY, endX, endY, x0, y0) ^ isLeftOf(startX, startY, endX, endY, x1, y1))
                && (isLeftOf(x0, y0, x1, y1, startX, startY) ^ isLeftOf(x0, y0, x1, y1, endX, endY));
    }

    private static boolean isLeftOf(float startX, float startY, float endX, float endY, float pointX, float pointY) {
        // Twice the signed area of the triangle formed with the point; halving does not change the
        // sign. Example: segment (0,0) to (1,0) and point (0,1) give 0*(-1) - (-1)*1 = 1, so true.
        float cross = (startX-pointX)*(endY-pointY)-(startY-pointY)*(endX-pointX);
        return (cross * 0.5F) > 0.0F;
    }

    public final void setPoints(float x0, float y0, float x1, float y1) {
        startX = x0;
        startY = y0;
        endX = x1;
        endY = y1;
    }

    public final void setPoints(double x0, double y0, double x1, double y1) {
        startX = (float) x0;
        startY = (float) y0;
        endX = (float) x1;
        endY = (float) y1;
    }

    public final float getStartX() {
        return startX;
    }

    public final float getStartY() {
        return startY;
    }

    public final float getEndX() {
        return endX;
    }

    public final float getEndY() {
        return endY;
    }

    public final PointF getStartPoint() {
        // Returns a new PointF each call, so edits to it do not move the line.
        return new PointF(startX, startY);
    }

    public final PointF getEndPoint() {
        return new PointF(endX, endY);
    }

    @Override
    public final boolean equals(Object o) {
        // Exact float comparison in direction order, so a line and its reverse are not equal.
        return o instanceof LineShape && startX == ((LineShape) o).startX && startY == ((LineShape) o).startY && endX == ((LineShape) o).endX && endY == ((LineShape) o).endY;
    }
}
