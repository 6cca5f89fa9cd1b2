/*
 * Fetches the remarks of the current customer and passes them to a DraftOrderDialog. fetchRemarks
 * builds and runs the request, then handleResponse reads the Remarks field of the first table row
 * and posts a RemarksDelivery; onResult uses the same handler. No reply posts RemarksEmptyDialog,
 * and a parse failure posts RemarksFailure, which submits a null remark.
 */
package com.talrilix.tasks;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talrilix.dialogs.DraftOrderDialog;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

/**
 * Fetch the remarks of the current customer.
 * 
 */
public final class RemarksTask extends BaseAsyncTask
{
	DraftOrderDialog listener = null;

	public RemarksTask(Context context, DraftOrderDialog listener)
	{
		super(context);
		this.listener = listener;
	}

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
		showProgress();
	}

	@Override
	protected final Object doInBackground(Object... unitrequest)
	{
		return fetchRemarks();
	}

	private String fetchRemarks()
	{
		String json = null;
		// Request building sits inside the try, so a missing customer or branch is caught and
		// reported the same way as a network failure.
		try
		{
			final UniRequest request = new UniRequest("/Idx/IdxRemarks.aspx", "table");
			request.addParam("Lk", UniRequest.lkCode);
			request.addParam("SwSQL", UniRequest.swSql);
			request.addParam("UserC", UniRequest.userCode);
			request.addParam("Company", UniRequest.branch.getCompanyCode());
			request.addParam("IdxC", UniRequest.customer.getCode());

			json = ApiClient.execute(request);
			handleResponse(json);
		}
		catch(Exception e)
		{
			reportError(context, e);
			json = null;
		}
		return json;
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		String array = (String) result;

		// Progress is dismissed before the base class handles the result.
		dismissProgress();
		super.onPostExecute(array);
	}

	@Override
	protected final void onResult(Object result)
	{
		String json = (String) result;
		handleResponse(json);
	}

	private void handleResponse(String json)
	{
		super.onResult(json);
		try
		{
			if(json != null)
			{
				final JSONObject response = new JSONObject(json);
				final JSONArray rows = response.getJSONArray("Table");
				// An empty Table throws JSONException here, which ends in RemarksFailure rather
				// than the empty dialog.
				final JSONObject row = rows.getJSONObject(0);
				final String remarks = row.getString("Remarks");

				publishProgress(new RemarksDelivery(this, remarks));
			}
			else
			{
				publishProgress(new RemarksEmptyDialog(this));
			}
		}
		catch(final JSONException e)
		{
			e.printStackTrace();
			publishProgress(new RemarksFailure(this));
		}
	}
}
