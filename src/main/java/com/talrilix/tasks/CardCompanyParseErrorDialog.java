/*
 * Shows the login_failed and server_error strings in a message dialog when CardCompanyLoader
 * cannot parse a response, using the loader's context.
 */
package com.talrilix.tasks;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;

final class CardCompanyParseErrorDialog implements Runnable {
    private CardCompanyLoader loader;

    CardCompanyParseErrorDialog(CardCompanyLoader task) {
        loader = task;
    }


    public final void run() {
        new MessageDialog(loader.context, loader.context.getString(R.string.login_failed), loader.context.getString(R.string.server_error)).show();
    }


}
