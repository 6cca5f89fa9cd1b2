/*
 * Ties OrderDao to document type 0, so only rows tagged 0 are used.
 */
package com.talrilix.db;

import android.content.Context;

public final class SalesOrderDao extends OrderDao
{
  public SalesOrderDao(Context context)
  {
    super(context);
  }

  @Override
  protected final int documentType()
  {
    return 0;
  }
}
