/*
 * Starts a document on the Doc416 Start endpoint for a date and two store codes and builds an
 * Order from the "Params" object of the reply. Unlike the list loaders, it returns the parsed
 * Order from doInBackground, and onPostExecute passes it to the inherited listener when hasError()
 * is false. Failures queue a dialog Runnable through publishProgress and leave the result null.
 */
package com.talrilix.tasks;

import android.content.Context;

import org.json.JSONObject;

import com.talrilix.dialogs.DraftOrderDialog;
import com.talrilix.model.Order;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

public final class DocStartLoader extends ServerTask
{
  public DocStartLoader(Context ctx, DraftOrderDialog listener)
  { super(ctx); }
  
  
  
  
  // - methods -
 
  private Order fetchDocStart(String... parameters)
  {
    UniRequest params = new UniRequest("Erp/Doc416/Start.aspx","table");
    params.addParam("Lk",UniRequest.lkCode);
    params.addParam("LogC",UniRequest.logCode);
    params.addParam("SwSQL",UniRequest.swSql);
    params.addParam("UserC",UniRequest.userCode);
    params.addParam("Company",UniRequest.branch.getCompany());
    params.addParam("Prt_Company",UniRequest.branch.getPrtCompany());
    // parameters must hold at least three strings, sent as DateDoc, FromStoreC and ToStoreC; fewer
    // throw before the try is entered.
    params.addParam("DateDoc",parameters[0]);
    params.addParam("FromStoreC",parameters[1]);
    params.addParam("ToStoreC",parameters[2]);
    
    Order  order = null;
    try
    {
      String response = ApiClient.execute(params);
      // A null response queues DocStartEmptyRunnable and returns null without assigning error.
      if (response == null)
      {
        publishProgress(new DocStartEmptyRunnable(this));
        return order;
      }

      JSONObject params2 = new JSONObject(response);
      JSONObject object = params2.getJSONObject("Params");
      order = new Order(object);
    } 
    catch (Exception e)
    { 
      // Any exception, such as a missing "Params" object or a failure in the Order constructor, is
      // kept in error rather than reported through reportError; order is still null because it is
      // assigned last.
      error = e;
      publishProgress(new DocStartErrorRunnable(this));
    }  
    return order;
  }
  
  
  
  
  // - ServerTask parent class implementation -
    
  @Override
  protected final Object doInBackground(Object[] parameters) { return fetchDocStart((String[])parameters); }
  
  @Override
  protected final void onPostExecute(Object rawData)
  {
    Order order = (Order)rawData;
    super.onPostExecute(order);
    // The listener receives the order only when no error was recorded; the progress display is
    // dismissed in every case.
    if (listener != null && !hasError())
      listener.onResult(order);
    dismissProgress();
  }
  
  @Override
  protected final void onPreExecute()
  { showProgress(); }
}
