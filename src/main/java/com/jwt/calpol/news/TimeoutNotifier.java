/*
 * Calls the helper's onTimeout when run; LocationPoller posts it to the worker handler.
 */
package com.jwt.calpol.news;

final class TimeoutNotifier implements Runnable {

	private LocationPoller poller;
	
	TimeoutNotifier(LocationPoller poller) {
		this.poller = poller;
	}
	
	@Override
	public void run() {
		this.poller.helper.onTimeout();	
	}

}
