/*
 * Part of the stand-in for the chart library (obfuscated as b.a.*), which no registry serves:
 * it draws the series the chart views hand it, within the axis ranges they set.
 */
package b.a.a.g;

/** The order in which series are drawn; a draws them first to last. */
public final class j {
    public static final j a = new j();
}
