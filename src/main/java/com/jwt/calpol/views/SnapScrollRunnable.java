package com.jwt.calpol.views;

/**
 * Posted to re-check the snap scroll view's position.
 */
final class SnapScrollRunnable implements Runnable{

	public final void run(){
		CPSnapHorizontalScrollView.checkScroll();
	}
}
