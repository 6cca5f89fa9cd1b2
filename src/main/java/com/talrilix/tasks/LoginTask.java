package com.talrilix.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

/**
 * Logs in with organization, user and password and keeps the session codes in UniRequest. Mode 2
 * (fast login) takes the three values from the saved preferences instead of the parameters.
 */
public final class LoginTask extends ServerTask {

	short loginMode = 1;

	public LoginTask(Context theContext) {
		super(theContext);
	}

	public LoginTask(Context theContext, short mode) {
		super(theContext);
		loginMode = mode;
	}

	/**
	 * A reply that yields the Lk, SwSQL and UserC codes opens the company list; any other reply is
	 * a refusal. Mode 2 answers a refusal with the session-expired path back to the login screen.
	 */
	private void handleResponse(String result) {

		super.onResult(result);

		if (result != null) {
			try {
				JSONObject json = new JSONObject(result);
				UniRequest.lkCode = json.getString("Lk");
				UniRequest.swSql = json.getString("SwSQL");
				UniRequest.userCode = json.getString("UserC");
				UniRequest.logCode = json.optString("LogC", "");
			} catch (JSONException e) {
				UniRequest.logout();
			}

			if (UniRequest.hasCredentials()) {
				publishProgress(new NavigateToCategoriesRunnable(this));
			} else if (loginMode == 2) {
				publishProgress(new SessionExpiredRunnable(this));
			} else {
				publishProgress(new ShowMessageRunnable(this));
			}
		} else {
			showToast(context);
		}
	}

	@Override
	protected final void onResult(Object result) {
		handleResponse((String) result);
	}

	/**
	 * params are the organization, the user and the password; in mode 2 they are read from the
	 * saved "company", "username" and "password" preferences.
	 */
	private String login(String... params) {

		String result = null;

		if (loginMode == 2) {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			params = new String[] { preferences.getString("company", ""), preferences.getString("username", ""),
					preferences.getString("password", "") };
		}

		// A new login ends any earlier session first.
		UniRequest.logout();

		UniRequest request = new UniRequest("Organization/Login.aspx", "login");
		request.addParam("Organization", params[0]);
		request.addParam("User", params[1]);
		request.addParam("Password", params[2]);

		try {
			result = ApiClient.execute(request);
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
		return login((String[]) params);
	}

	/**
	 * The progress is dismissed on every path; after a successful login the navigation has already
	 * dismissed it.
	 */
	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute((String) result);
		dismissProgress();
	}

	@Override
	protected final void onPreExecute() {
		showProgress();
	}
}
