package com.jwt.calpol.data;

import java.util.Date;

/**
 * One temperature reading: when it was taken, whose it is and the value in Celsius.
 */
public final class TemperatureReading
{
	public Date date;
	public long childId;
	/**
	 * Celsius. Utils.celsiusToFahrenheit turns 37.5 into 99.5.
	 */
	public float amount;
}
