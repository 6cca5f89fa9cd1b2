/*
 * Ties OrderDao to document type 2, so it reads and writes only rows tagged 2.
 */
package com.talrilix.db;

import android.content.Context;

public final class ReturnOrderDao extends OrderDao
{
  public ReturnOrderDao(Context context)
  {
    super(context);
  }

  @Override
  protected final int documentType()
  {
    return 2;
  }
}
