/*
 * Fetches item balances page by page and feeds each page to an ImageItemAdapter. doInBackground
 * builds the request from positional filters and the last item of the previous page, sends it, and
 * parses the reply into Products; results and errors are handed on as Runnables through
 * publishProgress. The loading flag is true from onPreExecute until onPostExecute. lastItem is
 * cleared once a non-blank response has been handled, so setLastItem is needed before every
 * follow-up page.
 */
package com.talrilix.tasks;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talrilix.adapters.ImageItemAdapter;
import com.talrilix.model.Product;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

/**
 * class ItemBalanceTask
 * 
 * Da dobimo stanja posameznih artiklov.
 */

public final class ItemBalanceTask extends ServerTask {
	/**
	 * Package-visible so ItemBalanceResultRunnable can add items to it.
	 */
	ImageItemAdapter adapter = null;
	private Product lastItem = null;
	private boolean loading = false;

	public ItemBalanceTask(Context ctx, ImageItemAdapter adapter) {
		super(ctx);
		this.adapter = adapter;
	}

	/**
	 * filters is either empty, which sorts by "BarKod", or holds at least seven entries: sort,
	 * department, category, archive, procurement block, search and model, each skipped when null.
	 */
	private String loadItems(String... filters) {
		String response = null;

		try {
			final UniRequest header = new UniRequest("Prt/ItemBalance.aspx", "table");
			header.addParam("Lk", UniRequest.lkCode);
			header.addParam("SwSQL", UniRequest.swSql);
			header.addParam("UserC", UniRequest.userCode);

			header.addParam("Company", UniRequest.branch.getCompany());

			try {
				if (filters.length > 0) {
					// sort in filter
					if (filters[0] != null)
						header.addParam("Sort", filters[0]);

					// The category is only sent together with a department.
					if (filters[1] != null) {
						header.addParam("DepC", filters[1]);

						if (filters[2] != null)
							header.addParam("Prt_GrpC", filters[2]);
					}

					if (filters[3] != null)
						header.addParam("SwArchive", filters[3]);

					if (filters[4] != null)
						header.addParam("SwBlockProcurement", filters[4]);

					if (filters[5] != null)
						header.addParam("q", filters[5]);

					if (filters[6] != null)
						header.addParam("ModelC", filters[6]);

				} else {
					header.addParam("Sort", "BarKod");
				}

				// Paging key: the previous page's last code plus its sort value; SortValue is
				// added only for "BarKod" or "Nm" sorts, compared ignoring case and surrounding
				// spaces.
				if (lastItem != null) {
					header.addParam("lastC", lastItem.getCode().toString());
					final String sort = filters.length > 0 ? filters[0] : "BarKod";

					if (sort != null && sort.trim().compareToIgnoreCase("BarKod") == 0)
						header.addParam("SortValue", lastItem.getBarCode().toString());
					else if (sort != null && sort.trim().compareToIgnoreCase("Nm") == 0)
						header.addParam("SortValue", lastItem.getName());
				}

			} catch (final Exception e) {
				// A failure while adding parameters, such as a filters array shorter than seven,
				// is only printed; the request is still sent with the parameters added so far.
				e.printStackTrace();
			}

			// Parsing happens here on the background thread; the returned string itself only
			// reaches onPostExecute.
			response = ApiClient.send(header); // pri uspehu vze JSONObject iz
			// te Stringe in ga parsira.

			this.parseItems(response);
		} catch (final Exception err) {
			// A failed send gives a null result and posts no error Runnable.
			err.printStackTrace();
			response = null;
		}
		return response;
	}

	/**
	 * Parses the "Table" rows into products and hands them, with the
	 * "HasMoreRows" flag, to the adapter on the UI thread.
	 */
	private void parseItems(String response) {
		ArrayList removedQuanity = null;
		Runnable ret = null;
		JSONObject json = null;
		JSONArray itemArr = null;

		// Null or whitespace-only responses post the error Runnable and leave lastItem as it was.
		if (response == null || response.trim().isEmpty()) {
			ret = new ItemBalanceErrorRunnable(this);

			publishProgress(ret);
		} else {
			try {
				json = new JSONObject(response);
				itemArr = json.getJSONArray("Table");
				removedQuanity = new ArrayList();

				for (int i = 0; i < itemArr.length(); i++) {
					JSONObject item = itemArr.getJSONObject(i);
					removedQuanity.add(new Product(item));
				}
				// A missing "HasMoreRows" key throws after the rows are built, so none of them
				// reach the adapter.
				boolean hasMoreRows = json.getBoolean("HasMoreRows");
				publishProgress(new ItemBalanceResultRunnable(this, removedQuanity, hasMoreRows));
			} catch (JSONException e) {
				e.printStackTrace();
				publishProgress(new ItemBalanceParseErrorRunnable(this));
			} finally {
				this.lastItem = null;
			}
		}
	}

	/**
	 * Parses a response passed in as an Object, which must be a String or null, publishing the
	 * same Runnables as a normal load.
	 */
	protected void onResult(Object obj) {
		this.parseItems((String) obj);
	}

	public void setLastItem(Object item) {
		lastItem = (Product) item;
	}

	/**
	 * True between onPreExecute and onPostExecute, so callers can check it before starting another
	 * page load.
	 */
	public boolean isLoading() {
		return loading;
	}


	protected Object doInBackground(Object... params) {
		return loadItems((String[]) params);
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
