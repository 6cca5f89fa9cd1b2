package com.talrilix.dialogs;

import android.view.View;
import android.widget.AdapterView;

import com.talrilix.R;
import com.talrilix.prefs.UniRequest;
import com.talrilix.tasks.ServiceLoader;

/**
 * The type spinner writes subgroupId: position 0 clears it, and position p uses attributes[p -
 * 1]'s code.
 */
final class TypeSelectListener implements AdapterView.OnItemSelectedListener {

	private SearchDialog5 d;

	TypeSelectListener(SearchDialog5 open) {
		d = open;
	}

	@Override
	public final void onItemSelected(AdapterView<?> adapterView, View view, int itemId, long rowId) {
		itemId = d.typeSpinner.getSelectedItemPosition();

		if (itemId == 0) {
			// Reloads only on a change, so the initial callback at position 0 sends no request.
			if (d.subgroupId != 0) {
				d.subgroupId = 0L;
				d.typeLabel.setText(d.getContext().getString(R.string.label_search_history_type));

				d.resultAdapter.clearItems();
				d.loadTask = new ServiceLoader(d.getContext(), d.resultAdapter);
				d.loadTask.execute(new String[]{	d.groupId.toString(),
													d.subgroupId.toString(),
													d.typeId.toString(),
													d.selectedDate, d.queryText });
			}
		} else if (d.subgroupId != UniRequest.attributes.get(itemId - 1).getCode()) {
			d.subgroupId = UniRequest.attributes.get(itemId - 1).getCode();
			d.typeLabel.setText(UniRequest.attributes.get(itemId - 1).getName());

			d.resultAdapter.clearItems();
			d.loadTask = new ServiceLoader(d.getContext(), d.resultAdapter);
			d.loadTask.execute(new String[]{	d.groupId.toString(),
												d.subgroupId.toString(),
												d.typeId.toString(),
												d.selectedDate, d.queryText });
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> adapterView) {}
}
