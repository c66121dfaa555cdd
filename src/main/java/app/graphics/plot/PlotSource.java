package app.graphics.plot;

import android.graphics.Canvas;

import app.graphics.plot.event.ChangeListener;
import app.graphics.plot.event.UpdateListener;
import app.shape.RectShape;

/**
 * Something that draws a plot into an area and tells its listeners when its data changes.
 */
public interface PlotSource {
    /**
     * Overloaded by listener type. Both types declare onDataChanged(), so a lambda or null
     * argument needs a cast.
     */
    void addListener(ChangeListener listener);

    void addListener(UpdateListener listener);

    void removeListener(ChangeListener listener);

    void removeListener(UpdateListener listener);

    /** Brings the plot up to date with its data. */
    void update();

    void draw(Canvas canvas, RectShape area, PaintState state);
}
