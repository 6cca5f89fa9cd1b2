/*
 * Loads BarcodeRecord rows from the Spk endpoint page by page into a SingleLabelAdapter, sorted by
 * name and optionally filtered by a search text. Before the next execute, a caller passes the last
 * shown row to setLastRow; its id and name become the paging cursor, which is cleared once a reply
 * has been parsed. Rows reach the adapter through a published SpkDelivery. The loading flag, read
 * through isLoading, is true from onPreExecute until onPostExecute.
 */
package com.talrilix.tasks;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talrilix.adapters.SingleLabelAdapter;
import com.talrilix.model.BarcodeRecord;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

public final class SpkLoader extends ServerTask {
	SingleLabelAdapter adapter = null;
	/**
	 * Null asks for the first page; a null reply or a failed request leaves it set, so the next
	 * execute repeats the same page.
	 */
	private BarcodeRecord lastRow = null;
	private boolean loading = false;

	public SpkLoader(Context c, SingleLabelAdapter activity) {
		super(c);
		adapter = activity;
	}

	private String fetchSpk(String... params) {
		String res = null;
		UniRequest req = new UniRequest("Spk/Spk.aspx", "table");
		req.addParam("Lk", UniRequest.lkCode);
		req.addParam("SwSQL", UniRequest.swSql);
		req.addParam("UserC", UniRequest.userCode);
		req.addParam("Company", UniRequest.branch.getCompanyCode());
		req.addParam("Sort", "Nm");
		if (params != null && params.length > 0)
			req.addParam("q", params[0]);

		// With Sort set to Nm, the cursor sends the last row's name as SortValue and its id as
		// lastC; the id must be non-null because toString is called on it.
		if (lastRow != null) {
			req.addParam("lastC", lastRow.getId().toString());
			req.addParam("SortValue", lastRow.getName());
		}

		try {
			res = ApiClient.execute(req);
			parseSpk(res);
		} catch (Exception ex) {
			ex.printStackTrace();
			showToast(context, ex);
			res = null;
		}
		return res;
	}

	private void parseSpk(String res) {
		super.onResult(res);
		JSONArray items;
		JSONObject con;

		if (res == null)
			showToast(context);
		else {
			try {		
				JSONObject json = new JSONObject(res);
				items = json.getJSONArray("Table");
				ArrayList suppliers = new ArrayList();
				for (int i = 0; i < items.length(); i++) {
					con = items.getJSONObject(i);
					suppliers.add(new BarcodeRecord(con));
				}
				// A missing HasMoreRows throws after the rows are built, so the page is dropped
				// and only a toast is shown.
				boolean hasMore = json.getBoolean("HasMoreRows");
				Runnable action = new SpkDelivery(this, suppliers, hasMore);
				publishProgress(action);
			} catch (JSONException e) {
				e.printStackTrace();
				showToast(context);
			} finally {
				lastRow = null;
			}
		}

	}

	@Override
	protected void onResult(Object result) {
		parseSpk((String) result);
	}

	public void setLastRow(Object code) {
		lastRow = (BarcodeRecord) code;
	}

	public boolean isLoading() {
		return loading;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchSpk((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute((String) result);
		dismissProgress();
		loading = false;
	}

	@Override
	protected void onPreExecute() {
		loading = true;
		showProgress();
	}
}
