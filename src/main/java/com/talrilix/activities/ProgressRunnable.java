/*
 * Fills the loading bar over about 1.5 seconds: 50 steps, each posted to the activity's handler,
 * with 30 ms sleeps between them.
 */
package com.talrilix.activities;

final class ProgressRunnable implements Runnable
{
	final LoadingActivity loadingActivity;
	
	ProgressRunnable(LoadingActivity activityContext)
	{
		this.loadingActivity = activityContext;
	}

	@Override
	public final void run()
	{
		for (int i = 0;i < 50;i++)
		{
			loadingActivity.handler.post(new ProgressIncrementRunnable(this));
			
			try
			{
				Thread.sleep(30);
			}
			catch (InterruptedException e)
			{
			}
		}
		
		// Posted after all increments, so the handler runs it after they finish.
		loadingActivity.handler.post(new StartCategoryRunnable(this));
	}
}
