/*
 * Shows a statistics dialog for UniRequest.product, titled with its name and a code, and draws two
 * monthly comparison charts on request. The constructor sizes the window and builds the title;
 * UniRequest.product must be set before the dialog is built. showPrimaryChart and
 * showSecondaryChart each rebuild one container from two arrays of twelve values, one per month.
 * Both methods follow the same steps and differ only in the target container and the title
 * strings.
 */
package com.talrilix.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.printer.ReceiptPrinter;
import com.talrilix.prefs.DebugFlags;
import com.talrilix.prefs.UniRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class StatsDialog extends BaseDialog {
	
	private TextView titleText= null;
	private LinearLayout chartContainer= null;
	private LinearLayout summaryContainer= null;

	public StatsDialog(final Context context) {
		
		super(context, 2130903092);                 
		
		Window window = getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.windowAnimations = 2131230721;

		this.setCancelable(true);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	    
		// The window takes the full display height and the display width minus 340 pixels; on a
		// display 1280 pixels wide, it is 940 wide.
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	    
		// Load the display size into a Point object
		Point size = new Point();
		display.getSize(size);
	    
		int width = size.x;
		int height = size.y;

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		
		lp.width = width - 340;
		lp.height = height;
		lp.gravity= Gravity.CENTER;

		getWindow().setAttributes(lp);        
		
	    this.chartContainer= (LinearLayout)findViewById(R.id.chartContainer);    
	    this.summaryContainer= (LinearLayout)findViewById(R.id.summaryContainer);    
        
        this.titleText= (TextView)findViewById(R.id.aboutText);
        
        // With DebugFlags.enabled the item code identifies the product in the title; otherwise the
        // barcode does.
        String pid= "";

        if (DebugFlags.enabled) {
        	
        	pid= UniRequest.product.getItemCode();
        	
        }
        else {

        	pid= UniRequest.product.getBarcode();
        	
        }
     
        // When ReceiptPrinter.containsHebrew is true for the name, the code goes first, as in
        // "(123) name"; otherwise it follows, as in "name (123)".
        if (!ReceiptPrinter.containsHebrew(UniRequest.product.getName())) {
        	
        	this.titleText.setText(UniRequest.product.getName() + " (" + pid + ")");

        }
        else {
        	
        	this.titleText.setText("(" + pid + ") " + UniRequest.product.getName());

        }

	}
		
	/**
	 * Replaces whatever chartContainer holds. When either array is null the container is left
	 * empty; otherwise both arrays need at least twelve entries, because the loop below reads
	 * indices 0 to 11.
	 */
	public final void showPrimaryChart(double[] ranges, double[] values) {

		this.chartContainer.removeAllViews();
		
		if (ranges != null && values != null) {
		
		    int currentYear= Calendar.getInstance().get(Calendar.YEAR);
		    // The two titles name the previous and the current calendar year, in the same order in
		    // which ranges and values are added to data.
		    String[] titles = new String[] { String.valueOf(currentYear-1), String.valueOf(currentYear) };
		    	    
		    List<double[]> data= new ArrayList<double[]>();
		    	    
		    data.add(ranges);
		    data.add(values);
		    	    
		    int[] colors= new int[]{Color.parseColor("#d6ab16"), Color.parseColor("#5fac5e")};
		    
		    int axesColor= Color.parseColor("#eeeeee");
		    
		    b.a.c.d chart= com.talrilix.charts.RowHolder.createChart(colors, axesColor);
		    chart.a(b.a.c.e.HORIZONTAL);
		    
		    // Both bounds start at 0, so the range always includes zero, even when every value is
		    // positive or every value is negative.
		    double maxValue= 0;
		    
		    double minValue= 0;
		    int ind= 0;
		    
		    // One value per month
		    for(ind= 0; ind< 12; ind++) {
		    	    	
		    	if(ranges[ind] < minValue) {
		    		
		    		minValue= ranges[ind];
		    		
		    	}
		    	
		    	if(values[ind] < minValue) {
		    		
		    		minValue= values[ind];
		    		
		    	}
		    	
		    	if(ranges[ind] > maxValue) {
		    		
		    		maxValue= ranges[ind];
		    		
		    	}		    	
		    	
		    	if(values[ind] > maxValue) {
		    		
		    		maxValue= values[ind];
		    		
		    	}		    	
		    	
		    }
		    
		    String title = getContext().getString(2131099858);
		    String xTitle = getContext().getString(2131099859);
		    String yTitle = getContext().getString(2131099857);
    
		    // Each bound is pushed out by a third of itself: a minimum of -30 becomes -40, and a
		    // maximum of 90 becomes 120. The values 0.5 and 12.5 leave half a unit around the
		    // positions 1.0 to 12.0 used below.
		    com.talrilix.charts.RowHolder.styleChart(chart, title, xTitle, yTitle, 0.5, 12.5, minValue + minValue/3, maxValue + maxValue/3, Color.BLACK);
		    
		    chart.m(0);
		
		    chart.o(1);
		    
		    chart.a(1.0, getContext().getString(2131099817));
		    chart.a(2.0, getContext().getString(2131099776));
		    chart.a(3.0, getContext().getString(2131099846));
		    chart.a(4.0, getContext().getString(2131099685));
		    chart.a(5.0, getContext().getString(2131099847));
		    chart.a(6.0, getContext().getString(2131099820));
		    chart.a(7.0, getContext().getString(2131099819));
		    chart.a(8.0, getContext().getString(2131099688));
		    chart.a(9.0, getContext().getString(2131100006));
		    chart.a(10.0, getContext().getString(2131099886));
		    chart.a(11.0, getContext().getString(2131099883));
		    chart.a(12.0, getContext().getString(2131099755));
		    
		    chart.a(false, false);
		    chart.b(false, false);
	
		    final int amount = chart.c();
		    
		    for (int index = 0; index < amount; index++) {
		    	
		    	b.a.c.f item= chart.a(index);
		    	item.a(true);
		
		    }
		    
		    chart.r(Color.parseColor("#AA000000"));
		    
		    chart.c(true);
		    chart.b(true);
		    
		    // generate the chart
		    b.a.a_2 mView = android.support.v4.c.a_2.a(getContext(), com.talrilix.charts.RowHolder.buildSeries(titles, data), chart, b.a.a.c.a);
		
		    // After this, the generated view is the only child of the container.
		    this.chartContainer.addView(mView);
		    
		}

	} 
	    	
	/**
	 * Same steps as showPrimaryChart, but drawn into summaryContainer with its own title and
	 * y-axis strings; null arrays leave the container empty.
	 */
	public final void showSecondaryChart(double[] ranges, double[] values) {

		// Cleared first so each call replaces the previous chart instead of adding a second one.
		this.summaryContainer.removeAllViews();
		
		if (ranges != null && values != null) {
		
		    int currentYear= Calendar.getInstance().get(Calendar.YEAR);
		    String[] titles = new String[] { String.valueOf(currentYear-1), String.valueOf(currentYear) };
		    	    
		    List<double[]> data= new ArrayList<double[]>();
		    	    
		    data.add(ranges);
		    data.add(values);
		    	    
		    int[] colors= new int[]{Color.parseColor("#d6ab16"), Color.parseColor("#5fac5e")};
		    
		    int axesColor= Color.parseColor("#eeeeee");
		    
		    b.a.c.d chart= com.talrilix.charts.RowHolder.createChart(colors, axesColor);
		    chart.a(b.a.c.e.HORIZONTAL);
		    
		    double maxValue= 0;
		    
		    // Starting at 0 keeps zero inside the range, as in showPrimaryChart.
		    double minValue= 0;
		    int ind= 0;
		    
		    // One value per month
		    for(ind= 0; ind< 12; ind++) {
		    	    	
		    	// Only the first twelve entries of each array affect the bounds; any extra entries
		    	// are ignored here.
		    	if(ranges[ind] < minValue) {
		    		
		    		minValue= ranges[ind];
		    		
		    	}
		    	
		    	if(values[ind] < minValue) {
		    		
		    		minValue= values[ind];
		    		
		    	}
		    	
		    	if(ranges[ind] > maxValue) {
		    		
		    		maxValue= ranges[ind];
		    		
		    	}		    	
		    	
		    	if(values[ind] > maxValue) {
		    		
		    		maxValue= values[ind];
		    		
		    	}		    	
		    	
		    }
		    
		    String title = getContext().getString(2131099950);
		    String xTitle = getContext().getString(2131099859);
		    String yTitle = getContext().getString(2131099949);
    
		    // Bounds are widened by a third, as in showPrimaryChart; a maximum of 60 becomes 80,
		    // and a minimum of 0 stays 0.
		    com.talrilix.charts.RowHolder.styleChart(chart, title, xTitle, yTitle, 0.5, 12.5, minValue + minValue/3, maxValue + maxValue/3, Color.BLACK);
		    
		    chart.m(0);
		
		    chart.o(1);
		    
		    chart.a(1.0, getContext().getString(2131099817));
		    chart.a(2.0, getContext().getString(2131099776));
		    chart.a(3.0, getContext().getString(2131099846));
		    chart.a(4.0, getContext().getString(2131099685));
		    chart.a(5.0, getContext().getString(2131099847));
		    chart.a(6.0, getContext().getString(2131099820));
		    chart.a(7.0, getContext().getString(2131099819));
		    chart.a(8.0, getContext().getString(2131099688));
		    chart.a(9.0, getContext().getString(2131100006));
		    chart.a(10.0, getContext().getString(2131099886));
		    chart.a(11.0, getContext().getString(2131099883));
		    chart.a(12.0, getContext().getString(2131099755));
		    
		    chart.a(false, false);
		    chart.b(false, false);
	
		    final int amount = chart.c();
		    
		    for (int index = 0; index < amount; index++) {
		    	
		    	b.a.c.f item= chart.a(index);
		    	item.a(true);
		
		    }
		    
		    chart.r(Color.parseColor("#AA000000"));
		    
		    chart.c(true);
		    chart.b(true);
		    
		    // generate the chart
		    b.a.a_2 mView = android.support.v4.c.a_2.a(getContext(), com.talrilix.charts.RowHolder.buildSeries(titles, data), chart, b.a.a.c.a);
		
		    this.summaryContainer.addView(mView);
		    
		}

	} 	    
	
}
