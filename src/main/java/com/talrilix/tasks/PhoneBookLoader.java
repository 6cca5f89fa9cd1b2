/*
 * Loads Contact rows from the PhoneBook endpoint page by page into a KeyValueListAdapter,
 * optionally filtered by a search text. Before the next execute, a caller passes the last shown
 * row to setLastRow; its code and suggestion flag are sent as the cursor, which is cleared once a
 * reply has been parsed. Parsed rows reach the adapter through a published PhoneBookDelivery. The
 * loading flag spans onPreExecute to onPostExecute and is read through isLoading.
 */
package com.talrilix.tasks;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talrilix.adapters.KeyValueListAdapter;
import com.talrilix.model.Contact;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

public final class PhoneBookLoader extends ServerTask {
	KeyValueListAdapter adapter = null;
	/**
	 * Null asks for the first page; a null reply or a failed request leaves it set, so the next
	 * execute repeats the same page.
	 */
	private Contact lastRow = null;
	private boolean loading = false;

	public PhoneBookLoader(Context c, KeyValueListAdapter activity) {
		super(c);
		adapter = activity;
	}

	private String fetchPhoneBook(String... params) {
		String res = null;
		UniRequest req = new UniRequest("PhoneBook/PhoneBook.aspx", "table");
		req.addParam("Lk", UniRequest.lkCode);
		req.addParam("SwSQL", UniRequest.swSql);
		req.addParam("UserC", UniRequest.userCode);
		req.addParam("Company", UniRequest.branch.getCompanyCode());

		// Search text is optional: with no arguments, q is left out. A null first element is still
		// passed on to addParam.
		if (params != null && params.length > 0)
			req.addParam("q", params[0]);

		if (lastRow != null) {
			// Both getters must return non-null values, since toString is called on each.
			req.addParam("lastC", lastRow.getIdxCode().toString());
			req.addParam("LastC_Sug", lastRow.getSuggestionFlag().toString());
		}

		try {
			res = ApiClient.execute(req);
			parsePhoneBook(res);
		} catch (Exception ex) {
			ex.printStackTrace();
			showToast(context, ex);
			res = null;
		}
		return res;
	}

	private void parsePhoneBook(String res) {
		super.onResult(res);
		JSONArray names;
		JSONObject name;

		if (res == null)
			showToast(context);
		else {
			try {
				JSONObject json = new JSONObject(res);
				names = json.getJSONArray("Table");
				ArrayList contacts = new ArrayList();
				for (int i = 0; i < names.length(); i++) {
					name = names.getJSONObject(i);
					contacts.add(new Contact(name));
				}
				// HasMoreRows must exist in the reply; if it is missing, the parsed contacts are
				// dropped and only a toast is shown.
				boolean hasMore = json.getBoolean("HasMoreRows");
				Runnable action = new PhoneBookDelivery(this, contacts, hasMore);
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
		parsePhoneBook((String) result);
	}

	public void setLastRow(Object code) {
		lastRow = (Contact) code;
	}

	public boolean isLoading() {
		return loading;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchPhoneBook((String[]) params);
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
