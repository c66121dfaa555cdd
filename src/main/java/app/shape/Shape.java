/*
 * Common contract for drawable shapes: outline path, stroke and fill drawing, bounding box, and
 * overlap with a rectangle.
 */
package app.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public interface Shape {
    Path getPath();
    void drawStroke(Canvas canvas, Paint paint);
    void fillBounds(RectShape bounds);
    void drawFill(Canvas canvas, Paint paint);
    boolean intersects(RectShape bounds);
}
