/*
 * Closes a ServiceExecutor's dialog once the server answers ok, then asks its HistoryAdapter to
 * reload. The reload is skipped when no adapter was given.
 */
package com.talrilix.tasks;

final class DialogDismisser implements Runnable
{
    private ServiceExecutor owner = null;

    DialogDismisser(ServiceExecutor owner)
    {
        this.owner = owner;
    }

    /**
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run()
    {
        owner.dialog.dismiss();

        if (owner.listener != null)
            owner.listener.reload();
    }
}
