/*
 * Builds an open polyline point by point in path, while drawing and the region use drawPath, a
 * copy closed back to the first point. addPoint starts the path with moveTo on the first call and
 * uses lineTo afterwards, tracked by firstPoint, then refreshes the region. The array constructor
 * builds the whole path at once and sets firstPoint false, so later addPoint calls extend it.
 * drawStroke and drawFill rebuild drawPath before each draw.
 */
package app.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;

public final class PolylineShape implements Shape {
    private Path path;
    private Region region;

    /**
     * Scratch path holding the closed form of path; rebuildDrawPath overwrites it before every
     * use.
     */
    private Path drawPath = new Path();
    private boolean firstPoint = true;

    public PolylineShape() {
        path = new Path();
        region = new Region();
    }

    private PolylineShape(PolylineShape shape) {
        this.path = new Path(shape.path);
        // Copies both path and region so the clone is independent; its drawPath starts empty and
        // is rebuilt before use.
        this.region = new Region(shape.region);
        this.firstPoint = shape.firstPoint;
    }

    public PolylineShape(int[] xs, int[] ys, int count) {
        // Both arrays must hold exactly count entries; with count 0 and empty arrays this check
        // passes but xs[0] then throws.
        if(xs.length != count || ys.length != count)
            throw new IllegalArgumentException("No match array length.");

        path = new Path();
        path.moveTo(xs[0], ys[0]);
        for(int i = 1; i < count; i++)
            path.lineTo(xs[i], ys[i]);
        RectF bounds = new RectF();
        path.computeBounds(bounds, false);
        region = new Region();
        firstPoint = false;
        updateRegion();
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return new PolylineShape(this);
    }

    @Override
    public final Path getPath() {
        return path;
    }

    @Override
    public final void drawStroke(Canvas canvas, Paint paint) {
        rebuildDrawPath();
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(drawPath, paint);
    }

    @Override
    public final void drawFill(Canvas canvas, Paint paint) {
        rebuildDrawPath();
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(drawPath, paint);
    }

    @Override
    public final void fillBounds(RectShape rect) {
        rect.setBounds(region.getBounds());
    }

    @Override
    public final boolean intersects(RectShape rect) {
        float x0 = rect.getLeft(), y0 = rect.getTop(), w = rect.getWidth(), h = rect.getHeight();
        if(!region.isEmpty()) {
            Rect r2 = new Rect();
            RegionIterator segItr = new RegionIterator(region);
            if(segItr.next(r2)) {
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
                return region.op((int)x0, (int)y0, (int)(w+x0), (int)(h+y0), Region.Op.INTERSECT);
            }
        }
        return false;
    }

    /**
     * Example: addPoint(0,0), (10,0), (10,10) gives one moveTo and two lineTo calls, drawn and
     * hit-tested as a closed triangle.
     */
    public final void addPoint(float x, float y) {
        if(firstPoint) {
            path.moveTo(x, y);
            firstPoint = false;
        } else {
            path.lineTo(x, y);
        }
        updateRegion();
    }

    private void updateRegion() {
        rebuildDrawPath();
        RectF bounds = new RectF();
        path.computeBounds(bounds, false);
        // The clip comes from the open path's bounds; closing adds no new points, so the closed
        // drawPath fits inside it.
        region = new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom);
        // The region comes from the closed drawPath, so the area the polyline encloses counts for
        // fillBounds and intersects, not just its line.
        region.setPath(drawPath, region);
    }

    // the drawn outline is the open polyline closed back to its first point
    private void rebuildDrawPath() {
        drawPath.reset();
        // set copies path's contents, so closing drawPath never closes path itself and addPoint
        // can keep extending it.
        drawPath.set(path);
        drawPath.close();
    }

    @Override
    public final boolean equals(Object o) {
        if(o instanceof PolylineShape) {
            Region operated = new Region(this.region);
            // Equal when both regions cover the same pixels, regardless of the order in which
            // points were added.
            return !operated.op(((PolylineShape) o).region, Region.Op.XOR);
        }
        return false;
    }
}
