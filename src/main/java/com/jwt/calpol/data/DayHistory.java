/*
 * Pairs one day's date string with the entries shown under it.
 */
package com.jwt.calpol.data;

import java.util.ArrayList;

@SuppressWarnings("FieldMayBeFinal")
public final class DayHistory {
    public String date;
    public ArrayList<Object> entries = new ArrayList<>();
}
