/*
 * Carries the OrderItem rows parsed by OpenOrdersLoader2; run hands the whole list to the loader's
 * ProductAdapter in a single addItems call.
 */
package com.talrilix.tasks;

import java.util.ArrayList;

final class OpenOrdersResultRunnable implements Runnable
{
  private OpenOrdersLoader2 owner;
  private ArrayList         rows;
  private boolean           hasMore;
  
  
  
  
  // - constructor -

  OpenOrdersResultRunnable (OpenOrdersLoader2 loader, ArrayList r, boolean more)
  {
    owner   = loader;
    rows    = r;
    hasMore = more;
  }
  
  
  
  
  // - Runnable interface implementation -
  
  public final void run()
  {
    owner.adapter.addItems(rows);
  }
}
