/*
 * Part of the stand-in for the chart library (obfuscated as b.a.*), which no registry serves:
 * it draws the series the chart views hand it, within the axis ranges they set.
 */
package b.a.a;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;

import app.color.ShadeableColor;
import app.graphics.plot.PaintState;
import app.graphics.plot.PlotSource;
import app.graphics.plot.event.ChangeListener;
import app.graphics.plot.event.UpdateListener;
import app.shape.RectShape;
import b.a.a.g.aa;

/** A chart: a background and one XY plot (this stand-in draws no title). */
public class a_2 implements PlotSource {
    private final aa plot;
    private int background = Color.WHITE;
    private final ArrayList<ChangeListener> changeListeners = new ArrayList<ChangeListener>();
    private final ArrayList<UpdateListener> updateListeners = new ArrayList<UpdateListener>();

    a_2(String title, aa plot) {
        this.plot = plot;
    }

    /** Background colour. */
    public void a(ShadeableColor colour) {
        background = b.a.a.b.u.argb(colour);
    }

    /** Leaves out the legend (this stand-in draws none). */
    public void a() {
    }

    public aa d() {
        return plot;
    }

    public void addListener(ChangeListener listener) {
        changeListeners.add(listener);
    }

    public void addListener(UpdateListener listener) {
        updateListeners.add(listener);
    }

    public void removeListener(ChangeListener listener) {
        changeListeners.remove(listener);
    }

    public void removeListener(UpdateListener listener) {
        updateListeners.remove(listener);
    }

    public void update() {
    }

    public void draw(Canvas canvas, RectShape area, PaintState state) {
        Paint paint = state.getPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(background);
        canvas.drawRect(area.getLeft(), area.getTop(), area.getLeft() + area.getWidth(), area.getTop() + area.getHeight(), paint);
        plot.draw(canvas, area, paint);
    }
}
