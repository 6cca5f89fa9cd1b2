/*
 * Fetches a page of stores from the store combo endpoint sorted by name and builds a NamedEntry
 * from each Table row. The page and the HasMoreRows flag go through a StoreListUpdater to the
 * ItemTextAdapter. The cursor lastStore, set by setLastStore before executing, sends the last
 * entry's code and name so the server continues after it. Parsing clears the cursor, and the
 * loading flag runs from onPreExecute to onPostExecute.
 */
package com.talrilix.tasks;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talrilix.adapters.ItemTextAdapter;
import com.talrilix.model.NamedEntry;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

public final class StoreListTask
		extends ServerTask {

		ItemTextAdapter adapter = null;
		private NamedEntry lastStore = null;
		private boolean loading = false;

		public StoreListTask(final Context context, final ItemTextAdapter stores) {
			super(context);
			adapter = stores;
		}

		/**
		 * When any pattern is given, pattern[0] is sent as the search text q. Returns the raw
		 * reply, or null after a reported failure.
		 */
		private String loadStores(final String... pattern) {
			String json = null;
			final UniRequest uniRequest = new UniRequest("/Server/Combo/Store.aspx", "table");
			uniRequest.addParam("Lk", UniRequest.lkCode);
			uniRequest.addParam("SwSQL", UniRequest.swSql);
			uniRequest.addParam("UserC", UniRequest.userCode);
			uniRequest.addParam("Company", UniRequest.branch.getCode());
			uniRequest.addParam("Sort", "Nm");
			if (pattern != null && pattern.length > 0) {
				uniRequest.addParam("q", pattern[0]);
			}
			if (lastStore != null) {
				uniRequest.addParam("lastC", lastStore.getCode());
				uniRequest.addParam("SortValue", lastStore.getName());
			}
			try {
				json = ApiClient.execute(uniRequest);
				// Parsing runs in this background call and publishes the page from here.
				parseStores(json);
			} catch (Exception ex) {
				ex.printStackTrace();
				reportError(context, ex);
				json = null;
			}
			return json;
		}

		@Override
		protected final void onResult(final Object result) {
			parseStores((String) result);
		}

		private void parseStores(final String json) {
			super.checkResponse(json);
			if (json == null) {
				showToast(context);
			} else {
				try {
					final JSONObject response = new JSONObject(json);
					final JSONArray items = response.getJSONArray("Table");
					final ArrayList stores = new ArrayList();
					for (int i = 0; i < items.length(); i++) {
						final JSONObject item = items.getJSONObject(i);
						final NamedEntry store = new NamedEntry(item);
						stores.add(store);
					}
					final boolean hasMore = response.getBoolean("HasMoreRows");
					publishProgress(new StoreListUpdater(this, stores, hasMore));
				} catch (JSONException ex) {
					ex.printStackTrace();
					showToast(context);
				} finally {
					// Clears the cursor after a parsed reply or a JSONException; a null reply
					// leaves it set.
					lastStore = null;
				}
			}
		}

		/**
		 * Any argument other than a NamedEntry or null throws ClassCastException.
		 */
		public final void setLastStore(Object object) {
			lastStore = (NamedEntry) object;
		}

		public final boolean isLoading() {
			return loading;
		}

		@Override
		protected final Object doInBackground(final Object[] params) {
			return loadStores((String[]) params);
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
