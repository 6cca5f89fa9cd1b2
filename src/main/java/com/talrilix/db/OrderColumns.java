/*
 * Looks up, once per cursor, the indexes of the four order columns that cursorToOrder reads;
 * getColumnIndex gives -1 for a column the cursor lacks.
 */
package com.talrilix.db;

import android.database.Cursor;

final class OrderColumns 
{
    int documentIdColumn;
    int customerColumn;
    int parametersColumn;
    int productsColumn;

    public OrderColumns(Cursor cursor) {
        this.documentIdColumn = cursor.getColumnIndex("document_id");
        this.customerColumn = cursor.getColumnIndex("customer");
        this.parametersColumn = cursor.getColumnIndex("parameters");
        this.productsColumn = cursor.getColumnIndex("products");
    }
}
