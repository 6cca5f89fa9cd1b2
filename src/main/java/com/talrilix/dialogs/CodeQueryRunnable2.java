/*
 * Performs the delayed search queued by CodeQueryListener2, reading every query field of
 * SearchDialog4 only when it fires, so edits made to other fields during the delay are included in
 * the request.
 */
package com.talrilix.dialogs;

import com.talrilix.tasks.ItemListTask;

/**
 * מחפש נתונים על פי הקלט ברכיבי החיפוש 
 *
 */
final class CodeQueryRunnable2 implements Runnable {

	private CodeQueryListener2 owner;

	CodeQueryRunnable2(CodeQueryListener2 content) {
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
