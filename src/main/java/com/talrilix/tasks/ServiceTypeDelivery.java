/*
 * Carries a parsed list of service types from a ServiceTypeLoader and, when run, hands it to that
 * loader's ItemCallback through onItemLoaded.
 */
package com.talrilix.tasks;

import java.util.ArrayList;

final class ServiceTypeDelivery implements Runnable
{
    private ServiceTypeLoader owner = null;
    private ArrayList           items = null;

    ServiceTypeDelivery(ServiceTypeLoader owner, ArrayList items)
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
