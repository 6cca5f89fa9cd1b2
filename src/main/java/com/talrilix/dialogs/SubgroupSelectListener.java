/*
 * Handles the subgroup spinner, whose rows are the any entry followed by UniRequest.types. The
 * choice is stored in the dialog's typeId, not subgroupId, and a changed value clears the results
 * and starts a new ServiceLoader with all five filters.
 */
package com.talrilix.dialogs;

import android.view.View;
import android.widget.AdapterView;

import com.talrilix.R;
import com.talrilix.prefs.UniRequest;
import com.talrilix.tasks.ServiceLoader;

final class SubgroupSelectListener implements AdapterView.OnItemSelectedListener {
	private SearchDialog5 dialog;

	SubgroupSelectListener(SearchDialog5 dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
		position = dialog.subgroupSpinner.getSelectedItemPosition();

		// Row 0 resets typeId to 0 and the label to its default text, but only when a type was
		// set, so the first selection after the adapter is attached loads nothing.
		if (position == 0) {
			if (dialog.typeId != 0) {
				dialog.typeId = 0L;
				dialog.subgroupLabel.setText(dialog.getContext().getString(R.string.label_search_history_group));

				dialog.resultAdapter.clearItems();
				dialog.loadTask = new ServiceLoader(dialog.getContext(), dialog.resultAdapter);
				dialog.loadTask.execute(new String[]{	dialog.groupId.toString(),
													dialog.subgroupId.toString(),
													dialog.typeId.toString(),
													dialog.selectedDate, dialog.queryText });
			}
		} else if (dialog.typeId != UniRequest.types.get(position - 1).getCompanyCode()) {
			// Rows are offset by one for the any entry, so row 3 reads types.get(2).
			dialog.typeId = UniRequest.types.get(position - 1).getCompanyCode();
			dialog.subgroupLabel.setText(UniRequest.types.get(position - 1).getTypeName());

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
