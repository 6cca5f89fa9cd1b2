package com.talrilix.dialogs;

import com.talrilix.tasks.ItemListTask;

/**
 * מחפש נתונים על פי הקלט ברכיבי החיפוש 
 *
 */
final class NameQueryRunnable2 implements Runnable {

	private NameQueryListener2 owner;

	NameQueryRunnable2(NameQueryListener2 content) {
		this.owner = content;
	}

	@Override
	public final void run() {
		if (owner.owner.loadTask != null) {
			owner.owner.loadTask.cancel(true);
		}
		// Runs on the handler's looper after the delay. The list is cleared first so the new
		// results replace the old rows.
		owner.owner.adapter.clear();
		owner.owner.loadTask = new ItemListTask(owner.owner.getContext(), owner.owner.adapter);
		owner.owner.loadTask.execute(new String[] { owner.owner.nameQuery, owner.owner.textQuery, owner.owner.codeQuery, owner.owner.brandQuery });
	}
}
