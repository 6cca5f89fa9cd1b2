/*
 * Fetches a costing table for one product in the background and sends the parsed result to two
 * runnables. The request is built from session values in UniRequest and executed through
 * ApiClient, and it is parsed in the same call. Parsing publishes a CostingListDelivery with the
 * branch prices, then a CostingParamsDelivery with the params object and the supplier records. The
 * indexSet flag is shared with the params runnable and decides whether the callback gets the map
 * or null.
 */
package com.talrilix.tasks;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talrilix.adapters.RecordAdapter;
import com.talrilix.callbacks.ItemCallback;
import com.talrilix.model.BarcodeRecord;
import com.talrilix.model.BranchPrice;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

public final class CostingReportLoader extends ServerTask {
	
	private String lastResponse = null;
	ItemCallback callback = null;
	RecordAdapter adapter = null;
	/**
	 * Set to true when a non-null index code is sent, and never cleared within this instance.
	 */
	boolean indexSet = false;
	
	public CostingReportLoader(Context context,ItemCallback listener,RecordAdapter cb){
		super(context);
		callback = listener;
		adapter = cb;
	}
	
	private String requestCosting(String... params) {
		String json = null;
		try{
			UniRequest request = new UniRequest("Prt/Costing.aspx","table");
			request.addParam("Lk",UniRequest.lkCode);
			request.addParam("SwSQL",UniRequest.swSql);
			request.addParam("UserC",UniRequest.userCode);
			request.addParam("Company",UniRequest.branch.getCompany());
			request.addParam("Sort", "Branch");
			
			try{
				// Slot 0 is the product code and slot 1 the index code; a one-entry array throws
				// on slot 1 and the catch below swallows it, so the request still goes out with
				// PrtC only.
				if (params.length>0){
					if (params[0] != null)
						request.addParam("PrtC",params[0]);
					if (params[1] != null){
						request.addParam("IdxC",params[1]);
						indexSet = true;
					}
				}
			}
			catch(Exception e){
				e.printStackTrace();
			}
			
			try{
				lastResponse = ApiClient.execute(request);
				// Parsing runs here on the request path; json stays null if execution or parsing
				// throws.
				parseCosting(lastResponse);
				json = lastResponse;
			}
			catch(Exception e){
				e.printStackTrace();
				reportError(context, e);
			}
		}
		catch(Exception e){
			e.printStackTrace();	
		}
	    return json;
	}
	
	private void parseCosting(String json){
		super.checkResponse(json);
		// A blank or whitespace-only body is handled like null: a toast, and nothing is published.
		if (json == null || json.trim().isEmpty()){
			showToast(context);
			return;
		}
		try{
			JSONObject jObj = new JSONObject(json);
			JSONArray jTable = jObj.getJSONArray("Table");
			ArrayList<BranchPrice> branchPrices = new ArrayList<BranchPrice>();
			for (int i=0;i<jTable.length();++i){
				JSONObject fieldObject = jTable.getJSONObject(i);
				BranchPrice costs = new BranchPrice(fieldObject);
				branchPrices.add(costs);	
			}
			JSONObject p = jObj.getJSONObject("Params");
			JSONArray params = p.getJSONArray("SupplierList");
			ArrayList<BarcodeRecord> suppliers = new ArrayList<BarcodeRecord>(); 
			for (int i=0;i<params.length();i++){
				JSONObject fieldObject = params.getJSONObject(i);
				BarcodeRecord d = new BarcodeRecord(fieldObject);
				suppliers.add(d);
			}
			// A missing Table, Params, SupplierList or HasMoreRows key throws JSONException before
			// either runnable is published.
			boolean expand = jObj.getBoolean("HasMoreRows");
			publishProgress(new CostingListDelivery(this,branchPrices,expand));
			HashMap<String,Object> info = new HashMap<String,Object>();
			info.put("params", p);
			info.put("suppliers", suppliers);
			publishProgress(new CostingParamsDelivery(this,info));
		}
		catch(JSONException e){
			e.printStackTrace();
			showToast(context);
		}
    }
	
	@Override
	protected final void onResult(Object raw){
		parseCosting((String)raw);
	}
	
	@Override
	protected final Object doInBackground(Object[] params){
		return requestCosting((String[])params);
	}
	
	@Override
	protected final void onPostExecute(final Object items) {
		super.onPostExecute((String)items);
		dismissProgress();
	}
	
	@Override
	protected final void onPreExecute(){
		showProgress();
	}

	
}
