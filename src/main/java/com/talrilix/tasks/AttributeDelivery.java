/*
 * Carries a parsed list of attributes from an AttributeLoader and, when run, hands it to that
 * loader's ItemCallback through onItemLoaded.
 */
package com.talrilix.tasks;

import java.util.ArrayList;

final class AttributeDelivery implements Runnable
{
    private AttributeLoader owner = null;
    private ArrayList       items = null;

    AttributeDelivery(AttributeLoader owner, ArrayList items)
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
