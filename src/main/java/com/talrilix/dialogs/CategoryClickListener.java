/*
 * Handles a tap on a category row. It cancels any product load that is running, empties the
 * product list, records the tapped category on the shared dialog, and starts a new product load
 * that pairs the current product query with that category's code. It then marks the tapped row as
 * selected.
 */
package com.talrilix.dialogs;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.talrilix.model.CodeName2;
import com.talrilix.tasks.GroupListTask;

final class CategoryClickListener implements AdapterView.OnItemClickListener {

	private SearchDialog2 dialog = null;

	CategoryClickListener(SearchDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.i("arg2", String.valueOf(position));
		Log.i("INTO:  SET On ITEM CLICK", "group_search_query");
		Log.i("arg1", view.toString());
		// The old task is cancelled before the adapter is cleared, so the new load starts from an
		// empty list. Later paging and debounced searches read productTask, so they follow this
		// category's load.
		if (dialog.productTask != null) {
			dialog.productTask.cancel(true);
		}
		dialog.productAdapter.clear();

		dialog.selectedCategory = (CodeName2) dialog.categoryAdapter
				.getItem(position);
		dialog.productTask = new GroupListTask(dialog.getContext(),
				dialog.productAdapter);
		dialog.productTask.execute(new String[] { dialog.productQuery,
				dialog.selectedCategory.getCode() });
		view.setSelected(true);
	}
}
