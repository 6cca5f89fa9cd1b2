/*
 * Loads a page of DocType 470 documents, turns each Table row into a StoreTransfer and publishes
 * the list with HasMoreRows through a DocListUpdater to the ColoredRowAdapter. Unlike the other
 * list tasks here, all parsing happens inside loadDocList, and doInBackground always returns null.
 * The cursor lastDoc is set by setLastDoc, sent as lastC and cleared just before the request goes
 * out. The loading flag covers each run from onPreExecute to onPostExecute.
 */
package com.talrilix.tasks;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.talrilix.adapters.ColoredRowAdapter;
import com.talrilix.model.StoreTransfer;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

public final class DocListTask
		extends ServerTask {

		ColoredRowAdapter adapter = null;
		private StoreTransfer lastDoc = null;
		private boolean loading = false;

		public DocListTask(final Context ctx, final ColoredRowAdapter adpt) {
			super(ctx);
			adapter = adpt;
		}

		/**
		 * When any params are given, five are expected, used in order as the Doc, Date,
		 * FromStoreNm, StoreNm and Money filters; each is sent only when not null.
		 */
		private String loadDocList(final String... params) {
			final UniRequest uniRequest = new UniRequest("Erp/DocList.aspx", "table");
			uniRequest.addParam("Lk", UniRequest.lkCode);
			uniRequest.addParam("SwSQL", UniRequest.swSql);
			uniRequest.addParam("UserC", UniRequest.userCode);
			uniRequest.addParam("Company", UniRequest.branch.getCode());
			uniRequest.addParam("Sort", "Date");
			uniRequest.addParam("DocType", "470");
			if (params.length > 0) {
				if (params[0] != null) uniRequest.addParam("Doc", params[0]);
				if (params[1] != null) uniRequest.addParam("Date", params[1]);
				if (params[2] != null) uniRequest.addParam("FromStoreNm", params[2]);
				if (params[3] != null) uniRequest.addParam("StoreNm", params[3]);
				if (params[4] != null) { uniRequest.addParam("Money", params[4]); Log.w("atf", params[4]); }
			}
			uniRequest.addParam("Sort", "Doc");

			if (lastDoc != null)
				uniRequest.addParam("lastC", String.format("%.0f",lastDoc.getCode()));
			String json = null;
			try {
				// Cleared before the call, so the cursor is dropped even when the request or
				// parsing then fails.
				lastDoc = null;
				json = ApiClient.execute(uniRequest);
				final JSONObject jObj = new JSONObject(json);
				final JSONArray ja = jObj.getJSONArray("Table");
				final List docs = new ArrayList();
				if (ja.length() > 0) {
					for (int n = 0; n < ja.length(); ++n) {
						final JSONObject jDoc = ja.getJSONObject(n);
						final StoreTransfer doc = new StoreTransfer(jDoc);
						docs.add(doc);
					}
				}
				final boolean hasMoreRows = jObj.getBoolean("HasMoreRows");
				publishProgress(new DocListUpdater(this, docs, hasMoreRows));
			}
			catch (Exception ex) {
				// Any failure, network or JSON, goes to reportError; nothing is published, so no
				// rows are added to the adapter.
				ex.printStackTrace();
				reportError(context, ex);
			}
			return null;
		}

		public final void setLastDoc(Object lastEntry) {
			lastDoc = (StoreTransfer) lastEntry;
		}

		public final boolean isLoading() {
			return loading;
		}

		@Override
		protected final Object doInBackground(Object[] params) {
			return loadDocList((String[]) params);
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
