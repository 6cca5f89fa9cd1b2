/*
 * Delivers DocTotalsLoader's parsed OrderItem rows together with their summed total; run adds the
 * rows to the loader's ProductAdapter, then sets that total as the amount on its OrderPrintDialog.
 */
package com.talrilix.tasks;

import java.util.ArrayList;

final class DocTotalsResultRunnable implements Runnable
{
  private DocTotalsLoader  owner;
  private ArrayList        rows;
  private boolean          hasMore;
  private double           total;
  
  
  
  
  // - constructor -
  
  DocTotalsResultRunnable (DocTotalsLoader loader, ArrayList r, boolean more, double sum)
  {
    owner   = loader;
    rows    = r;
    hasMore = more;
    total   = sum;
  }
  
  
  
  
  // - Runnable interface implementation -
  
  public final void run()
  {
    owner.adapter.addItems(rows);
    owner.totalListener.setAmount(total);
  }
}
