/*
 * Loads one page of receipt documents from the receipt endpoint, sorted by document number, and
 * hands them to a SelectableRowAdapter. doInBackground builds the request in fetchItems, which
 * parses the reply through parseItems and posts a ReceiptListDelivery via publishProgress;
 * onResult routes to the same parser. Calling setLastItem before execute asks for the page after
 * that document, and the cursor is cleared once a non-null reply has been handled. The running
 * flag spans onPreExecute to onPostExecute, so callers can see whether a load is in flight.
 */
package com.talrilix.tasks;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talrilix.adapters.SelectableRowAdapter;
import com.talrilix.model.Document;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

/**
 * Fetch a page of receipt documents sorted by document number, optionally
 * filtered by document, date and Idx code or name.
 * 
 */
public final class ItemListTask extends ServerTask
{
	SelectableRowAdapter listener = null;
	private Document lastItem = null;
	private boolean running = false;

	public ItemListTask(Context context, SelectableRowAdapter listener)
	{
		super(context);
		this.listener = listener;
	}

	public final void setLastItem(Object object)
	{
		lastItem = (Document) object;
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
		final String[] params = (String[]) unitrequest;
		return fetchItems(params);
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
		final String json = (String) result;
		parseItems(json);
	}

	private String fetchItems(String... params)
	{
		String json = null;
		UniRequest request = new UniRequest("Reciept/Receipt.aspx", "table");
		request.addParam("Lk", UniRequest.lkCode);
		request.addParam("SwSQL", UniRequest.swSql);
		request.addParam("UserC", UniRequest.userCode);
		request.addParam("Company", UniRequest.branch.getCompanyCode());
		request.addParam("Sort", "Doc");

		// Filters are positional: when any are passed, all four slots (document, date, Idx code,
		// Idx name) must exist, though each may be null to skip that filter.
		if(params.length > 0)
		{
			if(params[0] != null)
				request.addParam("Doc", params[0]);
			
			if(params[1] != null)
				request.addParam("FDate", params[1]);

			if(params[2] != null)
				request.addParam("IdxKod", params[2]);
			
			if(params[3] != null)
				request.addParam("IdxNm", params[3]);
		}

		if(lastItem != null)
		{
			request.addParam("lastC", lastItem.getDocNumber().toString());
			// The cursor document number is sent with no decimals, so 1234.0 becomes "1234".
			request.addParam("SortValue", String.format("%.0f", lastItem.getDocNumber()));
		}

		try
		{
			json = ApiClient.execute(request);
			parseItems(json);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			reportError(context, e);
			json = null;
		}
		return json;
	}

	private void parseItems(String json)
	{
		super.onResult(json);
		// On a null reply lastItem is kept, because the finally block that clears it covers only
		// the parsing branch.
		if(json == null)
		{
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

					itemsList.add(new Document(line));
				}
				
				// A missing HasMoreRows key throws JSONException, so the page is dropped and a
				// toast is shown instead.
				final boolean hasMoreRows = listall.getBoolean("HasMoreRows");

				publishProgress(new ReceiptListDelivery(this, itemsList, hasMoreRows));
			}
			catch(JSONException e)
			{
				e.printStackTrace();
				showToast(context);
			}
			finally
			{
				// lastC and SortValue parameters are no longer used.
				lastItem = null;
			}
	}
}
