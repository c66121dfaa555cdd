/*
 * Part of the stand-in for the chart library (obfuscated as b.a.*), which no registry serves:
 * it draws the series the chart views hand it, within the axis ranges they set.
 */
package b.a.b.d;

import java.util.ArrayList;

/** One XY series, under a key. */
public class j {
    final String key;
    final ArrayList<double[]> items = new ArrayList<double[]>();

    public j(String key) {
        this.key = key;
    }

    /** Adds an item. */
    public void a(double x, double y) {
        items.add(new double[] { x, y });
    }
}
