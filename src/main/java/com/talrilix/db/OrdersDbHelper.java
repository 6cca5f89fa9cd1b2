/*
 * Creates and versions the SQLite database that holds the ORDERS table. A change in the version
 * number passed to the constructor drops the table and recreates it, which discards all stored
 * orders. OrderDao refers to the table through TABLE_NAME, but its SQL strings also spell ORDERS
 * directly.
 */
package com.talrilix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class OrdersDbHelper extends SQLiteOpenHelper
{
  static final String TABLE_NAME = "ORDERS";

  public OrdersDbHelper(Context context)
  {
    super(context, "comax.db", null, 9);
  }

  @Override
  public final void onCreate(SQLiteDatabase db)
  {
    // _id is the only key; document_id and document_type have no unique constraint, so saveOrder's
    // exists check keeps pairs single.
    db.execSQL("CREATE TABLE ORDERS(_id INTEGER PRIMARY KEY AUTOINCREMENT, document_id INTEGER, document_type INTEGER, customer TEXT, parameters TEXT, products TEXT);");
  }

  @Override
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    new StringBuilder("onUpgrade oldVersion:").append(oldVersion).append(", newVersion:").append(newVersion);
    db.execSQL("DROP TABLE IF EXISTS ORDERS");
    onCreate(db);
  }
}
