/*
 * Fetches the rows of one model from the Models_Doc endpoint and turns them into SizeColor objects
 * for a ProductEditDialog. onPreExecute shows progress. doInBackground then builds the request
 * from the model code and UniRequest's shared static values, runs it and parses the JSON Table
 * array into a list. That list goes into a DocListDelivery, which is passed to publishProgress so
 * the dialog is filled through the progress channel. Request and parse errors are caught and shown
 * as a toast, and onPostExecute dismisses the progress indicator.
 */
package com.talrilix.tasks;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talrilix.dialogs.ProductEditDialog;
import com.talrilix.model.SizeColor;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

public final class DocModelsLoader extends BaseAsyncTask {
    /**
     * Set by the constructor; package-visible, which lets DocListDelivery reach fillSizeHeaders.
     */
    ProductEditDialog dialog = null;

    public DocModelsLoader(Context c, ProductEditDialog activity) {
    	super(c);
    	dialog = activity;
    }
    
    /**
     * params[0] is the model code and must be present; DocType is sent as a fixed value and
     * DateDoc is the order's date.
     */
    private String fetchDocModels(String... params) {
    	String res = null;
    	UniRequest req = new UniRequest("/Erp/Models_Doc.aspx","item");
    	req.addParam("Lk",UniRequest.lkCode);
    	req.addParam("SwSQL",UniRequest.swSql);
    	req.addParam("UserC",UniRequest.userCode);
    	req.addParam("Company",UniRequest.branch.getCompanyCode());
    	req.addParam("MhrC", UniRequest.params.getPriceCode());
    	req.addParam("DocType", "616");
    	req.addParam("DateDoc", UniRequest.params.getDocDate());
    	req.addParam("ModelC", params[0]);
    	
    	try {
    		res = ApiClient.execute(req);
    		// Parsing runs here, inside the background step, so the delivery is published before
    		// doInBackground returns; any exception from the request or the parse lands in the
    		// catch and makes the return value null.
    		parseDocs(res);
    	} catch (Exception ex) {
    		ex.printStackTrace();
    		showToast(context, ex);
    		res = null;
    	}
    	return res;
    }
    
    private void parseDocs(String res) {
    	super.onResult(res);
    	JSONArray items;
    	JSONObject doc;

		if(res==null)
			showToast(context);
		else {
			try {
				JSONObject json = new JSONObject(res);
				// A reply without a Table array throws JSONException, which the catch below turns
				// into a toast; an empty array still publishes an empty list.
				items = json.getJSONArray("Table");
				ArrayList sizes = new ArrayList();
	    		for(int i=0;i<items.length();i++) {
	    			doc = items.getJSONObject(i);
	    			sizes.add(new SizeColor(doc));
	    		}
				
				Runnable action = new DocListDelivery(this,sizes);
				publishProgress(action);

	    	} catch (JSONException e) {
	    		e.printStackTrace();
	    		showToast(context);
	    	}
		}
    }
    
    @Override
	protected void onResult(Object result) {
		parseDocs((String)result);
	}
    
	@Override
	protected Object doInBackground(Object[] params) {
		return fetchDocModels((String[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute((String)result);
		this.dismissProgress();		
	}
	
	@Override
	protected void onPreExecute() {
		this.showProgress();
	}
}
