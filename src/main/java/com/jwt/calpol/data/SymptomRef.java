/*
 * Symptom title a product lists, matched against CPSymptom names in DataStore.
 */
package com.jwt.calpol.data;

public final class SymptomRef 
{
	public String title;
}
