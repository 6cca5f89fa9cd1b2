/*
 * Shows one item's figures and a monthly chart comparing two years, with buttons to step to the
 * previous or next item and tabs that switch the chart between line and bars. onShow and the prev
 * and next buttons each start an ItemDetailTask, given this dialog, the item's id and name and a
 * mode text. setDetails and showMonthlyChart fill the view, and setItem replaces the item that
 * later steps start from. The tabs only redraw the figures kept from the last chart.
 */
package com.talrilix.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.fragments.MainContentFragment;
import com.talrilix.model.BarcodeRecord;
import com.talrilix.prefs.UniRequest;
import com.talrilix.tasks.ItemDetailTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Setup for the item details
 */
public	 final	 class	 ItemDetailListener	 extends	 BaseDialog	 implements DialogInterface.OnShowListener	 {
	
	public ItemDetailListener(Context context, int eventType, BarcodeRecord extra, MainContentFragment mcFrag) {
		super(context, R.layout.item_details2);
		item = extra;
		fragment = mcFrag;
		super.setWindowSize(68, 17);
		prevButton = (Button) findViewById(R.id.prevButton);
		nextButton = (Button) findViewById(R.id.nextButton);
		valueText = (TextView) findViewById(R.id.totalValueValue);
		codeText = (TextView) findViewById(R.id.totalCodeValue);
		quantityText = (TextView) findViewById(R.id.totalQuantityValue);
		categoryText = (TextView) findViewById(R.id.totalCategoryValue);
		nameText = (TextView) findViewById(R.id.totalItemNameValue);
		amountText = (TextView) findViewById(R.id.totalAmountValue);
		chartContainer = (LinearLayout) findViewById(R.id.chartContainer);
		prevButton.setVisibility(View.VISIBLE);
		nextButton.setVisibility(View.VISIBLE);
		lineTab = (TableRow) findViewById(R.id.lineTab);
		barTab = (TableRow) findViewById(R.id.barTab);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		View.OnClickListener graphTypeHandler = this;
		lineTab.setOnClickListener(graphTypeHandler);
		barTab.setOnClickListener(graphTypeHandler);
		// Unless UniRequest.modeFlag is 2, a tab whose flagGrid entry in row 3 is false is
		// disabled together with every view inside it, so it cannot be tapped.
		if (UniRequest.modeFlag != 2) {
			if (!UniRequest.flagGrid[3][1]) {
				lineTab.setEnabled(false);
				setChildrenEnabled(false, lineTab);
			}
			if (!UniRequest.flagGrid[3][2]) {
				barTab.setEnabled(false);
				setChildrenEnabled(false, barTab);
			}
		}
		this.setOnShowListener(this);
	}

	/**
	 * Walks the whole subtree depth first, so views nested inside inner layouts of a row are
	 * switched as well.
	 */
	private void setChildrenEnabled(boolean enabled, ViewGroup vg) {
		for (int i = 0; i < vg.getChildCount(); i++) {
			View child = vg.getChildAt(i);
			child.setEnabled(enabled);
			if (child instanceof ViewGroup)
				setChildrenEnabled(enabled, (ViewGroup)child);
		}
	}

	private Button prevButton = null;
	private Button nextButton = null;
	private TextView valueText = null;
	private TextView codeText = null;
	private TextView nameText = null;
	private TextView quantityText = null;
	private TextView amountText = null;
	private TextView categoryText = null;

	/**
	 * Read on show and on every step. Its getId must not return null, since toString is called on
	 * it.
	 */
	BarcodeRecord item = null;
	
	private LinearLayout chartContainer = null;
	private TableRow	lineTab = null;
	private TableRow	barTab = null;
	// the monthly figures of the last chart, drawn again when a tab is tapped
	private double[] monthData = null;
	private double[] compMonthData = null;
	
	private ItemDetailTask detailTask = null;
	MainContentFragment fragment = null;
	/**
	 * Replaces the item that the next prev or next tap starts from.
	 */
	public final void setItem(BarcodeRecord extra) {
		this.item = extra;		
	}

	/**
	 * Each argument goes to the field at its position (value, code, name, quantity, amount,
	 * category), with no formatting applied.
	 */
	public final void setDetails(String title,
			String value, String code, String name,
			String quantity, String amount, String categ) {		
			this.setTitle(title);
			this.valueText.setText(value);
			this.codeText.setText(code);
			this.nameText.setText(name);
			this.quantityText.setText(quantity);
			this.amountText.setText(amount);
			this.categoryText.setText(categ);
		
	}

