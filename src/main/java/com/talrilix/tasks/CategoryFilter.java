/*
 * Runs a company search off the main thread: doInBackground sends params[0] as q to
 * Organization/Companies.aspx, handleResponse turns each Table row into a Link and publishes a
 * runnable carrying the list or an error dialog, and the progress shown in onPreExecute is
 * dismissed in onPostExecute.
 */
package com.talrilix.tasks;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talrilix.model.Link;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

/**
 * Loads the user's companies whose names match params[0] and shows them on the
 * CategorySelectActivity given as context.
 */
public final class CategoryFilter extends ServerTask {

	public CategoryFilter(Context theContext) {
		super(theContext);
	}

	/**
	 * A null reply shows the server-error dialog, a reply without a company table the error
	 * dialog.
	 */
	private void handleResponse(String result) {

		// The super call is needed because this class's onResult routes back to handleResponse and
		// would recurse without end.
		super.onResult(result);

		if (result == null) {
			publishProgress(new CategoryErrorDialog(this));
		} else {
			try {
				// A reply without Table throws JSONException and shows the error dialog; an empty
				// Table still delivers an empty list.
				JSONArray table = new JSONObject(result).getJSONArray("Table");
				ArrayList categories = new ArrayList();
				for (int i = 0; i < table.length(); i++) {
					categories.add(new Link(table.getJSONObject(i)));
				}
				publishProgress(new CategoryDelivery(this, categories));

			} catch (JSONException e) {
				e.printStackTrace();
				publishProgress(new ErrorDialogShower(this));
			}
		}
	}

	@Override
	protected final void onResult(Object result) {
		handleResponse((String) result);
	}

	private String fetchCategories(String... params) {

		String result = null;

		UniRequest request = new UniRequest("Organization/Companies.aspx", "table");
		request.addParam("Lk", UniRequest.lkCode);
		request.addParam("SwSQL", UniRequest.swSql);
		request.addParam("UserC", UniRequest.userCode);
		// Without a parameter no q is added, and ApiClient's form also drops a null q; a search
		// for "shop a" is sent as q=shop+a.
		if (params != null && params.length > 0) {
			request.addParam("q", params[0]);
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

	@Override
	protected final Object doInBackground(Object[] params) {
		return fetchCategories((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute((String) result);
		dismissProgress();
	}

	@Override
	protected final void onPreExecute() {
		showProgress();
	}
}
