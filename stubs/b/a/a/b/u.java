/*
 * Part of the stand-in for the chart library (obfuscated as b.a.*), which no registry serves:
 * it draws the series the chart views hand it, within the axis ranges they set.
 */
package b.a.a.b;

import android.graphics.Color;

import app.color.ShadeableColor;
import app.color.SingleColor;
import app.shape.TextStyle;

/** A value axis: its range (set, or taken from the data), colours and fonts. */
public class u {
    public int lineColor = Color.GRAY;
    public int labelColor = Color.BLACK;
    public int tickColor = Color.GRAY;
    public int tickLabelColor = Color.BLACK;
    public boolean ticksInside;
    public boolean autoRange = true;
    public double lower;
    public double upper = 1;
    public TextStyle labelFont = new TextStyle();
    public TextStyle tickFont = new TextStyle();
    public String label = "";

    /** The ARGB value of a solid colour (black for any other kind). */
    public static int argb(ShadeableColor colour) {
        return colour instanceof SingleColor ? ((SingleColor) colour).getColor() : Color.BLACK;
    }

    /** Axis line colour. */
    public void a(ShadeableColor colour) {
        lineColor = argb(colour);
    }

    /** Axis label colour. */
    public void b(ShadeableColor colour) {
        labelColor = argb(colour);
    }

    /** Tick mark colour. */
    public void c(ShadeableColor colour) {
        tickColor = argb(colour);
    }

    /** Tick label colour. */
    public void d(ShadeableColor colour) {
        tickLabelColor = argb(colour);
    }

    /** Tick marks drawn inside the plot rather than outside. */
    public void a(boolean inside) {
        ticksInside = inside;
    }

    /** A fixed range. */
    public void a(double lower, double upper) {
        this.lower = lower;
        this.upper = upper;
        autoRange = false;
    }

    /** Axis label font. */
    public void b(TextStyle font) {
        labelFont = font;
    }

    /** Tick label font. */
    public void a(TextStyle font) {
        tickFont = font;
    }

    /** Where a value falls between two pixel positions. */
    public float toPixel(double value, float from, float to) {
        double span = upper - lower;
        return (float) (from + (value - lower) / (span == 0 ? 1 : span) * (to - from));
    }

    /** About five round tick values within the range. */
    public double[] ticks() {
        double raw = (upper - lower) / 5;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw <= 0 ? 1 : raw)));
        double step = magnitude * (raw / magnitude >= 5 ? 5 : raw / magnitude >= 2 ? 2 : 1);
        int count = (int) Math.floor((upper - lower) / step + 1e-9) + 1;
        double first = Math.ceil(lower / step - 1e-9) * step;
        double[] ticks = new double[Math.max(0, Math.min(count, 50))];
        for (int i = 0; i < ticks.length; i++) {
            ticks[i] = first + i * step;
        }
        return ticks;
    }
}
