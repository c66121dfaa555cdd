package app.graphics.plot.event;

/**
 * Hears that a plot's data changed.
 */
public interface ChangeListener {
    /**
     * Same signature as UpdateListener.onDataChanged, so one class implementing both answers both.
     */
    void onDataChanged();
}
