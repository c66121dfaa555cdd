/*
 * Part of the stand-in for the chart library (obfuscated as b.a.*), which no registry serves:
 * it draws the series the chart views hand it, within the axis ranges they set.
 */
package b.a.a.h.b;

import android.graphics.Canvas;
import android.graphics.Paint;

import b.a.a.b.u;
import b.a.b.d.c;

/** Draws the items of a dataset into the plot area. */
public interface e {
    void draw(Canvas canvas, Paint paint, c dataset, u domain, u range, float left, float top, float right, float bottom);
}
