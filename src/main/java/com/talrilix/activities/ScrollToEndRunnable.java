/*
 * Scrolls MainActivity's horizontal container to its right end, using its first child's width as
 * the offset.
 */
package com.talrilix.activities;

final class ScrollToEndRunnable implements Runnable
{
	private MainActivity activity;
	
	ScrollToEndRunnable(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.scrollView.scrollTo( activity.scrollView.getChildAt( 0 ).getWidth(), 0 );
	}
}
