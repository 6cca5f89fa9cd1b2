/*
 * Fetches agents from Server/Combo/Sochen.aspx sorted by Nm on a background thread, parses each
 * Table row into an Entity and publishes an ItemListLoadDelivery that appends them to the adapter.
 * The loading flag is set in onPreExecute and cleared in onPostExecute, so isLoading reports a
 * request in flight.
 */
package com.talrilix.tasks;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talrilix.adapters.SimpleListAdapter;
import com.talrilix.model.Entity;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

/**
 * Loads the agents sorted by name, matching the search text in params[0] if given, and appends
 * them to the adapter.
 */
public final class ItemListLoadTask extends ServerTask {

	/**
	 * Package-private so that ItemListLoadDelivery can reach the adapter and append the rows.
	 */
	SimpleListAdapter adapter = null;
	private boolean loading = false;

	public ItemListLoadTask(Context theContext, SimpleListAdapter theAdapter) {
		super(theContext);
		adapter = theAdapter;
	}

	private void handleResponse(String result) {

		// The super call skips this class's onResult override, which would loop back into
		// handleResponse.
		super.onResult(result);

		if (result == null) {
			showToast(context);
		} else {
			try {
				// A reply without Table falls to the toast below; an empty Table appends nothing.
				JSONArray table = new JSONObject(result).getJSONArray("Table");
				ArrayList items = new ArrayList();
				for (int i = 0; i < table.length(); i++) {
					items.add(new Entity(table.getJSONObject(i)));
				}
				publishProgress(new ItemListLoadDelivery(this, items));

			} catch (JSONException e) {
				e.printStackTrace();
				showToast(context);
			}
		}
	}

	@Override
	protected final void onResult(Object result) {
		handleResponse((String) result);
	}

	private String fetchItems(String... params) {

		String result = null;

		UniRequest request = new UniRequest("Server/Combo/Sochen.aspx", "table");
		request.addParam("Lk", UniRequest.lkCode);
		request.addParam("SwSQL", UniRequest.swSql);
		request.addParam("UserC", UniRequest.userCode);
		request.addParam("Company", UniRequest.branch.getCode());
		request.addParam("Sort", "Nm");
		if (params != null && params.length > 0) {
			request.addParam("q", params[0]);
		}

		try {
			// A thrown exception skips handleResponse: reportError runs and null is returned to
			// onPostExecute.
			result = ApiClient.execute(request);
			handleResponse(result);

		} catch (Exception e) {
			e.printStackTrace();
			super.reportError(context, e);
			result = null;
		}

		return result;
	}

	public final boolean isLoading() {
		return loading;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return fetchItems((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute((String) result);
		dismissProgress();
		loading = false;
	}

	@Override
	protected final void onPreExecute() {
		loading = true;
		showProgress();
	}
}
