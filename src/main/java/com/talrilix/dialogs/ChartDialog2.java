/*
 * Shows hourly, daily and monthly production charts in a dialog and opens follow-up dialogs from
 * two table rows. The constructor binds the three chart containers and two rows, wires both rows
 * to one RowClickListener2 and, unless UniRequest.modeFlag is 2, disables rows whose
 * UniRequest.flagGrid[5] entry is false. Each time the dialog is shown, a GraphLoader task is
 * started and given this dialog. The public show*Chart methods each take an array of values, clear
 * their container and add a newly built chart view. Dismissing the dialog calls selectMenuItem on
 * the hosting MainActivity.
 */
package com.talrilix.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;

import com.talrilix.R;
import com.talrilix.activities.MainActivity;
import com.talrilix.charts.RowHolder;
import com.talrilix.fragments.MainContentFragment;
import com.talrilix.prefs.UniRequest;
import com.talrilix.tasks.GraphLoader;

import java.util.ArrayList;

/**
 * Acts as its own show and dismiss listener; both listeners are registered at the end of the
 * constructor.
 */
public final class ChartDialog2 extends BaseDialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener {

	/**
	 * Each container holds one chart view. Each show*Chart call empties its container first, so a
	 * repeated load replaces the chart instead of stacking a second one.
	 */
	private LinearLayout hourlyChartContainer = null;
	private LinearLayout dailyChartContainer = null;
	private LinearLayout monthlyChartContainer = null;
	private TableRow hourlyRow = null;
	private TableRow dailyRow = null;
	/**
	 * Package-visible so RowClickListener2 can pass it to the dialogs it opens.
	 */
	MainContentFragment fragment = null;

	public ChartDialog2(Context ctx, MainContentFragment fr) {
		super(ctx, 2130903121);
		fragment = fr;
		super.setWindowSize(68, 17);
		
		hourlyChartContainer=(LinearLayout)findViewById(R.id.totalhourlychartpanel);
		dailyChartContainer=(LinearLayout)findViewById(R.id.totaldailychartpanel);
		monthlyChartContainer=(LinearLayout)findViewById(R.id.totalmonthlychartpanel);
		hourlyRow=(TableRow)findViewById(R.id.totaldailychart);
		dailyRow=(TableRow)findViewById(R.id.totalhourlychart);
		// One listener instance serves both rows, so it can remember which row is selected and
		// deselect the previous one.
		RowClickListener2 clickListener = new RowClickListener2(this);
		hourlyRow.setOnClickListener(clickListener);
		dailyRow.setOnClickListener(clickListener);
		// When modeFlag is 2, both rows stay enabled whatever flagGrid holds. Otherwise
		// flagGrid[5][1] gates the row with id totaldailychart and flagGrid[5][2] gates the row
		// with id totalhourlychart, each independently.
		if (UniRequest.modeFlag != 2) {
			if (!UniRequest.flagGrid[5][1]) {
				hourlyRow.setEnabled(false);
				// Calling setEnabled on the row alone leaves its children enabled, so the helper
				// also walks the row's subtree.
				setEnabledRecursive(false,hourlyRow);
			}
			if (!UniRequest.flagGrid[5][2]) {
				dailyRow.setEnabled(false);
				setEnabledRecursive(false,dailyRow);
			}
		}
		
		// The data load lives in onShow, so charts are requested every time the dialog is shown
		// rather than once at construction.
		setOnShowListener(this);
		setOnDismissListener(this);
		
	}
	
	     /**
	      * Sets the enabled state on every descendant of group, depth first. The group itself is
	      * not changed, which is why callers also call setEnabled on it.
	      */
	     private void setEnabledRecursive(boolean enable, ViewGroup group)
	     {
	         for (int idx = 0; idx < group.getChildCount(); ++idx)
	         {
	             View view = group.getChildAt(idx);
	             view.setEnabled(enable);

	             if (view instanceof ViewGroup)
	             {
	                 setEnabledRecursive(enable, (ViewGroup) view);
	             }
	         }
	     }

	/**
	 * Rebuilds the hourly chart from data, one value per hour. min and max start at 0, so the
	 * range always includes zero. For data {3, 9, 5}, min stays 0 and max is 9, giving a range of
	 * 0 to 10.125 after the one-eighth margin. A negative minimum such as -8 is widened the same
	 * way, to -9.
	 */
	public final void showHourlyChart(double[] data) {
		hourlyChartContainer.removeAllViews();
		ArrayList<double[]> series = new ArrayList<double[]>();
		String[] seriesNames = new String[] { getContext().getString(R.string.graph_total_production_text) };
		series.add(data);
		int[] colors = new int[] { Color.parseColor("#30861d") };
		b.a.c.d renderer = RowHolder.createChart(colors, Color.parseColor("#eeeeee"));
		renderer.a(b.a.c.e.HORIZONTAL);

		double min = 0;
		double max = 0;
		double total = 0;

		// A single pass gathers both extremes and the sum. An empty array leaves all three at 0.
		for (int i = 0; i < data.length; i++) {
			min = data[i] < min ? data[i] : min;
			max = data[i] > max ? data[i] : max;
			total += data[i];
		}
		
		// The sum is appended to the caption only when it is non-zero. For example, a total of
		// 12.5 gives the amount label followed by ": 12.5".
		String tot = total != 0 ? getContext().getString(R.string.amount_text)+": "+String.valueOf(total) : getContext().getString(R.string.amount_text);

		RowHolder.styleChart(renderer, tot, getContext().getString(R.string.hours_text),
				getContext().getString(R.string.graph_total_production_text), 1, 24, min + (min / 8), max + (max / 8), Color.BLACK);
		renderer.m(25);
		renderer.o(5);
		for (int i = 1; i < 25; i++) {
			renderer.a(i, String.valueOf(i));
		}
		for (int i = 0; i < renderer.c(); i++) {
			b.a.c.f er = renderer.a(i);
			er.a(5.0f);
			er.a(false);
		}
		renderer.r(Color.parseColor("#AA000000"));
		renderer.c(true);
		renderer.b(true);
		renderer.a(false, false);
		renderer.b(false, false);

		b.a.a_2 chartView = android.support.v4.c.a_2.a(getContext(), RowHolder.buildSeries(seriesNames, series), renderer, 0.2f);
		hourlyChartContainer.addView(chartView);
	}
	
