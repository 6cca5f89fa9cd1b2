/*
 * Applies the search-type spinner: position 0 selects "BarKod" and position 1 selects "Nm",
 * reloading the results when the type changes. Positions 2 and 3 leave the type as it is.
 */
package com.talrilix.dialogs;

import android.view.View;
import android.widget.AdapterView;

import com.talrilix.tasks.ItemListLoader;

final class SearchTypeListener implements AdapterView.OnItemSelectedListener {
	private SearchDialog3 dialog;

	SearchTypeListener(SearchDialog3 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long itemId) {
		// The position is read from the spinner itself, not from the position argument.
		switch (dialog.typeSpinner.getSelectedItemPosition()) {
		case 0:
			// The comparison ignores case. A reload starts only if no load is running, but the new
			// type is stored anyway, so the next search uses it.
			if (dialog.searchType.compareToIgnoreCase("BarKod") != 0) {
				if (!dialog.searchTask.isRunning()) {
					dialog.searchTask = new ItemListLoader(dialog.getContext(),
							dialog.resultAdapter);
					dialog.resultAdapter.clearItems();
					dialog.searchTask.execute("BarKod", dialog.groupCode,
							String.valueOf(dialog.subgroupId),
							dialog.queryText);
				}
			}

			dialog.searchType = "BarKod";
			break;

		case 1:
			if (dialog.searchType.compareToIgnoreCase("Nm") != 0) {
				if (!dialog.searchTask.isRunning()) {
					dialog.searchTask = new ItemListLoader(dialog.getContext(),
							dialog.resultAdapter);
					dialog.resultAdapter.clearItems();
					dialog.searchTask.execute("Nm", dialog.groupCode,
							String.valueOf(dialog.subgroupId),
							dialog.queryText);
				}
			}

			dialog.searchType = "Nm";
			break;

		case 2:
			break;

		case 3:

			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
