/*
 * Builds the main menu: a title, back and logout buttons and ten tiles, all clicked through this
 * fragment's onClick. Tile access is set once in onCreateView from the shared flags in UniRequest.
 * A tile tap marks that tile as activated and, if it is a new choice, passes its view id to the
 * content fragment, creating and adding that fragment through a back-stack transaction when the
 * activity does not yet hold one. The logout button asks for confirmation in a dialog whose
 * buttons are handled by LogoutListener and CancelListener.
 */
package com.talrilix.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.activities.MainActivity;
import com.talrilix.prefs.UniRequest;

public class MainMenuFragment extends Fragment implements View.OnClickListener
{
  private TextView titleView = null;
  private TextView backButton = null;
  /**
   * Package-private so LogoutListener can use its context for the toast.
   */
  TextView logoutButton = null;
  /**
   * The tile last chosen; a repeated tap on it keeps the highlight but sends nothing to the
   * content fragment.
   */
  private View selectedView = null;

  // menu-tile items
  private LinearLayout menuItem1 = null;
  private LinearLayout menuItem2 = null;
  private LinearLayout menuItem3 = null;
  private LinearLayout menuItem4 = null;
  private LinearLayout menuItem5 = null;
  private LinearLayout menuItem6 = null;
  private LinearLayout menuItem7 = null;
  private LinearLayout menuItem8 = null;
  private LinearLayout menuItem9 = null;
  private LinearLayout menuItem10 = null;

  public final void setTitle( CharSequence p )
  {
    // Needs onCreateView to have run, as titleView is null before that.
    titleView.setText( p );
  }

  private void setChildrenEnabled( boolean p, ViewGroup formTile )
  {
    // Walks the tree depth first, setting each descendant but not formTile itself; callers set the
    // tile separately.
    for( int i = 0; i < formTile.getChildCount(); i++ )
    {
      View v = formTile.getChildAt( i );
      v.setEnabled( p );
      if( v instanceof ViewGroup )
      {
        setChildrenEnabled( p, (ViewGroup)v );
      }
    }
  }

  @Override
  public final View onCreateView( LayoutInflater i, ViewGroup c, Bundle savedInstanceState )
  {
    // inflate the layout xml and find the title, buttons and tiles
    View v = i.inflate( R.layout.main_form_menu, c, false );
    titleView = (TextView)v.findViewById( R.id.titleTextView );
    // back button
    backButton = (TextView)v.findViewById( R.id.backButton );
    // logout button
    logoutButton = (TextView)v.findViewById( R.id.logoutButton );

    // form tiles
    menuItem1 = (LinearLayout)v.findViewById( R.id.menu_item_home );
    menuItem2 = (LinearLayout)v.findViewById( R.id.menu_item_goto );
    menuItem3 = (LinearLayout)v.findViewById( R.id.menu_item_switch );
    menuItem4 = (LinearLayout)v.findViewById( R.id.menu_item_tools );
    menuItem5 = (LinearLayout)v.findViewById( R.id.menu_item_general );
    menuItem6 = (LinearLayout)v.findViewById( R.id.menu_item_search );
    menuItem7 = (LinearLayout)v.findViewById( R.id.menu_item_bookings );
    menuItem8 = (LinearLayout)v.findViewById( R.id.menu_item_find );
    menuItem9 = (LinearLayout)v.findViewById( 2131427374 );
    menuItem10 = (LinearLayout)v.findViewById( R.id.menu_item_main_form );

    backButton.setOnClickListener( this );
    // logout button
    logoutButton.setOnClickListener( this );


    // menu-tiles related
    menuItem1.setOnClickListener( this );
    menuItem2.setOnClickListener( this );
    menuItem3.setOnClickListener( this );
    menuItem4.setOnClickListener( this );
    menuItem5.setOnClickListener( this );
    menuItem6.setOnClickListener( this );
    menuItem7.setOnClickListener( this );
    menuItem8.setOnClickListener( this );
    menuItem9.setOnClickListener( this );
    menuItem10.setOnClickListener( this );

    /* unless in mode 2, disable the tiles whose flag is off */
    if( UniRequest.modeFlag != 2 )
    {
      if( !UniRequest.flagGrid[0][0] )
      {
        // A disabled tile gets no tap clicks, and its children are greyed with it.
        menuItem1.setEnabled( false );
        setChildrenEnabled( false, menuItem1 );
      }

      if( !UniRequest.flagGrid[1][0] )
      {
        menuItem2.setEnabled( false );
        setChildrenEnabled( false, menuItem2 );
      }

      if( !UniRequest.flagGrid[3][0] )
      {
        menuItem3.setEnabled( false );
        setChildrenEnabled( false, menuItem3 );
      }

      if( !UniRequest.flagGrid[4][0] )
      {
        menuItem4.setEnabled( false );
        setChildrenEnabled( false, menuItem4 );
      }

      if( !UniRequest.flagGrid[5][0] )
      {
        menuItem5.setEnabled( false );
        setChildrenEnabled( false, menuItem5 );
      }

      if( !UniRequest.flagGrid[6][0] )
      {
        menuItem6.setEnabled( false );
        setChildrenEnabled( false, menuItem6 );
      }

      if( !UniRequest.flagGrid[7][0] )
      {
        menuItem7.setEnabled( false );
        setChildrenEnabled( false, menuItem7 );
      }

      if( !UniRequest.flagGrid[8][0] )
      {
        menuItem8.setEnabled( false );
        setChildrenEnabled( false, menuItem8 );
      }
    }

    return v;
  }

