/*
 * Sends the receipt JSON built for the PaymentDialog to the receipt endpoint and reports the
 * result. submit runs the request and passes the reply to handleResponse. On success that posts a
 * ReceiptDocumentDialog, otherwise an ErrorDialogTask with the server's text, and it shows a toast
 * when the reply is missing or malformed. DismissHandler reaches the dialog field through
 * ReceiptDocumentDialog to close the payment form once the user dismisses the number.
 */
package com.talrilix.tasks;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import com.talrilix.dialogs.form.PaymentDialog;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

/**
 * Submit the entered receipt.
 * Show the receipt document number, or the server's error message.
 * 
 */
public final class ReceiptSubmitTask extends ServerTask
{
	private JSONObject payload = null;
	PaymentDialog dialog = null;

	public ReceiptSubmitTask(Context context, PaymentDialog listener, JSONObject payload)
	{
		super(context);
		this.dialog = listener;
		this.payload = payload;
	}

	@Override
	protected final void onPreExecute()
	{
		showProgress();
	}

	@Override
	protected final Object doInBackground(Object... unitrequest)
	{
		return submit();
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
		String json = (String) result;
		handleResponse(json);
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
				JSONObject receipt = new JSONObject(json);
				String msg = receipt.getString("Msg");

				// Success is a case-insensitive match, so "OK", "ok" and "Ok" all count; any other
				// Msg text is shown to the user as it is.
				if(msg.compareToIgnoreCase("ok") == 0)
				{
					/*
					 * Successful submit. Report the receipt document
					 * number to the user.
					 */
					String doc = receipt.getString("Doc");
					// Doc must be present on success, or the JSONException path shows a toast
					// instead of the number.
					publishProgress(new ReceiptDocumentDialog(this, doc));
				}
				else
				{
					/*
					 * Report the server's message to the user.
					 */
					String message = receipt.getString("Msg");
					publishProgress(new ErrorDialogTask(this, message));
				}
			}
			catch(JSONException e)
			{
				e.printStackTrace();
				showToast(context);
			}
	}

	private String submit()
	{
		String json = null;
		UniRequest request = new UniRequest("Reciept/Receipt.aspx", "execute");
		request.addParam("Lk", UniRequest.lkCode);
		request.addParam("SwSQL", UniRequest.swSql);
		request.addParam("UserC", UniRequest.userCode);
		request.addParam("Company", UniRequest.branch.getCompanyCode());
		StringBuilder logMessage = new StringBuilder("Sended Json= ");

		logMessage.append(payload.toString());
		// The payload is sent whole, in its JSON text form, as the Data parameter.
		request.addParam("Data", payload.toString());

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
}
