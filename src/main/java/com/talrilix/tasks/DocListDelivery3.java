package com.talrilix.tasks;

import java.util.ArrayList;

/**
 * Appends a page to the TradeRowAdapter, then tells it whether more pages remain. addItems runs
 * before setActive.
 */
final class DocListDelivery3 implements Runnable
{
    private DocListLoader3 owner       = null;
    private ArrayList         items       = null;
    private boolean           hasMoreRows = false;

    DocListDelivery3(DocListLoader3 owner, ArrayList items, boolean hasMoreRows)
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
        owner.listener.setActive(hasMoreRows);
    }
}
