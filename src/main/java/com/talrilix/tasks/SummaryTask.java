/*
 * Fetches sales summarized by customer and product and adds the rows, as SaleLine objects, to a
 * DetailRowAdapter. fetchSummary builds the request from shared UniRequest state and passes the
 * reply to handleResponse, which parses Table and posts a SummaryDelivery; onResult uses the same
 * handler. A missing or malformed reply shows a toast.
 */
package com.talrilix.tasks;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talrilix.adapters.DetailRowAdapter;
import com.talrilix.model.SaleLine;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

/**
 * Fetch sales summarized by customer and product.
 * 
 */
public final class SummaryTask extends ServerTask
{
	DetailRowAdapter listener = null;

	public SummaryTask(Context context, DetailRowAdapter listener)
	{
		super(context);
		this.listener = listener;
	}

	@Override
	protected final void onPreExecute()
	{
		showProgress();
	}

	@Override
	protected final Object doInBackground(Object... unitrequest)
	{
		return fetchSummary();
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		String array = (String) result;
		super.onPostExecute(array);
		dismissProgress();
	}

	@Override
	protected final void onResult(Object result)
	{
		final String json = (String) result;
		handleResponse(json);
	}

	private String fetchSummary()
	{
		String json = null;
		UniRequest request = new UniRequest("Sales/SummarizedByIdxPrt.aspx", "table");
		request.addParam("Lk", UniRequest.lkCode);
		request.addParam("SwSQL", UniRequest.swSql);
		request.addParam("UserC", UniRequest.userCode);
		request.addParam("Company", UniRequest.branch.getCompanyCode());

		// Customer and project index are optional filters, but UniRequest.product must be set,
		// since its code is always read.
		if(UniRequest.customer != null)
			request.addParam("idxC", UniRequest.customer.getCode());
		request.addParam("PrtC", UniRequest.product.getCode());
		if(UniRequest.params.getProjectIndex() != null)
			request.addParam("IdxProj", UniRequest.params.getProjectIndex());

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
			showToast(context);
		}
		else
			try
			{
				final JSONObject listall = new JSONObject(json);
				final JSONArray table = listall.getJSONArray("Table");
				// Each Table row becomes one SaleLine, kept in the order the server sent them.
				final ArrayList itemsList = new ArrayList();

				for(int i = 0; i < table.length(); i++)
				{
					final JSONObject line = table.getJSONObject(i);

					itemsList.add(new SaleLine(line));
				}
				
				// HasMoreRows must be present even though the whole table has already been read;
				// without it getBoolean throws and the page is dropped with a toast.
				final boolean hasMoreRows = listall.getBoolean("HasMoreRows");

				publishProgress(new SummaryDelivery(this, itemsList, hasMoreRows));
			}
			catch(JSONException e)
			{
				e.printStackTrace();
				showToast(context);
			}
	}
}
