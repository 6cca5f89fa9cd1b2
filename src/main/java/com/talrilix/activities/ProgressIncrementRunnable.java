/*
 * One progress step posted by ProgressRunnable: adds 2 to the bar, so 50 steps add 100.
 */
package com.talrilix.activities;

final class ProgressIncrementRunnable implements Runnable
{
	private ProgressRunnable parent;
	
	ProgressIncrementRunnable(ProgressRunnable parent)
	{
		this.parent = parent;
	}

	@Override
	public final void run()
	{
		parent.loadingActivity.progressBar.setProgress(parent.loadingActivity.progressBar.getProgress() + 2 );
	}
}
