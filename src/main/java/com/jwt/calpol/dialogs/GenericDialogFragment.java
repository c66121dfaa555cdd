package com.jwt.calpol.dialogs;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.jwt.calpol.views.ButtonPlus;
import com.jwt.calpol.views.EditTextPlus;
import com.jwt.calpol.views.NumberPickerOld;
import com.jwt.calpol.views.TextViewPlus;
import com.jwt.calpolireland.R;

import java.util.ArrayList;

/**
 * Shows a picker, a time picker or a simple text dialog depending on the type. Contains listeners for the dialog buttons
 */
public class GenericDialogFragment extends DialogFragment{

	
	private static final String TAG = GenericDialogFragment.class.getSimpleName();
	private boolean mDebugEnabled = true;
	/**
	 * The type of this dialog, set when its view is built; notifyStringResult reports it.
	 */
	int currentId = 0;
	/**
	 * Returns an instance of the dialog fragment
	 * @param type sets the type of dialog fragment
	 * @return GenericDialogFragment
	 */
	@SuppressLint("ValidFragment")
	public static GenericDialogFragment newInstance(int type, ArrayList<String> values, String title, int index) {

		GenericDialogFragment frag = new GenericDialogFragment();

		Bundle info = new Bundle();
		info.putInt("id", type);
		info.putStringArrayList("displayedValues", values);
		info.putString("title", title);
		info.putInt("displayedPosition", index);
		frag.setArguments(info);

		return frag;
	}


