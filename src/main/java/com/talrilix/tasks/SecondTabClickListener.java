/*
 * Click handler for the second chart tab: it activates that tab, greys the first, and redraws the
 * chart from the task's analysisJson using purchase totals instead of sales. It writes
 * selectedJson and selectedTable on the shared AnalysisLoadTask and needs the tab views found in
 * onPreExecute.
 */
package com.talrilix.tasks;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;

final class SecondTabClickListener implements View.OnClickListener {
	private AnalysisLoadTask task;
	/**
	 * Last error dialog created; it is replaced on each failure.
	 */
	private Dialog errorDialog;

	SecondTabClickListener(AnalysisLoadTask task) {
		this.task = task;
		this.errorDialog = null;
	}

	public final void onClick(View v) {
		task.selectedJson = task.analysisJson;
		task.secondTab.setActivated(true);
		task.secondTabLabel.setTextColor(Color.WHITE);
		task.firstTab.setActivated(false);
		task.firstTabLabel.setTextColor(Color.DKGRAY);

		task.chartPanel.dpToPx(2131099950);
		try {
			// With no analysis response the chart is left as it is.
			if (task.selectedJson != null) {
				task.selectedTable = new JSONObject(task.selectedJson);

				JSONArray arr = task.selectedTable.getJSONArray("Table");
				// Row 0 is read first, so an empty Table throws and shows the error dialog.
				JSONObject item = arr.getJSONObject(0);

				double[] sales = new double[12];
				double[] presales = new double[12];
				
				double[] purchases = new double[12];
				double[] prepurchases = new double[12];

				int year = Calendar.getInstance().get(Calendar.YEAR);
				
				for (int i = 0; i < arr.length(); i++) {
					item = arr.getJSONObject(i);
					
					// Current-year rows fill purchases from "Cmt" and other years fill
					// prepurchases, indexed by month minus one and rounded; a month of 12 goes to
					// index 11.
					if(item.getInt("Yy") == year) {
						sales[item.getInt("Mm") - 1] = Math.round(item.getDouble("Scm"));
						purchases[item.getInt("Mm") - 1] = Math.round(item.getDouble("Cmt"));
					} else {
						presales[item.getInt("Mm") - 1] = Math.round(item.getDouble("Scm")); 
						prepurchases[item.getInt("Mm") - 1] = Math.round(item.getDouble("Cmt"));
					}
				}

				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(task.context);
				boolean isLine = prefs.getBoolean("lineGraph", false);
				
				// Charts previous-year against current-year purchases: lines when "lineGraph" is
				// true, bars otherwise.
				if (isLine)
					task.chartPanel.showLineChart(prepurchases, purchases);
				else
					task.chartPanel.showBarChart(prepurchases, purchases);

			}
		} catch (JSONException e) {
			// Malformed analysis JSON shows the no-product dialog, and the chart keeps what it
			// showed before.
			e.printStackTrace();
			errorDialog = new MessageDialog(task.context, task.context.getString(R.string.no_product), task.context.getString(R.string.err));
			errorDialog.show();
		}

	}
}
