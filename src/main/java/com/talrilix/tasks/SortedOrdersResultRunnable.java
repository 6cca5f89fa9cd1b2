/*
 * Carries one batch of CustomerDocument rows from SortedOrdersLoader; run adds them to the
 * loader's HighlightListAdapter, then passes the HasMoreRows flag to setExpanded.
 */
package com.talrilix.tasks;

import java.util.ArrayList;

final class SortedOrdersResultRunnable implements Runnable
{
  private SortedOrdersLoader owner;
  private ArrayList          rows;
  private boolean            hasMore;
  
  
  
  
  // - constructor -

  SortedOrdersResultRunnable (SortedOrdersLoader loader, ArrayList r, boolean more)
  {
    owner   = loader;
    rows    = r;
    hasMore = more;
  }
  
  
  
  
  // - Runnable interface implementation -
  
  public final void run()
  {
    owner.adapter.addItems(rows);
    owner.adapter.setExpanded(hasMore);
  }
}
