package com.talrilix.modelsMatrix;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.talrilix.callbacks.HorizontalScrollCallback;

/**
 * A HorizontalScrollView of the models matrix that reports each horizontal scroll to its callback,
 * so that a second view can follow it.
 */
public class ModelsMatrixHorizontalScrollView extends HorizontalScrollView
{
  private HorizontalScrollCallback callback = null;

  public ModelsMatrixHorizontalScrollView( Context context, AttributeSet attrs )
  {
    super( context, attrs );
  }

  public void setHorizontalScrollCallback( HorizontalScrollCallback callback )
  {
    this.callback = callback;
  }

  @Override
  protected void onScrollChanged( int x, int y, int oldX, int oldY )
  {
    super.onScrollChanged( x, y, oldX, oldY );
    if( callback != null )
    {
      callback.onScrolled( this, x );
    }
  }
}
