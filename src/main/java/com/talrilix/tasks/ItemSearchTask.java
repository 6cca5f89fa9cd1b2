/*
 * Pages products into a CategoryListAdapter. fetchList builds the request on the worker thread,
 * sends it, and hands the reply to handleResponse, which publishes an ItemSearchUpdate to run on
 * the UI thread. To get the next page, call setCurrentItem with the last shown Product before
 * execute. handleResponse clears that item after each non-null reply, so a later run starts from
 * the top unless it is set again. isRunning is true from onPreExecute until onPostExecute.
 */
package com.talrilix.tasks;

import android.content.Context;

import com.talrilix.adapters.CategoryListAdapter;
import com.talrilix.model.Product;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one page of products sorted by barcode. params[0] serves as the query text; the current
 * item's barcode is sent as SortValue.
 */
public final class ItemSearchTask extends ServerTask {

	CategoryListAdapter adapter = null;
	private Product currentItem;
	private boolean running;

	public ItemSearchTask(Context theContext, CategoryListAdapter listener) {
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

				ArrayList<Product> products = new ArrayList<Product>();

				JSONObject rowJ;

				// Each row of Table becomes one Product, kept in server order; an empty Table
				// gives an empty page.
				for (int x = 0; x < table.length(); x++) {
					rowJ = table.getJSONObject(x);

					Product newProduct = new Product(rowJ);

					products.add(newProduct);
				}

				// A missing HasMoreRows throws JSONException, so no update is published and the
				// error dialog is posted, even when every row parsed.
				boolean moreRows = json.getBoolean("HasMoreRows");
				Runnable postResult = new ItemSearchUpdate(this, products, moreRows);
				publishProgress(new Runnable[] { postResult });

			} catch (JSONException e) {
				e.printStackTrace();
				showToast(context);

			} finally {
				// This runs after a successful parse and after a parse failure, but not for a null
				// reply or a failed send.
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

		// A failure while adding these optional fields is only printed. The request still goes out
		// with whatever was added before it.
		try {

			if (params.length > 0 && params[0] != null) {
				String query = params[0];
				request.addParam("q", query);
			}

			String sort = "BarKod";
			request.addParam("Sort", sort);

			if (currentItem != null) {
				request.addParam("lastC", currentItem.getCode().toString());

				// SortValue is the barcode when the sort is "BarKod" and the name when it is
				// "Nm", ignoring case and outer spaces. Any other sort sends no SortValue.
				if (sort.trim().compareToIgnoreCase("BarKod") == 0) {
					request.addParam("SortValue", currentItem.getBarCode().toString());

				} else if (sort.trim().compareToIgnoreCase("Nm") == 0) {
					request.addParam("SortValue", currentItem.getName());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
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
		currentItem = (Product) item;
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
