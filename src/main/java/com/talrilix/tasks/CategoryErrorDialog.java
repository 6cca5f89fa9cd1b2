/*
 * Shows the login_failed and server_error strings in a message dialog, using the context of its
 * CategoryFilter.
 */
package com.talrilix.tasks;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;

final class CategoryErrorDialog implements Runnable {
    private CategoryFilter host;

    CategoryErrorDialog(CategoryFilter filter) {
        host = filter;
    }


    public final void run() {
        new MessageDialog(host.context, host.context.getString(R.string.login_failed), host.context.getString(R.string.server_error)).show();
    }


}
