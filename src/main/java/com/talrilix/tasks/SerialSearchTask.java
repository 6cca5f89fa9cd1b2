/*
 * Runs a paged search on the Idx_LkShivuk endpoint, with optional SerialItem, PhoneNUmber and
 * OpenDate filters, and appends each page of Customer2 records to a CustomerAdapter. It follows
 * the same flow as CustomerSearchTask. onPreExecute raises loading and shows progress, and
 * doInBackground sends the request, with parseSerials turning the Table array into records.
 * Outcomes reach the adapter or a dialog only as Serial*Runnable objects passed to
 * publishProgress. The caller sets the lastItem cursor for one request, and onPostExecute hides
 * progress and lowers loading.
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

public final class SerialSearchTask extends ServerTask
{
	/**
	 * Package-private so SerialResultsRunnable can append pages through task.adapter.
	 */
	CustomerAdapter adapter = null;
	/**
	 * Paging cursor for the next fetchSerials; parseSerials clears it, but a send that throws
	 * leaves it set.
	 */
	private Customer2 lastItem = null;
	private boolean loading = false;
	
	public SerialSearchTask(Context context, CustomerAdapter adapter) {
		super(context);
		
		this.adapter = adapter;
	}
	
	/**
	 * Returns the raw response, or null after any exception; the parsed page is published from
	 * here, not from onPostExecute.
	 */
	private String fetchSerials(String... params) {
		UniRequest req = new UniRequest("Server/Combo/Idx_LkShivuk.aspx", "table");
		String response = null;
		
		req.addParam("Lk", UniRequest.lkCode);
		req.addParam("SwSQL", UniRequest.swSql);
		req.addParam("UserC", UniRequest.userCode);
		req.addParam("Company", UniRequest.branch.getCode());
		req.addParam("Sort", "C");
		
		//Add the query param if any
		if (params != null && params.length > 0) {
			// A non-empty params array must hold at least four entries, since indexes 1 to 3 are
			// read unconditionally. For {ab, 7, null, empty}, the request gets q=ab and
			// SerialItem=7 only.
			req.addParam("q", params[0]);
			
			if (params[1] != null && !params[1].isEmpty()) {
				req.addParam("SerialItem", params[1]);
			}//endif
			
			if (params[2] != null && !params[2].isEmpty()) {
				req.addParam("PhoneNUmber", params[2]);
			}//endif
			
			if (params[3] != null && !params[3].isEmpty()) {
				req.addParam("OpenDate", params[3]);
			}//endif
		}//endif
		
		//Add paging support for records
		if (this.lastItem != null) {
			// Both cursor values use the code, in line with Sort=C: a last row with code 17 sends
			// lastC=17 and SortValue=17.
			req.addParam("lastC", this.lastItem.getCode());
			req.addParam("SortValue", this.lastItem.getCode());
		}//endif
		
		try {
			response = ApiClient.sendRequest(req);
			// Exceptions other than JSONException that escape parseSerials are caught below as
			// well.
			this.parseSerials(response);
		} catch (Exception e) {
			e.printStackTrace();
			
			// After reportError, response is reset to null, and that null is what onPostExecute
			// receives.
			this.reportError(this.context, e);
			response = null;
		}
		
		return response;
	}
	
	private void parseSerials(String result) {
		boolean hasMore = false;
		ArrayList<Customer2> serials = null;
		
		// ServerTask's onResult sees the raw string or null before any outcome is published.
		super.onResult(result);
		
		//Handle error
		if (result == null) {
			//Notify user
			this.publishProgress(new SerialErrorRunnable(this));
		} else {
			//Handle valid result
			try {
				//Parse the server response
				JSONObject jsonObject = new JSONObject(result);
				
				//Obtain the records
				JSONArray records = jsonObject.getJSONArray("Table");
				
				//Parse each record
				serials = new ArrayList<Customer2>();
				// An empty Table gives an empty page. A missing Table or HasMoreRows throws
				// JSONException, and SerialParseErrorRunnable is published instead.
				for (int i = 0; i < records.length(); i++) {
					JSONObject record = records.getJSONObject(i);
					
					serials.add(new Customer2(record));
				}//endfor
				
				//Read the paging flag
				hasMore = jsonObject.getBoolean("HasMoreRows");
				
				//Also notify the UI thread
				this.publishProgress(new SerialResultsRunnable(this, serials, hasMore));
			} catch (JSONException e) {
				e.printStackTrace();
				
				//Notify the UI with the exception
				this.publishProgress(new SerialParseErrorRunnable(this));
			} finally {
				// Runs after success or a parse failure, so the next execute starts from the first
				// page unless setLastItem is called again.
				this.lastItem = null;
			}
		}//endif
	}
	
	@Override
	protected final void onResult(Object result) {
		// Forwards to parseSerials, which parses and publishes for whatever string it receives.
		this.parseSerials((String) result);
	}
	
	public final void setLastItem(Object d) {
		// Accepts only a Customer2 or null; any other object throws ClassCastException.
		this.lastItem = (Customer2) d;
	}
	
	public final boolean isLoading() {
		return this.loading;
	}
	
	@Override
	protected String doInBackground(Object[] params) {
		// The cast needs the params array to be a String[] at run time.
		return this.fetchSerials((String[]) params);
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		
		this.dismissProgress();
		// Lowered after dismissProgress, so isLoading stays true until progress is hidden.
		this.loading = false;
	}

	@Override
	protected final void onPreExecute() {
		// Raised before showProgress, so isLoading reports true for the whole request.
		this.loading = true;
		
		//Show progress bar
		this.showProgress();
	}
}
