/*
 * Restarts CompanyChooserDialog's list load: any previous loader is cancelled, the adapter is
 * emptied, and a fresh ItemListLoadTask runs with the dialog's single current query string.
 */
package com.talrilix.dialogs;

import com.talrilix.tasks.ItemListLoadTask;

/** 
 * מריץ משימת טעינה חדשה עם ביטוי החיפוש הנוכחי
 */
final class ExecuteTaskRunnable implements Runnable {

	private CompanyChooserDialog owner;

	ExecuteTaskRunnable(CompanyChooserDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.loader != null) {
			owner.loader.cancel(true);
		}
		owner.adapter.clear();
		owner.loader = new ItemListLoadTask(owner.context, owner.adapter);
		owner.loader.execute(new String[] { owner.query });
	}
}
