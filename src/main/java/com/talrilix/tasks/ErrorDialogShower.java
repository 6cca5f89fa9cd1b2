/*
 * Shows a MessageDialog in the context held by the CategoryFilter it was built with. The dialog is
 * given the wrong_doc_type string and the Error string from the app resources.
 */
package com.talrilix.tasks;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;

final class ErrorDialogShower
		implements Runnable {

		private CategoryFilter owner = null;

		ErrorDialogShower(CategoryFilter parent) {
			owner = parent;
		}

		@Override
		public final void run() {
			(new MessageDialog(
					owner.context,
					owner.context.getResources().getString(R.string.wrong_doc_type),
					owner.context.getString(R.string.Error)
			)).show();
		}
	}
