package com.talrilix.tasks;

import java.util.ArrayList;

/**
 * Appends a page to the LabelAdapter, then tells it whether more pages remain. addItems runs
 * before setActive.
 */
final class StatusHzmDelivery implements Runnable
{
    private StatusHzmLoader owner       = null;
    private ArrayList         items       = null;
    private boolean           hasMoreRows = false;

    StatusHzmDelivery(StatusHzmLoader owner, ArrayList items, boolean hasMoreRows)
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
