/*
 * Looks up a single record and its monthly movements in two server calls, then feeds the results
 * to an ItemDetailListener. loadItemDetail sends the first request and takes field C from the
 * first Table row to request MonthlyAccountMovements. It keeps that reply in monthlyJson, then
 * parses the first reply. Parsing stores the row as the shared UniRequest.supplier and publishes
 * an ItemInfoUpdater; when monthlyJson is set it also publishes an ItemChartUpdater with twelve
 * values per series. A reply whose Table has no rows publishes an ItemErrorNotifier instead.
 */
package com.talrilix.tasks;

import android.content.Context;

import com.talrilix.dialogs.ItemDetailListener;
import com.talrilix.model.BarcodeRecord;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ItemDetailTask
		extends ServerTask {

		ItemDetailListener listener = null;
		/**
		 * Written in loadItemDetail before parseItemDetail reads it, so those two steps must stay
		 * in that order.
		 */
		private String monthlyJson = null;

		public ItemDetailTask(Context context, ItemDetailListener detailRequest) {
			super(context);
			listener = detailRequest;
		}

		/**
		 * query[0] is sent as C, and query[2] is the request's second argument. Unless query[2]
		 * equals "item" ignoring case, query[1] is also sent as SortValue. Returns the first
		 * reply, or null after a reported failure.
		 */
		private String loadItemDetail(final String... query) {
			String json = null;
			final UniRequest uniRequest = new UniRequest("Spk/Spk.aspx",query[2]);
			uniRequest.addParam("Lk", UniRequest.lkCode);
			uniRequest.addParam("SwSQL", UniRequest.swSql);
			uniRequest.addParam("UserC", UniRequest.userCode);
			uniRequest.addParam("Company", UniRequest.branch.getCode());
			uniRequest.addParam("C", query[0]);
			uniRequest.addParam("Sort", "Nm");
			if (query[2].compareToIgnoreCase("item") != 0) {
				uniRequest.addParam("SortValue", query[1]);
			}
			try {
				json = ApiClient.execute(uniRequest);
				new StringBuilder("JSON = ").append(json);
				final JSONObject jSpk = new JSONObject(json);
				// A Table with no rows throws here, so the monthly request is skipped and the
				// failure goes to reportError.
				final JSONObject response = jSpk.getJSONArray("Table").getJSONObject(0);
				final UniRequest year = new UniRequest("Idx/MonthlyAccountMovements.aspx", "table");
				year.addParam("Lk", UniRequest.lkCode);
				year.addParam("SwSQL", UniRequest.swSql);
				year.addParam("UserC", UniRequest.userCode);
				year.addParam("Company", UniRequest.branch.getCode());
				year.addParam("idxC", response.getString("C"));
				monthlyJson = ApiClient.execute(year);
				new StringBuilder("JSON = ").append(monthlyJson);
				parseItemDetail(json);
			} catch (Exception ex) {
				reportError(context, ex);
				json = null;
			}

			return json;
		}

		@Override
		protected final void onResult(final Object result) {
			parseItemDetail((String) result);
		}

		private void parseItemDetail(final String json) {
			super.checkResponse(json);
			if (json == null) {
				showToast(context);
			} else {
				try {
					JSONObject response = new JSONObject(json);
					final JSONArray items = response.getJSONArray("Table");
					JSONObject item = null;
					try {
						// In loadItemDetail a row-less Table already fails earlier, so this branch
						// serves replies that arrive through onResult.
						item = items.getJSONObject(0);
					} catch (Exception ex) {
						// no item in the result
						publishProgress(new ItemErrorNotifier(this));
						return;
					}
					// Kept in a static on UniRequest; ItemInfoUpdater reads that static when it
					// runs rather than receiving a copy.
					UniRequest.supplier = new BarcodeRecord(item);
					publishProgress(new ItemInfoUpdater(this));
					
					// fill the monthly chart values
					if (monthlyJson != null) {
						final JSONArray yearTable = new JSONObject(monthlyJson).getJSONArray("Table");
						JSONObject yearOfSales = yearTable.getJSONObject(0);
						double[] y2 = new double[12];
						double[] y1 = new double[12];
						// Reads keys Scm2_1 to Scm2_12 and Scm1_1 to Scm1_12; for example, i = 0
						// fills y2[0] from Scm2_1 and y1[0] from Scm1_1. A missing key throws a
						// JSONException, so no chart is published although the item info already
						// was.
						for (int i = 0; i < 12; i++) {
							y2[i] = yearOfSales.getDouble("Scm2_" + (i + 1));
							y1[i] = yearOfSales.getDouble("Scm1_" + (i + 1));
						}
						publishProgress(new ItemChartUpdater(this, y2, y1));
					}
				} catch (JSONException ex) {
					ex.printStackTrace();
					showToast(context);
				}
			}
		}

		@Override
		protected final Object doInBackground(Object[] params) {
			return loadItemDetail((String[]) params);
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
