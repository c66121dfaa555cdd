package com.jwt.calpol.data;

import java.util.Date;

/**
 * One given dose: its times, its product's titles and the amount given.
 */
@SuppressWarnings("UnusedDeclaration")
public final class Event {
    public float dosageAmount;
    public long id;
    public long childId;
    public Date time;
    public Date reminderStart;
    public Date reminderEnd;
    public String title;
    public String subtitle;
    public String currentlyDosed;
}
