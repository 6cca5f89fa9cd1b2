/*
 * Reloads FilterDialog3's list for FirstQueryListener3, reaching the dialog through the listener's
 * owner field. It cancels the old load, empties the adapter and starts a new task with the current
 * five filter values. Unlike the paging path, it sets no last item.
 */
package com.talrilix.dialogs;

import com.talrilix.tasks.DocListTask;

final class FirstSearchRunnable implements Runnable{

    private FirstQueryListener3 owner = null;

    FirstSearchRunnable(FirstQueryListener3 owner)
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
