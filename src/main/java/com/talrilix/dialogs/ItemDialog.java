/*
 * Shows one product in a dialog: its identifying code, name, supplier, department, group, stock
 * level and picture, plus a twelve-month chart of two value series drawn either as lines or as
 * bars. Loading is driven by AnalysisLoadTask, which the dialog starts with itself, its params
 * map, the current item's code and a mode string: "item" when the dialog is shown, and "prev_item"
 * or "next_item" from the arrow buttons. showItem fills the text views and restyles the chart
 * tabs. showLineChart and showBarChart each cache the arrays they draw, so the chart tabs can
 * redraw without a new load. The chosen chart type is kept in the default SharedPreferences under
 * "lineGraph", written by the tab clicks and read by showItem.
 */
package com.talrilix.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import b.a.a_2;
import b.a.a.c;
import b.a.c.d;
import b.a.c.e;
import b.a.c.f;

import com.talrilix.R;
import com.talrilix.charts.RowHolder;
import com.talrilix.model.Product;
import com.talrilix.prefs.AppUtils;
import com.talrilix.prefs.ColumnKeys;
import com.talrilix.prefs.DebugFlags;
import com.talrilix.tasks.AnalysisLoadTask;
import com.talrilix.imageloader.ImageLoader;

public final class ItemDialog extends BaseDialog implements DialogInterface.OnShowListener {

	/**
	 * Chart heading read by both chart methods; it stays null until dpToPx sets it, so set it
	 * before a chart is drawn.
	 */
	private String title;

	/**
	 * Looks up string resource g and stores it as the title for the next chart drawn; no view
	 * changes until showLineChart or showBarChart runs.
	 */
	public final void dpToPx(int g) {
		title = getContext().getString(g);
	}

	private Button prevButton = null, nextButton = null;

	private TextView valueText = null, codeText = null, nameText = null,
			quantityText = null, unitText = null, categoryText = null,
			amountText = null, titleText = null;

	private ImageButton lineChartButton = null, barChartButton = null;

	private LinearLayout lineTab = null, barTab = null;

	private TextView lineTabLabel = null, barTabLabel = null;

	private LinearLayout chartContainer = null;

	private ImageView imageView = null;

	/**
	 * Product currently displayed; showItem replaces it, and onShow and the arrow buttons read its
	 * code, so it must be non-null before the dialog is shown.
	 */
	private Product item = null;

	/**
	 * Request parameters shared with every AnalysisLoadTask this dialog starts; showItem reads its
	 * "sort" entry and writes "sortValue" into the same map, so later loads see the updated value.
	 */
	private HashMap params = null;

	/**
	 * Month arrays from the last chart drawn, kept so the chart tabs can switch between line and
	 * bar without reloading; null until a chart method has run.
	 */
	private double[] primaryValues = null, secondaryValues = null;

