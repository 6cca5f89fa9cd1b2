package com.talrilix.dialogs;

import android.view.View;
import android.widget.AdapterView;

import com.talrilix.R;
import com.talrilix.prefs.UniRequest;
import com.talrilix.tasks.ServiceLoader;

/**
 * Maps the status spinner to groupId: position 0 is any (0), position 1 is irregular (-1), and
 * position p is statuses[p - 2]'s company code.
 */
final class GroupSelectListener implements AdapterView.OnItemSelectedListener {
	private SearchDialog5 d;

	GroupSelectListener(SearchDialog5 open) {
		d = open;
	}

	@Override
	public final void onItemSelected(AdapterView<?> adapterView, View view, int itemId, long rowId) {
		// Uses the spinner's current position rather than the callback argument.
		itemId = d.groupSpinner.getSelectedItemPosition();

		if (itemId == 0) {
			// A reload happens only on a real change. The spinner's initial callback at position
			// 0, with groupId already 0, therefore triggers no request.
			if (d.groupId != 0) {
				d.groupId = 0L;
				d.groupLabel.setText(d.getContext().getString(R.string.label_search_history_status));

				d.resultAdapter.clearItems();
				d.loadTask = new ServiceLoader(d.getContext(), d.resultAdapter);
				d.loadTask.execute(new String[]{	d.groupId.toString(),
													d.subgroupId.toString(),
													d.typeId.toString(),
													d.selectedDate, d.queryText });
			}
		} else if (itemId == 1) {
			if (d.groupId != -1L) {
				d.groupId = -1L;
				d.groupLabel.setText(d.getContext().getString(R.string.label_ticket_menu_irregular));

				d.resultAdapter.clearItems();
				d.loadTask = new ServiceLoader(d.getContext(), d.resultAdapter);
				d.loadTask.execute(new String[]{	d.groupId.toString(),
													d.subgroupId.toString(),
													d.typeId.toString(),
													d.selectedDate, d.queryText });
			}
		} else if (!d.groupId.equals(UniRequest.statuses.get(itemId - 2).getCompanyCode())) {
			d.groupId = UniRequest.statuses.get(itemId - 2).getCompanyCode();
			d.groupLabel.setText(UniRequest.statuses.get(itemId - 2).getName());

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
