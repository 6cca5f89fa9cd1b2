/*
 * Tells the user that no item was found with a short toast on the application context, then
 * dismisses the owning ItemDetailTask's progress indicator.
 */
package com.talrilix.tasks;

import android.widget.Toast;

import com.talrilix.R;

final class ItemErrorNotifier
		implements Runnable {
		private ItemDetailTask owner = null;

		ItemErrorNotifier(ItemDetailTask parent) {
			owner = parent;
		}

		@Override
		public final void run() {
			Toast.makeText(owner.context.getApplicationContext(), owner.context.getString(R.string.noItemFound), Toast.LENGTH_SHORT).show();
			// parseItemDetail returns right after publishing this notifier.
			owner.dismissProgress();
		}
	}
