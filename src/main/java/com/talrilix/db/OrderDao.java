/*
 * Reads and writes Order objects in the shared ORDERS table. Each subclass supplies a document
 * type, and every query filters on it, so the same document_id can exist once under each type.
 * Callers must call open before any query, because db stays null until then, and call close when
 * done. Customer and parameters are stored as Gson JSON text, and products as the array from
 * productsToJson.
 */
package com.talrilix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.talrilix.model.Customer2;
import com.talrilix.model.OrderItem;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class OrderDao
{
  private OrdersDbHelper dbHelper;
  /**
   * Null until open() assigns the writable database; every query method dereferences it.
   */
  private SQLiteDatabase db;
  
  public OrderDao(Context context)
  {
    dbHelper = new OrdersDbHelper(context);
  }

  /**
   * Empty or null customer and parameters texts leave those fields null. A products column of "[]"
   * is not empty, so it reads back as an empty list, not null.
   */
  private static Order cursorToOrder(Cursor c) throws JSONException
  {
    Order order = new Order();
    OrderColumns columns = new OrderColumns(c);
    int documentId = c.getInt(columns.documentIdColumn);
        
    order.setOrderId(documentId);
    String customerJson = c.getString(columns.customerColumn);
    
    if (!TextUtils.isEmpty(customerJson))
    	order.setCustomer(com.talrilix.model.Customer2.fromJson(customerJson));
    
    String parametersJson = c.getString(columns.parametersColumn);
    if (!TextUtils.isEmpty(parametersJson))
      order.setParameters(com.talrilix.model.Order.fromJson(parametersJson));
    
    String productsJson = c.getString(columns.productsColumn);
    if (!TextUtils.isEmpty(productsJson))
    {
      ArrayList products = new ArrayList();
      JSONArray productsArray = new JSONArray(productsJson);
      
      for (int i=0; i<productsArray.length(); i++)
      {
        JSONObject jsonOrder = productsArray.getJSONObject(i);
        OrderItem product = new OrderItem(jsonOrder);
        products.add(product);
      }
      order.setProducts(products);
    }
    return order;
  }

  /**
   * Tags rows in ORDERS; each subclass returns a distinct constant from 0 to 4.
   */
  protected abstract int documentType();
  
  /**
   * Returns null when no row matches. If several rows match, only the first is read. The cursor is
   * closed in finally even when JSON parsing throws.
   */
  public Order findOrder(int documentId) throws JSONException
  {
    new StringBuilder("DocumentDAO::get id:").append(documentId);
    Cursor cursor = db.rawQuery("SELECT * FROM ORDERS WHERE document_id = " + documentId + " AND document_type = " 
    		+ documentType(), null);
    Order order;
    try
    {
      cursor.moveToFirst();
      // moveToFirst on an empty cursor leaves it after the last row, which marks the not-found
      // case.
      if (!cursor.isAfterLast())
        order = cursorToOrder(cursor);
      else
        order = null;
    }
    finally
    {
      cursor.close();
    }
    return order;
  }

  public void close()
  {
    dbHelper.close();
  }

  public void deleteOrder(int documentId)
  {
    new StringBuilder("DocumentDAO::delete id:").append(documentId);
    db.delete(OrdersDbHelper.TABLE_NAME, "document_id=" + documentId + " AND document_type=" + documentType(), null);
  }

  public boolean exists(int documentId)
  {
    new StringBuilder("DocumentDAO::exists id:").append(documentId);
    String selection = "document_id=" + documentId + " AND document_type = " + documentType(); 
    Cursor cursor = db.query(OrdersDbHelper.TABLE_NAME, null, selection, null, null, null, null, null);
    try
    {
      return cursor.getCount() > 0;
    }
    finally
    {
      cursor.close();
    }
  }

  public void open()
  {
    db = dbHelper.getWritableDatabase();
  }
  
  /**
   * Updates the matching row when exists() finds one, and otherwise inserts. This keeps a single
   * row per document_id and type pair, because the table itself does not enforce it. The order
   * must already have an id.
   */
  public Order saveOrder(Order order) throws JSONException
  {
    new StringBuilder("DocumentDAO::add order:").append(order);
    ContentValues values = new ContentValues();
    System.err.println(order.getOrderId());
    values.put("document_id", Integer.valueOf(order.getOrderId()));
    values.put("document_type", Integer.valueOf(documentType()));
    String paramsJson;
    
    if (order.getParameters() != null) {
        com.talrilix.model.Order params = order.getParameters();
        paramsJson = new Gson().toJson(params);
    }
    else 
    	paramsJson = "";
    // Null parameters are stored as an empty string, which cursorToOrder skips on reading. A null
    // customer is stored as SQL NULL instead.
    values.put("parameters", paramsJson);
    values.put("products", order.productsToJson().toString());
    
    String customerJson = null;
    
    if (order.getCustomer() != null) {
      Customer2 customer = order.getCustomer();
      customerJson = new Gson().toJson(customer);
    }
    
    values.put("customer", customerJson);
    
    int orderId = order.getOrderId();
    if (exists(orderId))
    {
      String condition = "document_id=" + orderId + " AND document_type=" + documentType();
      db.update(OrdersDbHelper.TABLE_NAME, values, condition, null);
      return order;
    }
    else
      db.insert(OrdersDbHelper.TABLE_NAME, null, values);
    return order;
  }
}
