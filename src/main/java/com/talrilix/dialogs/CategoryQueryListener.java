/*
 * Debounces the category search text. Each change that differs after trimming, and each submit,
 * stores the query on the dialog and reschedules the shared category search runnable one second
 * out, so only the last edit within that second starts a load. Submitting without stored
 * credentials or branch shows a toast, opens the login screen and finishes the hosting activity.
 */
package com.talrilix.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.widget.SearchView;
import android.widget.Toast;

import com.talrilix.R;
import com.talrilix.activities.LoginActivity;
import com.talrilix.prefs.UniRequest;

final class CategoryQueryListener implements SearchView.OnQueryTextListener {

	private SearchDialog2 dialog = null;

	CategoryQueryListener(SearchDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean onQueryTextChange(String newText) {
		// The trimmed texts are compared, so adding or removing only surrounding spaces schedules
		// nothing: "abc " after "abc" is ignored. When the texts differ, the stored query keeps
		// its untrimmed form.
		if (dialog.categoryQuery.trim().compareTo(newText.trim()) != 0) {
			dialog.categoryQuery = newText;
			dialog.categoryHandler
					.removeCallbacks(dialog.categorySearchRunnable);
			dialog.categoryHandler.postDelayed(dialog.categorySearchRunnable,
					1000);
		}
		// Returning false leaves SearchView's default handling in place for both callbacks.
		return false;
	}

	@Override
	public final boolean onQueryTextSubmit(String query) {

		if (!UniRequest.hasCredentials() || !UniRequest.hasBranch()) {
			Toast.makeText(dialog.getContext(), R.string.login_first,
					Toast.LENGTH_SHORT).show();

			Intent intent = new Intent(dialog.getContext(), LoginActivity.class);
			dialog.getContext().startActivity(intent);
			((Activity) dialog.getContext()).finish();
			return false;
		}

		dialog.categoryQuery = query;
		dialog.categoryHandler.removeCallbacks(dialog.categorySearchRunnable);
		dialog.categoryHandler.postDelayed(dialog.categorySearchRunnable, 1000);
		return false;
	}
}
