/*
 * Requests the DocList endpoint for one document code, builds an OrderItem for each entry of the
 * reply's "Table" array and adds them to a ProductAdapter. fetchDocList sends the request and
 * parses it in the same call. Results and failures reach the adapter or user only as Runnables
 * given to publishProgress: DocListResultRunnable for rows, DocListEmptyRunnable for a null
 * response, DocListErrorRunnable for malformed JSON. onPreExecute shows and onPostExecute
 * dismisses the progress display.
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

public final class DocListLoader extends ServerTask
{
  ProductAdapter adapter = null;






  // - methods -

  private String fetchDocList(String... parameters)
  { 
    UniRequest params = new UniRequest("Erp/DocList.aspx","item");
    params.addParam("Lk",UniRequest.lkCode);
    params.addParam("SwSQL",UniRequest.swSql);
    params.addParam("UserC",UniRequest.userCode);
    params.addParam("Company",UniRequest.branch.getCompany());
    // parameters must hold at least one string, the DocC code; an empty array throws
    // ArrayIndexOutOfBoundsException here, before the try, so it is not passed to reportError.
    params.addParam("DocC",parameters[0]);

    String response = null;
    // Exceptions from the request or from parseDocList are printed, reported and make the method
    // return null.
    try
    {
      response = ApiClient.execute(params);
      parseDocList(response);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      reportError(context,e);
      response = null;
    }

    return response;
  }



  private void parseDocList(String response)
  {
    checkResponse(response);   
    // A null response queues DocListEmptyRunnable; a JSONException in any step below queues
    // DocListErrorRunnable, and the adapter receives no rows in either case.
    if (response == null)
      publishProgress(new DocListEmptyRunnable(this));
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

        // A missing HasMoreRows throws JSONException, so even a complete Table is then dropped.
        boolean hasMoreRows = object.getBoolean("HasMoreRows");
        publishProgress(new DocListResultRunnable(this,results,hasMoreRows));
      }
      catch (JSONException je)
      {
        je.printStackTrace();
        publishProgress(new DocListErrorRunnable(this));
      }
  }



  @Override
  protected final void onResult(Object data) { parseDocList((String)data); }




  // - constructor -

  public DocListLoader(Context ctx, ProductAdapter listener)
  { 
    super(ctx);
    adapter = listener;
  }



  // - ServerTask parent class implementation - 

  @Override
  protected final Object doInBackground(Object[] parameters) { return fetchDocList((String[])parameters); }


  @Override
  protected final void onPostExecute(Object result)   
  {
    super.onPostExecute((String)result);
    // Progress is dismissed after super.onPostExecute has handled the String result.
    dismissProgress();
  }


  @Override
  protected final void onPreExecute()
  { showProgress(); }
}
