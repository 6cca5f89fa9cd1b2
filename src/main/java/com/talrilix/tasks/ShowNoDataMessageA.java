/*
 * Shows a MessageDialog using the owning SalesInfoTask's context and two strings taken from its
 * resources.
 */
package com.talrilix.tasks;

import com.talrilix.dialogs.MessageDialog;

final class ShowNoDataMessageA implements Runnable {
    private SalesInfoTask owner;

    ShowNoDataMessageA(SalesInfoTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        (new MessageDialog(this.owner.context, this.owner.context.getString(2131099970), this.owner.context.getString(2131099772))).show();
    }
}
