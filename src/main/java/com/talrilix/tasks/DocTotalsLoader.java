/*
 * Loads the lines of one document from the DocList endpoint and also sums their totals. Each row
 * of "Table" becomes an OrderItem whose getTotal string is parsed as a double and added to a
 * running sum. The rows go to the ProductAdapter and the sum to the OrderPrintDialog, both through
 * DocTotalsResultRunnable. A null response queues DocTotalsEmptyRunnable and a JSONException
 * queues DocTotalsErrorRunnable, which also sets the amount to 0.0.
 */
package com.talrilix.tasks;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talrilix.adapters.ProductAdapter;
import com.talrilix.dialogs.OrderPrintDialog;
import com.talrilix.model.OrderItem;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

public final class DocTotalsLoader extends ServerTask
{
  ProductAdapter     adapter = null;
  /**
   * Receives the summed amount from DocTotalsResultRunnable, or 0.0 from DocTotalsErrorRunnable.
   */
  OrderPrintDialog   totalListener = null;
  
  
  
  
  
  // - methods -
  
  private String fetchDocTotals(String... parameters)
  { 
    UniRequest params = new UniRequest("Erp/DocList.aspx","item");
    params.addParam("Lk",UniRequest.lkCode);
    params.addParam("SwSQL",UniRequest.swSql);
    params.addParam("UserC",UniRequest.userCode);
    params.addParam("Company",UniRequest.branch.getCompany());
    // parameters[0] is required as the DocC code; an empty array throws before the try and is not
    // reported.
    params.addParam("DocC",parameters[0]);
    Log.w("atf", parameters[0]);
    
    String response = null;
    try
    {
      // Exceptions from the request or from parseDocTotals, including a non-numeric total, are
      // caught here, reported and turn the return value into null.
      response = ApiClient.execute(params);
      parseDocTotals(response);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      reportError(context,e);
      response = null;
    }
    
    return response;
  }
  
  
  
  private void parseDocTotals(String response)
  {
    checkResponse(response);       
    if (response == null)
      publishProgress(new DocTotalsEmptyRunnable(this));
    else
      try
      {
        JSONObject    object = new JSONObject(response);
        JSONArray     array = object.getJSONArray("Table");
        ArrayList     results = new ArrayList();
        // The sum starts at 0, so an empty Table gives a total of 0.0.
        double        totalSum = 0;
        
        for (int i=0; i<array.length(); i++)
        {
          JSONObject objectItem = array.getJSONObject(i);
          OrderItem orderItem = new OrderItem(objectItem);
          results.add(orderItem);
          // results.get(i) is the item just added. For totals "12.50" and "7.5" the sum becomes
          // 20.0. A non-numeric total throws NumberFormatException, which this method does not
          // catch, so no runnable is queued.
          double result = Double.parseDouble(((OrderItem) results.get(i)).getTotal());
          totalSum = totalSum + result;
        }
        
        // A missing HasMoreRows throws JSONException and queues the error runnable, which sets the
        // amount to 0.0 even though a sum was computed.
        boolean hasMoreRows = object.getBoolean("HasMoreRows");
        publishProgress(new DocTotalsResultRunnable(this,results,hasMoreRows,totalSum));
      }
      catch (JSONException je)
      {
        je.printStackTrace();
        publishProgress(new DocTotalsErrorRunnable(this));
      }
  }
  
  
   
  @Override
  protected final void onResult(Object data) { parseDocTotals((String)data); }
  
  
  
  
  // - constructor -
  
  public DocTotalsLoader(Context ctx, ProductAdapter listener, OrderPrintDialog totalListener2)
  { 
    super(ctx);
    adapter = listener;
    totalListener = totalListener2;
  }
  
  
  
  
  // - ServerTask parent class implementation - 
  
  @Override
  protected final Object doInBackground(Object[] parameters) { return fetchDocTotals((String[])parameters); }
  

  @Override
  protected final void onPostExecute(Object result)  
  { 
    super.onPostExecute((String)result); 
    dismissProgress();
  }
  
  
  @Override
  protected final void onPreExecute()
  { showProgress(); }
}
