/*
 * Represents an elliptical arc or pie slice inside a bounding rectangle. Drawing goes straight
 * from the bounds and angles, while a derived Path and Region serve getPath, fillBounds and
 * intersects. rebuildPath recomputes the path, region and the two end points from bounds,
 * startAngle, sweepAngle and useCenter, and the public constructor runs it once. The private copy
 * constructor used by clone shares the bounds, path and region objects with the source but gives
 * the copy its own end points.
 */
package app.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

public final class ArcShape implements Shape {
    private RectF bounds = new RectF(0, 0, 0, 0);
    private float startAngle = 0;
    private float sweepAngle = 0;
    private Path path = new Path();
    private PointF startPoint = new PointF();
    private PointF endPoint = new PointF();
    /**
     * When true the outline runs back to the center, giving a pie slice both when drawn and in the
     * path.
     */
    private boolean useCenter = true;
    private Region region = new Region();

    public ArcShape() {
        rebuildPath();
    }

    private ArcShape(ArcShape arc) {
        // Bounds, path and region are assigned by reference, so the clone and the source share
        // those objects.
        this.bounds = arc.bounds;
        this.startAngle = arc.startAngle;
        this.sweepAngle = arc.sweepAngle;
        this.startPoint = new PointF(arc.startPoint.x, arc.startPoint.y);
        this.endPoint = new PointF(arc.endPoint.x, arc.endPoint.y);
        this.path = arc.path;
        this.region = arc.region;
        this.useCenter = arc.useCenter;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return new ArcShape(this);
    }

    @Override
    public final Path getPath() {
        return path;
    }

    @Override
    public final void drawStroke(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(bounds, startAngle, sweepAngle, useCenter, paint);
    }

    @Override
    public final void drawFill(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        canvas.drawArc(bounds, startAngle, sweepAngle, useCenter, paint);
    }

    @Override
    public final void fillBounds(RectShape rect) {
        // Uses the region's integer bounding box, which can be smaller than bounds when the arc
        // covers only part of the ellipse.
        rect.setBounds(region.getBounds());
    }

    @Override
    public final boolean intersects(RectShape rect) {
        float x0 = rect.getLeft(), y0 = rect.getTop(), w = rect.getWidth(), h = rect.getHeight();
        // Works on a copy because op replaces the region's contents with the intersection; op
        // returns true when that intersection is not empty.
        Region region = new Region(this.region);
        // normalize a negative width/height so the rectangle starts at its top-left corner
        if (!(x0 < x0 + w)) {
            x0 += w;
            w = Math.abs(w);
        }
        if (!(y0 < y0 + h)) {
            y0 += h;
            h = Math.abs(h);
        }
        // Float edges are truncated toward zero, e.g. a rectangle from 6.7 to 10.2 is tested as 6
        // to 10.
        return region.op((int)x0, (int)y0, (int)(w+x0), (int)(h+y0), Region.Op.INTERSECT);
    }

    private void rebuildPath() {
        path.reset();
        // sin(a + 90°) equals cos(a) and -cos(a + 90°) equals sin(a), so this is the center plus
        // the radii times (cos a, sin a); e.g. angle 0 on a 100x50 box at the origin gives (100,
        // 25).
        startPoint.x = (float) (Math.sin(Math.toRadians(startAngle + 90.0)) * (bounds.width() / 2.0)) + bounds.centerX();
        startPoint.y = (float) (-Math.cos(Math.toRadians(startAngle + 90.0)) * (bounds.height() / 2.0)) + bounds.centerY();
        // Same formula at the far end of the sweep, startAngle + sweepAngle.
        endPoint.x = (float) (Math.sin(Math.toRadians(startAngle + sweepAngle + 90.0)) * (bounds.width() / 2.0)) + bounds.centerX();
        endPoint.y = (float) (-Math.cos(Math.toRadians(startAngle + sweepAngle + 90.0)) * (bounds.height() / 2.0)) + bounds.centerY();
        path.arcTo(bounds, startAngle, sweepAngle);
        if (useCenter) {
            path.lineTo(bounds.centerX(), bounds.centerY());
        }
        path.close();
        // The clip starts as the truncated bounds rectangle; setPath then keeps only the pixels
        // inside the closed path.
        region = new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom);
        region.setPath(path, region);
    }

    public final float getStartAngle() {
        return startAngle;
    }

    public final float getSweepAngle() {
        return sweepAngle;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof ArcShape) {
            ArcShape arc = (ArcShape) o;
            // Compares geometry and useCenter only; path, region and end points follow from these.
            return this.bounds.left == arc.bounds.left && this.bounds.right == arc.bounds.right
                    && this.bounds.top == arc.bounds.top && this.bounds.bottom == arc.bounds.bottom
                    && this.startAngle == arc.startAngle
                    && this.sweepAngle == arc.sweepAngle
                    && this.useCenter == arc.useCenter;
        }
        return false;
    }
}
