package com.talrilix.tasks;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talrilix.adapters.ContactListAdapter;
import com.talrilix.model.Article;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

/**
 * Pages through all the user's meetings by date and appends each page to the adapter. params are,
 * optionally, the date, the meeting type and the search text.
 */
public class DocListOwner extends ServerTask {

	ContactListAdapter adapter = null;
	private Article lastItem = null;
	private boolean loading = false;
	// the request names of the params, in order
	private final String[] names;

	public DocListOwner(Context theContext, ContactListAdapter theAdapter) {
		this(theContext, new String[] { "Date", "Type", "q" });
		adapter = theAdapter;
	}

	DocListOwner(Context theContext, String[] paramNames) {
		super(theContext);
		names = paramNames;
	}

	/** The runnable that hands a page to the adapter on the main thread. */
	Runnable delivery(ArrayList items, boolean hasMore) {
		return new GenericListDelivery(this, items, hasMore);
	}

	private void handleResponse(String result) {

		super.onResult(result);

		if (result == null) {
			showToast(context);
		} else {
			try {
				JSONObject json = new JSONObject(result);
				JSONArray table = json.getJSONArray("Table");
				ArrayList items = new ArrayList();
				for (int i = 0; i < table.length(); i++) {
					Article item = new Article();
					item.parse(table.getJSONObject(i));
					items.add(item);
				}
				publishProgress(delivery(items, json.getBoolean("HasMoreRows")));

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

		UniRequest request = new UniRequest("Divor/IdxPgisha.aspx", "table");
		request.addParam("Lk", UniRequest.lkCode);
		request.addParam("SwSQL", UniRequest.swSql);
		request.addParam("UserC", UniRequest.userCode);
		request.addParam("Company", UniRequest.branch.getCompanyCode());
		request.addParam("Sort", "D");

		// Empty filters are left out.
		for (int i = 0; i < params.length && i < names.length; i++) {
			if (params[i] != null && !params[i].trim().isEmpty()) {
				request.addParam(names[i], params[i].trim());
			}
		}

		// The next page starts after the last meeting shown, by date.
		if (lastItem != null) {
			request.addParam("lastC", String.valueOf(lastItem.getPgishaCode()));
			request.addParam("SortValue", String.valueOf(lastItem.getDate()));
		}

		try {
			result = ApiClient.execute(request);
			handleResponse(result);

		} catch (Exception e) {
			e.printStackTrace();
			super.reportError(context, e);
			result = null;
		}

		return result;
	}

	public final void setLastItem(Article last) {
		lastItem = last;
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
