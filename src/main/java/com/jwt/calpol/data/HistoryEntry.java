package com.jwt.calpol.data;

import java.util.Date;

/**
 * A plain holder with one dated value, its unit, a label and a note.
 */
public final class HistoryEntry {
    public Date date;
    public String label;
    public String note;
    public int value;
    public String phone;
}
