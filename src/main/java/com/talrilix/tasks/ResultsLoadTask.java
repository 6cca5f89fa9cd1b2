package com.talrilix.tasks;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talrilix.adapters.CustomerAdapter;
import com.talrilix.model.Customer2;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

/**
 * Pages through the customers sorted by name, narrowed by the search text, the filter text and the
 * customer group, and appends each page to the adapter.
 */
public final class ResultsLoadTask extends ServerTask {

	CustomerAdapter adapter = null;
	private Customer2 lastItem = null;
	private boolean loading = false;

	public ResultsLoadTask(Context context, CustomerAdapter adapter) {
		super(context);

		this.adapter = adapter;
	}

	/**
	 * params, when given, are the search text, the filter text and the group code (null for every
	 * group). Empty values are left out.
	 */
	private String fetchResults(String... params) {
		UniRequest req = new UniRequest("Server/Combo/Idx_Lk.aspx", "table");
		String response = null;

		req.addParam("Lk", UniRequest.lkCode);
		req.addParam("SwSQL", UniRequest.swSql);
		req.addParam("UserC", UniRequest.userCode);
		req.addParam("Company", UniRequest.branch.getCode());
		req.addParam("Sort", "Nm");

		String[] names = { "q", "Filter", "Idx_GrpC" };
		for (int i = 0; params != null && i < params.length && i < names.length; i++) {
			if (params[i] != null && !params[i].trim().isEmpty()) {
				req.addParam(names[i], params[i].trim());
			}
		}

		// The cursor is the last row's index and name, matching the "Nm" sort.
		if (this.lastItem != null) {
			req.addParam("lastC", this.lastItem.getCode());
			req.addParam("SortValue", this.lastItem.getName());
		}

		try {
			response = ApiClient.execute(req);
			this.parseResults(response);
		} catch (Exception e) {
			e.printStackTrace();
			this.reportError(this.context, e);
			response = null;
		}

		return response;
	}

	private void parseResults(String result) {
		super.onResult(result);

		if (result == null) {
			this.publishProgress(new ResultsErrorRunnable(this));
		} else {
			try {
				JSONObject jsonObject = new JSONObject(result);
				JSONArray records = jsonObject.getJSONArray("Table");

				ArrayList<Customer2> customers = new ArrayList<Customer2>();
				for (int i = 0; i < records.length(); i++) {
					customers.add(new Customer2(records.getJSONObject(i)));
				}

				boolean hasMore = jsonObject.getBoolean("HasMoreRows");
				this.publishProgress(new ResultsRunnable(this, customers, hasMore));
			} catch (JSONException e) {
				e.printStackTrace();
				this.publishProgress(new ResultsParseErrorRunnable(this));
			}
		}
	}

	@Override
	protected final void onResult(Object result) {
		this.parseResults((String) result);
	}

	public final void setLastItem(Customer2 last) {
		this.lastItem = last;
	}

	public final boolean isLoading() {
		return this.loading;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return this.fetchResults((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute((String) result);

		this.dismissProgress();
		this.loading = false;
	}

	@Override
	protected final void onPreExecute() {
		this.loading = true;
		this.showProgress();
	}
}
