/*
 * Loads one record's details from the server and hands the parsed Article to whichever dialog was
 * passed in. doInBackground sends the request with params[0] as PgishaC, and handleResponse parses
 * the reply on the worker thread. It then publishes a Runnable that BaseAsyncTask's
 * onProgressUpdate runs on the UI thread. The progress splash shows from onPreExecute until
 * onPostExecute dismisses it.
 */
package com.talrilix.tasks;

import android.content.Context;

import com.talrilix.dialogs.EntryFormDialog;
import com.talrilix.dialogs.RecordEditDialog2;
import com.talrilix.model.Article;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ItemDetailsTask extends ServerTask {

	EntryFormDialog extraListener = null;
	RecordEditDialog2 detailsListener = null;

	public ItemDetailsTask(Context theContext, EntryFormDialog theListener) {
		super(theContext);
		extraListener = theListener;
	}

	public ItemDetailsTask(Context theContext, RecordEditDialog2 theListener) {
		super(theContext);
		detailsListener = theListener;
	}

	private void handleResponse(String result) {

		super.onResult(result);

		// A null reply skips parsing and posts the error dialog to the main thread through
		// showToast.
		if (result == null) {
			showToast(context);

		} else {
			try {
				JSONObject json = new JSONObject(result);
				JSONArray table = json.getJSONArray("Table");

				JSONObject rowJ;
				try {
					rowJ = table.getJSONObject(0);

				} catch (Exception e) {
					Runnable runnable = new NoItemRunnable(this);
					super.publishProgress(new Runnable[] { runnable });

					return;
				}

				// Each constructor sets exactly one listener, so exactly one of these branches
				// runs and picks the Runnable that gets the Article.
				if (detailsListener != null && extraListener == null) {
					Article details = new Article();
					details.parse(rowJ);
					Runnable postDetails = new ItemDetailsUpdate(this, details);
					publishProgress(new Runnable[] { postDetails });

				} else if (detailsListener == null && extraListener != null) {
					Article extra = new Article();
					extra.parse(rowJ);
					Runnable postExtra = new ItemExtraUpdate(this, extra);
					publishProgress(new Runnable[] { postExtra });
				}

			} catch (JSONException e) {
				e.printStackTrace();
				showToast(context);
			}
		}
	}

	@Override
	protected final void onResult(Object result) {
		handleResponse((String) result);
	}

	private String fetchDetails(String... params) {

		String result = null;

		UniRequest request = new UniRequest("Divor/IdxPgisha.aspx", "item");

		request.addParam("Lk", UniRequest.lkCode);
		request.addParam("SwSQL", UniRequest.swSql);
		request.addParam("UserC", UniRequest.userCode);
		request.addParam("Company", UniRequest.branch.getCompanyCode());
		request.addParam("Language", UniRequest.language);
		request.addParam("PgishaC", params[0]);

		try {
			result = ApiClient.send(request);
			// Parsing and publishing happen here on the worker thread; onPostExecute only closes
			// the splash.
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
		return fetchDetails((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object payload) {
		super.onPostExecute((String) payload);
		dismissProgress();
	}

	@Override
	protected final void onPreExecute() {
		showProgress();
	}
}
