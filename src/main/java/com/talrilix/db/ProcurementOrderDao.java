/*
 * Ties OrderDao to document type 4, so it reads and writes only rows tagged 4.
 */
package com.talrilix.db;

import android.content.Context;

public final class ProcurementOrderDao extends OrderDao
{
  public ProcurementOrderDao(Context context)
  {
    super(context);
  }

  @Override
  protected final int documentType()
  {
    return 4;
  }
}
