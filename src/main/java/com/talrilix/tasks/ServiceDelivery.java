/*
 * Hands a page of services to a ServiceLoader's HistoryAdapter. addItems runs first, then
 * setLoadingMore with the server's HasMoreRows flag, so the flag is set only after the page is in
 * the adapter.
 */
package com.talrilix.tasks;

import java.util.ArrayList;

final class ServiceDelivery implements Runnable
{
    private ServiceLoader owner       = null;
    private ArrayList       items       = null;
    private boolean         hasMoreRows = false;

    ServiceDelivery(ServiceLoader owner, ArrayList items, boolean hasMoreRows)
    {
        this.owner       = owner;
        this.items       = items;
        this.hasMoreRows = hasMoreRows;
    }

    /**
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run()
    {
        owner.listener.addItems(this.items);
        owner.listener.setLoadingMore(hasMoreRows);
    }
}
