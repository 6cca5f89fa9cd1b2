/*
 * Loads the Note rows of the Mhr_Prt_His endpoint for the current product and price code into a
 * ThreeFieldAdapter in one request sorted by date. It keeps no cursor or loading flag, so every
 * execute sends the same request. UniRequest.params and UniRequest.product are read while building
 * the request and must be set first.
 */
package com.talrilix.tasks;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talrilix.adapters.ThreeFieldAdapter;
import com.talrilix.model.Note;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

public final class PrintHistoryLoader extends ServerTask {
	ThreeFieldAdapter adapter = null;

	public PrintHistoryLoader(Context c, ThreeFieldAdapter activity) {
		super(c);
		adapter = activity;
	}

	private String fetchPrintHistory() {
		String res = null;
		UniRequest req = new UniRequest("/Prt/Mhr_Prt_His.aspx", "table");
		req.addParam("Lk", UniRequest.lkCode);
		req.addParam("SwSQL", UniRequest.swSql);
		req.addParam("UserC", UniRequest.userCode);
		req.addParam("Company", UniRequest.branch.getCompanyCode());
		req.addParam("Sort", "Date");
		req.addParam("MhrC", UniRequest.params.getPriceCode());
		req.addParam("PrtC", UniRequest.product.getCode());
		// When the project index is null, IdxProj is left out of the request entirely.
		if (UniRequest.params.getProjectIndex() != null) {
			req.addParam("IdxProj", UniRequest.params.getProjectIndex());
		}

		try {
			res = ApiClient.execute(req);
			parsePrintHistory(res);
		} catch (Exception e) {
			e.printStackTrace();
			showToast(context, e);
			res = null;
		}
		return res;
	}

	private void parsePrintHistory(String res) {
		super.onResult(res);
		JSONArray items;
		JSONObject note;

		if (res == null)
			showToast(context);
		else {
			try {
				JSONObject json = new JSONObject(res);
				items = json.getJSONArray("Table");
				ArrayList notes = new ArrayList();
				for (int i = 0; i < items.length(); i++) {
					note = items.getJSONObject(i);
					notes.add(new Note(note));
				}
				// HasMoreRows is required even though the delivery does not apply it; if it is
				// missing, JSONException drops the page and a toast is shown.
				boolean hasMore = json.getBoolean("HasMoreRows");
				Runnable action = new PrintHistoryDelivery(this, notes, hasMore);
				publishProgress(action);
			} catch (JSONException e) {
				e.printStackTrace();
				showToast(context);
			}
		}

	}

	@Override
	protected void onResult(Object result) {
		parsePrintHistory((String) result);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchPrintHistory();
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute((String) result);
		// Any exception from dismissProgress is swallowed, so it cannot escape onPostExecute.
		try {
			this.dismissProgress();
		} catch (Exception e) {
			// Ignore :-)
		}
	}

	@Override
	protected void onPreExecute() {
		this.showProgress();
	}
}
