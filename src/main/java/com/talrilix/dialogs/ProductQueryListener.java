/*
 * Debounces the product search text the same way as the category search, rescheduling the product
 * search runnable one second out for each distinct change. Submit first checks the login state, as
 * the category listener does. Otherwise it reschedules only when a category has been chosen,
 * because each product load sends that category's code.
 */
package com.talrilix.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.widget.SearchView;
import android.widget.Toast;

import com.talrilix.R;
import com.talrilix.activities.LoginActivity;
import com.talrilix.prefs.UniRequest;

final class ProductQueryListener implements SearchView.OnQueryTextListener {

	private SearchDialog2 dialog = null;

	ProductQueryListener(SearchDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean onQueryTextChange(String newText) {
		// The trimmed texts are compared, so a change of spaces only is ignored. Unlike submit,
		// this path does not check for a selected category.
		if (dialog.productQuery.trim().compareTo(newText.trim()) != 0) {
			dialog.productQuery = newText;
			dialog.productHandler.removeCallbacks(dialog.productSearchRunnable);
			dialog.productHandler.postDelayed(dialog.productSearchRunnable,
					1000);
		}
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
		// With no category selected, a submit leaves productQuery unchanged and schedules nothing.
		if (dialog.selectedCategory != null) {
			dialog.productQuery = query;
			dialog.productHandler.removeCallbacks(dialog.productSearchRunnable);
			dialog.productHandler.postDelayed(dialog.productSearchRunnable,
					1000);
		}
		return false;
	}

}
