/*
 * Runs location lookups on new background threads and hands results and errors to callbacks on the
 * thread that created the task. Each fetch method first checks the network; without a connection
 * it reports an error straight away and starts no thread.
 */
package com.talrilix.net;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.talrilix.R;
import com.talrilix.prefs.AppUtils;

public final class AsyncLocationTask
{
  Context context = null;
  /**
   * Made without a looper argument, so it posts to the creating thread's looper; that thread must
   * have one, such as the main thread.
   */
  Handler handler = new Handler();

  public AsyncLocationTask( Context c )
  {
    context = c;
  }

  private void postResult( Object o, ResponseCallback r )
  {
    // A null callback means the result or error is dropped.
    if( r != null )
    {
      handler.post( new ResultPoster( this, r, o ) );
    }
  }

  private void reportError( Exception e, ResponseCallback r )
  {
    if( r != null )
    {
      handler.post( new CallbackErrorRunnable( this, r, e ) );
    }
  }

  public final void fetchLocation( Location p, ResponseCallback r )
  {
    if( AppUtils.isNetworkConnected( context ) )
    {
      new Thread( new FetchLocationRunnable( this, p, r ) ).start();
    }
    else
    {
      reportError( new Exception( context.getString( R.string.connection_not_available ) ), r );
    }
  }

  public final void fetchCurrentLocation( ResponseCallback r )
  {
    if( AppUtils.isNetworkConnected( context ) )
    {
      new Thread( new FetchCurrentLocationRunnable( this, r ) ).start();
    }
    else
    {
      reportError( new Exception( context.getString( R.string.network_not_available ) ), r );
    }
  }

  public final void fetchLastLocation( Location p, ResponseCallback r )
  {
    if( AppUtils.isNetworkConnected( context ) )
    {
      new Thread( new FetchLastLocationRunnable( this, p, r ) ).start();
    }
    else
    {
      reportError( new Exception( context.getString( R.string.network_not_available ) ), r );
    }
  }
}
