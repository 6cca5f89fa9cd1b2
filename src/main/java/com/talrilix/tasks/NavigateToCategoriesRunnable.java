/*
 * Opens CategorySelectActivity with a forward slide after closing the login task's splash. When
 * loginMode is not 2, it first saves the remembered and fast-login details. The context must be an
 * Activity, and a LoginActivity whenever loginMode is not 2.
 */
package com.talrilix.tasks;

import android.app.Activity;
import android.content.Intent;

import com.talrilix.R;
import com.talrilix.activities.CategorySelectActivity;
import com.talrilix.activities.LoginActivity;

final class NavigateToCategoriesRunnable implements Runnable {

	private LoginTask owner;

	NavigateToCategoriesRunnable(LoginTask theOwner) {
		owner = theOwner;
	}

	public final void run() {

		owner.dismissProgress();

		if(owner.loginMode != 2)
		{
			((LoginActivity) owner.context).saveRememberedDetails();
			((LoginActivity) owner.context).saveFastLoginDetails();
		}

		Intent intent = new Intent(owner.context, CategorySelectActivity.class);
		owner.context.startActivity(intent);
		((Activity) owner.context).overridePendingTransition(R.anim.slide_out_forward, R.anim.slide_out_forward_);
	}
}
