/*
 * Abstract source of paged views: reports the current page and builds a page's View at a given
 * width and height.
 */
package com.jwt.calpol.views;

import android.view.View;

public abstract class PageAdapter {
	
	public abstract int getCurrentPage();
	
	public abstract View getPageView(int page, int width, int height);
}
