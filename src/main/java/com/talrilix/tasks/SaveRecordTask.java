/*
 * Sends a new or edited Customer2 to the Lk endpoint. On a reply that parses as JSON, it copies
 * the edited values into the shared UniRequest.customer and closes the EditRecordDialog. The
 * caller passes the request's second UniRequest argument as params[0] to execute, and the value
 * update_record also adds idxC. Unlike the search tasks, the reply is parsed in onPostExecute
 * rather than in doInBackground, and no runnables are published. Both outcomes of onPostExecute
 * end with dismissProgress.
 */
package com.talrilix.tasks;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.talrilix.R;
import com.talrilix.dialogs.EditRecordDialog;
import com.talrilix.model.Customer2;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

public final class SaveRecordTask extends ServerTask
{
	/**
	 * Closed and marked changed only after the reply parses as JSON.
	 */
	private EditRecordDialog dialog = null;
	/**
	 * Source of every field that is sent and later copied; it must be non-null before execute.
	 */
	private Customer2 customer = null;
	
	public SaveRecordTask(Context context, Customer2 customer, EditRecordDialog dialog) {
		super(context);
		
		this.dialog = dialog;
		this.customer = customer;
	}
	
	/**
	 * Returns the raw response, or null after any exception; nothing is parsed here.
	 */
	private String saveRecord(String... params) {
		String response = null;
		
		// params[0] is both the UniRequest's second argument and the mode tested below, so it must
		// be present.
		UniRequest req = new UniRequest("Lk/Lk.aspx", params[0]);
		
		req.addParam("Lk", UniRequest.lkCode);
		req.addParam("SwSQL", UniRequest.swSql);
		req.addParam("UserC", UniRequest.userCode);
		req.addParam("Company", UniRequest.branch.getCode());
		// Each required field is sent through toString, so these getters must not return null.
		req.addParam("Kod", this.customer.getCode().toString());
		req.addParam("CompanyId", this.customer.getCompanyId().toString());
		req.addParam("Nm", this.customer.getName().toString());
		req.addParam("Phone", this.customer.getPhone().toString());
		req.addParam("Mobile", this.customer.getMobile().toString());
		
		// A zero id leaves the field out: a group id of 0 sends no Group, while 12 sends Group=12.
		if (this.customer.getGroupId() != 0) {
			req.addParam("Group", this.customer.getGroupId().toString());
		}//endif
		
		if (this.customer.getCityId() != 0 ) {
			req.addParam("City", this.customer.getCityId().toString());
		}//endif
		
		req.addParam("Street", this.customer.getStreet().toString());
		
		if (this.customer.getPriceListId() != 0) {
			req.addParam("PriceList", this.customer.getPriceListId().toString());
		}//endif
		
		if (this.customer.getAgentId() != 0) {
			req.addParam("Agent", this.customer.getAgentId().toString());
		}//endif
		
		req.addParam("Remarks", this.customer.getRemarks().toString());
		
		// Only the exact string update_record adds idxC, set to the same code already sent as Kod.
		if (params[0].compareTo("update_record") == 0) {
			req.addParam("idxC", this.customer.getCode().toString());
		}//endif
		
		// On any exception the stack trace is printed, reportError is called, and null flows into
		// onPostExecute.
		try {
			response = ApiClient.sendRequest(req);
		} catch (Exception e) {
			e.printStackTrace();
			
			this.reportError(this.context, e);
			response = null;
		}
		
		return response;
	}
	
	@Override
	protected String doInBackground(Object[] params) {
		return this.saveRecord((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		
		JSONObject jsonObject = null;
		
		//Handle error
		if (result == null) {
			// A null result only shows a short toast; the EditRecordDialog stays open.
			Toast.makeText(this.context, this.context.getResources().getString(R.string.error_msg_no_data), Toast.LENGTH_SHORT).show();
		} else {
			//Handle valid result
			try {
				// This checks only that the reply is JSON; the object is read just for Counter.
				jsonObject = new JSONObject((String) result);
				
				//Copy the saved values into the current customer
				if (UniRequest.customer != null) {
					// A missing Counter is swallowed by the empty catch, and the remaining fields
					// are still copied.
					try {
						UniRequest.customer.setCounter(jsonObject.getString("Counter"));
					} catch (Exception e2) {
						
					}
					// Copies the edited values, including the group, city, price list and agent
					// names, field by field, so later reads of UniRequest.customer return the
					// saved data.
					UniRequest.customer.setCode(this.customer.getCode());
					UniRequest.customer.setName(this.customer.getName());
					UniRequest.customer.setCompanyId(this.customer.getCompanyId());
					UniRequest.customer.setStreet(this.customer.getStreet());
					UniRequest.customer.setPhone(this.customer.getPhone());
					UniRequest.customer.setMobile(this.customer.getMobile());
					UniRequest.customer.setRemarks(this.customer.getRemarks());
					UniRequest.customer.setGroupId(this.customer.getGroupId());
					UniRequest.customer.setGroupName(this.customer.getGroupName());
					UniRequest.customer.setCityId(this.customer.getCityId());
					UniRequest.customer.setCityName(this.customer.getCityName());
					UniRequest.customer.setPriceListId(this.customer.getPriceListId());
					UniRequest.customer.setPriceListName(this.customer.getPriceListName());
					UniRequest.customer.setAgentId(this.customer.getAgentId());
					UniRequest.customer.setAgentName(this.customer.getAgentName());
				}//endif
				
				//Report back to the dialog
				this.dialog.markChanged(true);
				// Reached even when UniRequest.customer is null, as long as the reply parsed.
				this.dialog.dismiss();
			} catch (JSONException e) {
				e.printStackTrace();
				// A malformed reply gets the same toast as a null one and leaves the dialog open.
				Toast.makeText(this.context, this.context.getResources().getString(R.string.error_msg_no_data), Toast.LENGTH_SHORT).show();
			}
		}//endif
		
		// Runs after either branch, so progress is hidden on success and failure alike.
		this.dismissProgress();
	}

	@Override
	protected final void onPreExecute() {
		//Show progress bar
		this.showProgress();
	}
}
