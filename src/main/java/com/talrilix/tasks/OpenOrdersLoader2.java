/*
 * Requests the OpenOrders endpoint in "item" mode for a single order code and builds an OrderItem
 * from every entry of the reply's "Table" array. fetchOpenOrders sends and parses in one call, and
 * the outcome goes to publishProgress as a Runnable: OpenOrdersResultRunnable adds the rows to the
 * ProductAdapter, OpenOrdersEmptyRunnable handles a null response and OpenOrdersParseErrorRunnable
 * handles malformed JSON. The progress display is shown in onPreExecute and dismissed in
 * onPostExecute.
 */
package com.talrilix.tasks;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talrilix.adapters.ProductAdapter;
import com.talrilix.model.OrderItem;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

public final class OpenOrdersLoader2 extends ServerTask
{
  /**
   * Assigned once in the constructor; OpenOrdersResultRunnable reads it through package access.
   */
  ProductAdapter adapter = null;
  
  
  
  
  
  // - methods -
  
  private String fetchOpenOrders(String... parameters)
  {
    UniRequest params = new UniRequest("Erp/OpenOrders.aspx","item");
    params.addParam("Lk",UniRequest.lkCode);
    params.addParam("SwSQL",UniRequest.swSql);
    params.addParam("UserC",UniRequest.userCode);
    params.addParam("Company",UniRequest.branch.getCompany());
    // At least one string is required, sent as OrderC; an empty array throws before the try and is
    // not reported.
    params.addParam("OrderC",parameters[0]);
    
    String response = null;
    // Exceptions from the request or from parseOpenOrders are printed, passed to reportError and
    // make the method return null.
    try
    {
      response = ApiClient.execute(params);
      parseOpenOrders(response);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      reportError(context,e);
      response = null;
    }
    
    return response;
  }
  
  
  
  private void parseOpenOrders(String response)
  {
    checkResponse(response);    
    // A null response queues OpenOrdersEmptyRunnable; a JSONException in any later step queues
    // OpenOrdersParseErrorRunnable instead of the rows.
    if (response == null)
      publishProgress(new OpenOrdersEmptyRunnable(this));
    else
      try
      {
        JSONObject    object = new JSONObject(response);
        JSONArray     array = object.getJSONArray("Table");
        ArrayList     results = new ArrayList();
        
        for (int i=0; i<array.length(); i++)
        {
          JSONObject objectItem = array.getJSONObject(i);
          OrderItem orderItem = new OrderItem(objectItem);
          results.add(orderItem);
        }      
        // Reading HasMoreRows comes before publishing, so a reply without it delivers no rows at
        // all.
        boolean hasMoreRows = object.getBoolean("HasMoreRows");
        publishProgress(new OpenOrdersResultRunnable(this,results,hasMoreRows));
      }
      catch (JSONException je)
      {
        je.printStackTrace();
        publishProgress(new OpenOrdersParseErrorRunnable(this));
      }
  }
    
  
  
  @Override
  protected final void onResult(Object data) { parseOpenOrders((String)data); }

  
  
  
  
  // - constructor -
  
  public OpenOrdersLoader2(Context ctx, ProductAdapter listener)
  {
    super(ctx);
    adapter = listener;
  }
  
  
  
  
  // - ServerTask parent class implementation -
  
  @Override
  protected final Object doInBackground(Object[] parameters) { return fetchOpenOrders((String[])parameters); }
  
  @Override
  protected final void onPostExecute(Object result)   
  {
    super.onPostExecute((String)result);
    // The progress display is dismissed only after super.onPostExecute has returned.
    dismissProgress();
  }
  
  @Override
  protected final void onPreExecute()
  { showProgress(); }
}
