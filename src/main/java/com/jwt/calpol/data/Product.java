/*
 * Mutable record for one product parsed by DataStore from the products asset; canDose defaults to
 * 1 when absent, and color and textColor hold packed opaque ARGB ints.
 */
package com.jwt.calpol.data;

public final class Product 
{
	public int order;
	public int id;
	public String title;
	public String subtitle;
	public String contains;
	public int canDose;
	public String imageName;
	public int color;
	public int textColor;
	public String soundName;
	public String ageLimitDescription;
	public String symptomDescription;
	public String whatFor;
	public String[] formats;
	public DosageRule[] dosages;
	public SymptomRef[] symptomRefs;
	public SymptomTreatedRef[] symptomsTreated;
	public boolean flag;
	public String disclaimer;
}
