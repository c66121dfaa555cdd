/*
 * Part of the stand-in for the chart library (obfuscated as b.a.*), which no registry serves:
 * it draws the series the chart views hand it, within the axis ranges they set.
 */
package b.a.a.h.b;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;

import app.color.ShadeableColor;
import app.shape.OvalShape;
import app.shape.Shape;
import b.a.a.b.u;
import b.a.b.d.c;

/** Joins each series' points by a line, in x order, and marks each point with a shape. */
public class g implements e {
    private final HashMap<Integer, Float> strokes = new HashMap<Integer, Float>();
    private final HashMap<Integer, Integer> paints = new HashMap<Integer, Integer>();
    private final HashMap<Integer, Shape> shapes = new HashMap<Integer, Shape>();
    private final HashMap<Integer, Boolean> shapesVisible = new HashMap<Integer, Boolean>();
    private final HashSet<Integer> linesHidden = new HashSet<Integer>();

    /** Line width of one series. */
    public void a(int series, float width, boolean redraw) {
        strokes.put(series, width);
    }

    /** Paint of one series. */
    public void a(int series, ShadeableColor colour) {
        paints.put(series, u.argb(colour));
    }

    /** Shape of one series' points, centred on each point. */
    public void a(int series, Shape shape) {
        shapes.put(series, shape);
    }

    /** Leaves out the line of one series: its points only. */
    public void r(int series) {
        linesHidden.add(series);
    }

    /** Shows or hides one series' point shapes. */
    public void a(int series, boolean visible) {
        shapesVisible.put(series, visible);
    }

    /** Draws each series line as one path (the way this stand-in always draws them). */
    public void l() {
    }

    public void draw(Canvas canvas, Paint paint, c dataset, u domain, u range, float left, float top, float right, float bottom) {
        for (int s = 0; s < dataset.seriesCount(); s++) {
            ArrayList<float[]> points = new ArrayList<float[]>();
            for (int i = 0; i < dataset.itemCount(s); i++) {
                points.add(new float[] { domain.toPixel(dataset.x(s, i), left, right), range.toPixel(dataset.y(s, i), bottom, top) });
            }
            Collections.sort(points, new Comparator<float[]>() {
                public int compare(float[] p, float[] q) {
                    return Float.compare(p[0], q[0]);
                }
            });
            Integer colour = paints.get(s);
            paint.setColor(colour == null ? Color.RED : colour);
            if (!linesHidden.contains(s) && points.size() > 1) {
                Path path = new Path();
                path.moveTo(points.get(0)[0], points.get(0)[1]);
                for (int i = 1; i < points.size(); i++) {
                    path.lineTo(points.get(i)[0], points.get(i)[1]);
                }
                paint.setStyle(Paint.Style.STROKE);
                Float width = strokes.get(s);
                paint.setStrokeWidth(width == null ? 1f : width);
                canvas.drawPath(path, paint);
            }
            Boolean visible = shapesVisible.get(s);
            if (visible == null || visible) {
                Shape shape = shapes.containsKey(s) ? shapes.get(s) : new OvalShape(-3f, -3f, 6f, 6f);
                for (float[] p : points) {
                    canvas.save();
                    canvas.translate(p[0], p[1]);
                    shape.drawFill(canvas, paint);
                    canvas.restore();
                }
            }
        }
    }
}
