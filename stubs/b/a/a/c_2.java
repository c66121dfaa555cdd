/*
 * Part of the stand-in for the chart library (obfuscated as b.a.*), which no registry serves:
 * it draws the series the chart views hand it, within the axis ranges they set.
 */
package b.a.a;

import b.a.a.g.aa;
import b.a.a.g.u;

/** Makes XY charts. */
public final class c_2 {
    /** A chart that draws each item as a bar. */
    public static a_2 a(String title, String xLabel, String yLabel, b.a.b.d.c dataset, u orientation) {
        return new a_2(title, new aa(dataset, new b.a.a.h.b.d(), xLabel, yLabel));
    }

    /** A chart that joins each series' points by a line. */
    public static a_2 a(String title, String xLabel, String yLabel, b.a.b.d.g dataset, u orientation) {
        return new a_2(title, new aa(dataset, new b.a.a.h.b.g(), xLabel, yLabel));
    }
}
