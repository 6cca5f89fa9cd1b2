/*
 * Ties OrderDao to document type 3, so it reads and writes only rows tagged 3.
 */
package com.talrilix.db;

import android.content.Context;

public final class InventoryOrderDao extends OrderDao
{
  public InventoryOrderDao(Context context)
  {
    super(context);
  }

  @Override
  protected final int documentType()
  {
    return 3;
  }
}
