/*
 * Wraps an arbitrary Path and keeps a Region that covers its filled area. The constructor and
 * moveTo, lineTo, close and reset each edit or take the path and then call updateRegion, so
 * fillBounds, intersects and equals see the current shape. The public constructor and getPath
 * share the Path object with the caller, so changes made through that reference reach the region
 * only at the next mutator call; clone instead copies the path.
 */
package app.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;

public final class PathShape implements Shape {
    private Path path;
    private Region region;

    public PathShape() {
        this(new Path());
    }

    public PathShape(Path path) {
        this.path = path;
        updateRegion();
    }

    private PathShape(PathShape shape) {
        // Copies the path so the clone's edits do not reach the source; the region is recomputed
        // from the copy.
        this(new Path(shape.path));
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return new PathShape(this);
    }

    @Override
    public final Path getPath() {
        return path;
    }

    @Override
    public final void drawStroke(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
    }

    @Override
    public final void drawFill(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
    }

    @Override
    public final void fillBounds(RectShape rect) {
        rect.setBounds(region.getBounds());
    }

    @Override
    public final boolean intersects(RectShape rect) {
        float x0 = rect.getLeft(), y0 = rect.getTop(), w = rect.getWidth(), h = rect.getHeight();
        // An empty region, as for an empty path, never intersects anything.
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
                // Intersects a copy so the stored region is untouched; true when the overlap is
                // not empty.
                return region.op((int)x0, (int)y0, (int)(w+x0), (int)(h+y0), Region.Op.INTERSECT);
            }
        }
        return false;
    }

    public final void moveTo(float x, float y) {
        path.moveTo(x, y);
        updateRegion();
    }

    public final void lineTo(float x, float y) {
        path.lineTo(x, y);
        updateRegion();
    }

    public final void close() {
        path.close();
        updateRegion();
    }

    public final void reset() {
        path.reset();
        updateRegion();
    }

    private void updateRegion() {
        RectF bounds = new RectF();
        path.computeBounds(bounds, false);
        // The float bounds are truncated for the clip rectangle, e.g. a right edge of 20.9 becomes
        // 20.
        region = new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom);
        // setPath keeps the part of the path's fill that lies inside the clip, here the path's own
        // bounding box.
        region.setPath(path, region);
    }

    @Override
    public final boolean equals(Object o) {
        if(o instanceof PathShape) {
            Region operated = new Region(this.region);
            // Equal when the XOR of the two regions is empty, meaning both cover the same pixels
            // whatever their path commands.
            return !operated.op(((PathShape) o).region, Region.Op.XOR);
        }
        return false;
    }
}