	/**
	 * Sets the style for each of the dialog fragment types
	 * @param savedInstanceState is a bundle containing state
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		int type = getArguments().getInt("id");

		// Every type ends up with STYLE_NO_FRAME. The switch below changes nothing further.
		setStyle(DialogFragment.STYLE_NO_FRAME, 0);

		switch (type) {
		case 201:

			// There is no break here, so 201 falls into 202. The result is the same either way.
			setStyle(DialogFragment.STYLE_NO_FRAME, 0);

		case 202:

			setStyle(DialogFragment.STYLE_NO_FRAME, 0);

			break;	
			
			case 203:

			setStyle(DialogFragment.STYLE_NO_FRAME, 0);

			break;
		}
	}


	private View rootView;
	
	
	

	/**
	 * Creates the layout for the dialog based upon the type of dialog that has been created
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The switch sets currentId before building the view, so results read it afterwards.
		int type = getArguments().getInt("id");
		ArrayList<String> values = getArguments().getStringArrayList("displayedValues");
		int position = getArguments().getInt("displayedPosition");
		View v = null;

		switch (type) {
		// Type 103 always starts at index 0 and ignores displayedPosition.
		case 103:

			currentId = 103;
			
			int numberDisplayedValues = values.size();

			// API levels above 11 use the native picker. The old picker has no starting position,
			// so position is ignored there.
			if (Build.VERSION.SDK_INT > 11){

				v = createSimplePicker(values, numberDisplayedValues, 0);
				break;
			}
			

			v = createOldPicker(values, numberDisplayedValues);

			break;

		case 101:
			
			currentId = 101;
			
			numberDisplayedValues = values.size();

			if (Build.VERSION.SDK_INT > 11){

				v = createSimplePicker(values, numberDisplayedValues, position);
				break;
			}

			v = createOldPicker(values, numberDisplayedValues);

			break;
			
			
			case 102:
				
				currentId = 102;
				
				// Type 102 is a time picker. Keyboard focus is blocked so the spinner fields are
				// not edited as text.
				v = getActivity().getLayoutInflater().inflate(R.layout.time_picker, null);
				
				TimePicker picker = (TimePicker)v.findViewById(R.id.time_picker);
				
				picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
				
				//add vertical margins to the picker before Honeycomb
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB){
				LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lParam.setMargins(0, 25, 0, 25);
				picker.setLayoutParams(lParam);
				}
				
				
				 //Button OK
			    View.OnClickListener timeDoneClickListener = new TimePickerOkListener(this, picker);
			    ((ButtonPlus) v.findViewById(R.id.picker_button_done)).setOnClickListener(timeDoneClickListener);
			  
			    
			    //Button BACK
			    View.OnClickListener timeBackClickListener = new BackListener(this);
			    ((ButtonPlus) v.findViewById(R.id.picker_button_cancel)).setOnClickListener(timeBackClickListener);
			    
			    break;
			    

			    // Type 201 is an OK-only notice. values must hold the title, the text and the
			    // button label.
			    case 201:
			    
			    currentId = 201;
			    
			    v = getActivity().getLayoutInflater().inflate(R.layout.dialog_ok, container, false);
			    TextViewPlus okTitle = (TextViewPlus) v.findViewById(R.id.dialog_title);
				TextViewPlus dialogText = (TextViewPlus) v.findViewById(R.id.dialog_text);
				ButtonPlus buttonOk = (ButtonPlus) v.findViewById(R.id.dialog_ok);

				//close listener
				View.OnClickListener okListener = new CancelListener(this);
				
				buttonOk.setOnClickListener(okListener);
				okTitle.setText(values.get(0));
				dialogText.setText(values.get(1));
				buttonOk.setText(values.get(2));
			    

				break;
			
				
				// Type 202 is a yes/no choice and needs 4 strings. The yes and no buttons use
				// ClearDataListener and DeleteDataListener.
				case 202:
				
				currentId = 202;
				
				v = getActivity().getLayoutInflater().inflate(R.layout.dialog_choice, container, false);
			    TextViewPlus yesNoTitle = (TextViewPlus) v.findViewById(R.id.dialog_title);
				TextViewPlus dialogYesNoText = (TextViewPlus) v.findViewById(R.id.dialog_text);
				ButtonPlus yesbutton = (ButtonPlus) v.findViewById(R.id.dialog_yes);

				//yes listener
				View.OnClickListener yesOkListener = new ClearDataListener(this);
				yesbutton.setOnClickListener(yesOkListener);
				
				ButtonPlus nobutton = (ButtonPlus) v.findViewById(R.id.dialog_no);

				//no listener
				View.OnClickListener NoCancelListener = new DeleteDataListener(this);
				nobutton.setOnClickListener(NoCancelListener);
				
				yesNoTitle.setText(values.get(0));
				dialogYesNoText.setText(values.get(1));
				yesbutton.setText(values.get(2));
				nobutton.setText(values.get(3));
				
				break;
				
				// Type 203 is a text entry. values holds the title, the confirm label and the
				// cancel label.
				case 203:
				
				currentId = 203;
					
					v = getActivity().getLayoutInflater().inflate(R.layout.dialog_edit, container, false);
					TextViewPlus titleView = (TextViewPlus) v.findViewById(R.id.dialog_title);
					final EditTextPlus text = (EditTextPlus) v.findViewById(R.id.dialog_text);
					
					final ButtonPlus confirmButton = (ButtonPlus)(v.findViewById(R.id.dialog_yes));
					confirmButton.setOnClickListener(new EditTextOkListener(this, text));
					
					
					final ButtonPlus cancelButton = (ButtonPlus)(v.findViewById(R.id.dialog_no));
					cancelButton.setOnClickListener(new ResetListener(this));
					
					
				    titleView.setText(values.get(0));
				    confirmButton.setText(values.get(1));
				    cancelButton.setText(values.get(2));
			
				
				break;
				
		}

		// Kept for hideKeyboard. It stays null for unknown types, and onCreateView then returns
		// null.
		rootView = v;
		return rootView;

		
	}

	/**
	 * Creates a NumberPicker instance
	 * @param values is the list of strings to display
	 * @param numberDisplayedValues is the number of displayed values
	 * @param indexOf0 is the index selected initially
	 * @return View
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private View createSimplePicker(ArrayList<String> values, int numberDisplayedValues, int indexOf0) {

		View v = getActivity().getLayoutInflater().inflate(R.layout.picker_dosage_simple, null);

		NumberPicker picker = (NumberPicker)v.findViewById(R.id.picker_native);
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		picker.setMinValue(0);
		picker.setMaxValue(numberDisplayedValues -1);
		picker.setWrapSelectorWheel(false);

		// The array size comes from the caller. It must equal values.size(), or entries are left
		// null or the copy overflows.
		String[] displayedValues = new String[numberDisplayedValues];

		for (int i = 0; i < values.size(); i++){
			
			if(mDebugEnabled){
				
				Log.d(TAG,"getSimplePicker: displayedValues: " + values.get(i));
			}

			displayedValues[i] = values.get(i);
		}

		picker.setDisplayedValues(displayedValues);
		
		picker.setValue(indexOf0);

		//OK button
		View.OnClickListener okListener = new PickerOkListener(this, displayedValues, picker);
		((ButtonPlus) v.findViewById(R.id.picker_button_done)).setOnClickListener(okListener);

		// BACK
		View.OnClickListener backClickListener = new DismissListener(this);
		((ButtonPlus) v.findViewById(R.id.picker_button_cancel)).setOnClickListener(backClickListener);

		return v;

	}


	/**
	 * Creates an old deprecated picker
	 * @param valueList is the list of strings to display
	 * @param numberDisplayedValues is the number of displayed values
	 * @return View
	 */
	private View createOldPicker(ArrayList<String> valueList, int numberDisplayedValues) {

		View v = getActivity().getLayoutInflater().inflate(R.layout.temperature_picker_dialog, null);

		View.OnClickListener oldDoneClickListener;
		
		NumberPickerOld oldPicker = ((NumberPickerOld) v.findViewById(R.id.picker_old));

		String[] displayedValues = new String[numberDisplayedValues];

		for (int i = 0; i < valueList.size(); i++){

			displayedValues[i] = valueList.get(i);
		}

		// The old picker takes its top index and labels together, and starts with no chosen entry.
		oldPicker.setRange(numberDisplayedValues - 1, displayedValues);

		// OK
		oldDoneClickListener = new OldPickerOkListener(this, displayedValues, (NumberPickerOld)oldPicker);
		((ButtonPlus) v.findViewById(R.id.picker_button_done)).setOnClickListener(oldDoneClickListener);

		// BACK
		oldDoneClickListener = new CloseListener(this);
		((ButtonPlus) v.findViewById(R.id.picker_button_cancel)).setOnClickListener(oldDoneClickListener);

		return v;

	}


