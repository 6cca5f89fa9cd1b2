/*
 * Ties OrderDao to document type 1, so it reads and writes only rows tagged 1.
 */
package com.talrilix.db;

import android.content.Context;

public final class PurchaseOrderDao extends OrderDao
{
  public PurchaseOrderDao(Context context)
  {
    super(context);
  }

  @Override
  protected final int documentType()
  {
    return 1;
  }
}
