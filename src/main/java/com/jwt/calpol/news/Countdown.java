/*
 * Shows hours and minutes counting down to a given moment. startCountdown hands the remaining time
 * to a CountdownTicker and passes this view to it. The ready text starts hidden.
 */
package com.jwt.calpol.news;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jwt.calpol.views.TextViewPlus;
import com.jwt.calpolireland.R;

public class Countdown extends LinearLayout {

	private CountDownTimer timer;
	LinearLayout countdownLayout;
	TextViewPlus hoursView;
	TextViewPlus minutesView;
	TextViewPlus hoursLabel;
	TextViewPlus minutesLabel;
	TextViewPlus readyView;
	

	public Countdown(Context context, AttributeSet attr) {
		super(context, attr);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.countdown, this);
		
		hoursView = (TextViewPlus) this.findViewById(R.id.countdown_hours);
		hoursLabel = (TextViewPlus) this.findViewById(R.id.countdown_text_hours);
		minutesLabel = (TextViewPlus) this.findViewById(R.id.countdown_text_minutes);
		minutesView = (TextViewPlus) this.findViewById(R.id.countdown_minutes);
		readyView = (TextViewPlus) this.findViewById(R.id.countdown_text_ready);
		readyView.setVisibility(View.GONE);
		countdownLayout = (LinearLayout) this.findViewById(R.id.countd);
	}
	
	public final void startCountdown( long time ) {

		// Both times are cut to whole seconds before subtracting. Now 1,000,500 ms and target
		// 1,091,000 ms give 1091 - 1000 = 91 s, although the real gap is 90.5 s.
		long nowSeconds = System.currentTimeMillis() / 1000;
		long secondsLeft = (time / 1000) - nowSeconds;
		
		// A running timer is cancelled and the countdown view, with its hours and minutes, is shown
		// again before the new timer starts.
		if ( timer != null ) {
			timer.cancel();
			countdownLayout.setVisibility(View.VISIBLE);
			readyView.setVisibility(View.GONE);
			hoursView.setVisibility(View.VISIBLE);
			hoursLabel.setVisibility(View.VISIBLE);
			minutesLabel.setText(R.string.minutes);
		} 
		timer = new CountdownTicker( this, secondsLeft * 1000);
		timer.start();
	}

}
