/*
 * Part of the stand-in for the chart library (obfuscated as b.a.*), which no registry serves:
 * it draws the series the chart views hand it, within the axis ranges they set.
 */
package b.a.a.b;

/** A number axis: tick labels as numbers. */
public class l extends u {
    public String format(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(Math.round(value * 10) / 10.0);
    }
}
