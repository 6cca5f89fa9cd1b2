/*
 * Pages OrderItem rows into an ItemListAdapter, using the same steps as ItemSearchTask. The
 * request is built, sent and parsed on the worker thread, and a ProductListUpdate is published to
 * run on the UI thread. Sort is always BarKod. Call setCurrentItem with the last shown item before
 * execute to fetch the next page; handleResponse clears it after a non-null reply.
 */
package com.talrilix.tasks;

import android.content.Context;

import com.talrilix.adapters.ItemListAdapter;
import com.talrilix.model.OrderItem;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProductListTask2 extends ServerTask {

	ItemListAdapter adapter = null;
	private OrderItem currentItem;
	private boolean running;

	public ProductListTask2(Context theContext, ItemListAdapter listener) {
		super(theContext);
		currentItem = null;
		running = false;
		adapter = listener;
	}

	private void handleResponse(String result) {

		super.onResult(result);

		if (result == null) {
			showToast(context);

		} else {
			try {

				JSONObject json = new JSONObject(result);
				JSONArray table = json.getJSONArray("Table");

				ArrayList<OrderItem> items = new ArrayList<OrderItem>();

				JSONObject rowJ;

				for (int x = 0; x < table.length(); x++) {
					rowJ = table.getJSONObject(x);

					OrderItem newItem = new OrderItem(rowJ);

					items.add(newItem);
				}

				// HasMoreRows is required: without it, JSONException skips the update and posts
				// the error dialog.
				boolean moreRows = json.getBoolean("HasMoreRows");
				Runnable postResult = new ProductListUpdate(this, items, moreRows);

				publishProgress(new Runnable[] { postResult });

			} catch (JSONException e) {
				e.printStackTrace();
				showToast(context);
			} finally {
				// Cleared after a successful parse and after a parse failure alike; a null reply
				// or a failed send leaves it set.
				currentItem = null;
			}

		}
	}

	@Override
	protected final void onResult(Object result) {
		handleResponse((String) result);
	}

	private String fetchList(String... params) {

		String result = null;

		UniRequest request = new UniRequest("prt/Prt.aspx", "table");

		request.addParam("Lk", UniRequest.lkCode);
		request.addParam("SwSQL", UniRequest.swSql);
		request.addParam("UserC", UniRequest.userCode);
		request.addParam("Company", UniRequest.branch.getCompanyCode());
		request.addParam("Sort", "BarKod");

		// Unlike the search task, a null params[0] is still passed on as q; params itself may be
		// null or empty.
		if (params != null && params.length > 0) {
			String query = params[0];
			request.addParam("q", query);
		}

		if (currentItem != null) {
			request.addParam("lastC", currentItem.getCode());
			request.addParam("SortValue", currentItem.getBarcode());
		}

		try {
			result = ApiClient.send(request);
			handleResponse(result);

		} catch (Exception e) {
			e.printStackTrace();
			super.reportError(context, e);
			result = null;
		}

		return result;
	}

	public final void setCurrentItem(Object item) {
		currentItem = (OrderItem) item;
	}

	public final boolean isRunning() {
		return running;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return fetchList((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object payload) {
		// The reply was already handled in doInBackground, so this only closes the splash and
		// resets running.
		super.onPostExecute((String) payload);
		dismissProgress();
		running = false;
	}

	@Override
	protected final void onPreExecute() {
		running = true;
		showProgress();
	}

}
