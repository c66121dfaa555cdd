/*
 * Runnable that ZoomView posts through its Handler, so that invalidate runs later on that
 * Handler's thread.
 */
package com.jwt.calpol.views;

final class InvalidateRunnable implements Runnable
{
	private ZoomView zoomView;
	
	InvalidateRunnable(ZoomView zoomView)
	{
		this.zoomView = zoomView;
	}
	
	@Override
	public final void run()
	{
		zoomView.invalidate();
	}
}
