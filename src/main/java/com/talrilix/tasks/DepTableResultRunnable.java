/*
 * Carries one batch of CodeName2 rows from DepTableLoader to its TextListAdapter; run adds them
 * all, then enables or disables the adapter according to HasMoreRows.
 */
package com.talrilix.tasks;

import java.util.ArrayList;

final class DepTableResultRunnable implements Runnable
{
  private DepTableLoader owner;
  private ArrayList      rows;
  private boolean        hasMore;
  
  
  
  
  // - constructor -
  
  DepTableResultRunnable(DepTableLoader loader, ArrayList r, boolean more)
  {
    owner   = loader;
    rows    = r;
    hasMore = more;
  }
  
  
  
  
  // - Runnable interface implementation -
  
  public final void run()
  {
    owner.adapter.addAll(rows);
    owner.adapter.setEnabled(hasMore);
  }
}
