/*
 * Dialog button listener that cancels the dialog it belongs to when its button is pressed.
 */
package com.talrilix.fragments;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener
{
  CancelListener( MainMenuFragment f )
  {
  }

  public final void onClick( DialogInterface dialog, int which )
  {
    dialog.cancel();
  }
}
