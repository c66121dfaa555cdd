/*
 * Repeats a step on NumberPickerOld while its increment or decrement flag is set.
 */
package com.jwt.calpol.views;

//Inner class for handling repeating up/down button events in NumberPickerOld
final class NumberPickerRepeatRunnable implements Runnable{

	private NumberPickerOld picker;

	NumberPickerRepeatRunnable(NumberPickerOld picker){
		this.picker = picker;
	}

	/**
	 * Each run moves current by one and reposts itself after picker.speed milliseconds; clearing
	 * both flags ends the loop.
	 */
	public final void run(){
		if(picker.increment){
			picker.changeCurrent(picker.current+1);
			picker.handler.postDelayed(this, picker.speed);
		}else if(picker.decrement){
			picker.changeCurrent(picker.current-1);
			picker.handler.postDelayed(this, picker.speed);
		}
	}

}
