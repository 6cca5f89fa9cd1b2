/*
 * Fetches one page of credit types from the credit-type combo endpoint and parses each Table row
 * into a CodeName. The page and the reply's HasMoreRows flag go through publishProgress in a
 * CreditTypeListUpdater, which appends them to the ValueAdapter. To continue a listing, a caller
 * sets lastCreditType with setLastCreditType before executing; its code and name are sent as the
 * cursor, and parsing clears it again. The loading flag is raised in onPreExecute and lowered in
 * onPostExecute, so isLoading reports a request in flight between them.
 */
package com.talrilix.tasks;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talrilix.adapters.ValueAdapter;
import com.talrilix.model.CodeName;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

public final class CreditTypeListTask
		extends ServerTask {

		/**
		 * Package-visible so CreditTypeListUpdater can reach it through the owning task.
		 */
		ValueAdapter adapter = null;
		private CodeName lastCreditType = null;
		private boolean loading = false;

		public CreditTypeListTask(final Context context, final ValueAdapter activity) {
			super(context);
			adapter = activity;
		}

		/**
		 * pattern[1] is always sent as CreditCompanyC, so callers pass at least two strings;
		 * pattern[0] becomes the search text q only when it is not null. Returns the raw reply, or
		 * null once a failure has been reported.
		 */
		private String loadCreditTypes(final String... pattern) {
			String json = null;
			final UniRequest uniRequest = new UniRequest("/Server/Combo/AshraiIskaType.aspx", "table");
			uniRequest.addParam("Lk", UniRequest.lkCode);
			uniRequest.addParam("SwSQL", UniRequest.swSql);
			uniRequest.addParam("UserC", UniRequest.userCode);
			uniRequest.addParam("Company", UniRequest.branch.getCode());
			uniRequest.addParam("CreditCompanyC", pattern[1]);
			uniRequest.addParam("Sort", "Nm");
			if (pattern != null && pattern.length > 0 && pattern[0] != null) {
				uniRequest.addParam("q", pattern[0]);
			}
			if (lastCreditType != null) {
				uniRequest.addParam("lastC", lastCreditType.getCode().toString());
				uniRequest.addParam("SortValue", lastCreditType.getName());
			}
			try {
				json = ApiClient.execute(uniRequest);
				// Parsing runs in this same background call, so the page is published from here;
				// onResult runs the same parse on a result handed to it.
				parseCreditTypes(json);
			} catch (Exception ex) {
				ex.printStackTrace();
				reportError(context, ex);
				json = null;
			}
			return json;
		}

		@Override
		protected final void onResult(final Object result) {
			parseCreditTypes((String) result);
		}

		private void parseCreditTypes(final String json) {
			super.checkResponse(json);
			if (json == null) {
				showToast(context);
			} else {
				try {
					final JSONObject response = new JSONObject(json);
					final JSONArray items = response.getJSONArray("Table");
					final ArrayList creditTypes = new ArrayList();
					for (int i = 0; i < items.length(); i++) {
						final JSONObject item = items.getJSONObject(i);
						final CodeName creditType = new CodeName(item);
						creditTypes.add(creditType);
					}
					final boolean hasMore = response.getBoolean("HasMoreRows");
					publishProgress(new CreditTypeListUpdater(this, creditTypes, hasMore));
				} catch (JSONException ex) {
					ex.printStackTrace();
					showToast(context);
				} finally {
					// Clears the cursor after a parsed reply and after a JSONException alike; a
					// null reply skips this block and leaves the cursor set.
					lastCreditType = null;
				}
			}
		}

		/**
		 * Any argument other than a CodeName or null throws ClassCastException.
		 */
		public final void setLastCreditType(Object lastEntry) {
			lastCreditType = (CodeName) lastEntry;
		}

		public final boolean isLoading() {
			return loading;
		}

		@Override
		protected final Object doInBackground(final Object[] params) {
			return loadCreditTypes((String[]) params);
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
