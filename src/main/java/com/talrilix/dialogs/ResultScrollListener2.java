package com.talrilix.dialogs;

import android.widget.AbsListView;

import com.talrilix.model.Detail;
import com.talrilix.tasks.ItemListLoader;

final class ResultScrollListener2 implements AbsListView.OnScrollListener {
	private SearchDialog3 dialog;

	ResultScrollListener2(SearchDialog3 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onScroll(AbsListView view, int firstItem, int visibleCount,
			int totalCount) {
		// True whenever the last row is visible, so this fires on every scroll near the end. The
		// guards below allow only one load at a time.
		if (firstItem + visibleCount >= totalCount) {
			if (dialog.searchTask != null && !dialog.searchTask.isRunning()
					&& dialog.resultAdapter.getCount() > 0) {
				Detail lastItem = dialog.resultAdapter.getLastItem();
				if (lastItem != null 
						&& dialog.resultAdapter.isExpanded()) {
					// The adapter is not cleared here; the same search goes on after the last loaded
					// item, which goes to the new loader.
					dialog.searchTask = new ItemListLoader(dialog.getContext(),
							dialog.resultAdapter);
					dialog.searchTask.setLastItem(lastItem);
					dialog.searchTask.execute(dialog.searchType,
							dialog.groupCode, String.valueOf(dialog.subgroupId), dialog.queryText);
					//searchtype,group_id,sub_id,query
				}
			}

		}

	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
	}

}
