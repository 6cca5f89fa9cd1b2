/*
 * Shows the login_failed and server_error strings in a message dialog when CardIndexLoader gets a
 * null response, using the loader's context.
 */
package com.talrilix.tasks;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;

final class CardIndexNoResponseDialog implements Runnable {
    private CardIndexLoader loader;

    CardIndexNoResponseDialog(CardIndexLoader task) {
        loader = task;
    }


    public final void run() {
        new MessageDialog(loader.context, loader.context.getResources().getString(R.string.login_failed), loader.context.getString(R.string.server_error)).show();
    }


}
