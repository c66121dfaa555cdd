package com.jwt.calpol.data;

import java.util.Date;

/**
 * One given dose: when, as Date and timestamp, and how much.
 */
public final class DoseRecord
{
	public Date date;
	public long timestamp;
	public float amount;
}
