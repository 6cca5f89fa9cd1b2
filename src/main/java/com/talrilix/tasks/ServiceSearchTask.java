package com.talrilix.tasks;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talrilix.adapters.ServiceAdapter;
import com.talrilix.model.Detail;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

/**
 * Pages through services sorted by name. Each page, or an error, is handed to publishProgress as a
 * Runnable for the UI thread.
 */
public final class ServiceSearchTask extends ServerTask
{
	ServiceAdapter adapter = null;
	private Detail lastItem = null;
	private boolean loading = false;
	
	public ServiceSearchTask(Context context, ServiceAdapter adapter) {
		super(context);
		
		this.adapter = adapter;
	}
	
	/**
	 * params[0], if present, is the search text. This always returns null, so results and errors
	 * reach the UI only through publishProgress.
	 */
	private String fetchServices(String... params) {
		UniRequest req = new UniRequest("Server/Combo/Mhr.aspx", "table");
		
		req.addParam("Lk", UniRequest.lkCode);
		req.addParam("SwSQL", UniRequest.swSql);
		req.addParam("UserC", UniRequest.userCode);
		req.addParam("Company", UniRequest.branch.getCode());
		req.addParam("Sort", "Nm");
		
		//Add the query param if any
		if (params != null && params.length > 0) {
			req.addParam("q", params[0]);
		}//endif
		
		//Add paging support for records
		if (this.lastItem != null) {
			// The paging cursor is the last row shown: its index plus its name, matching the "Nm"
			// sort.
			req.addParam("lastC", String.valueOf(lastItem.getCode()));
			req.addParam("SortValue", this.lastItem.getName());
		}
		
		try {
			String Response = ApiClient.sendRequest(req);
			this.parseServices(Response);
		} catch (Exception e1) {
			// A failed send is printed and reported to the UI. lastItem stays set.
			e1.printStackTrace();
			this.publishProgress(new ServiceErrorRunnable(this));
		}
		
		return null;
	}
	
	private void parseServices(String result) {
		boolean hasMore = false;
		ArrayList<Detail> services = null;
		
		// Calls the base onResult; calling this.onResult would loop back into this method.
		super.onResult(result);
		
		//Handle error
		if (result == null) {
			//Notify user
			this.publishProgress(new ServiceErrorRunnable(this));
		} else {
			//Handle valid result
			try {
				//Parse the server response
				JSONObject jsonObject = new JSONObject(result);
				
				//Obtain the records
				JSONArray records = jsonObject.getJSONArray("Table");
				
				//Parse each record
				services = new ArrayList<Detail>();
				for (int i = 0; i < records.length(); i++) {
					JSONObject record = records.getJSONObject(i);
					
					services.add(new Detail(record));
				}//endfor
				
				//Read the paging flag
				hasMore = jsonObject.getBoolean("HasMoreRows");
				
				//Also notify the UI thread
				this.publishProgress(new ServiceResultsRunnable(this, services, hasMore));
			} catch (JSONException e) {
				e.printStackTrace();
				
				//Notify the UI with the exception
				this.publishProgress(new ServiceParseErrorRunnable(this));
			} finally {
				// Cleared after any non-null response, so the next search starts from the first
				// page unless setLastItem is called again.
				this.lastItem = null;
			}
		}//endif
	}
	
	@Override
	protected final void onResult(Object result) {
		this.parseServices((String) result);
	}
	
	public final void setLastItem(Object d) {
		// Must be given a Detail; any other type throws ClassCastException.
		this.lastItem = (Detail) d;
	}
	
	public final boolean isLoading() {
		return this.loading;
	}
	
	@Override
	protected String doInBackground(Object[] params) {
		return this.fetchServices((String[]) params);
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		
		this.dismissProgress();
		// isLoading stays true from onPreExecute until the progress is dismissed here.
		this.loading = false;
	}

	@Override
	protected final void onPreExecute() {
		this.loading = true;
		
		//Show progress bar
		this.showProgress();
	}
}
