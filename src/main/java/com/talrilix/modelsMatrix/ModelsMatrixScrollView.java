package com.talrilix.modelsMatrix;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.talrilix.callbacks.VerticalScrollCallback;

/**
 * A ScrollView of the models matrix that reports each vertical scroll to its callback, so that a
 * second view can follow it.
 */
public class ModelsMatrixScrollView extends ScrollView
{
  private VerticalScrollCallback callback = null;

  public ModelsMatrixScrollView( Context context, AttributeSet attrs )
  {
    super( context, attrs );
  }

  public void setVerticalScrollCallback( VerticalScrollCallback callback )
  {
    this.callback = callback;
  }

  @Override
  protected void onScrollChanged( int x, int y, int oldX, int oldY )
  {
    super.onScrollChanged( x, y, oldX, oldY );
    if( callback != null )
    {
      callback.onScrolled( this, y );
    }
  }
}
