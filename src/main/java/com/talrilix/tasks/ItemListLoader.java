/*
 * Loads a page of priced items for the current customer's price list in the background and parses
 * it in the same call. The rows and the HasMoreRows flag go to ItemListDelivery2. Paging uses the
 * lastItem cursor from setLastItem, which is cleared after every parse. A running flag is set in
 * onPreExecute and cleared in onPostExecute.
 */
package com.talrilix.tasks;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talrilix.adapters.DetailListAdapter;
import com.talrilix.model.Detail;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

public final class ItemListLoader extends ServerTask {
	
	DetailListAdapter adapter = null;
	private Detail lastItem = null;
	/**
	 * Read through isRunning; it stays false if the task is never started.
	 */
	private boolean running = false;
	
	public ItemListLoader(Context context,DetailListAdapter callback){
		super(context);
		adapter = callback;
	}
	
	private String requestItems(String... params) {
		UniRequest selectItems = new UniRequest("Prt/Mhr_Prt.aspx","table");
		
		// Authentication parameters		
	    selectItems.addParam("Lk",UniRequest.lkCode);
		selectItems.addParam("SwSQL",UniRequest.swSql);
		selectItems.addParam("UserC",UniRequest.userCode);
		selectItems.addParam("Company",UniRequest.branch.getCompany());
		
		// Mhr parameters
		selectItems.addParam("MhrC",UniRequest.customer.getPriceListId().toString());
		selectItems.addParam("AczDis",UniRequest.customer.getAczDis().toString());
		
		// A non-empty array must hold at least four entries (sort, department, group, search
		// text), because each slot is read without a length check. Group is only sent together
		// with a department, and an empty array falls back to sorting by BarKod.
		if (params.length>0){
			if (params[0] != null)
				selectItems.addParam("Sort",params[0]);
			if (params[1]!=null){
				selectItems.addParam("DepC",params[1]);
				if (params[2]!=null)
					selectItems.addParam("Prt_GrpC",params[2]);
            }
			
			if (params[3] != null){
				selectItems.addParam("q", params[3]);
			}
		}
		else
			selectItems.addParam("Sort","BarKod");
		
		if (lastItem!=null){
			selectItems.addParam("lastC",lastItem.getCode().toString());
			// The cursor's sort follows the same rule: no arguments gives BarKod, and a null slot
			// 0 gives "", which matches none of the three names, so only lastC is sent.
			String sort = params.length==0 ? "BarKod" : (params[0]==null ? "" : params[0].trim());
			if (sort.compareToIgnoreCase("BarKod")==0){
				selectItems.addParam("SortValue",lastItem.getBarcode().toString());
			}
			else if (sort.compareToIgnoreCase("Nm")==0){
				selectItems.addParam("SortValue",lastItem.getName());
			}
			else if (sort.compareToIgnoreCase("Price")==0){
				selectItems.addParam("SortValue",lastItem.getPrice().toString());
			}
		}
	    
		String json;
		try {
			json = ApiClient.execute(selectItems);
			parseItems(json);
		} catch (Exception e) {
			e.printStackTrace();
			// On failure null is returned and passed through onPostExecute like a normal result.
			json = null;
			reportError(context, e);
		}
	    return json;
	}
	
	private void parseItems(String json){
		super.checkResponse(json);
		if (json == null){
			showToast(context);
			return;
		}
		
		try{
			JSONObject jObj = new JSONObject(json);
			JSONArray jTable = jObj.getJSONArray("Table");
			ArrayList<Detail> details = new ArrayList<Detail>(); 
			for (int i=0;i<jTable.length();++i){
				JSONObject fieldObject = jTable.getJSONObject(i);
				Detail d = new Detail(fieldObject);
				details.add(d);
			}
			boolean expand = jObj.getBoolean("HasMoreRows");
			publishProgress(new ItemListDelivery2(this,details,expand));
		}
		catch(JSONException e){
			e.printStackTrace();
			showToast(context);
		}
		finally{
			lastItem = null;
		}
    }  

	@Override
	protected final void onResult(Object raw) {
		parseItems((String)raw);		
	}

	public final void setLastItem(Object last){
		lastItem = (Detail)last;
	}
	
	public final boolean isRunning(){
		return running;
	}
	
	@Override
	protected final Object doInBackground(Object[] params){
		return requestItems((String[])params);
	}
	
	@Override
	protected final void onPostExecute(final Object items) {
		super.onPostExecute((String)items);
		dismissProgress();
		running=false;
	}
	
	@Override
	protected final void onPreExecute(){
		running = true;
		showProgress();
	}

}
