/*
 * Sends one Article to the server to add or change it, then reloads the adapter the task was built
 * with. Call setDetails or setExtra before execute, and pass two strings: the mode, where ADD in
 * any case creates a new record, and the SwSendMail value. save runs on the worker thread and
 * returns the raw reply. onPostExecute, on the UI thread, treats any non-blank reply as success
 * and anything else as a system failure.
 */
package com.talrilix.tasks;

import android.content.Context;

import com.talrilix.R;
import com.talrilix.adapters.ContactListAdapter;
import com.talrilix.adapters.TextListAdapter2;
import com.talrilix.dialogs.MessageDialog;
import com.talrilix.model.Article;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SaveItemTask extends ServerTask {

	/**
	 * If both or neither are set, the Data row holds only Mode and SwSendMail, plus PgishaC 0 when
	 * the mode is ADD.
	 */
	private Article details = null;
	private Article extra = null;

	/**
	 * Each constructor sets exactly one of these. onPostExecute reloads detailsListener when it is
	 * present and extraListener otherwise.
	 */
	private TextListAdapter2 detailsListener = null;
	private ContactListAdapter extraListener = null;

	public SaveItemTask(Context theContext, ContactListAdapter theListener) {
		super(theContext);
		extraListener = theListener;
	}

	public SaveItemTask(Context theContext, TextListAdapter2 theListener) {
		super(theContext);
		detailsListener = theListener;
	}

	private String save(String... params) {

		String result = null;

		UniRequest request = new UniRequest("Divor/IdxPgisha.aspx", "execute");

		request.addParam("Lk", UniRequest.lkCode);
		request.addParam("SwSQL", UniRequest.swSql);
		request.addParam("UserC", UniRequest.userCode);
		request.addParam("Company", UniRequest.branch.getCompanyCode());

		try {
			JSONObject parameters = new JSONObject();

			if (details == null && extra != null) {
				parameters.put("D", extra.getDate());
				parameters.put("Hour", extra.getHour());
				parameters.put("Long", extra.getLong());
				parameters.put("SugPeilot", extra.getSugPeilot());
				parameters.put("SwStatusPgisha", extra.getStatus());
				parameters.put("Mikom", extra.getMikom());
				parameters.put("Nachecho", extra.getNachecho());
				parameters.put("TeurPgisha", extra.getTeurPgisha());
				parameters.put("Cikom", extra.getCikom());
				parameters.put("Dact", extra.getDact());
				parameters.put("Hact", extra.getHact());
				// The extra path takes IdxC from the Article itself, while the details path below
				// takes it from UniRequest.customer.
				parameters.put("IdxC", extra.getIdxCode());

			} else if (details != null && extra == null) {
				parameters.put("D", details.getDate());
				parameters.put("Hour", details.getHour());
				parameters.put("Long", details.getLong());
				parameters.put("SugPeilot", details.getSugPeilot());
				parameters.put("SwStatusPgisha", details.getStatus());
				parameters.put("Mikom", details.getMikom());
				parameters.put("Nachecho", details.getNachecho());
				parameters.put("TeurPgisha", details.getTeurPgisha());
				parameters.put("Cikom", details.getCikom());
				parameters.put("Dact", details.getDact());
				parameters.put("Hact", details.getHact());
				parameters.put("IdxC", UniRequest.customer.getCode());
			}

			// ADD sends PgishaC 0, and any other mode sends the Article's own code. params must
			// hold at least two values, since params[1] is read below.
			if (params[0].compareToIgnoreCase("ADD") == 0) {
				parameters.put("PgishaC", "0");

			} else {
				if (details == null && extra != null) {
					parameters.put("PgishaC", extra.getPgishaCode());

				} else if (details != null && extra == null) {
					parameters.put("PgishaC", details.getPgishaCode());
				}
			}

			parameters.put("Mode", params[0]);
			parameters.put("SwSendMail", params[1]);

			// The row is wrapped as {"Table":[row],"HasMoreRows":false} and sent as the single
			// Data field.
			JSONArray table = new JSONArray();
			table.put(parameters);

			JSONObject outerParams = new JSONObject();
			outerParams.put("Table", table);
			outerParams.put("HasMoreRows", false);

			String paramString = outerParams.toString();

			request.addParam("Data", paramString);

		} catch (JSONException e) {
			// A JSON failure returns null without any report, and onPostExecute turns that null
			// into the system-failure dialog.
			return null;
		}

		try {
			result = ApiClient.send(request);

		} catch (Exception e) {
			e.printStackTrace();
			super.reportError(context, e);
			result = null;
		}

		return result;
	}

	public final void setDetails(Article details) {
		this.details = details;
	}

	public final void setExtra(Article extra) {
		this.extra = extra;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return save((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object payload) {
		String result = (String) payload;
		super.onPostExecute(result);

		// The reply body is not parsed; only whether it is null, blank or non-blank matters.
		if (result != null) {
			if (!result.trim().isEmpty()) {
				if (detailsListener != null) {
					detailsListener.reload();

				} else {
					extraListener.reload();
				}

			} else {
				String title = context.getResources().getString(R.string.msg_error_title);
				String message = context.getResources().getString(R.string.erx_system_failure);
				MessageDialog dialog = new MessageDialog(context, message, title);
				dialog.show();
			}
		} else {
			String title = context.getResources().getString(R.string.msg_error_title);
			String message = context.getResources().getString(R.string.erx_system_failure);
			MessageDialog dialog = new MessageDialog(context, message, title);
			dialog.show();
		}

		// The splash is closed on every path, after the reload or the dialog.
		dismissProgress();
	}

	@Override
	protected final void onPreExecute() {
		showProgress();
	}
}
