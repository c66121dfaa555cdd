/*
 * Holds a StringBuilder that is attached to a java.util.Formatter when the holder is constructed.
 */
package com.jwt.calpol.views;

import java.util.Formatter;

final class FormatBuffer
{
	private StringBuilder buffer = new StringBuilder();
	
	FormatBuffer()
	{
		new Formatter(buffer);
	}
}
