/*
 * Reacts to the search dialog's filter spinner. Position 0 drops any category limit, position 1
 * opens SearchDialog2 to pick one, and position 2 keeps the current limit.
 */
package com.talrilix.dialogs;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.talrilix.R;
import com.talrilix.tasks.ItemListLoader;

final class FilterSpinnerListener implements AdapterView.OnItemSelectedListener {
	private SearchDialog3 dialog;

	FilterSpinnerListener(SearchDialog3 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long itemId) {
		switch (position) {
		case 0:
			// Reloads only when a limit was set and no load is running. The null subgroup reaches
			// the loader as the text "null".
			if (dialog.categoryLimited) {
				dialog.categoryLimited = false;

				dialog.subgroupId = null;
				dialog.groupCode = null;

				if (!dialog.searchTask.isRunning()) {
					dialog.searchTask = new ItemListLoader(dialog.getContext(),
							dialog.resultAdapter);
					dialog.resultAdapter.clearItems();
					dialog.searchTask.execute(dialog.searchType,
							dialog.groupCode, String.valueOf(dialog.subgroupId),
							dialog.queryText);
				}
			}

			break;

		case 1:

			dialog.subgroupId = null;
			dialog.groupCode = null;

			new SearchDialog2(dialog.getContext(), dialog).show();
			break;

		case 2:
			break;
		}

		int adapterSize = dialog.filterSpinner.getAdapter().getCount();
		// onResult builds a three-entry adapter with the chosen category in its third title. That
		// adapter is swapped back for the plain titles once another entry is picked, while
		// position 2 keeps it.
		if (adapterSize > 2 && position != 2) {
			ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(
					dialog.getContext(),
					R.layout.spinner_item, dialog
							.getContext().getResources()
							.getStringArray(R.array.search_filter_titles));
			dialog.filterSpinner.setAdapter(adapter2);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
