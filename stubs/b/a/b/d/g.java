/*
 * Part of the stand-in for the chart library (obfuscated as b.a.*), which no registry serves:
 * it draws the series the chart views hand it, within the axis ranges they set.
 */
package b.a.b.d;

/** An XY dataset whose items stand for intervals, as bars do. */
public interface g extends c {
}