	/**
	 * Value selected
	 * @param resultText is the selected value
	 */
	public final void notifyStringResult( String resultText) {

		pickerListener.onStringSelected(resultText, currentId);
	
	}



	PickerListener pickerListener;
	ChoiceListener choiceListener;
	/**
	 * @param pickerListener
	 */
	public final void setPickerListener(PickerListener pickerListener) {

		this.pickerListener = pickerListener;

	}


	public final void setChoiceListener(ChoiceListener choiceListener) {

		this.choiceListener = choiceListener;

	}
	
	
	/**
	 * Callback interface for picker results
	 *
	 */
	public interface PickerListener {

		/**
		 * Called when the user selects a number from the picker
		 * @param number is the selected number
		 * @param id is the dialog type
		 */
		public void onNumberSelected(int number, int id);
		
		/**
		 * Called when the user selects a value from the picker
		 * @param value is the selected value
		 * @param id is the dialog type
		 */
		public void onStringSelected(String value, int id);

		
	}


	
	public interface ChoiceListener {

		/**
		 * Called when the user selects YES from the dialog
		 */
		public void onYes();
		
		/**
		 * Called when the user selects NO from the dialog
		 */
		public void onNo();

	}
	
	
	
	 EditDialogListener editListener;
	
	
	/**
	 * Listener used to notify users of text input
	 *
	 */
	public interface EditDialogListener {

		/**
		 * Triggered when the Confirm button is pressed
		 * @param editText contains the object for value extraction purposes
		 */
		public void onEditConfirm(EditTextPlus editText);

		
		/**
		 * Triggered when the Cancel button is pressed
		 */
		public void onEditCancel();
	}

	public final void setEditListener(EditDialogListener editListener) {

		this.editListener = editListener;

	}
	
	
	/**
	 * Hides the soft keyboard
	 */
	public final void hideKeyboard() {

		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// Hides the keyboard for both the dialog's window and the activity's window, since either
		// may hold focus.
		imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
	
		imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
	}

}
