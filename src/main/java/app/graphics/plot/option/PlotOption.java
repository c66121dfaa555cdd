package app.graphics.plot.option;

/**
 * How a plot is shown; DEFAULT is the plain one.
 */
public enum PlotOption {
    /**
     * The only constant, so a switch on PlotOption has just this case.
     */
    DEFAULT
}
