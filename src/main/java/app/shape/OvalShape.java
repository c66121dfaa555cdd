/*
 * Ellipse inscribed in a bounding RectF, drawn with Canvas.drawOval from the bounds, while a
 * cached Path and a Region clipped to it serve fillBounds and intersects. The sized constructors
 * convert x, y, width and height to edges and call rebuildPath to fill path and region; the
 * no-argument constructor leaves bounds, path and region null. The copy used by clone builds its
 * own path and region through a sized constructor, then replaces them with the source's objects,
 * so the two share them.
 */
package app.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

public final class OvalShape implements Shape {
    private RectF bounds;
    private Path path;
    private Region region;

    public OvalShape() {}

    public OvalShape(float x, float y, float width, float height) {
        bounds = new RectF(x, y, x + width, y + height);
        path = new Path();
        rebuildPath();
    }

    public OvalShape(double x, double y, double width, double height) {
        bounds = new RectF((float)x, (float)y, (float)(x + width), (float)(y + height));
        path = new Path();
        rebuildPath();
    }

    private OvalShape(OvalShape oval) {
        this(oval.bounds.left, oval.bounds.top, oval.bounds.width(), oval.bounds.height());
        path = oval.path;
        region = oval.region;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return new OvalShape(this);
    }

    @Override
    public final Path getPath() {
        // Builds a new clockwise oval path on each call rather than returning the cached one, so
        // callers can modify it freely.
        Path path = new Path();
        path.addOval(bounds, Path.Direction.CW);
        return path;
    }

    @Override
    public final void drawStroke(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawOval(bounds, paint);
    }

    @Override
    public final void drawFill(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        canvas.drawOval(bounds, paint);
    }

    @Override
    public final void fillBounds(RectShape rect) {
        rect.setBounds(region.getBounds());
    }

    @Override
    public final boolean intersects(RectShape rect) {
        float x0 = rect.getLeft(), y0 = rect.getTop(), w = rect.getWidth(), h = rect.getHeight();
        // Intersects a copy so the cached region stays unchanged; op returns true when the overlap
        // is not empty.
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

    private void rebuildPath() {
        path.reset();
        path.addOval(bounds, Path.Direction.CW);
        // Starts from the truncated integer bounds, e.g. 10.7 becomes 10, then setPath keeps only
        // the pixels inside the oval.
        region = new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom);
        region.setPath(path, region);
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof OvalShape) {
            OvalShape oval = (OvalShape) o;
            // Only the bounds are compared; path and region follow from them.
            return this.bounds.left == oval.bounds.left && this.bounds.right == oval.bounds.right
                    && this.bounds.top == oval.bounds.top && this.bounds.bottom == oval.bounds.bottom;
        }
        return false;
    }
}
