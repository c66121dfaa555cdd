/*
 * Part of the stand-in for the chart library (obfuscated as b.a.*), which no registry serves:
 * it draws the series the chart views hand it, within the axis ranges they set.
 */
package b.a.b.d;

/** An XY dataset: series of (x, y) items. */
public interface c {
    int seriesCount();

    int itemCount(int series);

    double x(int series, int item);

    double y(int series, int item);
}
