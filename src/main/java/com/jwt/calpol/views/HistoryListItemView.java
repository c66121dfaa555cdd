package com.jwt.calpol.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jwt.calpol.data.TemperatureReading;
import com.jwt.calpol.data.Event;
import com.jwt.calpol.data.Settings;
import com.jwt.calpolireland.R;

import java.text.DateFormat;

/*
 * Tidier Version of the "Both" Layout for the History Screen
 */

public final class HistoryListItemView extends LinearLayout{
	/**
	 * Field initializers run after super(), so getContext() is already set.
	 */
	private float density =  getContext().getResources().getDisplayMetrics().density; //required to convert px to dip
	/**
	 * 10dp in pixels; e.g. density 2.0 gives 20px.
	 */
	private final int itemMargin = (int)(10f*density); //convert to dip so it represents same size on all screens

	private LinearLayout dosageItem;
	private LinearLayout temperatureItem;
	private ImageView divider;

	private TextViewPlus doseTimeView;
	private TextViewPlus productView;
	private TextViewPlus temperatureView;
	private TextViewPlus takenView;

	/**
	 * State codes: 0 blank, 1 dosage row, 2 temperature row.
	 */
	private int state = 1; //0=blank,1=dosage, 2=temperature

	public HistoryListItemView(Context c){

		super(c);

		LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate( R.layout.history_list_both_item, this );

		dosageItem = (LinearLayout)findViewById( R.id.history_list_item_dosage_item );
		temperatureItem = (LinearLayout)findViewById( R.id.history_list_item_temperature_item );
		divider = (ImageView)findViewById( R.id.history_list_divider );

		doseTimeView = (TextViewPlus)findViewById( R.id.history_list_both_dose_time );
		productView = (TextViewPlus)findViewById( R.id.history_list_both_product );

		temperatureView = (TextViewPlus)findViewById( R.id.history_list_both_temp );
		takenView = (TextViewPlus)findViewById( R.id.history_list_both_taken );

	}

	/*
	 * Method: setData
	 * 
	 * Sets data values
	 * 
	 * Parameters:
	 * 		Object d			an object of type Event or TemperatureReading, uses instanceof to determine
	 * 							which
	 * 
	 */
	public final void setData(Object d){

		// A null item shows an empty row; types other than Event or TemperatureReading change nothing.
		if( d == null )
			applyState(0);
		else if( d instanceof Event ){

			Event e = (Event)d;
			
			DateFormat dateFormat = android.text.format.DateFormat.getTimeFormat(getContext());
			doseTimeView.setText( dateFormat.format(e.time) );
			// Shows Event.dosageAmount followed by the dosage unit, the title and the subtitle.
			productView.setText( e.dosageAmount + " " + getResources().getString(R.string.dosage_unit) + " " +  e.title + " " + e.subtitle );

			//Turn on dosageview or temperatureview
			applyState(1);

		}else if( d instanceof TemperatureReading ){

			//cast TemperatureReading to class
			TemperatureReading reading =(TemperatureReading)d;

			DateFormat dateFormat = android.text.format.DateFormat.getTimeFormat(getContext());
			takenView.setText( dateFormat.format(reading.date) );

			// Formatted with the unit held in Settings.
			temperatureView.setText( Settings.getInstance(getContext()).formatTemperature(reading.amount, true) );

			//Turn on dosageview or temperatureview
			applyState(2);

		}

	}
	
	/**
	 * Needs the view's layout params to be LinearLayout params, or the cast throws.
	 */
	private static void setTopMargin(View v, int margin){
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)v.getLayoutParams();
		params.setMargins(0, margin, 0, 0);
		v.setLayoutParams(params);
	}

	//Method to hide/show views
	private void applyState( int i ){

		//set state
		this.state = i;

		//hide/show views accordingly
		switch( state ){
		case 0:
			//hide both
			dosageItem.setVisibility(View.GONE);
			temperatureItem.setVisibility(View.GONE);
			setTopMargin(dosageItem,0);
			setTopMargin(temperatureItem,0);
			break;
		case 1:
			//show dosage only
			dosageItem.setVisibility(View.VISIBLE);
			temperatureItem.setVisibility(View.GONE);
			setTopMargin(dosageItem,itemMargin);
			setTopMargin(temperatureItem,0);
			break;
		case 2:
			//show temperature only
			dosageItem.setVisibility(View.GONE);
			temperatureItem.setVisibility(View.VISIBLE);
			setTopMargin(dosageItem,0);
			setTopMargin(temperatureItem,itemMargin);
			break;
		}

		invalidate();

	}

	/**
	 * The divider's params must be RelativeLayout params; its top margin follows its visibility.
	 */
	public final void setDividerVisible(boolean b){
		if(b){
			divider.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)divider.getLayoutParams();
			params.setMargins(0, itemMargin, 0, 0);
			divider.setLayoutParams(params);
		}else{
			divider.setVisibility(View.GONE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)divider.getLayoutParams();
			params.setMargins(0, 0, 0, 0);
			divider.setLayoutParams(params);
		}
	}

}