	public ItemDialog(Context context, int theme, Product item, HashMap params) {
		super(context, R.layout.item_dialog);
		super.setWindowSize(68, 17);

		this.params = params;
		this.item = item;

		prevButton = (Button) this.findViewById(R.id.prev);
		nextButton = (Button) this.findViewById(R.id.next);

		valueText = (TextView) this.findViewById(R.id.valueText);
		codeText = (TextView) this.findViewById(R.id.codeText);
		quantityText = (TextView) this.findViewById(R.id.quantityText);
		unitText = (TextView) this.findViewById(R.id.unitText);
		nameText = (TextView) this.findViewById(R.id.nameText);
		categoryText = (TextView) this.findViewById(R.id.categoryText);
		amountText = (TextView) this.findViewById(R.id.amountText);
		imageView = (ImageView) this.findViewById(R.id.main_image);

		lineChartButton = (ImageButton) this
				.findViewById(R.id.lineChartButton);
		barChartButton = (ImageButton) this.findViewById(R.id.barChartButton);

		titleText = (TextView) this.findViewById(R.id.titleText);

		lineTab = (LinearLayout) this.findViewById(R.id.lineTab);
		lineTabLabel = (TextView) this.findViewById(R.id.lineTabLabel);

		barTab = (LinearLayout) this.findViewById(R.id.barTab);
		barTabLabel = (TextView) this.findViewById(R.id.barTabLabel);

		// Starts with the line tab marked active (white label) and the bar tab inactive (dark grey
		// label); nothing here reads the saved "lineGraph" choice.
		lineTab.setActivated(true);
		lineTabLabel.setTextColor(Color.WHITE);

		barTab.setActivated(false);
		barTabLabel.setTextColor(Color.DKGRAY);

		chartContainer = (LinearLayout) findViewById(R.id.chart_container);

		findViewById(R.id.ll_barcode);
		findViewById(R.id.ll_item_name);

		prevButton.setVisibility(View.VISIBLE);
		nextButton.setVisibility(View.VISIBLE);

		// The dialog itself handles clicks on both arrows, both chart buttons, both tabs and the
		// picture, and onClick sorts them by view id.
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		lineChartButton.setOnClickListener(this);
		barChartButton.setOnClickListener(this);

		lineTab.setOnClickListener(this);
		barTab.setOnClickListener(this);

		// Registering as show listener means the first load starts from onShow, once the dialog is
		// on screen.
		setOnShowListener(this);

		imageView.setOnClickListener(this);

		lineChartButton.setOnTouchListener(new TouchHighlightListener(this));
		barChartButton.setOnTouchListener(new TouchHighlightListenerAlt(this));

	}

	public final void showItem(Product item) {

		this.item = item;

		// With DebugFlags.enabled the alternate id is shown; otherwise the numeric barcode is
		// printed with no decimals, so 1234567.0 appears as 1234567.
		valueText
				.setText(DebugFlags.enabled ? item.getAlternateId() : String
						.format("%.0f", item.getBarCode()));

		// Each value goes into the view set beside it, which need not match the view's field name:
		// name into codeText, supplier into nameText, department into quantityText.
		codeText.setText(item.getName());

		nameText.setText(item.getSupplier());
		quantityText.setText(item.getDepartment());

		categoryText.setText(item.getGroupTitle());
		unitText.setText(item.getGroup());

		// Negative stock is shown red and anything else black; the colour is set on every call
		// because the views are reused between items. Stock -3.5 shows as "-3.50" in red.
		if (item.getStock() < 0)
			amountText.setTextColor(Color.RED);
		else
			amountText.setTextColor(Color.BLACK);

		amountText.setText(String.format("%.2f", item.getStock()));

		ImageLoader imageLoader = new ImageLoader(getContext());
		// Clears the previous item's picture first so it does not remain while the new one is
		// fetched.
		imageView.setImageBitmap(null);
		imageLoader.displayImage(
				AppUtils.getPictureUrl(item, ColumnKeys.picture),
				imageView);

		// params must hold a String under "sort"; when it equals "BarKod" the sort value is the
		// barcode formatted as above, otherwise the product name.
		params.put("sortValue", ((String) params.get("sort"))
				.equals("BarKod") ? String.format("%.0f", item.getBarCode())
				: item.getName());

		// Only restyles the chart buttons to match the saved choice, defaulting to bar when
		// "lineGraph" has never been written; no chart is drawn here.
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean g = sp.getBoolean("lineGraph", false);

		if (g) {
			barChartButton.setBackgroundResource(R.drawable.tab_bar);
			lineChartButton
					.setBackgroundResource(R.drawable.tab_line_selected);
		} else {
			barChartButton
					.setBackgroundResource(R.drawable.tab_bar_selected);
			lineChartButton.setBackgroundResource(R.drawable.tab_line);
		}
	}

