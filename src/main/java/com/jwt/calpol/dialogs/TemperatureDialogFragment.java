/*
 * Builds one of three frameless dialogs from the integer type that newInstance stores in its
 * arguments. Type 0 is a temperature picker, and types 1 and 2 show a fixed title and message with
 * an OK button. The picker lists a "-" placeholder followed by readings in the unit chosen in
 * Settings; it uses the platform NumberPicker when the SDK is above 11 and NumberPickerOld
 * otherwise. Its OK listener parses the chosen reading and hands it to the ValueListener, so
 * setValueListener must be called first; every other button just dismisses.
 */
package com.jwt.calpol.dialogs;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.jwt.calpol.data.Settings;
import com.jwt.calpol.views.ButtonPlus;
import com.jwt.calpol.views.NumberPickerOld;
import com.jwt.calpol.views.TextViewPlus;
import com.jwt.calpolireland.R;

/**
 * Shows a temperature selector
 *
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public final class TemperatureDialogFragment extends DialogFragment {

	/**
	 * PickerDoneListener and OldPickerDoneListener read this field with no null check.
	 */
	ValueListener valueListener;


	/**
	 * Returns an instance of the dialog fragment
	 * @param type sets the type of dialog fragment
	 * @return
	 */
	@SuppressLint("ValidFragment")
	public static TemperatureDialogFragment newInstance(int type) {

		TemperatureDialogFragment frag = new TemperatureDialogFragment();

		Bundle info = new Bundle();
		// The type is kept in the arguments bundle so onCreate and onCreateView can read it again
		// after the fragment is recreated.
		info.putInt("id", type);
		frag.setArguments(info);

		return frag;
	}


	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		int type = getArguments().getInt("id");


		// Types 0 to 2 all get STYLE_NO_FRAME; any other type keeps the default style and gets a
		// null view from onCreateView.
		switch (type) {
		case 0:

			setStyle(DialogFragment.STYLE_NO_FRAME, 0);

			break;

		case 1:

			setStyle(DialogFragment.STYLE_NO_FRAME, 0);

			break;

		case 2:

			setStyle(DialogFragment.STYLE_NO_FRAME, 0);

			break;
		}
	}


	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		int type = getArguments().getInt("id");
		View v = null;


		switch (type) {
		case 0:

			// Above SDK 11 the native picker is built and the case ends at its own break, so the
			// older-picker code below runs only otherwise.
			if (Build.VERSION.SDK_INT > 11){

				v = getActivity().getLayoutInflater().inflate(R.layout.temperature_picker_native, null);

				View.OnClickListener doneClickListener;
				View.OnClickListener cancelClickListener;

				// TITLE

				TextViewPlus title = (TextViewPlus) v.findViewById(R.id.dialog_title);
				View titleBox = v.findViewById(R.id.dialog_title_box);

				titleBox.setVisibility(View.VISIBLE);

				int numberDisplayedValues = 0;
				double interval = 0, minValue = 0;

				switch (Settings.getInstance(v.getContext()).getTemperatureUnits()) {
				case 1:

					title.setText(v.getContext().getResources().getString(R.string.unit_temperature_celsius));
					// 67 entries: the "-" placeholder plus 66 readings from 35.5 in steps of 0.1,
					// the last nominally 35.5 + 65 × 0.1 = 42.0.
					numberDisplayedValues = 67;
					interval =  0.1;
					minValue = 35.5;

					break;


				case 0:

					title.setText(v.getContext().getResources().getString(R.string.unit_temperature_fahrenheit));
					// 119 entries: the placeholder plus 118 readings from 95.9, the last nominally
					// 95.9 + 117 × 0.1 = 107.6.
					numberDisplayedValues = 119;
					interval =  0.1;
					minValue = 95.9;

					break;

				}

				// TEMPPICKER
				NumberPicker picker = ((NumberPicker) v.findViewById(R.id.number_picker_native));
				picker.setMinValue(0);

				// Picker values 0 to n-1 line up with indexes into the displayed array, which
				// PickerDoneListener relies on.
				picker.setMaxValue(numberDisplayedValues -1);

				picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

				int counter = 1;

				String[] displayed = new String[numberDisplayedValues];

				displayed[0] = "-";
				
				// The counter, not the temperature, ends the loop, so exactly n-1 readings fill
				// slots 1 to n-1 after the placeholder. Each next value is Utils.roundDouble of
				// the previous value plus the interval, with 1 as the second argument.
				for (double j = minValue; counter < numberDisplayedValues; j = android.support.v4.a.Utils.roundDouble(j + interval, 1), counter++)
				{
					displayed[counter] = String.valueOf(Double.toString(j));
				}

				picker.setDisplayedValues(displayed);

				// OK
				doneClickListener = new PickerDoneListener(this, displayed, picker);
				((ButtonPlus) v.findViewById(R.id.picker_button_done)).setOnClickListener(doneClickListener);

				// BACK

				cancelClickListener = new DialogDismissListener(this);

				((ButtonPlus) v.findViewById(R.id.picker_button_cancel)).setOnClickListener(cancelClickListener);

				break;

			}

			// Older-picker path: it builds the same placeholder and readings, shown by
			// NumberPickerOld.
			v = getActivity().getLayoutInflater().inflate(R.layout.temperature_picker_dialog, null);

			View.OnClickListener doneClickListener;
			View.OnClickListener cancelClickListener;

			double interval = 0.0, minValue = 0.0;
			NumberPickerOld picker;
			int numberDisplayedValues = 0;

			// TEMPPICKER
			picker = ((NumberPickerOld) v.findViewById(R.id.picker_old));


			// TITLE

			TextViewPlus title = (TextViewPlus) v.findViewById(R.id.dialog_title);
			View titleBox = v.findViewById(R.id.dialog_title_box);

			titleBox.setVisibility(View.VISIBLE);

			switch (Settings.getInstance(v.getContext()).getTemperatureUnits()) {
			case 1:

				title.setText(v.getContext().getResources().getString(R.string.unit_temperature_celsius));
				minValue = 35.5;
				interval =  0.1;
				numberDisplayedValues = 67;

				break;

			case 0:

				title.setText(v.getContext().getResources().getString(R.string.unit_temperature_fahrenheit));
				minValue = 95.9;
				interval =  0.1;
				numberDisplayedValues = 119;

				break;

			}

			String[] displayedValues = new String[numberDisplayedValues];

			int counter = 1;

			displayedValues[0] = "-";

			for (double i = minValue; counter < numberDisplayedValues; i = android.support.v4.a.Utils.roundDouble(i + interval, 1), counter++) {

				displayedValues[counter] = String.valueOf(Double.toString(i));
			}

			// Passes n-1, the array's last index, with the values; OldPickerDoneListener reads
			// getCurrent() as an index into this same array.
			picker.setRange(numberDisplayedValues - 1, displayedValues);

			Log.i(this.getClass().getSimpleName(), "displayedValues " + displayedValues.length + " maxValue " + (numberDisplayedValues));

			// OK
			doneClickListener = new OldPickerDoneListener(this, displayedValues, (NumberPickerOld) picker);
			((ButtonPlus) v.findViewById(R.id.picker_button_done)).setOnClickListener(doneClickListener);

			// BACK
			cancelClickListener = new DialogCancelListener(this);

			((ButtonPlus) v.findViewById(R.id.picker_button_cancel)).setOnClickListener(cancelClickListener);

			break;


		case 1:

			// Types 1 and 2 share createOkView and differ only in the string resources used for
			// the title and message.
			v = createOkView(container, getResources().getString(R.string.dialog_high_temp_title), getResources().getString(R.string.dialog_high_temp_content_roi));

			break;


		case 2:

			v = createOkView(container, getResources().getString(R.string.dialog_countdown_title), getResources().getString(R.string.dialog_countdown_content));

			break;

		}

		return v;

	}


	/**
	 * Generic view with an OK button.
	 */
	private View createOkView(ViewGroup container, String title, String content){

		// Inflated against the container without attaching, since the dialog adds the returned
		// view itself; the OK button only dismisses.
		View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_ok, container, false);
		TextViewPlus titleView = (TextViewPlus) dialogView.findViewById(R.id.dialog_title);
		TextViewPlus textView = (TextViewPlus) dialogView.findViewById(R.id.dialog_text);
		ButtonPlus okButton = (ButtonPlus) dialogView.findViewById(R.id.dialog_ok);

		View.OnClickListener okBtnListener = new DialogCloseListener(this);
		okButton.setOnClickListener(okBtnListener);

		titleView.setText(title);
		textView.setText(content);

		return dialogView;

	}


	/**
	 * Call this before the picker dialog is shown, because the done listeners read this field when
	 * OK is pressed.
	 */
	public final void setValueListener(ValueListener valueListener) {

		this.valueListener = valueListener;

	}

	/**
	 * Single method callback interface
	 *
	 */
	public interface ValueListener {

		/**
		 * Called when the user selects a value from the picker
		 * @param value is the selected value
		 */
		public void onValueSelected(float value);
	}

}
