/*
 * Handles the Yes button of the logout prompt: opens the login screen with a slide animation, ends
 * the session through UniRequest and shows a short toast.
 */
package com.talrilix.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.talrilix.R;
import com.talrilix.activities.LoginActivity;
import com.talrilix.prefs.UniRequest;

final class LogoutListener implements DialogInterface.OnClickListener
{
  private MainMenuFragment fragment = null;

  LogoutListener( MainMenuFragment f )
  {
    super();
    fragment = f;
  }

  /**
   * which is ignored; only the positive button of the logout prompt uses this listener.
   */
  public final void onClick( DialogInterface dialog, int which )
  {
    Intent i = new Intent( fragment.getActivity(), LoginActivity.class );
    fragment.getActivity().startActivity( i );
    // The transition override must come right after startActivity to apply to that launch.
    fragment.getActivity().overridePendingTransition( R.anim.slide_in_left, R.anim.discard_main );
    UniRequest.logout();
    Toast.makeText( fragment.logoutButton.getContext(), "logged out", Toast.LENGTH_SHORT ).show();
  }
}
