/*
 * Binds one row layout to a title text and two buttons, and routes button clicks through
 * FirstClickListener and SecondClickListener to a replaceable RowActionListener. Static helpers
 * also fill objects from the b.a chart classes: ChartDialog calls createChart, then styleChart,
 * then buildSeries, and matches one colour to one series title.
 */
package com.talrilix.charts;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import b.a.c.f;

import java.util.List;

public class RowHolder
{
  private View firstButton;
  RowActionListener listener;
  private View rootView;
  private View secondButton;
  private TextView titleText;

  public RowHolder(View view)
  {
    rootView = view;
    secondButton = view.findViewById(2131427894);
    firstButton = view.findViewById(2131427896);
    titleText = (TextView)view.findViewById(2131427895);
    // Both listeners keep a reference to this holder and read listener only when clicked, so
    // setListener may come later and a null listener makes clicks do nothing.
    firstButton.setOnClickListener(new FirstClickListener(this));
    secondButton.setOnClickListener(new SecondClickListener(this));
  }
  
  /**
   * Pairs names[i] with the double[] at values.get(i), one series per name, so values must hold a
   * double[] at each index below names.length; for names {"A"} and values [{1, 2}], one series
   * receives 1 then 2.
   */
  public static b.a.b.c buildSeries(String names[], List values)
  {
    b.a.b.c dataset = new b.a.b.c();
        
    int listSize = names.length;
    for(int i=0; i<listSize; i++)
    { 
        b.a.b.a_2 localSeries = new b.a.b.a_2(names[i]);
        double[] valuesOfSerie = (double[])values.get(i);
        for (double value : valuesOfSerie)
            localSeries.a(value);
        
        dataset.a(localSeries.a());
    }
    return dataset;
  }
  
  public static b.a.c.d createChart(int[] colors, int pointStyle)
  {
    b.a.c.d renderer = new b.a.c.d();
    renderer.e(16.0F);
    renderer.a(20.0F);
    renderer.b(15.0F);
    renderer.c(15.0F);
    renderer.p(pointStyle);
    renderer.v(-16777216);
    renderer.a(0, Color.BLACK);
    renderer.a(true);
    renderer.b(pointStyle);
    // One f is added per entry of colors, in array order, so ChartDialog's single-colour array
    // yields exactly one.
    int length = colors.length;
    for (int i=0; i<length; i++)
    {
      f seriesRenderer = new f();
      seriesRenderer.a(colors[i]);
      seriesRenderer.c(5.0F);
      seriesRenderer.b(14.0F);
      
      renderer.a(seriesRenderer);
    }
    
    return renderer;
  }
  
  public static void styleChart(b.a.c.d renderer, String caption, String xAxisName, String yAxisName, double min_x, double max_x, double min_y, double max_y, int isGrid)	{
          
    renderer.a(caption);
    renderer.b(Paint.Align.RIGHT);
    renderer.b(xAxisName);
    renderer.c(yAxisName);
   
    renderer.a(min_x);
    renderer.b(max_x);
    renderer.c(min_y);
    renderer.d(max_y);
    renderer.a(new int[] { 10, 65, 10, 15 });
    renderer.c(Color.BLACK);
  }

  public final void setHighlight(int highlight)
  {
      rootView.setBackgroundColor(highlight);
  }

  public final void setListener(RowActionListener listener)
  {
    this.listener = listener;
  }

  public final void setTitle(String title)
  {
    titleText.setText(title);
  }

  /**
   * showText drives firstButton and showButton drives secondButton; INVISIBLE hides a button but
   * keeps its layout space, so the row does not shift.
   */
  public final void setButtonsVisible(boolean showButton, boolean showText)
  {
    View firstView = firstButton;
    if (showText)
    {
      firstView.setVisibility(View.VISIBLE);
    }else
      firstView.setVisibility(View.INVISIBLE);
    View secondView = secondButton;
    if (showButton)
      secondView.setVisibility(View.VISIBLE);
    else
      secondView.setVisibility(View.INVISIBLE);
  }
}
