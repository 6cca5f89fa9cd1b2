/*
 * Loads a page of work entries from the tasks endpoint sorted by date and parses each Table row
 * into a WorkLog. The page and the HasMoreRows flag go through a TaskListUpdater to the
 * AsyncRowAdapter. Paging relies on lastTask: set by setLastTask before executing, it sends the
 * last entry's code and date, and parsing clears it. The loading flag is raised in onPreExecute
 * and lowered in onPostExecute, so isLoading reports a run in progress.
 */
package com.talrilix.tasks;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talrilix.adapters.AsyncRowAdapter;
import com.talrilix.model.WorkLog;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

public final class TaskListTask
		extends ServerTask {

		AsyncRowAdapter adapter = null;
		private WorkLog lastTask = null;
		private boolean loading = false;

		public TaskListTask(final Context context, final AsyncRowAdapter adpt) {
			super(context);
			adapter = adpt;
		}

		/**
		 * When any params are given, five are expected, used in order as the Date, Worker,
		 * Customer, Project and Remarks filters; each is sent only when not null. Returns the raw
		 * reply, or null after a reported failure.
		 */
		private String loadTaskList(final String... params) {
			String json = null;
			final UniRequest uniRequest = new UniRequest("/Tasks/Tasks.aspx", "table");
			uniRequest.addParam("Lk", UniRequest.lkCode);
			uniRequest.addParam("SwSQL", UniRequest.swSql);
			uniRequest.addParam("UserC", UniRequest.userCode);
			uniRequest.addParam("Company", UniRequest.branch.getCode());
			uniRequest.addParam("Sort", "Date");
			if (params.length > 0) {
				if (params[0] != null) uniRequest.addParam("Date", params[0]);
				if (params[1] != null) uniRequest.addParam("Worker", params[1]);
				if (params[2] != null) uniRequest.addParam("Customer", params[2]);
				if (params[3] != null) uniRequest.addParam("Project", params[3]);
				if (params[4] != null) uniRequest.addParam("Remarks", params[4]);
			}
			// The cursor pairs the last row's code with its date, the field named in Sort, so the
			// server can resume after that row.
			if (lastTask != null) {
				uniRequest.addParam("lastC", lastTask.getCode().toString());
				uniRequest.addParam("SortValue", lastTask.getDate());
			}
			try {
				json = ApiClient.execute(uniRequest);
				// Parsing runs in this background call and publishes the page from here.
				parseTaskList(json);
			} catch (Exception ex) {
				ex.printStackTrace();
				reportError(context, ex);
				json = null;
			}
			return json;
		}

		@Override
		protected final void onResult(final Object result) {
			parseTaskList((String) result);
		}

		private void parseTaskList(final String json) {
			super.checkResponse(json);
			if (json == null) {
				showToast(context);
			} else {
				try {
					final JSONObject response = new JSONObject(json);
					final JSONArray items = response.getJSONArray("Table");
					final ArrayList taskList = new ArrayList();
					for (int i = 0; i < items.length(); i++) {
						final JSONObject item = items.getJSONObject(i);
						// The rows are parsed as WorkLog, the type of the cursor set through
						// setLastTask.
						final WorkLog task = new WorkLog(item);
						taskList.add(task);
					}
					final boolean hasMoreRows = response.getBoolean("HasMoreRows");
					publishProgress(new TaskListUpdater(this, taskList, hasMoreRows));
				} catch (JSONException ex) {
					ex.printStackTrace();
					showToast(context);
				} finally {
					// Clears the cursor after a parsed reply or a JSONException; a null reply
					// leaves it set.
					lastTask = null;
				}
			}
		}

		/**
		 * The argument must be a WorkLog, or a ClassCastException is thrown.
		 */
		public final void setLastTask(Object lastEntry) {
			lastTask = (WorkLog) lastEntry;
		}

		public final boolean isLoading() {
			return loading;
		}

		@Override
		protected final Object doInBackground(Object[] params) {
			return loadTaskList((String[]) params);
		}

		@Override
		protected final void onPostExecute(Object result) {
			super.onPostExecute((String) result);
			dismissProgress();
			loading = false;
		}

		@Override
		protected final void onPreExecute() {
			loading = true;
			showProgress();
		}
	}
