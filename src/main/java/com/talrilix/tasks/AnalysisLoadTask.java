/*
 * Loads one product and its monthly analysis rows in the background, then shows the product and a
 * chart comparing this year with other years in the item dialog. doInBackground calls the product
 * endpoint, takes the "C" value of the first row, and fetches the analysis table for that code
 * into analysisJson; the first response string is what reaches onPostExecute. onPreExecute must
 * run first because it looks up the two tab views and labels that onPostExecute hands to the tab
 * click listeners. Those listeners read analysisJson and the tab fields from this task.
 */
package com.talrilix.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talrilix.R;
import com.talrilix.dialogs.ItemDialog;
import com.talrilix.dialogs.MessageDialog;
import com.talrilix.model.Product;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

public final class AnalysisLoadTask extends ServerTask {
	/**
	 * Tab views and labels are package-visible so the tab click listeners can toggle and recolor
	 * them; they stay null until onPreExecute.
	 */
	LinearLayout firstTab;
	LinearLayout secondTab;

	TextView firstTabLabel;
	TextView secondTabLabel;

	ItemDialog chartPanel = null;

	/**
	 * Raw analysis response from the second request; it stays null if the first request, its
	 * parsing or the second request throws. The tab listeners copy it into selectedJson and parse
	 * it into selectedTable.
	 */
	String analysisJson = null;
	String selectedJson = null;
	JSONObject selectedTable = null;

	/**
	 * Filter values keyed by strings such as "sort" and "search"; they are read only when the
	 * request type is not "item".
	 */
	private HashMap filters = null;
	
	public AnalysisLoadTask(Context context, ItemDialog chartPanel, HashMap filters) {
		super(context);
		
		this.chartPanel = chartPanel;
		this.filters = filters;
	}
	
