package com.jwt.calpol.data;

import java.util.Date;

/**
 * A plain record of one event with its times, titles and temperature.
 */
@SuppressWarnings("UnusedDeclaration")
public final class Event {
    public float temperature;
    public long id;
    public long childId;
    public Date time;
    public Date reminderStart;
    public Date reminderEnd;
    public String title;
    public String subtitle;
    public String currentlyDosed;
}
