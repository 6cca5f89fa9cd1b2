/*
 * Maps OptionDialog's search-type spinner to a search code. Positions 0 to 3 give BarKod, Nm, Mhr
 * and C, each reloading only when the code differs, ignoring case, from the owner's searchType and
 * no load is running. Each then stores the new code. Positions 4 and 5 only clear the list and
 * keep the current searchType.
 */
package com.talrilix.dialogs;

import android.view.View;
import android.widget.AdapterView;

import com.talrilix.prefs.UniRequest;
import com.talrilix.tasks.DocListLoader2;

final class SearchTypeListener2 implements AdapterView.OnItemSelectedListener {
	private OptionDialog owner;

	SearchTypeListener2(OptionDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		// Uses the spinner's own selected position rather than the position argument.
		switch (owner.searchTypeSpinner.getSelectedItemPosition()) {
		case 0:
			if (owner.searchType.compareToIgnoreCase("BarKod") != 0
					&& !owner.loader.isLoading()) {
				owner.loader = new DocListLoader2(owner.getContext(),
						owner.adapter, UniRequest.params);
				owner.adapter.clearItems();
				owner.loader.execute(new String[] { "BarKod",
						owner.categoryCode,
						String.valueOf(owner.categoryId),
						owner.subcategoryCode, owner.query, owner.barcodeFilter,
						owner.sortOrder, owner.stockFlag });
			}
			// The code is stored even when a running load made it skip the reload, so choosing the
			// same entry again will not retry it.
			owner.searchType = "BarKod";
			break;
		case 1:
			if (owner.searchType.compareToIgnoreCase("Nm") != 0
					&& !owner.loader.isLoading()) {
				owner.loader = new DocListLoader2(owner.getContext(),
						owner.adapter, UniRequest.params);
				owner.adapter.clearItems();
				owner.loader.execute(new String[] { "Nm", owner.categoryCode,
						String.valueOf(owner.categoryId),
						owner.subcategoryCode, owner.query, owner.barcodeFilter,
						owner.sortOrder, owner.stockFlag });
			}
			owner.searchType = "Nm";
			break;
		case 2:
			if (owner.searchType.compareToIgnoreCase("Mhr") != 0
					&& !owner.loader.isLoading()) {
				owner.loader = new DocListLoader2(owner.getContext(),
						owner.adapter, UniRequest.params);
				owner.adapter.clearItems();
				owner.loader.execute(new String[] { "Mhr", owner.categoryCode,
						String.valueOf(owner.categoryId),
						owner.subcategoryCode, owner.query, owner.barcodeFilter,
						owner.sortOrder, owner.stockFlag });
			}
			owner.searchType = "Mhr";
			break;
		case 3:
			if (owner.searchType.compareToIgnoreCase("C") != 0
					&& !owner.loader.isLoading()) {
				owner.loader = new DocListLoader2(owner.getContext(),
						owner.adapter, UniRequest.params);
				owner.adapter.clearItems();
				owner.loader.execute(new String[] { "C", owner.categoryCode,
						String.valueOf(owner.categoryId),
						owner.subcategoryCode, owner.query, owner.barcodeFilter,
						owner.sortOrder, owner.stockFlag });
			}
			owner.searchType = "C";
			break;
		case 4:
			// No load starts here; the list stays empty until something else reloads it.
			owner.adapter.clearItems();
			break;
		case 5:
			owner.adapter.clearItems();
			break;
		default:
			break;
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
