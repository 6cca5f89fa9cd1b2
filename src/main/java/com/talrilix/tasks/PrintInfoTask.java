/*
 * Asks the print info endpoint about one document of the current year and hands the whole JSON
 * reply to a ConfirmDialog2. fetchPrintInfo builds the request, runs it and feeds the reply to
 * handleResponse, which wraps it in a PrintInfoDelivery posted through publishProgress; onResult
 * takes the same path. A null or non-JSON reply shows a toast instead.
 */
package com.talrilix.tasks;

import android.content.Context;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import com.talrilix.dialogs.ConfirmDialog2;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

/**
 * Retrieve print information for the given document number and type of
 * the current year.
 * 
 */
public final class PrintInfoTask extends BaseAsyncTask
{
	ConfirmDialog2 listener;

	public PrintInfoTask(Context context, ConfirmDialog2 listener)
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
	protected final Object doInBackground(Object... unitrequests)
	{
		String[] params = (String[]) unitrequests;
		return fetchPrintInfo(params);
	}

	private String fetchPrintInfo(String... params)
	{
		String json = null;
		UniRequest request = new UniRequest("/Erp/Doc616/getInfoForPrint.aspx", "item");
		request.addParam("Lk", UniRequest.lkCode);
		request.addParam("SwSQL", UniRequest.swSql);
		request.addParam("UserC", UniRequest.userCode);
		request.addParam("Company", UniRequest.branch.getCompanyCode());

		// DocY is always the device calendar's current year, so callers cannot ask about another
		// year.
		Calendar calendar = Calendar.getInstance();
		String thisYear = String.valueOf(calendar.get(Calendar.YEAR));

		request.addParam("DocY", thisYear);
		// params[0] is the document number and params[1] its type; both must be present.
		request.addParam("Doc", params[0]);
		request.addParam("DocType", params[1]);

		try
		{
			json = ApiClient.execute(request);
			handleResponse(json);
		}
		catch(Exception e)
		{
			e.printStackTrace();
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
			showToast(context);
		}
		else
			try
			{
				// No field is checked here; any well-formed JSON object is passed on as it is.
				final JSONObject doc = new JSONObject(json);
				publishProgress(new PrintInfoDelivery(this, doc));
			}
			catch(JSONException e)
			{
				e.printStackTrace();
				showToast(context);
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
}
