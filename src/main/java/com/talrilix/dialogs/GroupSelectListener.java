/*
 * Turns a choice in the dialog's group spinner into a group id, updates the group label and starts
 * a fresh result load on SearchDialog5. The spinner rows come from SearchDialog5.onItemLoaded: row
 * 0 is the any entry, row 1 is a fixed extra entry, and rows from 2 on map to UniRequest.statuses.
 * Each load passes groupId, subgroupId, typeId, selectedDate and queryText in that order.
 */
package com.talrilix.dialogs;

import android.view.View;
import android.widget.AdapterView;

import com.talrilix.R;
import com.talrilix.prefs.UniRequest;
import com.talrilix.tasks.ServiceLoader;

final class GroupSelectListener implements AdapterView.OnItemSelectedListener {
	private SearchDialog5 dialog;

	GroupSelectListener(SearchDialog5 dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
		position = dialog.groupSpinner.getSelectedItemPosition();

		// Row 0 maps to id 0 and row 1 to id -1. Every branch reloads only when the id changes, so
		// the row-0 selection the spinner reports after its adapter is set starts no load while
		// groupId is still 0.
		if (position == 0) {
			if (dialog.groupId != 0) {
				dialog.groupId = 0L;
				dialog.groupLabel.setText(dialog.getContext().getString(R.string.label_search_history_status));

				dialog.resultAdapter.clearItems();
				dialog.loadTask = new ServiceLoader(dialog.getContext(), dialog.resultAdapter);
				dialog.loadTask.execute(new String[]{	dialog.groupId.toString(),
													dialog.subgroupId.toString(),
													dialog.typeId.toString(),
													dialog.selectedDate, dialog.queryText });
			}
		} else if (position == 1) {
			if (dialog.groupId != -1L) {
				dialog.groupId = -1L;
				dialog.groupLabel.setText(dialog.getContext().getString(R.string.label_ticket_menu_irregular));

				dialog.resultAdapter.clearItems();
				dialog.loadTask = new ServiceLoader(dialog.getContext(), dialog.resultAdapter);
				dialog.loadTask.execute(new String[]{	dialog.groupId.toString(),
													dialog.subgroupId.toString(),
													dialog.typeId.toString(),
													dialog.selectedDate, dialog.queryText });
			}
		} else if (!dialog.groupId.equals(UniRequest.statuses.get(position - 2).getCompanyCode())) {
			// Status rows sit after the two fixed entries, so row 4 reads statuses.get(2).
			dialog.groupId = UniRequest.statuses.get(position - 2).getCompanyCode();
			dialog.groupLabel.setText(UniRequest.statuses.get(position - 2).getName());

			dialog.resultAdapter.clearItems();
			dialog.loadTask = new ServiceLoader(dialog.getContext(), dialog.resultAdapter);
			dialog.loadTask.execute(new String[]{	dialog.groupId.toString(),
												dialog.subgroupId.toString(),
												dialog.typeId.toString(),
												dialog.selectedDate, dialog.queryText });
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> adapterView) {}
}
