/*
 * Fetches a page of records from the Spk endpoint sorted by name and turns each Table row into a
 * BarcodeRecord. The page and the HasMoreRows flag go through an SpkListUpdater to the
 * NamedItemAdapter. A caller continues a listing by calling setLastSpk before executing;
 * parseSpkList clears that cursor once a reply is parsed. loading stays true from onPreExecute
 * until onPostExecute, so callers can check isLoading before asking for another page.
 */
package com.talrilix.tasks;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talrilix.adapters.NamedItemAdapter;
import com.talrilix.model.BarcodeRecord;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

public final class SpkListTask
		extends ServerTask {

		NamedItemAdapter adapter = null;
		private BarcodeRecord lastSpk = null;
		private boolean loading = false;

		public SpkListTask(final Context context, NamedItemAdapter adpt) {
			super(context);
			adapter = adpt;
		}

		/**
		 * When any params are given, params[0] is sent as the search text q. Returns the raw
		 * reply, or null once a failure has been reported.
		 */
		private String loadSpkList(final String... params) {
			String json = null;
			final UniRequest uniRequest = new UniRequest("Spk/Spk.aspx", "table");
			uniRequest.addParam("Lk", UniRequest.lkCode);
			uniRequest.addParam("SwSQL", UniRequest.swSql);
			uniRequest.addParam("UserC", UniRequest.userCode);
			uniRequest.addParam("Company", UniRequest.branch.getCode());
			uniRequest.addParam("Sort", "Nm");
			if (params != null && params.length > 0) {
				uniRequest.addParam("q", params[0]);
			}
			// lastC carries the record's id and SortValue its name. Without lastSpk the first page
			// is requested.
			if (lastSpk != null) {
				uniRequest.addParam("lastC", lastSpk.getId().toString());
				uniRequest.addParam("SortValue", lastSpk.getName());
			}
			try {
				json = ApiClient.execute(uniRequest);
				// Parsing runs in this background call, so the page is published from here;
				// onResult runs the same parse on a result handed to it.
				parseSpkList(json);
			} catch (Exception ex) {
				ex.printStackTrace();
				reportError(context, ex);
				json = null;
			}
			return json;
		}

		@Override
		protected final void onResult(final Object result) {
			parseSpkList((String) result);
		}

		private void parseSpkList(final String json) {
			super.checkResponse(json);
			if (json == null) {
				showToast(context);
			} else {
				try {
					final JSONObject response = new JSONObject(json);
					final JSONArray items = response.getJSONArray("Table");
					final ArrayList spkList = new ArrayList();
					for (int i = 0; i < items.length(); i++) {
						final JSONObject item = items.getJSONObject(i);
						final BarcodeRecord spk = new BarcodeRecord(item);
						spkList.add(spk);
					}
					final boolean hasMoreRows = response.getBoolean("HasMoreRows");
					publishProgress(new SpkListUpdater(this, spkList, hasMoreRows));
				} catch (JSONException ex) {
					ex.printStackTrace();
					showToast(context);
				} finally {
					// Clears the cursor after a parsed reply and after a JSONException; a null
					// reply leaves it in place.
					lastSpk = null;
				}
			}
		}

		/**
		 * Any argument other than a BarcodeRecord or null throws ClassCastException.
		 */
		public final void setLastSpk(Object lastEntry) {
			lastSpk = (BarcodeRecord) lastEntry;
		}

		public final boolean isLoading() {
			return loading;
		}

		@Override
		protected final Object doInBackground(Object[] params) {
			return loadSpkList((String[]) params);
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
