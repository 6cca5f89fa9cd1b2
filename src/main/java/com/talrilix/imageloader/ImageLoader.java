package com.talrilix.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads pictures in the background: tries the URLs in order (null ones are skipped) and shows the
 * first picture that loads. Loaded pictures stay in a small memory cache.
 */
public class ImageLoader
{
  private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>( 8 * 1024 * 1024 )
  {
    @Override
    protected int sizeOf( String url, Bitmap bitmap )
    {
      return bitmap.getByteCount();
    }
  };

  // The latest request of each view, so a recycled row shows only the picture asked for last.
  private static final Map<ImageView, String[]> requests = new WeakHashMap<ImageView, String[]>();

  private final Handler handler;

  public ImageLoader( Context context )
  {
    handler = new Handler( context.getMainLooper() );
  }

  public void displayImage( String url, ImageView view )
  {
    displayImages( view, url );
  }

  public void displayImages( final ImageView view, final String... urls )
  {
    requests.put( view, urls );
    AsyncTask.THREAD_POOL_EXECUTOR.execute( new Runnable()
    {
      public void run()
      {
        final Bitmap bitmap = fetchFirst( urls );
        handler.post( new Runnable()
        {
          public void run()
          {
            if( bitmap != null && requests.get( view ) == urls )
            {
              view.setImageBitmap( bitmap );
            }
          }
        } );
      }
    } );
  }

  private static Bitmap fetchFirst( String[] urls )
  {
    for( String url : urls )
    {
      if( url == null )
      {
        continue;
      }
      Bitmap cached = cache.get( url );
      if( cached != null )
      {
        return cached;
      }
      try
      {
        HttpURLConnection connection = (HttpURLConnection)new URL( url ).openConnection();
        try
        {
          InputStream in = connection.getInputStream();
          Bitmap bitmap = BitmapFactory.decodeStream( in );
          in.close();
          if( bitmap != null )
          {
            cache.put( url, bitmap );
            return bitmap;
          }
        }
        finally
        {
          connection.disconnect();
        }
      }
      catch( Exception e )
      {
        // this URL has no picture: try the next one
      }
    }
    return null;
  }
}
