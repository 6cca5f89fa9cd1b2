/*
 * Runs the debounced search posted by BrandQueryListener: it cancels any running load, empties the
 * list and starts an ItemListTask with all four query fields as they stand when it runs.
 */
package com.talrilix.dialogs;

import com.talrilix.tasks.ItemListTask;

/**
 * מחפש נתונים על פי הקלט ברכיבי החיפוש 
 *
 */
final class BrandQueryRunnable implements Runnable {

	private BrandQueryListener owner;

	BrandQueryRunnable(BrandQueryListener content) {
		this.owner = content;
	}

	@Override
	public final void run() {
		if (owner.owner.loadTask != null) {
			owner.owner.loadTask.cancel(true);
		}
		owner.owner.adapter.clear();
		owner.owner.loadTask = new ItemListTask(owner.owner.getContext(), owner.owner.adapter);
		owner.owner.loadTask.execute(new String[] { owner.owner.nameQuery, owner.owner.textQuery, owner.owner.codeQuery, owner.owner.brandQuery });
	}
}
