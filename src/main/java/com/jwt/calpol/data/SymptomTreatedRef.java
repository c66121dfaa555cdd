/*
 * Title of one symptom read from a product's optional symptoms_treated array.
 */
package com.jwt.calpol.data;

public final class SymptomTreatedRef
{
	public String title;
}
