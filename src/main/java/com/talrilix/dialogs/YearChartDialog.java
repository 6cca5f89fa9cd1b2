/*
 * Shows one customer's figures: four summary values, a chart comparing monthly amounts for the
 * previous and current calendar year, and a menu of rows handled by RowClickListener. The
 * constructor binds views and wires listeners. Unless UniRequest.modeFlag is 2, it also disables
 * menu rows whose UniRequest.flagGrid entry is false. When the dialog is shown, and whenever
 * previous or next moves through the adapter, a CustomerDetailLoader is started for currentItem.
 * The public showSummary, showLineChart and showBarChart fill the views. The line or bar toggle
 * saves the choice under the lineGraph preference and redraws from the arrays last passed to a
 * chart method.
 */
package com.talrilix.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilix.R;
import com.talrilix.charts.RowHolder;
import com.talrilix.fragments.MainContentFragment;
import com.talrilix.model.Customer2;
import com.talrilix.prefs.UniRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class YearChartDialog extends BaseDialog implements DialogInterface.OnShowListener
{
	/**
	 * Package-visible so RowClickListener can lock both buttons while a sub-dialog is open.
	 */
	Button prevButton = null;
	Button nextButton = null;
	
	private TextView firstValueText = null;
	private TextView secondValueText = null;
	private TextView thirdValueText = null;
	private TextView fourthValueText = null;
	private TextView titleText = null;
	
	/**
	 * Index of currentItem in adapter; previous and next keep it between 0 and adapter.getCount()
	 * - 1.
	 */
	private int position;
	
	/**
	 * Read by RowClickListener, so sub-dialogs always open for the customer shown at that moment.
	 */
	Customer2 currentItem = null;
	
	private ImageButton lineGraphButton = null;
	private ImageButton barGraphButton = null;
	
	private LinearLayout lineGraphLayout = null;
	private LinearLayout barGraphLayout = null;
	
	private TextView lineGraphLabel = null; 
	private TextView barGraphLabel = null;
	
	/**
	 * Hidden by RowClickListener while a sub-dialog is open, and emptied and refilled with one
	 * chart view on every draw.
	 */
	LinearLayout chartContainer = null;
	
	private TableRow menuRow1 = null;
	private TableRow menuRow2 = null;
	private TableRow menuRow3 = null;
	private TableRow menuRow4 = null;
	private TableRow menuRow5 = null;
	private TableRow menuRow6 = null;
	private TableRow menuRow7 = null;
	private TableRow menuRow8 = null;
	private TableRow menuRow9 = null;
	private TableRow menuRow10 = null;
	
	private TableRow menuRow11 = null;
	private TableRow menuRow12 = null;
	private TableRow menuRow13 = null;
	private TableRow menuRow14 = null;
	private TableRow menuRow15 = null;
	private TableRow menuRow16 = null;
	
	MainContentFragment fragment = null;
	
	/**
	 * Chart heading shown in titleText on each draw; it stays null until dpToPx is called.
	 */
	private String title;
	
	com.talrilix.adapters.CustomerAdapter adapter = null;
	
	/**
	 * The arrays last passed to a chart method, kept so the toggle can redraw without a new load.
	 * Both are null until the first draw, and each must hold at least 12 values.
	 */
	private double[] firstYearValues = null;
	private double[] secondYearValues = null;
	
	/**
	 * Disables or enables every descendant depth first, but not layout itself, which is why
	 * callers also call setEnabled on the row.
	 */
	private void setChildrenEnabled(boolean enable, ViewGroup layout)
	{
	    for (int i = 0; i < layout.getChildCount(); i++)
	    {
	        final View child = layout.getChildAt(i);

	        child.setEnabled(enable);
	        
	        if (child instanceof ViewGroup)
	        {
	            setChildrenEnabled(enable, (ViewGroup) child);
	        }
	    }
	}

	/**
	 * Resolves the given string resource id and stores the text as the heading used by both chart
	 * methods; call it before a chart is drawn.
	 */
	public final void dpToPx(int title)
	{
		this.title = getContext().getString(title);
	}
	
	public final void setItem(Customer2 item)
	{
		currentItem = item;
	}
	
	/**
	 * position must be the index of item within adapter, or previous and next step from the wrong
	 * place.
	 */
	public YearChartDialog(Context ctx, int style, Customer2 item, MainContentFragment fragment, com.talrilix.adapters.CustomerAdapter adapter, int position)
	{
		super(ctx, 2130903073);
		
		this.currentItem = item;
		this.fragment = fragment;
		this.adapter = adapter;
		this.position = position;
		
		setWindowSize(68, 17);
		
		prevButton = (Button) findViewById(R.id.customerYearPrevButton);
		nextButton = (Button) findViewById(R.id.customerYearNextButton);
		
		firstValueText = (TextView) findViewById(R.id.firstValueText);
		titleText = (TextView) findViewById(R.id.titleText);
		secondValueText = (TextView) findViewById(R.id.secondValueText);
		thirdValueText = (TextView) findViewById(R.id.thirdValueText);
		fourthValueText = (TextView) findViewById(R.id.fourthValueText);
		
		lineGraphButton = (ImageButton) findViewById(R.id.lineGraphButton);
		barGraphButton = (ImageButton) findViewById(R.id.barGraphButton);
		
		lineGraphLayout = (LinearLayout) findViewById(R.id.lineGraphLayout);
		lineGraphLabel = (TextView) findViewById(R.id.lineGraphLabel);
		barGraphLayout = (LinearLayout) findViewById(R.id.barGraphLayout);
		barGraphLabel = (TextView) findViewById(R.id.barGraphLabel);
		
		// Only the layouts' activated state and label colours are set here; the toggle button
		// backgrounds are set by showSummary from the saved preference.
		lineGraphLayout.setActivated(true);
		lineGraphLabel.setTextColor(Color.WHITE);
		barGraphLayout.setActivated(false);
		barGraphLabel.setTextColor(Color.DKGRAY);
		
		chartContainer = (LinearLayout) findViewById(R.id.chartContainer);
		
		prevButton.setVisibility(View.VISIBLE);
		nextButton.setVisibility(View.VISIBLE);
		
		menuRow1 = (TableRow) findViewById(R.id.menuRow1);
		menuRow2 = (TableRow) findViewById(R.id.menuRow2);
		menuRow3 = (TableRow) findViewById(R.id.menuRow3);
		menuRow4 = (TableRow) findViewById(R.id.menuRow4);
		menuRow5 = (TableRow) findViewById(R.id.menuRow5);
		menuRow6 = (TableRow) findViewById(R.id.menuRow6);
		
		menuRow7 = (TableRow) findViewById(R.id.menuRow7);
		menuRow8 = (TableRow) findViewById(R.id.menuRow8);
		menuRow9 = (TableRow) findViewById(R.id.menuRow9);
		menuRow10 = (TableRow) findViewById(R.id.menuRow10);
		
		menuRow11 = (TableRow) findViewById(R.id.menuRow11);
		menuRow12 = (TableRow) findViewById(R.id.menuRow12);
		menuRow13 = (TableRow) findViewById(R.id.menuRow13);
		menuRow14 = (TableRow) findViewById(R.id.menuRow14);
		menuRow15 = (TableRow) findViewById(R.id.menuRow15);
		menuRow16 = (TableRow) findViewById(R.id.menuRow16);
		
		lineGraphButton.setOnClickListener(this);
		barGraphButton.setOnClickListener(this);
		
		lineGraphLayout.setOnClickListener(this);
		barGraphLayout.setOnClickListener(this);
		
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		
		// One listener is shared by all sixteen rows, so its selectedRow tracks a single selection
		// across the whole menu.
		RowClickListener listener = new RowClickListener(this);
		
		menuRow1.setOnClickListener(listener);
		menuRow2.setOnClickListener(listener);
		menuRow3.setOnClickListener(listener);
		menuRow4.setOnClickListener(listener);
		menuRow5.setOnClickListener(listener);
		menuRow6.setOnClickListener(listener);
		
		menuRow7.setOnClickListener(listener);
		menuRow8.setOnClickListener(listener);
		menuRow9.setOnClickListener(listener);
		menuRow10.setOnClickListener(listener);
		
		menuRow11.setOnClickListener(listener);
		menuRow12.setOnClickListener(listener);
		menuRow13.setOnClickListener(listener);
		menuRow14.setOnClickListener(listener);
		menuRow15.setOnClickListener(listener);
		menuRow16.setOnClickListener(listener);
		
		//Setup menu rows
		
		
			if (UniRequest.modeFlag != 2)
			{
				// Only rows 1, 7, 8, 10 to 15 (grid row 1, columns 1 to 9) and row 16 (grid entry
				// [3][0]) are gated; rows 2 to 6 and 9 stay enabled here.
				if (!UniRequest.flagGrid[1][1])
				{
					menuRow1.setEnabled(false);
					setChildrenEnabled(false, menuRow1);
				}
				
				if (!UniRequest.flagGrid[1][2])
				{
					menuRow7.setEnabled(false);
					setChildrenEnabled(false, menuRow7);
				}
				
				if (!UniRequest.flagGrid[1][3])
				{
					menuRow8.setEnabled(false);
					setChildrenEnabled(false, menuRow8);
				}
				
				if (!UniRequest.flagGrid[1][4])
				{
					menuRow10.setEnabled(false);
					setChildrenEnabled(false, menuRow10);
				}
				
				if (!UniRequest.flagGrid[1][5])
				{
					menuRow11.setEnabled(false);
					setChildrenEnabled(false, menuRow11);
				}
				
				if (!UniRequest.flagGrid[1][6])
				{
					menuRow12.setEnabled(false);
					setChildrenEnabled(false, menuRow12);
				}
				
				if (!UniRequest.flagGrid[1][7])
				{
					menuRow13.setEnabled(false);
					setChildrenEnabled(false, menuRow13);
				}
				
				if (!UniRequest.flagGrid[1][8])
				{
					menuRow14.setEnabled(false);
					setChildrenEnabled(false, menuRow14);
				}
				
				if (!UniRequest.flagGrid[1][9])
				{
					menuRow15.setEnabled(false);
					setChildrenEnabled(false, menuRow15);
				}
				
				if (!UniRequest.flagGrid[3][0])
				{
					menuRow16.setEnabled(false);
					setChildrenEnabled(false, menuRow16);
				}
				
				
			}
		
		
		
		// Loading starts from onShow rather than the constructor, so it begins only once the
		// dialog is on screen.
		setOnShowListener(this);
		
		// The touch listeners only tint; because they return false, taps still arrive at onClick.
		lineGraphButton.setOnTouchListener(new ToggleButtonTouchListener(this));
		barGraphButton.setOnTouchListener(new ToggleButtonTouchListenerAlt(this));
		
	}
	
	/**
	 * setTitle sets the dialog's own title, while the chart heading in titleText comes from
	 * dpToPx.
	 */
	public final void showSummary(String title, String firstValue, String secondValue, String thirdValue,
	                                 String fourthValue)
	{	
		setTitle(title);
		firstValueText.setText(firstValue);
		secondValueText.setText(secondValue);
		thirdValueText.setText(thirdValue);
		fourthValueText.setText(fourthValue);
		
		int quotaMode = UniRequest.customer.getQuotaMode();
		
		// Quota mode 1 greys out row 2 and mode 2 greys out row 4; other modes change nothing.
		// Nothing here enables a row again, so a row disabled for one customer stays disabled
		// after previous or next.
		if (quotaMode == 1)
		{
			menuRow2.setEnabled(false);
			menuRow2.setBackgroundColor(Color.parseColor("#dbdbdb"));
		}
		else if (quotaMode == 2)
		{
			menuRow4.setEnabled(false);
			menuRow4.setBackgroundColor(Color.parseColor("#dbdbdb"));
		}
		
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		
		// With no saved value the bar button shows as on; only the button backgrounds change, no
		// chart is drawn.
		boolean lineGraph = sharedPref.getBoolean("lineGraph", false);
		
		if (lineGraph)
		{
			barGraphButton.setBackgroundResource(R.drawable.rounded_button_left_off_green);
			lineGraphButton.setBackgroundResource(R.drawable.rounded_button_right_on_green);
		}
		else
		{
			barGraphButton.setBackgroundResource(R.drawable.rounded_button_left_on_green);
			lineGraphButton.setBackgroundResource(R.drawable.rounded_button_right_off_green);
		}
	}
	
	public final void showLineChart(double[] firstYearValues, double[] secondYearValues)
	{
		this.firstYearValues = firstYearValues;
		this.secondYearValues = secondYearValues;
		
		// The previous chart is removed first, so each draw leaves exactly one chart view in the
		// container.
		chartContainer.removeAllViews();
		
		Calendar calendar = Calendar.getInstance();
		
		// Series labels are last year and this year from the device clock, not from the data
		// itself.
		String[] titles = new String[] {
		      String.valueOf(calendar.get(Calendar.YEAR) - 1),
		      String.valueOf(calendar.get(Calendar.YEAR)) 
		    };
		
		List<double[]> values = new ArrayList<double[]>();
		
		values.add(firstYearValues);
		values.add(secondYearValues);
		
		int[] colors = new int[] {Color.parseColor("#5fac5e"), Color.parseColor("#d6ab16")};
		
		final b.a.c.d renderer = RowHolder.createChart(colors, Color.parseColor("#eeeeee"));
		
		renderer.a(b.a.c.e.HORIZONTAL);
		
		// Both bounds start at 0, so the Y axis always includes zero even when every value is
		// positive or every value is negative.
		double minimumYAxis = 0;
		double maximumYAxis = 0;
		
		// Only the first 12 entries of each array are read, and a shorter array throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < 12; i++)
		{
			if (firstYearValues[i] < minimumYAxis)
			{
				minimumYAxis = firstYearValues[i];
			}
			
			if (secondYearValues[i] < minimumYAxis)
			{
				minimumYAxis = secondYearValues[i];
			}
			
			if (firstYearValues[i] > maximumYAxis)
			{
				maximumYAxis = firstYearValues[i];
			}
			
			if (secondYearValues[i] > maximumYAxis)
			{
				maximumYAxis = secondYearValues[i];
			}
		}
		
		titleText.setText(title);
		
		// X runs from 0.5 to 12.5 around the month labels at 1 to 12. Each Y bound is padded by an
		// eighth: a minimum of -40 and a maximum of 800 give an axis from -45 to 900.
		RowHolder.styleChart(renderer, null, getContext().getString(R.string.month), getContext().getString(R.string.amount), 0.5, 12.5, minimumYAxis + minimumYAxis / 8, maximumYAxis + maximumYAxis / 8, Color.BLACK);

		renderer.m(0);
		renderer.o(1);
		// Month names come from string resources, so labels follow the device language.
		renderer.a(1.0, getContext().getString(R.string.january));
		renderer.a(2.0, getContext().getString(R.string.february));
		renderer.a(3.0, getContext().getString(R.string.march));
		renderer.a(4.0, getContext().getString(R.string.april));
		renderer.a(5.0, getContext().getString(R.string.may));
		renderer.a(6.0, getContext().getString(R.string.june));
		renderer.a(7.0, getContext().getString(R.string.july));
		renderer.a(8.0, getContext().getString(R.string.august));
		renderer.a(9.0, getContext().getString(R.string.september));
		renderer.a(10.0, getContext().getString(R.string.october));
		renderer.a(11.0, getContext().getString(R.string.november));
		renderer.a(12.0, getContext().getString(R.string.december));
		
		
		renderer.a(false, false);
		renderer.b(false, false);
		
		int length = renderer.c();
		
		b.a.c.f seriesRenderer = null;
		
		for (int i = 0; i < length; i++)
		{
			seriesRenderer = renderer.a(i);
			
			seriesRenderer.a(5.0f);
			seriesRenderer.a(true);
		}
		
		int backgroundColor = Color.parseColor("#AA000000");
		
		renderer.r(backgroundColor);
		
		renderer.c(true);
		renderer.b(true);
		
        b.a.a_2 chartView = android.support.v4.c.a_2.a(getContext(), RowHolder.buildSeries(titles, values), renderer, 0.2f);
		
		chartContainer.addView(chartView);
	}
	
	public final void showBarChart(double[] firstYearValues, double[] secondYearValues)
	{
		
		// Data preparation and axis bounds match showLineChart; this version omits the
		// seriesRenderer.a(5.0f) call and passes a different last argument when building the view.
		this.firstYearValues = firstYearValues;
		this.secondYearValues = secondYearValues;
		
		chartContainer.removeAllViews();
		
		int[] colors = new int[] {Color.parseColor("#5fac5e"), Color.parseColor("#d6ab16")};
		
		Calendar calendar = Calendar.getInstance();
		
		String[] titles = new String[] {
		      String.valueOf(calendar.get(Calendar.YEAR) - 1),
		      String.valueOf(calendar.get(Calendar.YEAR)) 
		    };
		
		List<double[]> values = new ArrayList<double[]>();
		
		values.add(firstYearValues);
		values.add(secondYearValues);
		
        b.a.c.d renderer = RowHolder.createChart(colors, Color.parseColor("#eeeeee"));
        
        renderer.a(b.a.c.e.HORIZONTAL);
        
        double minimumYAxis = 0;
		double maximumYAxis = 0;
        
		// Same bound search as in showLineChart: bounds start at zero and only the first 12
		// entries of each array are read.
		for (int i = 0; i < 12; i++)
		{
			if (firstYearValues[i] < minimumYAxis)
			{
				minimumYAxis = firstYearValues[i];
			}
			
			if (secondYearValues[i] < minimumYAxis)
			{
				minimumYAxis = secondYearValues[i];
			}
			
			if (firstYearValues[i] > maximumYAxis)
			{
				maximumYAxis = firstYearValues[i];
			}
			
			if (secondYearValues[i] > maximumYAxis)
			{
				maximumYAxis = secondYearValues[i];
			}
		}
		
		titleText.setText(title);
        
        RowHolder.styleChart(renderer, null, getContext().getString(R.string.month), getContext().getString(R.string.amount), 0.5, 12.5, minimumYAxis + minimumYAxis / 8, maximumYAxis + maximumYAxis / 8, Color.BLACK);
        
        renderer.m(0);
		renderer.o(1);
		renderer.a(1.0, getContext().getString(R.string.january));
		renderer.a(2.0, getContext().getString(R.string.february));
		renderer.a(3.0, getContext().getString(R.string.march));
		renderer.a(4.0, getContext().getString(R.string.april));
		renderer.a(5.0, getContext().getString(R.string.may));
		renderer.a(6.0, getContext().getString(R.string.june));
		renderer.a(7.0, getContext().getString(R.string.july));
		renderer.a(8.0, getContext().getString(R.string.august));
		renderer.a(9.0, getContext().getString(R.string.september));
		renderer.a(10.0, getContext().getString(R.string.october));
		renderer.a(11.0, getContext().getString(R.string.november));
		renderer.a(12.0, getContext().getString(R.string.december));
		
		
		renderer.a(false, false);
		renderer.b(false, false);
        
		int length = renderer.c();
		
		b.a.c.f seriesRenderer = null;
		
		for (int i = 0; i < length; i++)
		{
			seriesRenderer = renderer.a(i);
			seriesRenderer.a(true);
		}
        
        int backgroundColor = Color.parseColor("#AA000000");
        
        renderer.r(backgroundColor);
        
        renderer.c(true);
        renderer.b(true);
        
        b.a.a_2 chartView = android.support.v4.c.a_2.a(getContext(), RowHolder.buildSeries(titles, values), 
				renderer, b.a.a.c.a);
		
		chartContainer.addView(chartView);
	}

	@Override
	public final void onShow(DialogInterface dialog)
	{	
		// currentItem must be non-null by the time the dialog is shown; its code and name plus the
		// fixed string item are passed to the loader.
		new com.talrilix.tasks.CustomerDetailLoader(getContext(), this).execute(new String[]{currentItem.getCode(), currentItem.getName(), "item"});
	}
	
	@Override
	public final void onClick(View v)
	{
		// Handles the toggle and navigation ids, then passes every view, these included, on to
		// BaseDialog.onClick.
		switch (v.getId())
		{
		
		case R.id.lineGraphButton:
		
		{
			lineGraphButton.setBackgroundResource(R.drawable.rounded_button_right_on_green);
			barGraphButton.setBackgroundResource(R.drawable.rounded_button_left_off_green);
			
			// Before the first load finishes both arrays are null, so only the button backgrounds
			// and the saved choice change.
			if (firstYearValues != null && secondYearValues != null)
			{
				showLineChart(firstYearValues, secondYearValues);
			}
			
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = sharedPref.edit();
	
			editor.putBoolean("lineGraph", true);
			
			// commit writes before returning, so the next showSummary already reads the new
			// choice.
			editor.commit();
			
			break;
		}
		
		case R.id.customerYearPrevButton:
		{
			// At the first customer a toast is shown and position is left unchanged.
			if (position > 0)
			{
				position--;
				
				// Adapter items must be Customer2, or this cast throws ClassCastException.
				currentItem = (Customer2) adapter.getItem(position);
				
				// currentItem is updated before the load starts, so a row tapped meanwhile opens
				// its sub-dialog for the new customer.
				new com.talrilix.tasks.CustomerDetailLoader(getContext(), this).execute(new String[]{currentItem.getCode(), currentItem.getName(), "item"});
			}
			else
			{
				Toast toast = Toast.makeText(getContext(), getContext().getString(2131099881), Toast.LENGTH_SHORT);
			
				toast.show();
			}
			
			break;
		}
		
		case R.id.customerYearNextButton:
		{
			// With 5 customers, position 3 moves to 4, while at position 4 a toast is shown
			// instead.
			if (position < adapter.getCount() - 1)
			{
				position++;
				
				currentItem = (Customer2) adapter.getItem(position);
				
				new com.talrilix.tasks.CustomerDetailLoader(getContext(), this).execute(new String[]{currentItem.getCode(), currentItem.getName(), "item"});
			}
			else
			{
				Toast toast = Toast.makeText(getContext(), getContext().getString(2131099880), Toast.LENGTH_SHORT);
			
				toast.show();
			}
			
			break;
		}
		
		case R.id.barGraphButton:
		{
			barGraphButton.setBackgroundResource(R.drawable.rounded_button_left_on_green);
			lineGraphButton.setBackgroundResource(R.drawable.rounded_button_right_off_green);
			
			// As with the line button, nothing is redrawn until data has arrived.
			if (firstYearValues != null && secondYearValues != null)
			{
				showBarChart(firstYearValues, secondYearValues);
			}
			
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = sharedPref.edit();
	
			editor.putBoolean("lineGraph", false);
			
			editor.commit();
			
			break;
		}
		
		default:
			break;
		
		}
		
		super.onClick(v);
		
	}
	
}