	/**
	 * Follows the same steps as showHourlyChart, but with a day range of 1 to 31, 31 index labels
	 * and the quantity caption. The margin is again one eighth of min and max.
	 */
	public final void showDailyChart(double[] data) {
		dailyChartContainer.removeAllViews();
		ArrayList<double[]> series = new ArrayList<double[]>();
		String[] seriesNames = new String[] { getContext().getString(R.string.graph_total_production_text) };
		series.add(data);
		int[] colors = new int[] { Color.parseColor("#30861d") };
		b.a.c.d renderer = RowHolder.createChart(colors, Color.parseColor("#eeeeee"));
		renderer.a(b.a.c.e.HORIZONTAL);

		double min = 0;
		double max = 0;
		double total = 0;

		for (int i = 0; i < data.length; i++) {
			min = data[i] < min ? data[i] : min;
			max = data[i] > max ? data[i] : max;
			total += data[i];
		}

		String tot = total != 0 ? getContext().getString(R.string.quantity_text)+": "+String.valueOf(total) : getContext().getString(R.string.quantity_text);
		
		RowHolder.styleChart(renderer, tot, getContext().getString(R.string.days_text),
				getContext().getString(R.string.graph_total_production_text), 1, 31, min + (min / 8), max + (max / 8), Color.BLACK);
		renderer.m(32);
		renderer.o(5);
		renderer.a(false, false);
		renderer.b(false, false);
		for (int i = 1; i < 32; i++) {
			renderer.a(i, String.valueOf(i));
		}
		for (int i = 0; i < renderer.c(); i++) {
			b.a.c.f er = renderer.a(i);
			er.a(5.0f);
			er.a(false);
		}
		renderer.r(Color.parseColor("#AA000000"));
		renderer.c(true);
		renderer.b(true);

		b.a.a_2 chartView = android.support.v4.c.a_2.a(getContext(), RowHolder.buildSeries(seriesNames, series), renderer, 0.2f);
		dailyChartContainer.addView(chartView);
	}

	/**
	 * Differs from the other two in using a one-fifth margin: a max of 50 gives an upper bound of
	 * 60. It uses a 1 to 12 month range with 12 index labels and the revenue caption.
	 */
	public final void showMonthlyChart(double[] data) {
		monthlyChartContainer.removeAllViews();
		ArrayList<double[]> series = new ArrayList<double[]>();
		String[] seriesNames = new String[] { getContext().getString(R.string.graph_total_production_text) };
		series.add(data);
		int[] colors = new int[] { Color.parseColor("#30861d") };
		b.a.c.d renderer = RowHolder.createChart(colors, Color.parseColor("#eeeeee"));
		renderer.a(b.a.c.e.HORIZONTAL);

		double min = 0;
		double max = 0;
		double total = 0;

		for (int i = 0; i < data.length; i++) {
			min = data[i] < min ? data[i] : min;
			max = data[i] > max ? data[i] : max;
			total += data[i];
		}
		String tot = total != 0 ? getContext().getString(R.string.revenue_text)+": "+String.valueOf(total) : getContext().getString(R.string.revenue_text);

		RowHolder.styleChart(renderer, tot, getContext().getString(R.string.months_text),
				getContext().getString(R.string.graph_total_production_text), 1, 12, min + (min / 5), max + (max / 5), Color.BLACK);
		renderer.m(14);
		renderer.o(5);
		renderer.a(false, false);
		renderer.b(false, false);
		for (int i = 1; i < 13; i++) {
			renderer.a(i, String.valueOf(i));
		}
		for (int i = 0; i < renderer.c(); i++) {
			b.a.c.f er = renderer.a(i);
			er.a(5.0f);
			er.a(false);
		}
		renderer.r(Color.parseColor("#AA000000"));
		renderer.c(true);
		renderer.b(true);

		b.a.a_2 chartView = android.support.v4.c.a_2.a(getContext(), RowHolder.buildSeries(seriesNames, series), renderer, 0.2f);
		monthlyChartContainer.addView(chartView);
	}

	/**
	 * Casts the stored context to MainActivity, so this dialog must be created from that activity;
	 * otherwise dismissing it throws a ClassCastException.
	 */
	@Override
	public final void onDismiss(DialogInterface dialog) {
		((MainActivity)context).selectMenuItem();
	}

	/**
	 * A new GraphLoader, given this dialog and an empty argument array, runs on every show.
	 */
	@Override
	public final void onShow(DialogInterface dialog) {
		GraphLoader task = new GraphLoader(getContext(), this);
		task.execute(new String[0]);
	}
}
