/*
 * Loads DocumentDetail rows from an OpenInv endpoint page by page into a ScoreListAdapter and
 * reports two totals to a ValueCallback. Before the next execute, a caller passes the last shown
 * row to setLastRow; its code and date then travel in the request as the paging cursor. Each
 * parsed page goes out through OpenInvDelivery and the totals through TotalsDelivery, both via
 * publishProgress. The loading flag is true from onPreExecute until onPostExecute, and isLoading
 * reports it.
 */
package com.talrilix.tasks;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talrilix.adapters.ScoreListAdapter;
import com.talrilix.callbacks.ValueCallback;
import com.talrilix.model.DocumentDetail;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

public final class OpenInvLoader extends ServerTask {
	ScoreListAdapter adapter = null;
	/**
	 * Paging cursor; null asks for the first page. It is cleared after any non-null reply is
	 * parsed, whether parsing succeeds or not, but a null reply or a failed request leaves it set,
	 * so the next execute asks for the same page.
	 */
	private DocumentDetail lastRow = null;
	private boolean loading = false;
	/**
	 * Package-visible so TotalsDelivery can pass Total to onValue and TotalScm to onTotal.
	 */
	ValueCallback totals=null;
	
    public OpenInvLoader(Context c, ScoreListAdapter activity, ValueCallback total) {
    	super(c);
    	adapter = activity;
    	totals = total;
    }
	
    private String fetchOpenInv(String... params) {
    	
    	// a first parameter containing "1" queries the customer endpoint, otherwise the supplier one
    	String tabelName = "Lk";
    	String userOrSpk = params[0];
    	if (!userOrSpk.contains("1"))  tabelName = "Spk";

		String res = null;
    	UniRequest req = new UniRequest(tabelName+"/OpenInv.aspx","table");
    	req.addParam("Lk", UniRequest.lkCode);
    	req.addParam("SwSQL", UniRequest.swSql);
    	req.addParam("UserC", UniRequest.userCode);
    	req.addParam("Company", UniRequest.branch.getCompanyCode());
    	req.addParam("UserC", UniRequest.userCode);
    	// Same test as above: "1" or "10" selects the customer's code, while "2" selects the
    	// supplier's id, so the matching UniRequest object must be set. A null params[0] throws
    	// here, outside the try.
    	if (params[0].contains("1"))
    		req.addParam("idxC", UniRequest.customer.getCode().toString());
    	else req.addParam("idxC", UniRequest.supplier.getId().toString());

    	// params needs at least two elements even when no document filter is wanted; pass null as
    	// the second to leave Doc out.
    	if (params[1]!=null){
    		req.addParam("Doc",params[1]);
    		Log.w("atf", params[1]);
    	}
    	req.addParam("Sort", "DateDoc");
    
    	// The cursor pairs the last row's code with its date, matching Sort=DateDoc; getCode must
    	// be non-null because toString is called on it.
    	if (lastRow!=null) {
    		req.addParam("lastC",lastRow.getCode().toString());
    		req.addParam("SortValue", lastRow.getDocDate());
    	}
		
    	try {
    		res = ApiClient.execute(req);
    		parseOpenInv(res);
    	} catch (Exception ex) {
    		ex.printStackTrace();
    		showToast(context, ex);
    		res = null;
    	}
    	return res;
    }
    
	private void parseOpenInv(String res) {
    	super.onResult(res);
    	JSONArray items;
    	JSONObject doc;

		if(res==null)
			showToast(context);
		else {
			try {
				JSONObject json = new JSONObject(res);
				items = json.getJSONArray("Table");
				ArrayList prodList = new ArrayList();
	    		for(int i=0;i<items.length();i++) {
	    			doc = items.getJSONObject(i);
	    			prodList.add(new DocumentDetail(doc));
	    		}	    		
				// HasMoreRows must be present; if it is missing, JSONException is thrown after the
				// rows are built but before anything is published.
				boolean hasMore = json.getBoolean("HasMoreRows");
				Runnable action = new OpenInvDelivery(this,prodList,hasMore);
				publishProgress(action);
				// Totals are read only for a non-empty page, so an empty page publishes no
				// TotalsDelivery. When the page has rows, Params with Total and TotalScm must
				// exist, or the JSONException skips the totals after the rows were already
				// published.
				if(items.length()>0) {
					double total = json.getJSONObject("Params").getDouble("Total");
					double totalScm = json.getJSONObject("Params").getDouble("TotalScm");
					Runnable action2 = new TotalsDelivery(this,total,totalScm);
					publishProgress(action2);
				}
				
	    	} catch (JSONException e) {
	    		e.printStackTrace();
	    		showToast(context);
	    	} finally {
	    		lastRow = null;
	    	}
		}
	}
	
	@Override
	protected void onResult(Object result) {
		parseOpenInv((String)result);
	}
	
    public void setLastRow(Object code) {
    	lastRow = (DocumentDetail)code;
    }
    
    public boolean isLoading() {
    	return loading;
    }
    
	@Override
	protected Object doInBackground(Object[] params) {
		return fetchOpenInv((String[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute((String)result);
		this.dismissProgress();
		loading = false;		
	}
	
	@Override
	protected void onPreExecute() {
		loading = true;
		this.showProgress();
	}
}
