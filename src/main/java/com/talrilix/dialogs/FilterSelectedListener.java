/*
 * Reacts to OptionDialog's filter spinner by rewriting the owner's category fields and, when no
 * load is running, clearing the list and reloading with the owner's eight search arguments.
 * Position 0 clears an active filter, 1 opens SearchDialog2, 2 to 6 filter by a subcategory code,
 * and others change nothing. Afterwards an extended list built by OptionDialog.onResult is swapped
 * back to plain FilterList unless its extra entry is selected.
 */
package com.talrilix.dialogs;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.talrilix.R;
import com.talrilix.prefs.UniRequest;
import com.talrilix.tasks.DocListLoader2;

final class FilterSelectedListener implements AdapterView.OnItemSelectedListener {
	private OptionDialog owner;
	
	FilterSelectedListener(OptionDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onItemSelected(AdapterView<?> parentView,
			View selectedItemView, int position, long id) {
		switch (position) {
		case 0: {
			// Nothing reloads unless a filter was active.
			if (owner.filterActive) {
				owner.filterActive = false;
				owner.categoryId = null;
				owner.categoryCode = null;
				owner.subcategoryCode = null;
				if (!owner.loader.isLoading()) {
					owner.loader = new DocListLoader2(owner.getContext(), owner.adapter, UniRequest.params);
					owner.adapter.clearItems();
					owner.loader.execute(new String[] { owner.searchType, owner.categoryCode, String.valueOf(owner.categoryId), owner.subcategoryCode, owner.query, owner.barcodeFilter, owner.sortOrder, owner.stockFlag });
				}
			}
			break;
		}
		case 1: {
			owner.categoryId = null;
			owner.categoryCode = null;
			owner.subcategoryCode = null;
			// The owner, which implements ReportCallback, is passed to the new dialog.
			SearchDialog2 dialog = new SearchDialog2(owner.getContext(), owner);
			dialog.show();
			break;
		}
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		{
			owner.filterActive = true;
			owner.categoryId = null;
			owner.categoryCode = null;
			// The code is the position minus one; e.g. position 4 gives "3".
			owner.subcategoryCode = "" + (position - 1);
			if (!owner.loader.isLoading()) {
				owner.loader = new DocListLoader2(owner.getContext(), owner.adapter, UniRequest.params);
				owner.adapter.clearItems();
				owner.loader.execute(new String[] { owner.searchType, owner.categoryCode, String.valueOf(owner.categoryId), owner.subcategoryCode, owner.query, owner.barcodeFilter, owner.sortOrder, owner.stockFlag });
			}
			break;
		}
		default: {
			break;
		}
		}
		ArrayAdapter adapter = null;
		// Only a list longer than seven entries is reset; index 7, the category label, is kept.
		if (owner.filterSpinner.getAdapter().getCount() > 7 && position != 7) {
			adapter = new ArrayAdapter(owner.getContext(), R.layout.simple_spinner_item, owner.getContext().getResources().getStringArray(R.array.FilterList));
			owner.filterSpinner.setAdapter(adapter);
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> arg0) {
	}
}
