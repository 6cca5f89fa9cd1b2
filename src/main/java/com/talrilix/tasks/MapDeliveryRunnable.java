/*
 * Holds a LinkedHashMap for a ModelLoadTask and, when run, passes it to that task's listener
 * through showTable; the map's iteration order is its insertion order.
 */
package com.talrilix.tasks;

import java.util.LinkedHashMap;

final class MapDeliveryRunnable implements Runnable
{
  private ModelLoadTask    owner;
  private LinkedHashMap    map;
  
  
  
  
  // - constructor -
  
  MapDeliveryRunnable(ModelLoadTask loader, LinkedHashMap m)
  {
    owner = loader;
    map = m;
  }
  
  
  
  
  // - Runnable interface implementation -
  
  public final void run()
  {
    owner.listener.showTable(map);
  }
}
