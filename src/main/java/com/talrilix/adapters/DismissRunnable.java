/*
 * Runs after the delay posted by DialogDismissListener and closes the totals dialog through the
 * owner's adapter.
 */
package com.talrilix.adapters;

final class DismissRunnable implements Runnable {

    private DialogDismissListener owner = null;

    DismissRunnable(DialogDismissListener onDismiss) {
        owner = onDismiss;
    }

    @Override
    public void run() {
        owner.clickListener.adapter.totalsListener.dismiss();
    }
}
