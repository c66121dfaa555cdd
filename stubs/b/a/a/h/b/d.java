/*
 * Part of the stand-in for the chart library (obfuscated as b.a.*), which no registry serves:
 * it draws the series the chart views hand it, within the axis ranges they set.
 */
package b.a.a.h.b;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.HashMap;

import app.color.ShadeableColor;
import b.a.a.b.u;
import b.a.b.d.c;

/** Draws each item as a bar up from zero, (1 - margin) of one x unit wide. */
public class d implements e {
    private final HashMap<Integer, Integer> seriesPaint = new HashMap<Integer, Integer>();
    private int basePaint = Color.GRAY;
    private boolean outlines;
    private float outlineWidth = 1f;
    private boolean shadows;
    private double margin;

    /** Paint of one series. */
    public void a(int series, ShadeableColor colour) {
        seriesPaint.put(series, u.argb(colour));
    }

    /** Draws the bars' outlines. */
    public void m() {
        outlines = true;
    }

    /** Paint of series without their own. */
    public void a(ShadeableColor colour) {
        basePaint = u.argb(colour);
    }

    /** Outline width. */
    public void a(Float width) {
        outlineWidth = width.floatValue();
    }

    /** Shadows under the bars (this stand-in draws none). */
    public void a(boolean visible) {
        shadows = visible;
    }

    /** The share of one x unit left free beside each bar. */
    public void a(double margin) {
        this.margin = margin;
    }

    public void draw(Canvas canvas, Paint paint, c dataset, u domain, u range, float left, float top, float right, float bottom) {
        float unit = Math.abs(domain.toPixel(1, left, right) - domain.toPixel(0, left, right));
        float width = Math.max(2f, (float) ((1 - margin) * unit));
        float base = range.toPixel(Math.max(range.lower, Math.min(0, range.upper)), bottom, top);
        for (int s = 0; s < dataset.seriesCount(); s++) {
            Integer colour = seriesPaint.get(s);
            paint.setColor(colour == null ? basePaint : colour);
            for (int i = 0; i < dataset.itemCount(s); i++) {
                float x = domain.toPixel(dataset.x(s, i), left, right);
                float y = range.toPixel(dataset.y(s, i), bottom, top);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(x - width / 2, Math.min(y, base), x + width / 2, Math.max(y, base), paint);
                if (outlines) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(outlineWidth);
                    canvas.drawRect(x - width / 2, Math.min(y, base), x + width / 2, Math.max(y, base), paint);
                }
            }
        }
    }
}
