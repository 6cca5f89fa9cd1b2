/*
 * Final step of the loading screen: opens CategorySelectActivity without animation and finishes
 * the loading activity so back does not return to it.
 */
package com.talrilix.activities;

import android.content.Intent;

final class StartCategoryRunnable implements Runnable
{
	private ProgressRunnable parent;
	
	StartCategoryRunnable(ProgressRunnable parent)
	{
		this.parent = parent;
	}

	@Override
	public final void run()
	{
		Intent intent = new Intent(parent.loadingActivity.getApplicationContext(), CategorySelectActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		parent.loadingActivity.startActivity(intent);
		// Adding the no-animation flag to this activity's own intent also suppresses the animation
		// while it closes.
		parent.loadingActivity.getIntent().addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		parent.loadingActivity.finish();
	}
}
