package app.graphics.plot;

import android.graphics.Paint;

/**
 * What a plot draws with: one anti-aliased paint that each drawing step sets up again.
 */
public final class PaintState {
    /**
     * Settings from the previous step stay on this paint, so each step must set everything it
     * relies on.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Paint getPaint() {
        return paint;
    }
}