	/**
	 * Draws values and previousValues as two line series over months 1 to 12, replacing any chart
	 * already in chartContainer.
	 */
	public final void showLineChart(double[] values, double[] previousValues) {

		// Cached first so a later tab switch can redraw the same data.
		this.primaryValues = values;
		this.secondaryValues = previousValues;

		chartContainer.removeAllViews();

		Calendar calendar = Calendar.getInstance();

		// Series labels are last calendar year and then the current one, taken from the device
		// clock at draw time.
		String[] years = new String[] { String.valueOf(calendar.get(Calendar.YEAR) - 1),
				String.valueOf(calendar.get(Calendar.YEAR)) };

		List values_ = new ArrayList();
		values_.add(values);
		values_.add(previousValues);

		int[] s = { Color.parseColor("#5fac5e"), Color.parseColor("#d6ab16") };

		d mChart = RowHolder.createChart(s, Color.parseColor("#e6e6e6"));

		mChart.a(e.HORIZONTAL);

		// Both bounds start at 0, so the axis always includes zero even when every value is
		// positive. Both arrays need at least 12 entries.
		double minY = 0, maxY = 0;

		for (int i = 0; i < 12; i++) {
			if (values[i] < minY)
				minY = values[i];

			if (previousValues[i] < minY)
				minY = previousValues[i];

			if (values[i] > maxY)
				maxY = values[i];

			if (previousValues[i] > maxY)
				maxY = previousValues[i];
		}

		titleText.setText(title);

		// The x range 0.5 to 12.5 leaves half a month of margin around labels placed at 1 to 12.
		// The y range widens each bound by an eighth: a max of 80 gives 90 and a min of -16 gives
		// -18, while with no negative values the lower bound stays 0.
		RowHolder
				.styleChart(mChart, null, getContext().getString(
						R.string.history_months), getContext().getString(
						R.string.history_amount), 0.5, 12.5, minY + minY / 8,
						maxY + maxY / 8, Color.BLACK);

		mChart.m(0);
		mChart.o(1);

		mChart.a(1.0, getContext().getString(R.string.history_jan));
		mChart.a(2.0, getContext().getString(R.string.history_feb));
		mChart.a(3.0, getContext().getString(R.string.history_mar));
		mChart.a(4.0, getContext().getString(R.string.history_apr));
		mChart.a(5.0, getContext().getString(R.string.history_may));
		mChart.a(6.0, getContext().getString(R.string.history_june));
		mChart.a(7.0, getContext().getString(R.string.history_july));
		mChart.a(8.0, getContext().getString(R.string.history_aug));
		mChart.a(9.0, getContext().getString(R.string.history_sep));
		mChart.a(10.0, getContext().getString(R.string.history_oct));
		mChart.a(11.0, getContext().getString(R.string.history_nov));
		mChart.a(12.0, getContext().getString(R.string.history_dec));

		mChart.a(false, false);
		mChart.b(false, false);

		int length = mChart.c();
		for (int i = 0; i < length; i++) {
			f ser = mChart.a(i);

			ser.a(5.0f);
			ser.a(true);

		}

		mChart.r(Color.parseColor("#AA000000"));
		mChart.c(true);
		mChart.b(true);

		a_2 mChartView = android.support.v4.c.a_2.a(getContext(),
				RowHolder.buildSeries(years, values_), mChart, 0.2f);
		chartContainer.addView(mChartView);
	}

