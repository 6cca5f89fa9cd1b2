/*
 * Shows a table of named values and a horizontal chart of the same values, with a button for each
 * of two data types. Showing the dialog, or tapping a button that is not already active, starts a
 * ModelLoadTask with this dialog and the type "1" or "2". showTable rebuilds both the table and
 * the chart from a map each time it is called. The chart uses RowHolder's helpers: createChart for
 * one red series, styleChart for axis titles and bounds, and buildSeries for one titled series.
 */
package com.talrilix.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.tasks.ModelLoadTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ChartDialog extends BaseDialog implements View.OnClickListener, DialogInterface.OnShowListener
{
  private LinearLayout chartContainer = null;
  private Button firstTypeButton = null;
  private Button secondTypeButton = null;
  private TableLayout tableLayout = null;

  public ChartDialog(Context context, int layoutResID)
  {
    super(context, 2130903061);
    setWindowGravity(85);
    setWindowSize(120, 54);
    
    firstTypeButton = (Button) findViewById(R.id.firstBox);
    secondTypeButton = (Button) findViewById(R.id.secondBox);
    tableLayout = (TableLayout) findViewById(R.id.tableMain);
    chartContainer = (LinearLayout) findViewById(R.id.chartsContainer);
    setOnShowListener(this);
    firstTypeButton.setOnClickListener(this);
    secondTypeButton.setOnClickListener(this);
  }

  /**
   * values must hold at least one entry, because the chart array is one shorter than the map. Rows
   * follow the map's iteration order, so an ordered map decides what the last, uncharted entry is.
   */
  public final void showTable(Map<String, Double> values)
  {
    // Old rows are removed first, so repeated calls replace the table instead of adding to it.
    tableLayout.removeAllViews();
    LayoutInflater inflater = (LayoutInflater)getContext().getSystemService("layout_inflater");
    TableRow headerRow = (TableRow)inflater.inflate(2130903046, null, false);
    TextView period = (TextView)headerRow.findViewById(2131427378);
    TextView value = (TextView)headerRow.findViewById(2131427379);
    period.setText(getContext().getString(2131099862));
    value.setText(getContext().getString(2131099682));
    tableLayout.addView(headerRow);
    Iterator iterator = values.entrySet().iterator();
    // the last entry is listed in the table but left out of the chart
    double[] chartValues = new double[values.entrySet().size() - 1];
    // One colour is passed, which matches the single title given to buildSeries below.
    b.a.c.d renderer = com.talrilix.charts.RowHolder.createChart(new int[] { Color.RED }, Color.parseColor("#eeeeee"));
    int index = 0;
    while (iterator.hasNext())
    {
      Map.Entry entry = (Map.Entry)iterator.next();
      TableRow row = (TableRow)inflater.inflate(2130903046, null, false);
      
      TextView childValueView = (TextView)row.findViewById(2131427378);
      TextView parentValueView = (TextView)row.findViewById(2131427379);
      childValueView.setText((CharSequence)entry.getKey());

      
      // Negative values show in red and others in black. A zero value gets no text at all at the
      // next step.
      if ((Double)entry.getValue() < 0.0)
        parentValueView.setTextColor(Color.RED);
      else
        parentValueView.setTextColor(Color.BLACK);
      
      
      
      if ((Double)entry.getValue() != 0.0)
      {
        // Grouping with no decimals: 1234.4 shows as "1,234" and -5000 as "-5,000".
        String ss = String.format("%,.0f", entry.getValue());
        parentValueView.setText(ss);
      }
      // A one-pixel-high black divider goes before each row, including the first data row under
      // the header.
      LinearLayout divider = new LinearLayout(getContext());
      divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
      divider.setBackgroundColor(Color.BLACK);
      tableLayout.addView(divider);
      tableLayout.addView(row);
      // Only entries followed by another get charted. For four entries, the first three fill
      // chartValues[0..2] and go to the renderer with numbers 1 to 3, and the fourth is only
      // listed.
      if (iterator.hasNext())
      {
        
        int i = index + 1;
        
        chartValues[index] = (Double)entry.getValue();
        
        
        renderer.a(i, (String)entry.getKey());
        index = i;
      }
    }
    chartContainer.removeAllViews();
    
    List list = new ArrayList();
    
    
    list.add(chartValues);
    // set chart orientation
    renderer.a(b.a.c.e.HORIZONTAL);
    renderer.b(false, false);
    renderer.a(false, false);
    
    
    // Both bounds start at 0, so min stays at or below 0 and max at or above 0, even when all
    // values share a sign.
    double minValue = 0.0D;
    double maxValue = 0.0D;
    double range;
    
    for (int j = 0; ; j++)
    {
      if (j >= chartValues.length)
      {
        // range is the larger of |min| and max. For values {-50, 200}, range is 200 and y runs
        // from -90 to 240. For {10, 30}, y runs from -6 to 36.
        if (-minValue > maxValue) {
        	range = -minValue;
        } else {
        	range = maxValue;
        }
        // The x bounds are 0.5 to length + 0.5, which leaves half a unit beside the charted
        // positions 1 to length.
        com.talrilix.charts.RowHolder.styleChart(renderer, "", getContext().getString(2131099862), getContext().getString(2131099682), 0.5D, chartValues.length + 0.5D, minValue - range / 5.0D, maxValue + range / 5.0D, Color.BLACK);
        renderer.m(0);
        renderer.o(3);
        
        // Every object returned for indexes below renderer.c() gets the same two settings. With
        // the single colour above, that is one object.
        int k = renderer.c();
        for (int m=0; m<k; m++)
        {
        	b.a.c.f seriesRenderer = renderer.a(m);
            seriesRenderer.a(true);
            seriesRenderer.a(Paint.Align.LEFT);
        }
        
        renderer.r(Color.parseColor("#AA000000"));
        renderer.c(true);
        renderer.b(true);
        renderer.f(45.0F);
        renderer.a(Paint.Align.RIGHT);
        
        
        Context context = getContext();
        
        String seriesTitle = getContext().getString(2131099754);
        String[] titles = new String[1];
        titles[0] = seriesTitle;
        b.a.b.c dataset = com.talrilix.charts.RowHolder.buildSeries(titles, list);
        
        // The chart view goes into a container emptied earlier in this call, so only the latest
        // chart is shown.
        b.a.a_2 chartView = android.support.v4.c.a_2.a(context, dataset, renderer, b.a.a.c.a);
        
        chartContainer.addView(chartView);
        
        
        return;
      }
      
      if (chartValues[j] < minValue) {
    	  minValue = chartValues[j];
      }
        
      if (chartValues[j] > maxValue) {
    	  maxValue = chartValues[j];
      }
    }
    
  }

  @Override
  public final void onClick(View view)
  {
    String viewId = Integer.toString(view.getId());

    // Ids are compared through their decimal strings, which gives the same result as comparing the
    // ints.
    if (viewId.equals(Integer.toString(R.id.firstBox)))
    {
      // A tap on the button that is already active does nothing here, so the same type is not
      // loaded twice in a row.
      if (!firstTypeButton.isActivated())
      {
        firstTypeButton.setActivated(true);
        secondTypeButton.setActivated(false);
        new ModelLoadTask(getContext(), this).execute(new String[] { "1" });
      }
    }
    else if (viewId.equals(Integer.toString(R.id.secondBox)))
    {
      if (!secondTypeButton.isActivated())
      {
        secondTypeButton.setActivated(true);
        firstTypeButton.setActivated(false);
        new ModelLoadTask(getContext(), this).execute(new String[] { "2" });
      }
    }
    
    // Every click reaches BaseDialog.onClick, after any task has been started.
    super.onClick(view);
  }

  @Override
  public final void onShow(DialogInterface dialog)
  {
    // Each show loads type "1" and marks the first button active, the same state as a tap on it.
    new ModelLoadTask(getContext(), this).execute(new String[] { "1" });
    firstTypeButton.setActivated(true);
    secondTypeButton.setActivated(false);
  }
}
