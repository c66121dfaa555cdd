/*
 * One age range of a product's dosing; dose stays null when absent.
 */
package com.jwt.calpol.data;

public final class DosageRule
{
	public String description;
	public float interval;
	public String from;
	public String to;
	public int times;
	public String dose;
	public String usage;
}
