/*
 * Part of the stand-in for the chart library (obfuscated as b.a.*), which no registry serves:
 * it draws the series the chart views hand it, within the axis ranges they set.
 */
package b.a.a.g;

/** Plot orientation; b is vertical (y upwards). */
public final class u {
    public static final u b = new u();
}
