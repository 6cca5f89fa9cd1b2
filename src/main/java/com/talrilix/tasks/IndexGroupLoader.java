/*
 * Fetches the index groups of type "1" from the Idx_Grp combo endpoint and turns each row of the
 * reply's "Table" array into a LongCodeName. The parsed list goes to publishProgress inside an
 * IndexGroupDelivery, a null reply inside an IndexGroupEmptyRunnable and a JSONException inside an
 * IndexGroupErrorRunnable. doInBackground ignores its parameters, and onPreExecute is empty, so no
 * progress display is started.
 */
package com.talrilix.tasks;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talrilix.callbacks.ItemCallback;
import com.talrilix.model.LongCodeName;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

public final class IndexGroupLoader extends ServerTask
{
  /**
   * Set from the constructor's msgListener; package access makes it readable from other classes in
   * this package.
   */
  ItemCallback callback = null;
  
  
  
  // - methods -
  
  private void parseGroups(String data)
  {    
    // Unlike the other loaders in this package, parseGroups does not call checkResponse before
    // testing for null.
    if (data == null)
      publishProgress(new IndexGroupEmptyRunnable(this));
    else
      try
      {
        JSONObject doc = new JSONObject(data);
        JSONArray results = doc.getJSONArray("Table");
        ArrayList groups = new ArrayList();
        
        for (int i=0; i < results.length(); i++)
         {
           JSONObject JifGroup = results.getJSONObject(i);
           LongCodeName grpItem = new LongCodeName(JifGroup);
           groups.add(grpItem);
         }
        // The list is delivered only after every row has been built; a JSONException on any row
        // means none of them are delivered.
        publishProgress(new IndexGroupDelivery(this,groups));
      }
      catch (JSONException json)
      {
        json.printStackTrace();
        publishProgress(new IndexGroupErrorRunnable(this));
      } 
  }
  
  
  
  private String fetchGroups()
  {
    // build request:
    UniRequest params = new UniRequest("Server/Combo/Idx_Grp.aspx","table");
    params.addParam("Lk",UniRequest.lkCode);
    params.addParam("SwSQL",UniRequest.swSql);
    params.addParam("UserC",UniRequest.userCode);
    params.addParam("Company",UniRequest.branch.getCompany());
    params.addParam("Type","1");
    
    String data = null;
    try
    {
      // Exceptions from the request or from parseGroups are reported without printing a stack
      // trace, and the method returns null.
      data = ApiClient.execute(params);
      this.parseGroups(data);
    }
    catch (Exception e)
    {
      reportError(context,e);
      data = null;
    }
    return data;
  }
  
  
  
  
  @Override
  protected final void onResult(Object data) { parseGroups((String)data); }
  
  
  
  
  // - constructor -

  public  IndexGroupLoader(Context activity, ItemCallback msgListener)
  { 
    super(activity);
    this.context = activity;
    callback = msgListener;
  }
  
  
  
  
  // - ServerTask parent class implementation -
  
  @Override
  protected final Object doInBackground(Object[] parameters) { return fetchGroups(); }
  
  /**
   * Left empty, so nothing is shown before the request starts.
   */
  @Override
  protected final void onPreExecute(){}
}
