package com.jwt.calpol.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A picker over a list of labels: + and - step through them, and holding a button repeats the
 * step every speed milliseconds (NumberPickerRepeatRunnable).
 */
public class NumberPickerOld extends LinearLayout implements View.OnTouchListener {

	/**
	 * Package-private rather than private, like increment, decrement, handler and speed below.
	 */
	int current;
	boolean increment;
	boolean decrement;
	/**
	 * Created with the constructing thread's looper, so posted runnables run on the UI thread.
	 */
	final Handler handler = new Handler();
	/**
	 * Milliseconds from a press until the repeat runnable is posted to run.
	 */
	long speed = 300;

	private int maxIndex;
	private String[] labels = new String[0];
	private final Button incrementButton;
	private final Button decrementButton;
	private final TextView label;

	public NumberPickerOld(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		incrementButton = new Button(context);
		incrementButton.setText("+");
		incrementButton.setOnTouchListener(this);
		label = new TextView(context);
		label.setTextSize(28);
		label.setGravity(Gravity.CENTER);
		decrementButton = new Button(context);
		decrementButton.setText("-");
		decrementButton.setOnTouchListener(this);
		addView(incrementButton);
		addView(label);
		addView(decrementButton);
	}

	/**
	 * Labels for the indices 0 to maxIndex; the picker starts at 0.
	 */
	public final void setRange(int maxIndex, String[] labels) {
		this.maxIndex = maxIndex;
		this.labels = labels;
		// Resets to index 0 and shows its label. Labels may be fewer than maxIndex + 1; indices
		// past them show an empty label.
		changeCurrent(0);
	}

	public final int getCurrent() {
		return current;
	}

	/** Moves to the index, kept within the range, and shows its label. */
	final void changeCurrent(int index) {
		// Clamped to 0..maxIndex: with maxIndex 5, 6 becomes 5 and -1 becomes 0.
		current = Math.max(0, Math.min(maxIndex, index));
		label.setText(current < labels.length ? labels[current] : "");
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The mask drops the pointer index, so multi-touch variants of down and up also match.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				increment = v == incrementButton;
				decrement = v == decrementButton;
				// Any view other than the + button steps down.
				changeCurrent(increment ? current + 1 : current - 1);
				handler.postDelayed(new NumberPickerRepeatRunnable(this), speed);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				increment = false;
				decrement = false;
				break;
		}
		// Returning false lets the Button handle the touch as well, so it stays the touch target
		// and up or cancel still reaches this listener.
		return false;
	}
}
