/*
 * Carries a parsed list of statuses from a StatusLoader and, when run, hands it to that loader's
 * ItemCallback through onItemLoaded.
 */
package com.talrilix.tasks;

import java.util.ArrayList;

final class StatusDelivery implements Runnable
{
    private StatusLoader owner = null;
    private ArrayList       items = null;

    StatusDelivery(StatusLoader owner, ArrayList items)
    {
        this.owner = owner;
        this.items = items;
    }

    /**
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run()
    {
        owner.listener.onItemLoaded(items);
    }
}
