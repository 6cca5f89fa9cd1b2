/*
 * Requests target-versus-performance rows for a single fiscal year and turns each Table row into a
 * SalesTarget. The rows and the HasMoreRows flag go through a TargetPerformanceUpdater to the
 * DetailRowAdapter2. There is no cursor or filter; the year is derived from the device clock on
 * every run. The loading flag is raised in onPreExecute and lowered in onPostExecute.
 */
package com.talrilix.tasks;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talrilix.adapters.DetailRowAdapter2;
import com.talrilix.model.SalesTarget;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

public final class TargetPerformanceTask
		extends ServerTask {

		DetailRowAdapter2 adapter = null;
		private boolean loading = false;

		public TargetPerformanceTask(final Context context, final DetailRowAdapter2 activity) {
			super(context);
			adapter = activity;
		}


		/**
		 * Each row becomes one SalesTarget; a null reply only shows a toast, and a malformed one
		 * shows a toast after printing the stack trace.
		 */
		private void parseTargetPerformance(final String json) {
			super.checkResponse(json);
			if (json == null) {
				showToast(context);
			} else {
				try {

					final JSONObject response = new JSONObject(json);
					final JSONArray items = response.getJSONArray("Table");
					final ArrayList rows = new ArrayList();
					for (int i = 0; i < items.length(); i++) {
						final JSONObject item = items.getJSONObject(i);
						final SalesTarget row = new SalesTarget(item);
						rows.add(row);
					}
					final boolean hasMoreRows = response.getBoolean("HasMoreRows");
					publishProgress(new TargetPerformanceUpdater(this, rows, hasMoreRows));
				} catch (JSONException ex) {
					ex.printStackTrace();
					showToast(context);
				}
			}
		}

		private String loadTargetPerformance() {
			String json = null;
			final Calendar calendar = Calendar.getInstance();
			// Takes the previous calendar year: if Calendar reports year Y, FYear is sent as Y −
			// 1, using the default time zone.
			int year = calendar.get(Calendar.YEAR)-1;
			final UniRequest uniRequest = new UniRequest("/Erp/Doc616/target_vs_performance.aspx", "table");
			uniRequest.addParam("Lk", UniRequest.lkCode);
			uniRequest.addParam("SwSQL", UniRequest.swSql);
			uniRequest.addParam("UserC", UniRequest.userCode);
			uniRequest.addParam("Company", UniRequest.branch.getCode());
			uniRequest.addParam("FYear", String.valueOf(year));
			try {
				json = ApiClient.execute(uniRequest);
				// Parsing runs in this background call and publishes the rows from here.
				parseTargetPerformance(json);
			} catch (Exception ex) {
				ex.printStackTrace();
				reportError(context, ex);
				json = null;
			}
			return json;
		}

		@Override
		protected final void onResult(final Object result) {
			parseTargetPerformance((String) result);
		}

		public final boolean isLoading() {
			return loading;
		}

		/**
		 * The execute arguments are ignored; the request depends only on the stored session values
		 * and the year.
		 */
		@Override
		protected final Object doInBackground(final Object[] params) {
			return loadTargetPerformance();
		}

		@Override
		protected final void onPostExecute(final Object result) {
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
