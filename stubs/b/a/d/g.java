/*
 * Part of the stand-in for the chart library (obfuscated as b.a.*), which no registry serves:
 * it draws the series the chart views hand it, within the axis ranges they set.
 */
package b.a.d;

/** Insets: the space kept free inside each edge of the plot, in pixels. */
public class g {
    public final double top;
    public final double left;
    public final double bottom;
    public final double right;

    public g(double top, double left, double bottom, double right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }
}
