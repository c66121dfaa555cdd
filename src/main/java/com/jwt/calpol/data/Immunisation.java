/*
 * Plain holder for one immunisation row, copied column by column by
 * ChildrenDatabase.insertImmunisation.
 */
package com.jwt.calpol.data;

@SuppressWarnings("UnusedDeclaration")
public final class Immunisation {
    public long childId;
    public long immunisationId;
    public int isCompleted;
    public long periodStartTime;
    public long reminderTime;
    public long alarmTime;
}
