package com.talrilix.tasks;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import com.talrilix.dialogs.DraftOrderDialog;
import com.talrilix.model.Order;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

/**
 * Loads the draft document of type 616 for the current customer. There is no paging, so a single
 * Order is delivered.
 */
public final class DraftOrderLoadTask extends ServerTask
{
	DraftOrderDialog dialog = null;

	public DraftOrderLoadTask(Context context, DraftOrderDialog dialog) {
		super(context);

		this.dialog = dialog;
	}

	/**
	 * params[0] is the document date and is required. Always returns null; the result reaches the
	 * UI through publishProgress.
	 */
	private String fetchDraftOrder(String... params) {
		UniRequest req = new UniRequest("/Erp/Doc616/Start.aspx", "table");

		req.addParam("Lk", UniRequest.lkCode);
		req.addParam("SwSQL", UniRequest.swSql);
		req.addParam("UserC", UniRequest.userCode);
		req.addParam("DocType", "616");
		req.addParam("Company", UniRequest.branch.getCode());
		
		if (UniRequest.customer == null) {
			// Without a current customer, "0" is sent as idxC.
			req.addParam("idxC", "0");
		} else {
			req.addParam("idxC", UniRequest.customer.getCode());
		}//endif
		
		req.addParam("DateDoc", params[0]);
		
		//Debug text, built but not printed
		new StringBuilder().append(params[0]).append(" ").append(UniRequest.customer);

		try {
			String response = ApiClient.sendRequest(req);
			this.parseDraftOrder(response);
		} catch (Exception e1) {
			// A failed send is printed and the user is notified.
			e1.printStackTrace();
			this.publishProgress(new DraftOrderErrorRunnable(this));
		}

		return null;
	}

	private void parseDraftOrder(String result) {
		// Calls the base onResult; this.onResult would recurse into this method.
		super.onResult(result);

		//Handle error
		if (result == null) {
			//Notify user
			this.publishProgress(new DraftOrderErrorRunnable(this));
		} else {
			//Handle valid result
			try {
				//Parse the server response
				JSONObject jsonObject = new JSONObject(result);

				//Parse the "Params" object inside
				jsonObject = jsonObject.getJSONObject("Params");
				
				//Obtain a real Order object and return it to the UI thread
				Order order = new Order(jsonObject);
				// The Order is built from the nested "Params" object, not from the top-level
				// response.
				this.publishProgress(new DraftOrderLoadedRunnable(this, order));
			} catch (JSONException e) {
				e.printStackTrace();
				
				//Notify the UI with the exception
				this.publishProgress(new DraftOrderParseErrorRunnable(this));
			}
		}//endif
	}

	@Override
	protected final void onResult(Object result) {
		this.parseDraftOrder((String) result);
	}
	
	@Override
	protected String doInBackground(Object[] params) {
		return this.fetchDraftOrder((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);

		this.dismissProgress();
	}

	@Override
	protected final void onPreExecute() {
		//Show progress bar
		this.showProgress();
	}
}
