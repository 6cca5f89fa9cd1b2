/*
 * Loads one page of open orders, sorted by document, in the background and appends them to a
 * ResultAdapter. The request takes up to seven optional filter values and a cursor taken from the
 * last loaded row. queryOpenOrders sends the request and passes the reply to parseOpenOrders. That
 * method builds CustomerDocument rows and publishes a Runnable that updates the adapter. A null
 * reply publishes an error dialog, and a JSON error publishes an OpenOrdersErrorRunnable. The
 * cursor is cleared after each parsed reply.
 */
package com.talrilix.tasks;

import android.content.Context;
import android.util.Log;

import com.talrilix.adapters.ResultAdapter;
import com.talrilix.dialogs.MessageDialog;
import com.talrilix.model.CustomerDocument;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OpenOrdersLoader extends ServerTask {

	ResultAdapter adapter = null;
	/**
	 * Row whose code and document number mark where the next page starts.
	 */
	private CustomerDocument lastItem = null;
	private boolean running = false;
		
	
	public OpenOrdersLoader(Context ctx, ResultAdapter listener) {
		super(ctx);
		this.adapter = listener;
	}
	
	private String queryOpenOrders(String... vals) {
    	UniRequest r = new UniRequest("Erp/OpenOrders.aspx", "table");	
    	r.addParam("Lk", UniRequest.lkCode);
    	r.addParam("SwSQL", UniRequest.swSql);
    	r.addParam("UserC", UniRequest.userCode);
    	r.addParam("Company", UniRequest.branch.getCode());
        r.addParam("Sort", "Doc");
        // vals must not be null, and a non-empty array needs at least seven entries: document,
        // date, supply date, customer code, customer name, status code and money. A null entry
        // leaves out that filter.
        if (vals.length > 0) {
			if (vals[0]!=null)
				r.addParam("Doc", vals[0]);
			if (vals[1]!=null)
				r.addParam("Date", vals[1]);
			if (vals[2]!=null)
				r.addParam("SupplyDate", vals[2]);
			if (vals[3]!=null)
				r.addParam("CustomerKod", vals[3]);
			if (vals[4]!=null)
				r.addParam("CustomerNm", vals[4]);
			if (vals[5]!=null)
				r.addParam("StatusKod", vals[5]);
			if (vals[6]!=null) {
				r.addParam("Money", vals[6]);
				// Logs the money filter at warning level under the tag atf.
				Log.w("atf", vals[6]);
			}
        }
        if (lastItem != null) {
        	// Both values are formatted without decimals, so a document number of 10452.0 is sent
        	// as 10452.
        	r.addParam("lastC", String.format("%.0f", lastItem.getCode()));
        	r.addParam("SortValue", String.format("%.0f", lastItem.getDoc()));
        }
        
    	try {
    		String res = ApiClient.send(r);

    		parseOpenOrders(res);
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    		reportError(context, e);

    	}
    	// Returns null in every case; rows reach the adapter only through parseOpenOrders on the
    	// background thread.
    	return null;
    }
	
	private void parseOpenOrders(String result) {
		super.checkResponse(result);
		
		if (result == null) {

				publishProgress( new Runnable() {public void run() {
					new MessageDialog(context, context.getResources().getString(2131099970), context.getString(2131099772)).show();
				}
			}
			);
				
		

    	} else {
    	
			try {   				
				JSONObject json = new JSONObject(result);    				
				JSONArray customers = json.getJSONArray("Table");    				
				
				final ArrayList<CustomerDocument> list = new ArrayList<CustomerDocument>();
				for (int i = 0; i < customers.length(); i++) {
					JSONObject threedates = customers.getJSONObject(i);
					
					CustomerDocument c = new CustomerDocument(threedates);
					list.add(c);
				}
					
				final boolean hasMoreRows = json.getBoolean("HasMoreRows"); 
					
				// Adds the page before setting the loading flag from HasMoreRows.
				publishProgress(new Runnable[] { new Runnable() {public void run() {
							adapter.addItems(list);
							adapter.setLoading(hasMoreRows);
					}
				}
				});
	    				
			} catch (JSONException e) {
				e.printStackTrace();	    				
				// The error Runnable receives this task; the plain null-reply branch above builds
				// its dialog inline instead.
				publishProgress(new Runnable[] { new OpenOrdersErrorRunnable(this) });
			} finally {
				// Runs after success or JSONException, so the next execute without setLastItem
				// starts at the first page.
				lastItem = null;
			}
    	} 
	}
	@Override
	protected void onResult(Object result) {
	String res = (String) result;
	parseOpenOrders(res);
	}
	public void setLastItem(Object lastItem) {
		this.lastItem = (CustomerDocument) lastItem;
	}
	public boolean isRunning() {
		return running;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// Requires a String[] passed to execute; the cast fails for a plain Object[].
		return queryOpenOrders((String[]) params);
	}
     
   @Override
   protected void onPostExecute(Object result) {		
           super.onPostExecute((String) result);		
           dismissProgress();
           running = false;	
    }
     
    @Override
    protected void onPreExecute() {
    	running = true;
		showProgress();
    }
     
}