	/**
	 * Both arrays need at least 12 values, one per month; fewer throws
	 * ArrayIndexOutOfBoundsException. For a current year Y, the titles are Y-2 and Y-1. They are
	 * kept for the tabs, and drawn as a line while the line tab is marked, else as bars.
	 */
	public final void showMonthlyChart(double[] itemMonthData,
			double[] itemCompMonthData) {
		monthData = itemMonthData;
		compMonthData = itemCompMonthData;
		chartContainer.removeAllViews();
		Calendar cal = Calendar.getInstance();
		int yearNow = cal.get(Calendar.YEAR);
		String[] titles = new String[2];
		titles[0] = String.valueOf(yearNow - 2);
		titles[1] = String.valueOf(yearNow - 1);

		List<double[]> values = new ArrayList<double[]>();

		values.add(itemMonthData);
		values.add(itemCompMonthData);

		int[] colors = new int[] { Color.parseColor("#d6ab16"),Color.parseColor("#5fac5e")  };


		b.a.c.d renderer = com.talrilix.charts.RowHolder.createChart(colors, Color.parseColor("#eeeeee"));
		renderer.a(b.a.c.e.HORIZONTAL);

		double min = 0;
		double max = 0;
		// min and max start at 0, so the range always includes zero. Figures between 5 and 80 give
		// 0 and 80, and a single month at -16 gives -16 and 80.
		for (int i = 0; i < 12; i++) {
			if (itemMonthData[i] < min)
				min = itemMonthData[i];
			if (itemCompMonthData[i] < min)
				min = itemCompMonthData[i];
			if (itemMonthData[i] > max)
				max = itemMonthData[i];
			if (itemCompMonthData[i] > max)
				max = itemCompMonthData[i];
		}
		setupMonthRenderer(renderer, min, max);
		// The line tab's activated state picks between two chart builds that differ only in their
		// last argument.
		b.a.a_2 salesChart = lineTab.isActivated()
				? android.support.v4.c.a_2.a(getContext(), com.talrilix.charts.RowHolder.buildSeries(titles, values), renderer, 0.2f)
				: android.support.v4.c.a_2.a(getContext(), com.talrilix.charts.RowHolder.buildSeries(titles, values), renderer, b.a.a.c.a);
		// The removeAllViews call above keeps a redraw from adding a second chart beside the
		// first.
		chartContainer.addView(salesChart);
	}

	private void setupMonthRenderer(b.a.c.d multiRenderer, double minValue, double maxValue) {
		// leave an eighth of the value range as margin on each side
		double marginMin = minValue + minValue / 8;
		// Each bound moves an eighth of itself away from zero, not an eighth of the range. Min 0
		// and max 80 give 0 and 90, and a min of -16 gives -18.
		double marginMax = maxValue + maxValue / 8;
		com.talrilix.charts.RowHolder.
				styleChart(multiRenderer, getContext().getString(R.string.sales_chart_title),
						getContext().getString(R.string.month_label), getContext().getString(R.string.sale_label),
						0.5, 12.5, marginMin, marginMax, Color.BLACK);
		multiRenderer.m(0);
		multiRenderer.o(1);
		String[] months = new String[] {
				getContext().getString(R.string.jan_low),
				getContext().getString(R.string.feb_low),
				getContext().getString(R.string.mar_low),
				getContext().getString(R.string.apr_low),
				getContext().getString(R.string.may_low),
				getContext().getString(R.string.jun_low),
				getContext().getString(R.string.jul_low),
				getContext().getString(R.string.aug_low),
				getContext().getString(R.string.sep_low),
				getContext().getString(R.string.oct_low),
				getContext().getString(R.string.nov_low),
				getContext().getString(R.string.dec_low) };
		// Month i is passed with position i + 1, so January goes with 1 and December with 12,
		// inside the 0.5 to 12.5 bounds passed to styleChart.
		for (int i = 0; i < months.length; i++) {
			multiRenderer.a((double) (i + 1), months[i]);
		}

		multiRenderer.a(false, false);
		multiRenderer.b(false, false);
		int length = multiRenderer.c();
		for (int i = 0; i < length; i++) {
			b.a.c.f r = multiRenderer.a(i);
			r.a(true);
		}
		multiRenderer.r(Color.parseColor("#AA000000"));
		multiRenderer.c(true);
		multiRenderer.b(true);
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.prevButton:
			// Each tap starts a new task and keeps it in detailTask. The prev and next cases
			// differ only in the mode text passed after the id and name.
			detailTask = new ItemDetailTask(getContext(),
					this);
			detailTask.execute(item.getId().toString(),
					item.getName(), "prev_item");
			break;
		case R.id.nextButton:
			detailTask = new ItemDetailTask(getContext(),
					this);
			detailTask.execute(item.getId().toString(),
					item.getName(), "next_item");
			break;
		// Marks the tapped tab and draws the kept figures again; before the first chart there is
		// nothing to draw.
		case R.id.lineTab:
		case R.id.barTab:
			// Exactly one tab ends up activated, which showMonthlyChart reads to choose between
			// line and bars.
			lineTab.setActivated(v == lineTab);
			barTab.setActivated(v == barTab);
			if (monthData != null)
				showMonthlyChart(monthData, compMonthData);
			break;
		}
		super.onClick(v);
	}

	@Override
	public final void onShow(DialogInterface dialog) {
		// The first load uses the mode text "item" for the item given to the constructor.
		new ItemDetailTask(getContext(),
				this).execute(item.getId().toString(),
				item.getName(), "item");

	}	

}