	/**
	 * params[0] is the product code sent as "C" and params[1] is the request type given to
	 * UniRequest; fewer than two params throws before the try. The first response is returned even
	 * when the analysis request fails, so onPostExecute can still show the product.
	 */
	private String loadData(String... params) {
		UniRequest req = new UniRequest("prt/Prt.aspx", params[1]);
		req.addParam("Lk", UniRequest.lkCode);
		req.addParam("SwSQL", UniRequest.swSql);
		req.addParam("UserC", UniRequest.userCode);
		req.addParam("Company", UniRequest.branch.getCompany());

		req.addParam("C", params[0]);
		
		// Item lookups skip the filters; any other type always adds Sort and SortValue, adds the
		// other filters only when present, and adds search only when it is also non-empty.
		if (params[1].compareToIgnoreCase("item") != 0) {
			// filters
			req.addParam("Sort", (String) filters.get("sort"));
			req.addParam("SortValue", (String) filters.get("sortValue"));
			
			if (filters.get("archive") != null)
				req.addParam("SwArchive", (String) filters.get("archive"));
			
			if (filters.get("procurement") != null)
				req.addParam("SwBlockProcurement", (String) filters.get("procurement"));
			
			if (filters.get("department") != null)
				req.addParam("DepC", (String) filters.get("department"));
			
			if (filters.get("category") != null)
				req.addParam("Prt_GrpC", (String) filters.get("category"));
			
			if (filters.get("search") != null && ((String)filters.get("search")).isEmpty() == false)
				req.addParam("q", (String) filters.get("search"));
		}

		String response = null;

		try {
			response = ApiClient.send(req);

			// Only the first row of the product response is used; its "C" value keys the analysis
			// request.
			JSONObject obj = new JSONObject(response);
			JSONArray arr = obj.getJSONArray("Table");
			JSONObject item = arr.getJSONObject(0);

			req = new UniRequest("Prt/AnalysisPrt.aspx", "table");
			req.addParam("Lk", UniRequest.lkCode);
			req.addParam("SwSQL", UniRequest.swSql);
			req.addParam("UserC", UniRequest.userCode);
			req.addParam("Company", UniRequest.branch.getCompany());

			req.addParam("PrtC", item.getString("C"));

			analysisJson = ApiClient.send(req);
		} catch (Exception e) {
			// Any failure here, including an empty Table, is reported and leaves analysisJson
			// unset, so the chart step is skipped later.
			reportError(context, e);
		}

		return response;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadData((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		JSONObject json = null;
		JSONArray arr = null;
		JSONObject item = null;
		
		super.onPostExecute((String)result);
		
		// Listeners are attached before any result check, so the tabs respond even when loading
		// fails.
		firstTab.setOnClickListener(new FirstTabClickListener(this));
		secondTab.setOnClickListener(new SecondTabClickListener(this));
		
		if (result != null && !((String)result).trim().isEmpty()) {
			try {
				json = new JSONObject((String)result);
				arr = json.getJSONArray("Table");

				try {
					// An empty Table shows a short stats error toast and returns early, closing
					// the progress indicator first.
					item = arr.getJSONObject(0);
				} catch (Exception e) {
					Toast.makeText(context.getApplicationContext(),
							context.getString(R.string.stats_error),
							Toast.LENGTH_SHORT).show();
					
					dismissProgress();
					return;
				}

				chartPanel.showItem(new Product(item));

				if (analysisJson != null) {
					json = new JSONObject(analysisJson);
					arr = json.getJSONArray("Table");

					// Twelve slots per series, one per month: a row with "Mm" 1 lands in index 0
					// and "Mm" 12 in index 11; a month outside 1 to 12 throws
					// ArrayIndexOutOfBoundsException.
					double[] sales = new double[12];
					double[] presales = new double[12];
					
					double[] purchases = new double[12];
					double[] prepurchases = new double[12];

					int year = Calendar.getInstance().get(Calendar.YEAR);
					
					for (int i = 0; i < arr.length(); i++) {
						item = arr.getJSONObject(i);
						
						// Rows of the current calendar year fill the current series and every
						// other year falls into the previous series, so when several older years
						// are present the last row read for a month wins. Values are rounded, e.g.
						// 1234.5 becomes 1235.
						if(item.getInt("Yy") == year) {
							sales[item.getInt("Mm") - 1] = Math.round(item.getDouble("Scm"));
							purchases[item.getInt("Mm") - 1] = Math.round(item.getDouble("Cmt"));
						} else {
							presales[item.getInt("Mm") - 1] = Math.round(item.getDouble("Scm")); 
							prepurchases[item.getInt("Mm") - 1] = Math.round(item.getDouble("Cmt"));
						}
					}
					
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
					// The "lineGraph" preference, false by default, picks a line chart over a bar
					// chart; here the sales series are plotted.
					boolean isLine = prefs.getBoolean("lineGraph", false);
					
					if (isLine)
						chartPanel.showLineChart(presales, sales);
					else
						chartPanel.showBarChart(presales, sales);
				}

			} catch (JSONException e) {
				// Malformed JSON in either response shows the no-product dialog; progress is still
				// dismissed below.
				e.printStackTrace();
				new MessageDialog(context,
						context.getString(R.string.no_product),
						context.getString(R.string.err)).show();
			}
		} else
			new MessageDialog(context, context.getResources().getString(
					R.string.no_product), context.getString(R.string.err))
					.show();

		dismissProgress();
	}

	@Override
	protected void onPreExecute() {
		// Runs before doInBackground; chartPanel must be non-null since all four views are looked
		// up in it.
		firstTab = (LinearLayout) chartPanel.findViewById(R.id.lineTab);
		secondTab = (LinearLayout) chartPanel.findViewById(R.id.barTab);
		firstTabLabel = (TextView) chartPanel.findViewById(R.id.lineTabLabel);
		secondTabLabel = (TextView) chartPanel.findViewById(R.id.barTabLabel);
		
		chartPanel.dpToPx(2131099858);
		
		showProgress();
	}

}
