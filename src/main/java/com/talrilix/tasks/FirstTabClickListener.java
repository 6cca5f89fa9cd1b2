/*
 * Click handler for the first chart tab of an AnalysisLoadTask: it marks that tab active, greys
 * the second, and redraws the chart from the task's analysisJson using the sales series. It shares
 * state with the task, writing selectedJson and selectedTable, and relies on onPreExecute having
 * already found the tab views.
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

final class FirstTabClickListener implements View.OnClickListener {
	private AnalysisLoadTask task;
	/**
	 * Holds the last error dialog shown, if any; each parse failure replaces it.
	 */
	private Dialog errorDialog;

	FirstTabClickListener(AnalysisLoadTask task) {
		this.task = task;
		this.errorDialog = null;
	}

	public final void onClick(View v) {
		task.selectedJson = task.analysisJson;
		task.firstTab.setActivated(true);
		task.firstTabLabel.setTextColor(Color.WHITE);
		task.secondTab.setActivated(false);
		task.secondTabLabel.setTextColor(Color.DKGRAY);

		task.chartPanel.dpToPx(2131099858);
		try {
			// With no analysis response the chart is left as it is.
			if (task.selectedJson != null) {
				task.selectedTable = new JSONObject(task.selectedJson);

				JSONArray arr = task.selectedTable.getJSONArray("Table");
				// Reading row 0 first makes an empty Table throw JSONException, which shows the
				// error dialog instead of an empty chart.
				JSONObject item = arr.getJSONObject(0);

				double[] sales = new double[12];
				double[] presales = new double[12];
				
				double[] purchases = new double[12];
				double[] prepurchases = new double[12];

				// Rows from the current year fill sales and other years fill presales, indexed by
				// month minus one and rounded to whole numbers.
				int year = Calendar.getInstance().get(Calendar.YEAR);
				
				for (int i = 0; i < arr.length(); i++) {
					item = arr.getJSONObject(i);
					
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
				
				// Plots previous-year against current-year sales, as lines when the "lineGraph"
				// preference is true and as bars otherwise.
				if (isLine)
					task.chartPanel.showLineChart(presales, sales);
				else
					task.chartPanel.showBarChart(presales, sales);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			errorDialog = new MessageDialog(task.context, task.context.getString(R.string.no_product), task.context.getString(R.string.err));
			errorDialog.show();
		}

	}
}
