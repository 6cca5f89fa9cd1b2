/*
 * Runs the submitted search for FourthQueryListener3. It cancels the dialog's running load, clears
 * the adapter and starts a new DocListTask with all five current filter values, so the list is
 * rebuilt rather than extended.
 */
package com.talrilix.dialogs;

import com.talrilix.tasks.DocListTask;

final class FourthSearchRunnable implements Runnable{

    private FourthQueryListener3 owner = null;

    FourthSearchRunnable(FourthQueryListener3 owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.owner.loadTask != null) {
            owner.owner.loadTask.cancel(true);
        }
        owner.owner.adapter.clearItems();
        owner.owner.loadTask = new DocListTask(owner.owner.getContext(), owner.owner.adapter);
        owner.owner.loadTask.execute(new String[]{owner.owner.firstQuery, owner.owner.dateQuery, owner.owner
                .secondQuery, owner.owner.thirdQuery, owner.owner.fourthQuery});
    }
}
