/*
 * Loads one page of sale lines, sorted by name, from the online sales endpoint and hands them to a
 * TotalsAdapter. fetchSaleItems builds and runs the request, then handleResponse parses the Table
 * rows and posts a SaleItemListDelivery with the HasMoreRows flag; onResult uses the same handler.
 * Calling setLastItem before execute asks for the page after that line, and running lets callers
 * see whether a load is in flight.
 */
package com.talrilix.tasks;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talrilix.adapters.TotalsAdapter;
import com.talrilix.model.SaleLine;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

/**
 * Fetch a page of sale lines sorted by name, continuing after the last
 * item if one was set.
 * 
 */
public final class SaleItemListTask extends ServerTask
{
	TotalsAdapter listener = null;
	private SaleLine lastItem = null;
	private boolean running = false;

	public SaleItemListTask(Context context, TotalsAdapter listener)
	{
		super(context);
		this.listener = listener;
	}

	public final void setLastItem(Object object)
	{
		lastItem = (SaleLine) object;
	}

	public final boolean isRunning()
	{
		return running;
	}

	@Override
	protected final void onPreExecute()
	{
		running = true;
		showProgress();
	}

	@Override
	protected final Object doInBackground(Object... unitrequest)
	{
		return fetchSaleItems();
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		String array = (String) result;
		super.onPostExecute(array);
		dismissProgress();
		running = false;
	}

	@Override
	protected final void onResult(Object result)
	{
		String response = (String) result;
		handleResponse(response);
	}

	private String fetchSaleItems()
	{
		String json = null;

		UniRequest request = new UniRequest("Sales/SaleOnline.aspx", "table");
		request.addParam("Lk", UniRequest.lkCode);
		request.addParam("SwSQL", UniRequest.swSql);
		request.addParam("UserC", UniRequest.userCode);
		request.addParam("Company", UniRequest.branch.getCompanyCode());
		request.addParam("Sort", "Nm");

		// The last line's id and name are sent as the cursor for the name sort.
		if(lastItem != null)
		{
			request.addParam("lastC", lastItem.getId().toString());
			request.addParam("SortValue", lastItem.getName());
		}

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
		// On a null reply lastItem is kept, because the finally block that clears it covers only
		// the parsing branch.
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
				final ArrayList itemsList = new ArrayList();

				for(int i = 0; i < table.length(); i++)
				{
					final JSONObject line = table.getJSONObject(i);

					itemsList.add(new SaleLine(line));
				}
				final boolean hasMoreRows = listall.getBoolean("HasMoreRows");

				publishProgress(new SaleItemListDelivery(this, itemsList, hasMoreRows));
			}
			catch(JSONException e)
			{
				e.printStackTrace();
				showToast(context);
			}
			finally
			{
				// Clearing the cursor after each parsed or failed page means the next run starts
				// from the first page unless setLastItem is called again.
				lastItem = null;
			}
	}
}
