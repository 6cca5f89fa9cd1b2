package com.talrilix.dialogs;

import android.view.View;
import android.widget.AdapterView;

import com.talrilix.R;
import com.talrilix.prefs.UniRequest;
import com.talrilix.tasks.ServiceLoader;

/**
 * The group spinner writes typeId: position 0 clears it, and position p uses types[p - 1]'s
 * company code.
 */
final class SubgroupSelectListener implements AdapterView.OnItemSelectedListener {
	private SearchDialog5 d;

	SubgroupSelectListener(SearchDialog5 open) {
		d = open;
	}

	@Override
	public final void onItemSelected(AdapterView<?> adapterView, View view, int itemId, long rowId) {
		itemId = d.subgroupSpinner.getSelectedItemPosition();

		if (itemId == 0) {
			// Reloads only on a change, so the initial callback at position 0 sends no request.
			if (d.typeId != 0) {
				d.typeId = 0L;
				d.subgroupLabel.setText(d.getContext().getString(R.string.label_search_history_group));

				d.resultAdapter.clearItems();
				d.loadTask = new ServiceLoader(d.getContext(), d.resultAdapter);
				d.loadTask.execute(new String[]{	d.groupId.toString(),
													d.subgroupId.toString(),
													d.typeId.toString(),
													d.selectedDate, d.queryText });
			}
		} else if (d.typeId != UniRequest.types.get(itemId - 1).getCompanyCode()) {
			d.typeId = UniRequest.types.get(itemId - 1).getCompanyCode();
			d.subgroupLabel.setText(UniRequest.types.get(itemId - 1).getTypeName());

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
