package app.graphics.plot.event;

/**
 * Hears that a plot was updated and is to be drawn again.
 */
public interface UpdateListener {
    /**
     * Shares its signature with ChangeListener. Only the registration tells the two events apart.
     */
    void onDataChanged();
}
