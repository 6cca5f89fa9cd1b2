/*
 * Looks up one sale line by code on the online sales endpoint and hands it to an ItemCallback.
 * fetchSale runs the request and passes the reply to handleResponse, which posts a
 * SaleLookupDelivery for the first table row; onResult uses the same handler. Either no reply or a
 * parse failure posts a dialog showing the general error message.
 */
package com.talrilix.tasks;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talrilix.callbacks.ItemCallback;
import com.talrilix.model.SaleLine;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

/**
 * Retrieve the sale line with the given code, using the given request
 * action.
 * 
 */
public final class SaleLookupTask extends ServerTask
{
	ItemCallback listener = null;

	public SaleLookupTask(Context context, ItemCallback listener)
	{
		super(context);
		this.listener = listener;
	}

	@Override
	protected final Object doInBackground(Object... unitrequests)
	{
		String[] params = (String[]) unitrequests;
		return fetchSale(params);
	}

	private String fetchSale(String... params)
	{
		String json = null;
		// params[0] is the request action and params[1] is the code sent as Kod; both are
		// required.
		UniRequest request = new UniRequest("Sales/SaleOnline.aspx", params[0]);
		request.addParam("Lk", UniRequest.lkCode);
		request.addParam("SwSQL", UniRequest.swSql);
		request.addParam("UserC", UniRequest.userCode);
		request.addParam("Company", UniRequest.branch.getCompanyCode());
		request.addParam("Kod", params[1]);

		try
		{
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

	private void handleResponse(String json)
	{
		super.onResult(json);
		if(json == null)
		{
			// error occurred
			publishProgress(new SaleLookupNotFoundDialog(this));
		}
		else
			try
			{
				final JSONObject listall = new JSONObject(json);
				final JSONArray table = listall.getJSONArray("Table");
				// An empty Table posts nothing, so the callback is not invoked and no dialog
				// appears.
				if(table.length() > 0)
				{
					// Only the first row is used when the server returns several.
					final JSONObject line = table.getJSONObject(0);
					SaleLine sale = new SaleLine(line);

					publishProgress(new SaleLookupDelivery(this, sale));
				}
			}
			catch(JSONException e)
			{
				e.printStackTrace();
				publishProgress(new SaleLookupErrorDialog(this));
			}
	}

	@Override
	protected final void onResult(Object result)
	{
		String response = (String) result;
		handleResponse(response);
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		String array = (String) result;
		super.onPostExecute(array);
		dismissProgress();
	}

	@Override
	protected final void onPreExecute()
	{
		showProgress();
	}
}
