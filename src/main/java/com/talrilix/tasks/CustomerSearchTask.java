/*
 * Runs a paged customer search against the Idx_Lk endpoint and feeds each page into a
 * CustomerAdapter. onPreExecute raises the loading flag and shows progress, and doInBackground
 * builds and sends the request. parseCustomers, called from fetchCustomers inside doInBackground,
 * turns the Table array into Customer2 objects. Results and failures are never applied directly;
 * they are wrapped in the Customer*Runnable classes and handed to publishProgress. lastItem, set
 * by the caller before execute, adds a paging cursor to one request, and onPostExecute hides
 * progress and clears loading.
 */
package com.talrilix.tasks;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talrilix.adapters.CustomerAdapter;
import com.talrilix.model.Customer2;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

public final class CustomerSearchTask extends ServerTask
{
	/**
	 * Package-private so CustomerResultsRunnable can append pages through task.adapter.
	 */
	CustomerAdapter adapter = null;
	/**
	 * Paging cursor for the next request; parseCustomers clears it, but a send that throws skips
	 * parsing and leaves it set.
	 */
	private Customer2 lastItem = null;
	/**
	 * True from onPreExecute until onPostExecute; read through isLoading.
	 */
	private boolean loading = false;
	
	public CustomerSearchTask(Context context, CustomerAdapter adapter) {
		super(context);
		
		this.adapter = adapter;
	}
	
	/**
	 * Builds the request from the shared UniRequest session values, sends it, parses the reply in
	 * place, and returns the raw response, or null after any exception.
	 */
	private String fetchCustomers(String... params) {
		UniRequest req = new UniRequest("Server/Combo/Idx_Lk.aspx", "table");
		String response = null;
		
		req.addParam("Lk", UniRequest.lkCode);
		req.addParam("SwSQL", UniRequest.swSql);
		req.addParam("UserC", UniRequest.userCode);
		req.addParam("Company", UniRequest.branch.getCode());
		req.addParam("Sort", "Nm");
		
		//Add the query param if any
		if (params != null && params.length > 0) {
			// Only the first element is used; a null or empty params array searches without q.
			req.addParam("q", params[0]);
		}//endif
		
		//Add paging support for records
		if (this.lastItem != null) {
			// Sort is Nm, so the cursor pairs the last row's code with its name: code 17 and name
			// Ab add lastC=17 and SortValue=Ab.
			req.addParam("lastC", this.lastItem.getCode());
			req.addParam("SortValue", this.lastItem.getName());
		}
		
		try {
			response = ApiClient.sendRequest(req);
			// Exceptions other than JSONException that escape parseCustomers are caught below,
			// like a failed send.
			this.parseCustomers(response);
		} catch (Exception e) {
			e.printStackTrace();
			
			// After reportError, response is reset to null, and that null is what onPostExecute
			// receives.
			this.reportError(this.context, e);
			response = null;
		}
		
		return response;
	}
	
	private void parseCustomers(String result) {
		boolean hasMore = false;
		ArrayList<Customer2> customer = null;
		
		// ServerTask's own onResult sees the raw string or null before any outcome is published.
		super.onResult(result);
		
		//Handle error
		if (result == null) {
			//Notify user
			this.publishProgress(new CustomerErrorRunnable(this));
		} else {
			//Handle valid result
			try {
				//Parse the server response
				JSONObject jsonObject = new JSONObject(result);
				
				//Obtain the records
				JSONArray records = jsonObject.getJSONArray("Table");
				
				//Parse each record
				customer = new ArrayList<Customer2>();
				// An empty Table gives an empty page. A missing Table or HasMoreRows throws
				// JSONException, and CustomerParseErrorRunnable is published instead.
				for (int i = 0; i < records.length(); i++) {
					JSONObject record = records.getJSONObject(i);
					
					customer.add(new Customer2(record));
				}//endfor
				
				//Read the paging flag
				hasMore = jsonObject.getBoolean("HasMoreRows");
				
				//Also notify the UI thread
				this.publishProgress(new CustomerResultsRunnable(this, customer, hasMore));
			} catch (JSONException e) {
				e.printStackTrace();
				
				//Notify the UI with the exception
				this.publishProgress(new CustomerParseErrorRunnable(this));
			} finally {
				// Runs after success or a parse failure, so the next execute starts from the first
				// page unless setLastItem is called again.
				this.lastItem = null;
			}
		}//endif
	}
	
	@Override
	protected final void onResult(Object result) {
		// Forwards to parseCustomers, which parses and publishes for whatever string it receives.
		this.parseCustomers((String) result);
	}
	
	/**
	 * Accepts only a Customer2 or null; any other object throws ClassCastException.
	 */
	public final void setLastItem(Object d) {
		this.lastItem = (Customer2) d;
	}
	
	public final boolean isLoading() {
		return this.loading;
	}
	
	@Override
	protected String doInBackground(Object[] params) {
		// The cast needs the params array to be a String[] at run time.
		return this.fetchCustomers((String[]) params);
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		
		this.dismissProgress();
		// Lowered after dismissProgress, so isLoading stays true until the progress indicator is
		// hidden.
		this.loading = false;
	}

	@Override
	protected final void onPreExecute() {
		// Raised before showProgress, so isLoading is already true while the request is being
		// prepared.
		this.loading = true;
		
		//Show progress bar
		this.showProgress();
	}
}
