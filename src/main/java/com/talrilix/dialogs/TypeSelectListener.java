/*
 * Handles the type spinner, whose rows are the any entry followed by UniRequest.attributes. The
 * chosen attribute's code goes into the dialog's subgroupId, not typeId, and a change clears the
 * results and starts a new ServiceLoader with all five filters.
 */
package com.talrilix.dialogs;

import android.view.View;
import android.widget.AdapterView;

import com.talrilix.R;
import com.talrilix.prefs.UniRequest;
import com.talrilix.tasks.ServiceLoader;

final class TypeSelectListener implements AdapterView.OnItemSelectedListener {

	private SearchDialog5 dialog;

	TypeSelectListener(SearchDialog5 dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
		position = dialog.typeSpinner.getSelectedItemPosition();

		// Row 0 sets subgroupId back to 0 and restores the label's default text, reloading only if
		// a code was set before.
		if (position == 0) {
			if (dialog.subgroupId != 0) {
				dialog.subgroupId = 0L;
				dialog.typeLabel.setText(dialog.getContext().getString(R.string.label_search_history_type));

				dialog.resultAdapter.clearItems();
				dialog.loadTask = new ServiceLoader(dialog.getContext(), dialog.resultAdapter);
				dialog.loadTask.execute(new String[]{	dialog.groupId.toString(),
													dialog.subgroupId.toString(),
													dialog.typeId.toString(),
													dialog.selectedDate, dialog.queryText });
			}
		} else if (dialog.subgroupId != UniRequest.attributes.get(position - 1).getCode()) {
			// One any row comes before the attributes, so row 1 reads attributes.get(0).
			dialog.subgroupId = UniRequest.attributes.get(position - 1).getCode();
			dialog.typeLabel.setText(UniRequest.attributes.get(position - 1).getName());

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