  /**
   * Goes through onClick so the highlight and content update run as for a tap; if that tile
   * is already selected, nothing is reloaded.
   */
  public final void selectMenuItem( int i )
  {
    // i counts the tiles from 1, in the order of the fields
    onClick( new View[] { menuItem1, menuItem2, menuItem3, menuItem4, menuItem5, menuItem6, menuItem7, menuItem8, menuItem9, menuItem10 }[ i - 1 ] );
  }

  @Override
  public final void onAttach( Activity a )
  {
    super.onAttach( a );
  }

  public void onClick( View v )
  {
    /*
    back-pressed
     */
    if( v.getId() == R.id.backButton )
    {
      getActivity().onBackPressed();
    }
    /*
    logout-pressed
     */
    else if( v.getId() == R.id.logoutButton )
    {
      AlertDialog.Builder builder = new AlertDialog.Builder( logoutButton.getContext() );
      builder.setMessage( getResources().getString( R.string.logout_prompt ) );
      builder.setTitle( getResources().getString( R.string.exit_app ) );
      builder.setPositiveButton( getResources().getString( R.string.action_yes ), new LogoutListener( this ) );
      builder.setNegativeButton( getResources().getString( R.string.action_no ), new CancelListener( this ) );
      //put up the dialog
      AlertDialog dialog = builder.create();
      dialog.show();
      // The dialog is shown without blocking, so this log runs before the user answers.
      Log.i( "MainMenuFragment", "LOGOUT" );
    }
    else
    {
      boolean validMenuItem = false;

      // All ten tile ids are accepted; a click from any other view changes nothing.
      switch( v.getId() )
      {
        case R.id.menu_item_home:
        case R.id.menu_item_goto:
        {
          validMenuItem = true;
          break;
        }
        case R.id.menu_item_switch:
        {
          validMenuItem = true;
          break;
        }
        case R.id.menu_item_general:
        {
          validMenuItem = true;
          break;
        }
        case R.id.menu_item_find:
        {
          validMenuItem = true;
          break;
        }
        case 2131427374:
        case R.id.menu_item_main_form:
        {
          validMenuItem = true;
          break;
        }
        case R.id.menu_item_tools:
        {
          validMenuItem = true;
          break;
        }
        case R.id.menu_item_bookings:
        {
          validMenuItem = true;
          break;
        }
        case R.id.menu_item_search:
        {
          validMenuItem = true;
          break;
        }
      }

      if( validMenuItem )
      {
        // Only one tile is activated at a time: the old one is cleared before the new one is
        // marked.
        if( selectedView != null && !v.equals( selectedView ) )
        {
          selectedView.setActivated( false );
        }
        // mark selection
        v.setActivated( true );

        // extract menu item selected
        if( !v.equals( selectedView ) )
        {
          // The cast requires the host to be MainActivity.
          MainActivity activity = (MainActivity)getActivity();
          // The position sent on is the tile's view id, which onMenuItemSelected switches on.
          int position = v.getId();

          // look up the content fragment in the activity layout
          MainContentFragment articleFrag = (MainContentFragment)
              activity.getSupportFragmentManager().findFragmentById( R.id.fragmentContent );

          // An existing content fragment is updated in place. Otherwise a new one gets the id as
          // "position", which its onResume method reads back to show the same content.
          if( articleFrag != null )
          {
            // the content fragment is present: update its content
            articleFrag.onMenuItemSelected( position );
          }
          else
          {
            // otherwise create it with the selected position as argument
            MainContentFragment newFragment = new MainContentFragment();
            Bundle args = new Bundle();
            args.putInt( "position", position );
            newFragment.setArguments( args );
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();

            transaction.replace( R.id.fragmentContent, newFragment );
            // Adding to the back stack lets back undo the replacement.
            transaction.addToBackStack( null );

            transaction.commit();
          }
        }

        // Set after the comparison above, so the next tap on this tile counts as repeated.
        selectedView = v;
      }
    }
  }
}
