/*
 * Fetches a table from the Ind_Dep endpoint, turns each row of the reply's "Table" array into a
 * CodeName2 and delivers the rows, with the HasMoreRows flag, to a TextListAdapter. doInBackground
 * calls fetchTable, which requests and parses in one pass. Parsing never touches the adapter
 * directly: it hands publishProgress a DepTableResultRunnable for the rows, a
 * DepTableErrorRunnable for a null response or a DepTableEmptyRunnable for malformed JSON.
 * onPreExecute and onPostExecute bracket each run with the progress display and the loading flag.
 */
package com.talrilix.tasks;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talrilix.adapters.TextListAdapter;
import com.talrilix.model.CodeName2;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

public final class DepTableLoader extends ServerTask
{
  /**
   * Set only by the constructor; it has package access so DepTableResultRunnable can add rows to
   * it and toggle it.
   */
  TextListAdapter adapter = null;
  
  
  
  
  // - methods -

  private String fetchTable(String... names)
  {
    UniRequest params = new UniRequest("/Erp/Dep/Ind_Dep.aspx","table");
    params.addParam("Lk",UniRequest.lkCode);
    params.addParam("SwSQL",UniRequest.swSql);
    params.addParam("UserC",UniRequest.userCode);
    params.addParam("Company",UniRequest.branch.getCompany());
    // The search term is optional: a null or empty array sends the request without "q", and only
    // the first name is ever used.
    if (names != null && names.length>0)
      params.addParam("q",names[0]);
    
    String response = null;
    // Any exception from the request or from parseTable is caught here, reported through
    // reportError, and turns the return value into null instead of the raw response.
    try
    {
      response = ApiClient.execute(params);
      parseTable(response);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      reportError(context,e);
      response = null;
    }
    
    return response;
  }
  
  
  
  private void parseTable(String response)
  {
    checkResponse(response);
    // A null response queues DepTableErrorRunnable, while a JSONException further down queues
    // DepTableEmptyRunnable.
    if (response == null)
      publishProgress(new DepTableErrorRunnable(this));
    else
      try
      {
        JSONObject    object = new JSONObject(response);
        JSONArray     array = object.getJSONArray("Table");
        ArrayList     sites = new ArrayList();
        
        for (int i=0; i < array.length(); i++)
        {
          JSONObject    objectItem = array.getJSONObject(i);
          CodeName2     site = new CodeName2(objectItem);
          sites.add(site);
        }      
        // A missing HasMoreRows throws JSONException, so the rows already built are dropped and
        // the dialog runnable is queued instead.
        boolean hasMoreRows = object.getBoolean("HasMoreRows");
        publishProgress(new DepTableResultRunnable(this,sites,hasMoreRows));
      }
      catch (JSONException je)
      {
        je.printStackTrace();
        publishProgress(new DepTableEmptyRunnable(this));
      }
  }
  
  
  
  @Override
  protected final void onResult(Object data) { parseTable((String)data); }
  
  
  
  
  
  /**
   * True from onPreExecute until onPostExecute, so isLoading reports whether a run has started and
   * not yet finished.
   */
  private boolean loading = false;
  
  public final boolean isLoading() { return loading; }
  
  
  

  // - constructor -

  public DepTableLoader(Context ctx, TextListAdapter listener)
  {
    super(ctx);
    adapter = listener;
  }
  
  
  
  
  // - ServerTask parent class implementation
  
  @Override
  protected final Object doInBackground(Object[] parameters) { return fetchTable((String[])parameters); }
  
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