	/**
	 * Same caching, year labels and axis range as showLineChart, differing only in the per-series
	 * settings and the last argument to the chart view factory; edit the two together to keep them
	 * consistent.
	 */
	public final void showBarChart(double[] values, double[] previousValues) {

		this.primaryValues = values;
		this.secondaryValues = previousValues;

		chartContainer.removeAllViews();

		Calendar calendar = Calendar.getInstance();

		String[] years = new String[] { String.valueOf(calendar.get(Calendar.YEAR) - 1),
				String.valueOf(calendar.get(Calendar.YEAR)) };

		List vals = new ArrayList();
		vals.add(values);
		vals.add(previousValues);

		int[] s = { Color.parseColor("#5fac5e"), Color.parseColor("#d6ab16") };
		d mChart = RowHolder.createChart(s, Color.parseColor("#e6e6e6"));

		mChart.a(e.HORIZONTAL);

		double minY = 0, maxY = 0;

		// Same zero-anchored min/max scan over 12 months as the line chart.
		for (int i = 0; i < 12; i++) {
			if (values[i] < minY)
				minY = values[i];

			if (previousValues[i] < minY)
				minY = previousValues[i];

			if (values[i] > maxY)
				maxY = values[i];

			if (previousValues[i] > maxY)
				maxY = previousValues[i];
		}

		titleText.setText(title);

		RowHolder
				.styleChart(mChart, null, getContext().getString(R.string.history_months), getContext()
						.getString(R.string.history_amount), 0.5, 12.5,
						minY + minY / 8, maxY + maxY / 8, Color.BLACK);

		mChart.m(0);
		mChart.o(1);

		mChart.a(1.0, getContext().getString(R.string.history_jan));
		mChart.a(2.0, getContext().getString(R.string.history_feb));
		mChart.a(3.0, getContext().getString(R.string.history_mar));
		mChart.a(4.0, getContext().getString(R.string.history_apr));
		mChart.a(5.0, getContext().getString(R.string.history_may));
		mChart.a(6.0, getContext().getString(R.string.history_june));
		mChart.a(7.0, getContext().getString(R.string.history_july));
		mChart.a(8.0, getContext().getString(R.string.history_aug));
		mChart.a(9.0, getContext().getString(R.string.history_sep));
		mChart.a(10.0, getContext().getString(R.string.history_oct));
		mChart.a(11.0, getContext().getString(R.string.history_nov));
		mChart.a(12.0, getContext().getString(R.string.history_dec));

		mChart.a(false, false);
		mChart.b(false, false);

		int length = mChart.c();
		for (int i = 0; i < length; i++) {
			f ser = mChart.a(i);

			ser.a(true);

		}

		mChart.r(Color.parseColor("#AA000000"));
		mChart.c(true);
		mChart.b(true);

		a_2 mChartView = android.support.v4.c.a_2.a(getContext(),
				RowHolder.buildSeries(years, vals), mChart,
				c.a);
		chartContainer.addView(mChartView);
	}

	@Override
	public final void onClick(View v) {
		// Dispatches by view id; ids not listed here, including the two tab layouts, reach only
		// super.onClick below.
		switch (v.getId()) {
		case R.id.prev:
			// Requests the item before the current one by its code, passing this dialog and the
			// shared params to the task.
			new AnalysisLoadTask(getContext(), this, this.params)
					.execute(new String[] { this.item.getCode().toString(),
							"prev_item" });
			break;
		case R.id.next:
			// Same request as the previous arrow, with mode "next_item".
			new AnalysisLoadTask(getContext(), this, this.params)
					.execute(new String[] { this.item.getCode().toString(),
							"next_item" });
			break;
		case R.id.main_image:
			// Opens a preview of the current item's picture in a separate dialog.
			if (imageView != null) {
				new ImagePreviewDialog(imageView.getContext(),
						R.layout.preview_dialog, item, 1).show();
			}
			break;
		// Redraws from the arrays cached by the last chart call; before one has run there is
		// nothing to redraw.
		case R.id.barChartButton:
			barChartButton.setBackgroundResource(R.drawable.tab_bar_selected);
			lineChartButton
					.setBackgroundResource(R.drawable.tab_line);
			if (primaryValues != null)
				showBarChart(primaryValues, secondaryValues);

			// Saving the choice makes the next showItem style this tab as selected; commit writes
			// synchronously.
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(context);
			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean("lineGraph", false);
			edit.commit();
			break;

		case R.id.lineChartButton:
			lineChartButton
					.setBackgroundResource(R.drawable.tab_line_selected);
			barChartButton.setBackgroundResource(R.drawable.tab_bar);

			if (primaryValues != null)
				showLineChart(primaryValues, secondaryValues);

			// Mirrors the bar case: restyle, redraw from the cache if any, and store true.
			sp = PreferenceManager.getDefaultSharedPreferences(context);
			edit = sp.edit();
			edit.putBoolean("lineGraph", true);
			edit.commit();
			break;
		}
		// Runs after every case, so the base dialog also receives each click.
		super.onClick(v);
	}

	/**
	 * Starts the load for the current item in mode "item", each time the dialog is shown.
	 */
	public final void onShow(DialogInterface paramDialogInterface) {
		new AnalysisLoadTask(getContext(), this, this.params)
				.execute(new String[] { this.item.getCode().toString(), "item" });

	}
}
