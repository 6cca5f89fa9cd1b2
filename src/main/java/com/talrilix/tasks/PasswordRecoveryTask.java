/*
 * Sends an organization and mail address to the password recovery endpoint and shows the outcome
 * in a dialog. fetchPassword runs the request and passes the reply to handleResponse, which posts
 * one of three dialog runnables through publishProgress. These are the server's Result text, a
 * failure dialog when there was no reply, or an error dialog when parsing fails.
 */
package com.talrilix.tasks;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

/**
 * Request password recovery for the given organization and mail address,
 * and show the server's result to the user.
 * 
 */
public final class PasswordRecoveryTask extends BaseAsyncTask
{
	public PasswordRecoveryTask(Context context)
	{
		super(context);
	}

	@Override
	protected final void onPreExecute()
	{
		showProgress();
	}

	@Override
	protected final Object doInBackground(Object... unitrequest)
	{
		final String[] params = (String[]) unitrequest;
		return fetchPassword(params);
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

	private String fetchPassword(String... params)
	{
		String json = null;
		final UniRequest request = new UniRequest("Organization/PasswordRecovery.aspx", "getpwd");
		// Callers must pass at least two strings: the organization first, then the mail address.
		request.addParam("Organization", params[0]);
		request.addParam("Mail", params[1]);

		try
		{
			json = ApiClient.execute(request);
			handleResponse(json);
		}
		catch(Exception e)
		{
			// On any failure the error is reported and null is returned, so no dialog is posted
			// from this path.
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
			publishProgress(new PasswordRecoveryFailedDialog(this));
		}
		else
			try
			{
				final JSONObject response = new JSONObject(json);
				final String result = response.getString("Result");
				publishProgress(new PasswordResultDialog(this, result));
			}
			catch(final JSONException e)
			{
				publishProgress(new PasswordErrorDialog(this));
			}
	}
}
