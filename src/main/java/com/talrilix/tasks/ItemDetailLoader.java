/*
 * Loads the detail of one order item in the background and, outside mode 8, its monthly sales for
 * a chart. requestDetail posts the item request and then the chart request, and parses both
 * through parseDetail. Parsing writes product fields into the shared UniRequest.product,
 * DetailDoneNotifier has the dialog bind them, and MonthlyChartDelivery hands it four twelve-month
 * arrays. setItem must be called before execute, and the item is cleared after each parse.
 */
package com.talrilix.tasks;

import android.content.Context;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talrilix.dialogs.ProductEditDialog;
import com.talrilix.model.OrderItem;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

public final class ItemDetailLoader extends ServerTask {
	
	private OrderItem item = null;
	/**
	 * Raw chart response; it is only filled outside mode 8, so in mode 8 no chart is published.
	 */
	private String detailResponse = null;
	ProductEditDialog dialog = null;
	
	public ItemDetailLoader(Context context,ProductEditDialog callback){
		super(context);
		dialog = callback;
	}
	
	@Override
	protected final void onPreExecute(){
    }

	
	@Override
	protected final void onResult(Object jsonResult) {
		parseDetail((String)jsonResult);
	}
	
	private void parseDetail(String json){
		super.checkResponse(json);
		if (json == null){
			showToast(context);
			return;
		}

		try{
			JSONObject jObj = new JSONObject(json);
			JSONArray jTable = jObj.getJSONArray("Table");
			JSONObject fieldObject;
			// An empty Table throws here; the inner catch posts the refused-server toast and
			// returns, and the finally below still clears item.
			try{
				fieldObject = jTable.getJSONObject(0);
			} catch (Exception e) {
				publishProgress(new DetailErrorToast(this));
				return;
			}
			
			UniRequest.product.setUnit(fieldObject.getString("Mida"));
			UniRequest.product.setPackName(fieldObject.getString("MidaAmr"));
			UniRequest.product.setUnitName(fieldObject.getString("MidaAmrIn"));
			UniRequest.product.setPackSize(fieldObject.getString("CmtAmr"));
			
			UniRequest.product.setBalance(fieldObject.getDouble("Balance"));
			UniRequest.product.setOrderFromSupp(fieldObject.getDouble("OrderFromSupp")); 
			UniRequest.product.setOrderByCust(fieldObject.getDouble("OrderByCust"));
			
			UniRequest.product.setRemarks(fieldObject.getString("Remarks"));
			
			if (UniRequest.product.getBalance()==null)
				UniRequest.product.setBalance(0.0);
			if (UniRequest.product.getOrderFromSupp()==null)
				UniRequest.product.setOrderFromSupp(0.0);
			if (UniRequest.product.getOrderByCust()==null)
				UniRequest.product.setOrderByCust(0.0);
			
			// Available stock is balance minus customer orders minus supplier orders, e.g. 100 −
			// 30 − 20 = 50; it goes negative when the orders exceed the balance.
			UniRequest.product.setAvailable(UniRequest.product.getBalance() - 
					UniRequest.product.getOrderByCust() - UniRequest.product.getOrderFromSupp());
			
			// Published before chart parsing, so the dialog binds its values even if the chart
			// data later fails to parse.
			publishProgress(new DetailDoneNotifier(this)); // Get back to GUI thread
		
			if (detailResponse!=null){
				jObj = new JSONObject(detailResponse);
				jTable = jObj.getJSONArray("Table");
				// Index 0 is month 1, and ByDate reads month/year, so month 7 fills index 6. A row
				// in the current calendar year goes to the current arrays and any other year to
				// the previous ones. Months with no row stay 0, and a repeated month keeps the
				// last row. A month outside 1–12 throws an index exception, which passes this
				// catch and reaches requestDetail's handler.
				double[] previousMoney = new double[12];
				double[] currentMoney = new double[12];
				double[] previousQty = new double[12];
				double[] currentQty = new double[12];
				int year = Calendar.getInstance().get(Calendar.YEAR);
				for (int i=0;i<jTable.length();++i){
					fieldObject = jTable.getJSONObject(i);
					int y = Integer.valueOf(fieldObject.getString("ByDate").split("/")[1]);
					int m = Integer.valueOf(fieldObject.getString("ByDate").split("/")[0]);
					if (y==year){
						currentMoney[m-1] = fieldObject.getDouble("money");
						currentQty[m-1] = fieldObject.getDouble("Quantity");
					}
					else{
						previousMoney[m-1] = fieldObject.getDouble("money");
						previousQty[m-1] = fieldObject.getDouble("Quantity");	
					}
				}
				publishProgress(new MonthlyChartDelivery(this,previousMoney,currentMoney,previousQty,currentQty));
			}
		}
		catch(JSONException e){
			e.printStackTrace();
			showToast(context);
		}
		finally{
			item = null;
		}
		
    }  

	private String requestDetail() {
		 UniRequest detail = new UniRequest("/Erp/Prt.aspx","item");
		 // Mode 8 adds the session company, log code and ASP date, and later skips the chart
		 // request.
		 if (UniRequest.mode == 8){
			 detail.addParam("Prt_Company", UniRequest.branch.getPrtCompany());
			 detail.addParam("LogC", UniRequest.logCode);
			 detail.addParam("DateAsp", UniRequest.params.getAspDate());
		 }
		 detail.addParam("Lk", UniRequest.lkCode);
		 detail.addParam("SwSQL", UniRequest.swSql);
		 detail.addParam("UserC", UniRequest.userCode);
		 detail.addParam("Company", UniRequest.branch.getCompany());
		 detail.addParam("Mode", "ADD");
		 // Precondition: item must be set through setItem, because it is read here outside the
		 // try.
		 detail.addParam("PrtC", item.getCode());
		 detail.addParam("MhrC", UniRequest.params.getPriceCode());
		 detail.addParam("StoreC", UniRequest.params.getStoreCode());
		 detail.addParam("MhrComp", UniRequest.params.getCompensation());
		 detail.addParam("idxC", (UniRequest.customer!=null)?UniRequest.customer.getCode():"0");
		 try{
			String response = ApiClient.execute(detail);
			new StringBuilder("JSON = ").append(response);	
			if (UniRequest.mode != 8){
				UniRequest chartRequest = new UniRequest("Sales/SummarizedByIdxPrt.aspx","table");
		 
				chartRequest.addParam("Lk", UniRequest.lkCode);
				chartRequest.addParam("SwSQL", UniRequest.swSql);
				chartRequest.addParam("UserC", UniRequest.userCode);
				chartRequest.addParam("Company", UniRequest.branch.getCompany());
				// The chart request uses UniRequest.product's code rather than item's.
				chartRequest.addParam("PrtC", UniRequest.product.getCode());
				chartRequest.addParam("MonthsOfViewNumber", "12");
				chartRequest.addParam("IdxC", (UniRequest.customer!=null)?UniRequest.customer.getCode():"0");
				chartRequest.addParam("VType", "Monthly");
				detailResponse = ApiClient.execute(chartRequest);
				new StringBuilder("JSON = ").append(detailResponse);
			}
			// Parsing waits until both responses are in, because parseDetail reads detailResponse
			// for the chart.
			parseDetail(response);
		}
		catch (Exception e){
			e.printStackTrace();	
			reportError(context, e);
		}
		// Always returns null; results reach the dialog only through the published runnables.
		return null;
	}

	public final void setItem(Object obj){
		item = (OrderItem)obj;
	}
	
	@Override
	protected final Object doInBackground(Object[] params){
		return requestDetail();
	}
	
}
