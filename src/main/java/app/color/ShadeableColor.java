/*
 * Contract for colors with an adjustable alpha that can return darkened copies.
 */
package app.color;

public interface ShadeableColor {
    int getAlpha();
    void setAlpha(int alpha);

    ShadeableColor darker();

    @Override
    boolean equals(Object obj);
}
