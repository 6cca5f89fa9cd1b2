/*
 * Requests the current customer's documents of one type from the OpenOrders endpoint in "table"
 * mode, sorted by date, and turns each row of the reply's "Table" array into a CustomerDocument.
 * SortedOrdersResultRunnable adds them to a HighlightListAdapter and passes HasMoreRows to
 * setExpanded. setFilter, called before a run, supplies a document whose code and date are sent as
 * lastC and SortValue. Parsing a non-null response clears that filter, so a later run omits both
 * values unless setFilter is called again. A loading flag is held true from onPreExecute until
 * onPostExecute.
 */
package com.talrilix.tasks;

import android.content.Context;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talrilix.adapters.HighlightListAdapter;
import com.talrilix.model.CustomerDocument;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

public final class SortedOrdersLoader extends ServerTask
{
  HighlightListAdapter adapter = null;
  /**
   * Set by setFilter and cleared in the finally block of parseSortedOrders; while it is null,
   * lastC and SortValue are left out of the request.
   */
  private CustomerDocument filter = null;
  
  
  
  
  
  // - methods -
  
  private String fetchSortedOrders(String... parameters)
  {
    UniRequest params = new UniRequest("Erp/OpenOrders.aspx","table");
    params.addParam("Lk",UniRequest.lkCode); 
    params.addParam("SwSQL",UniRequest.swSql);
    params.addParam("UserC",UniRequest.userCode);
    params.addParam("Company",UniRequest.branch.getCompany());
    // The code comes from the shared UniRequest.customer, which must be non-null when the request
    // is built.
    params.addParam("idxC",UniRequest.customer.getCode()); 
    params.addParam("Sort","Date");
    // parameters[0] is required as the DocType; an empty array throws before the try and is not
    // reported.
    params.addParam("DocType",parameters[0]);

    if (filter != null)
    {
      // %.1f is formatted with Locale.US and needs a floating-point or BigDecimal code. 1234.0 gives
      // "1234.0".
      params.addParam("lastC",String.format(Locale.US,"%.1f",filter.getCode()));
      params.addParam("SortValue",filter.getDate());
    }
    
    String response = null;    
    // Exceptions from the request or from parseSortedOrders are reported without printing a stack
    // trace, and the method returns null.
    try
    {
      response = ApiClient.execute(params);
      parseSortedOrders(response);
    }
    catch (Exception e)
    {
      reportError(context,e);
      response = null;
    }
    
    return response;
  }
  
  
  
  private void parseSortedOrders(String response)
  {
    checkResponse(response); 
    // On a null response, the finally block below is never reached, so a filter set for this run
    // is kept for the next one.
    if (response == null)
      publishProgress(new SortedOrdersEmptyRunnable(this));
    else
      try
      {
        JSONObject    object = new JSONObject(response);
        JSONArray     array = object.getJSONArray("Table");
        ArrayList     orders = new ArrayList();
        
        for (int i=0; i<array.length(); i++)
        {
          JSONObject order = array.getJSONObject(i);
          CustomerDocument doc = new CustomerDocument(order);
          orders.add(doc);
        }
        // A missing HasMoreRows throws JSONException, so the rows are dropped and the error dialog
        // is queued; the filter is still cleared.
        boolean hasMoreRows = object.getBoolean("HasMoreRows");
        publishProgress(new SortedOrdersResultRunnable(this,orders,hasMoreRows));        
      } 
      catch (JSONException je)
      {
        je.printStackTrace();
        publishProgress(new SortedOrdersErrorRunnable(this));
      }
      finally
      { filter = null; }
  }
    
  
  
  @Override
  protected final void onResult(Object data) { parseSortedOrders((String)data); } 
  
  
  
  /**
   * Anything other than a CustomerDocument throws ClassCastException; null is accepted and removes
   * the filter.
   */
  public final void setFilter(Object doc) { filter = (CustomerDocument)doc; }
  
  
  
  
  
  /**
   * True from onPreExecute until onPostExecute, so isLoading reports whether a run has started and
   * not yet finished.
   */
  private boolean loading = false;
  
  public final boolean isLoading() { return loading; }
  
  
  
  
  // - constructor -
  
  public SortedOrdersLoader(Context ctx, HighlightListAdapter listener, ListView mainList)
  {
    super(ctx);
    adapter = listener;
  }
  
  
  
  
  // - ServerTask parent class implementation -
  
  @Override
  protected final Object doInBackground(Object[] parameters) { return fetchSortedOrders((String[])parameters); }
  
  @Override
  protected final void onPostExecute(Object result)   
  {
    super.onPostExecute((String)result);
    // Progress is dismissed and loading cleared only after super.onPostExecute has returned.
    dismissProgress();
    loading = false;
  }
  
  @Override
  protected final void onPreExecute()
  { 
    loading = true;
    showProgress();
  }
}
