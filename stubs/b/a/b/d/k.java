/*
 * Part of the stand-in for the chart library (obfuscated as b.a.*), which no registry serves:
 * it draws the series the chart views hand it, within the axis ranges they set.
 */
package b.a.b.d;

import java.util.ArrayList;

/** A collection of XY series. */
public class k implements g {
    private final ArrayList<j> series = new ArrayList<j>();

    /** Adds a series. */
    public void a(j s) {
        series.add(s);
    }

    public int seriesCount() {
        return series.size();
    }

    public int itemCount(int s) {
        return series.get(s).items.size();
    }

    public double x(int s, int item) {
        return series.get(s).items.get(item)[0];
    }

    public double y(int s, int item) {
        return series.get(s).items.get(item)[1];
    }
}
