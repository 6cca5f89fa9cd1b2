/*
 * Holds one stored order: an optional id, a customer, a parameters object and a list of OrderItem.
 * OrderDao builds it from a table row and reads it back when saving. productsToJson turns the item
 * list into the JSON array that OrderDao stores in the products column.
 */
package com.talrilix.db;

import com.talrilix.model.Customer2;
import com.talrilix.model.OrderItem;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Order
{
  private ArrayList<OrderItem> products;
  private com.talrilix.model.Order parameters;
  private Integer orderId;
  private Customer2 customer;
  
  /**
   * Leaves every field null, so getOrderId must not be called until setOrderId has run.
   */
  public Order()
  {
    orderId = null;
    parameters = null;
    products = null;
  }

  public Order(Integer orderId, Customer2 customer, com.talrilix.model.Order parameters, ArrayList<OrderItem> products)
  {
    this.orderId = orderId;
    this.parameters = parameters;
    this.products = products;
    this.customer = customer;
  }

  public final Customer2 getCustomer()
  {
    return customer;
  }

  /**
   * Unboxing orderId throws NullPointerException when no id was set.
   */
  public final int getOrderId()
  {
    return orderId.intValue();
  }

  public final com.talrilix.model.Order getParameters()
  {
    return parameters;
  }

  public final ArrayList<OrderItem> getProducts()
  {
    return products;
  }

  /**
   * Writes one JSONObject per item, in list order, under short keys; a null product list gives an
   * empty array, stored as "[]".
   */
  public final JSONArray productsToJson() throws JSONException
  {
    JSONArray array = new JSONArray();
    if (products != null)
    {
      Iterator<OrderItem> iterator = products.iterator();
      while (iterator.hasNext())
      {
        OrderItem item = iterator.next();
        new JSONObject();
        JSONObject object = new JSONObject();
        object.put("C", item.getCode());
        object.put("BarKod", item.getBarcode());
        object.put("Kod", item.getItemCode());
        object.put("SwPic", item.hasPicture());
        object.put("Quantity", item.getQuantity());
        object.put("Mhr", item.getPrice());
        object.put("AczDis", item.getDiscount());
        object.put("Bonus", item.getBonus());
        object.put("Remark", item.getNote());
        object.put("Nm", item.getName());
        object.put("Money", item.getTotal());
        object.put("CmtAmr", item.getPackSize());
        // SwNoVAT is 1 for an item that is not taxable and 0 for a taxable one.
        int i;
        if (!item.isTaxable())
          i = 1;
        else
          i = 0;
        object.put("SwNoVAT", i);
        object.put("Cmt", item.getComment());
        object.put("PrtKod", item.getDisplayCode());
        array.put(object);
      }
    }
    return array;
  }

  public final void setCustomer(Customer2 customer)
  {
    this.customer = customer;
  }

  public final void setOrderId(int orderId)
  {
    this.orderId = orderId;
  }

  public final void setParameters(com.talrilix.model.Order parameters)
  {
    this.parameters = parameters;
  }

  public final void setProducts(ArrayList<OrderItem> products)
  {
    this.products = products;
  }

  @Override
  public final String toString()
  {
    return "OrderPOJO{id=" + orderId + ", parameters=" + parameters + ", products=" + products + ", customer=" + customer + '}';
  }
}
