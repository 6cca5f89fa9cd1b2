/*
 * Runnable that, when run, passes its stored object to the callback's onSuccess.
 */
package com.talrilix.net;

final class ResultPoster implements Runnable
{
  private ResponseCallback callback = null;
  private Object data = null;

  ResultPoster( AsyncLocationTask p, ResponseCallback c, Object o )
  {
    callback = c;
    data = o;
  }

  public final void run()
  {
    callback.onSuccess( data );
  }
}
