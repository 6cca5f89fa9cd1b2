/*
 * Fetches the user's menu permissions and writes them into the static UniRequest.modeFlag and
 * UniRequest.flagGrid. The reply is parsed on the worker thread right after sending. There is no
 * splash and no publishProgress, so callers see only the change to that shared static state. A
 * null, blank or malformed reply leaves earlier values in place, but rows written before a
 * JSONException keep their writes.
 */
package com.talrilix.tasks;

import android.content.Context;

import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MenuAccessTask extends ServerTask {

	public MenuAccessTask(Context theContext) {
		super(theContext);
	}

	private void handleResponse(String result) {

		super.onResult(result);

		if (result != null) {
			if (!result.trim().isEmpty()) {
				JSONObject jsonMenu;
				try {
					jsonMenu = new JSONObject(result);
					JSONArray jArr = jsonMenu.getJSONArray("Table");

					for (int i = 0; i < jArr.length(); i++) {
						JSONObject jsonChild = jArr.getJSONObject(i);

						int nEntry = jsonChild.getInt("Entry");
						int nMelit = 0;
						try {
							// R2 may be absent; that failure is swallowed and nMelit stays 0.
							nMelit = jsonChild.getInt("R2");
						} catch (Exception e) {
						}
						;
						String nAccess = jsonChild.getString("Access");

						// A row with Entry 0 and Access ALL sets modeFlag 2 and returns, so later
						// rows are skipped. Any other row sets modeFlag 1.
						if (nEntry == 0 && nAccess.compareToIgnoreCase("ALL") == 0) {
							UniRequest.modeFlag = 2;
							return;
						} else {
							UniRequest.modeFlag = 1;
						}

						if (nMelit == 0) {
							// The row index is Entry/10 - 1. For example, Entry 30 without R2
							// writes flagGrid[2][0], while Entry 5 gives -1 and is skipped.
							if ((nEntry / 10 - 1) >= 0 && (nEntry / 10 - 1) < UniRequest.flagGrid.length) {
								UniRequest.flagGrid[nEntry / 10 - 1][0] = nAccess.compareToIgnoreCase("YES") == 0 ? true : false;
							}
						} else {
							// With R2 set, the column is R2/10, so Entry 30 with R2 20 writes
							// flagGrid[2][2]. Only Access YES, in any case, stores true.
							int flagJ = nEntry / 10 - 1;
							int flagI = nMelit / 10;
							if (flagJ >= 0 && flagJ < UniRequest.flagGrid.length) {
								if (flagI >= 0 && flagI < UniRequest.flagGrid[flagJ].length) {
									UniRequest.flagGrid[flagJ][flagI] = nAccess.compareToIgnoreCase("YES") == 0 ? true : false;
								}
							}
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	@Override
	protected final void onResult(Object result) {
		handleResponse((String) result);
	}

	private String fetchMenuAccess() {

		String result;

		UniRequest request = new UniRequest("Organization/Menu.aspx", "getMenuAccess");

		request.addParam("Lk", UniRequest.lkCode);
		request.addParam("SwSQL", UniRequest.swSql);
		request.addParam("UserC", UniRequest.userCode);
		request.addParam("SwAllMenues", "1");

		try {
			result = ApiClient.send(request);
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
		return fetchMenuAccess();
	}

	@Override
	protected final void onPreExecute() {
		// nothing
	}

}
