/*
 * Fetches the parameter table from getParams for the current user and company and sets the static
 * DebugFlags.enabled from it. The request uses only UniRequest's shared static values, so those
 * must be set before execute. After a successful parse, a ParamsDelivery is published to dismiss
 * progress, and onPostExecute dismisses it as well.
 */
package com.talrilix.tasks;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.DebugFlags;
import com.talrilix.prefs.UniRequest;

public final class ParamsLoader extends BaseAsyncTask {
	
	public ParamsLoader(Context c) {
		super(c);
	}

	private void parseParams(String res) {
		super.onResult(res);
		JSONObject jsonObject = null;
		JSONArray items = null;
		try {
			if (res != null) {
				jsonObject = new JSONObject(res);
				items = jsonObject.getJSONArray("Table");
				// The flag is on when the first row's SwViewItemCode is non-zero, e.g. 1 or -1,
				// and an empty table turns it off. A missing SwViewItemCode throws JSONException
				// and leaves the previous flag value in place.
				if (items.length() > 0) {
					DebugFlags.enabled = (items.getJSONObject(0)
							.getInt("SwViewItemCode") != 0) ? true : false;
				} else {
					DebugFlags.enabled = false;				
				}
	
				Runnable action = new ParamsDelivery(this);
				publishProgress(action);
			} else {
				showToast(context);
			}
		} catch (JSONException e) {
			// A malformed reply is only logged here: no toast is shown, DebugFlags keeps its value
			// and no ParamsDelivery is published.
			e.printStackTrace();
		}
	}

	private String fetchParams() {
		String res = null;

		try {
			UniRequest req = new UniRequest("/Prt/getParams.aspx", "table");
			req.addParam("Lk", UniRequest.lkCode);
			req.addParam("SwSQL", UniRequest.swSql);
			req.addParam("UserC", UniRequest.userCode);
			req.addParam("Company", UniRequest.branch.getCompanyCode());

			Log.w("atf", UniRequest.lkCode + " " + UniRequest.swSql + " "
					+ UniRequest.userCode + " "
					+ UniRequest.branch.getCompanyCode());
			res = ApiClient.execute(req);
			parseParams(res);
		} catch (Exception ex) {
			showToast(context, ex);
			res = null;
		}
		return res;
	}

	@Override
	protected void onResult(Object result) {
		parseParams((String) result);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchParams();
	}

	@Override
	protected void onPostExecute(Object result) {
		this.dismissProgress();
		super.onPostExecute((String) result);
	}

	@Override
	protected void onPreExecute() {
		this.showProgress();
	}

}
