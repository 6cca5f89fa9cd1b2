/*
 * Sends the AgingDebts request for the customer held in UniRequest.customer and turns the reply's
 * Table rows into an ordered map from Nm to Scm. It then queues a MapDeliveryRunnable for the
 * ChartDialog. The request and the parsing run in doInBackground. Replies and errors reach the
 * screen only as Runnables passed to publishProgress, between showProgress and dismissProgress.
 */
package com.talrilix.tasks;

import android.content.Context;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talrilix.dialogs.ChartDialog;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

/**
 * Loads the current customer's debts by age period, in the server's order (the total comes last),
 * and shows them on the ChartDialog. params[0] is the data set, "1" or "2".
 */
public final class ModelLoadTask extends ServerTask {

	ChartDialog listener = null;

	public ModelLoadTask(Context theContext, ChartDialog theListener) {
		super(theContext);
		listener = theListener;
	}

	/**
	 * A null reply shows the request error; a reply without rows shows the no-items error.
	 */
	private void handleResponse(String result) {

		super.onResult(result);

		if (result == null) {
			publishProgress(new ErrorDialogRunnable2(this));
		} else {
			try {
				JSONArray table = new JSONObject(result).getJSONArray("Table");
				// A LinkedHashMap keeps the rows in reply order, so the total stays last. A
				// repeated Nm keeps its first position but takes the later amount.
				LinkedHashMap periods = new LinkedHashMap();
				for (int i = 0; i < table.length(); i++) {
					JSONObject row = table.getJSONObject(i);
					periods.put(row.getString("Nm"), Double.valueOf(row.getDouble("Scm")));
				}
				// A Table with no rows gets the same error dialog as a reply that cannot be
				// parsed.
				if (periods.isEmpty()) {
					publishProgress(new ModelLoadErrorRunnable(this));
				} else {
					publishProgress(new MapDeliveryRunnable(this, periods));
				}

			} catch (JSONException e) {
				e.printStackTrace();
				publishProgress(new ModelLoadErrorRunnable(this));
			}
		}
	}

	@Override
	protected final void onResult(Object result) {
		handleResponse((String) result);
	}

	private String fetchDebts(String... params) {

		String result = null;

		UniRequest request = new UniRequest("Idx/AgingDebts.aspx", "table");
		request.addParam("Lk", UniRequest.lkCode);
		request.addParam("SwSQL", UniRequest.swSql);
		request.addParam("UserC", UniRequest.userCode);
		request.addParam("Company", UniRequest.branch.getCode());
		request.addParam("idxC", UniRequest.customer.getCode());
		// params[0] selects the data set, "1" or "2". It is read before the try block.
		request.addParam("Type", params[0]);

		try {
			result = ApiClient.execute(request);
			// Parsing happens here on the background thread, so the result Runnables are queued
			// before this method returns.
			handleResponse(result);

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure in the request or the parsing reports the error and makes the task
			// return null.
			super.reportError(context, e);
			result = null;
		}

		return result;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return fetchDebts((String[]) params);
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
