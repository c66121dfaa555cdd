/*
 * Runnable that calls checkScroll on its scroll view each time it is posted.
 */
package com.jwt.calpol.views;

final class SnapScrollRunnable implements Runnable{
	private CPSnapHorizontalScrollView scrollView;

	SnapScrollRunnable(CPSnapHorizontalScrollView scrollView){
		this.scrollView = scrollView;
	}


	public final void run(){
		scrollView.checkScroll();
	}
}
