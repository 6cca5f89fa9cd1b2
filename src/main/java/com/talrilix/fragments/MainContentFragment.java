/*
 * Hosts the content area beside the main menu as a stack of panels inside one layout container.
 * onMenuItemSelected maps a tile id to content: it clears the stack, then either pushes a new
 * panel, opens a dialog, or, for the main form tile, shows nothing. popView and peekView let
 * panels and callers step back through the stack. onResume replays a selection from the arguments
 * or the position field each time the fragment resumes.
 */
package com.talrilix.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talrilix.R;
import com.talrilix.dialogs.ChartDialog2;
import com.talrilix.dialogs.GridSearchDialog;
import com.talrilix.panels.ActionsPanel;
import com.talrilix.panels.BasePanel;
import com.talrilix.panels.MenuPanel;
import com.talrilix.panels.MenuPanel2;
import com.talrilix.panels.OverlayPopup;
import com.talrilix.panels.SearchPanel;
import com.talrilix.panels.SearchPanel2;
import com.talrilix.panels.SettingsPanel;
import com.talrilix.panels.ToolsPanel;
import com.talrilix.prefs.UniRequest;

import java.util.Stack;

public class MainContentFragment extends Fragment
{
  private LinearLayout container = null;
  /**
   * Holds panels and overlay popups in display order; container and this stack are both set in
   * onCreateView, so nothing may be pushed before it has run.
   */
  private Stack fragmentStack = null;

  private void pushView( Object v )
  {
    fragmentStack.push( v );
    // Only view objects may be passed, as the argument is cast to View when added to the
    // container.
    container.addView( (View)v );
  }

  private void clearStack()
  {
    // Pops one entry at a time through popView, so each panel is removed from the container and
    // each popup dismissed.
    while( fragmentStack.size() > 0 )
    {
      popView();
    }
  }

  @Override
  public final View onCreateView( LayoutInflater i, ViewGroup c, Bundle savedInstanceState )
  {
    // inflate the layout and find the container the panels are added to
    View v = i.inflate( R.layout.main_form_main_content, c, false );
    container = (LinearLayout)v.findViewById( R.id.container );

    fragmentStack = new Stack();

    return v;
  }

  public final void onMenuItemSelected( int p )
  {
    // show the content of the selected menu tile
    switch( p )
    {
      case R.id.menu_item_home:
      {
        clearStack();
        BasePanel bp = new MenuPanel2( getActivity(), container, this, R.layout.form_home_panel );
        bp.setTitle( getActivity().getString( R.string.main_menu_home ) );
        pushView( bp );
        break;
      }


      case R.id.menu_item_goto:
      {
        clearStack();
        SearchPanel sp = new SearchPanel( getActivity(), container, this, R.layout.form_goto_panel );
        sp.setTitle( getActivity().getString( R.string.main_menu_goto ) );
        pushView( sp );
        break;
      }

      case R.id.menu_item_switch:
      {
        clearStack();
        MenuPanel mp = new MenuPanel( getActivity(), container, this, R.layout.form_switch_panel );
        mp.setTitle( getActivity().getString( R.string.main_menu_switch ) );
        pushView( mp );
        break;
      }

      case R.id.menu_item_tools:
      {
        clearStack();
        ToolsPanel bp = new ToolsPanel( getActivity(), container, this, R.layout.form_tools_panel );
        bp.setTitle( getActivity().getString( R.string.main_menu_tools ) );
        pushView( bp );
        break;
      }

      case R.id.menu_item_search:
      {
        clearStack();
        // Clears the selected customer before the chart dialog opens; nothing is pushed, so the
        // content area stays empty behind the dialog.
        UniRequest.customer = null;
        ChartDialog2 sp = new ChartDialog2( getActivity(), this );
        sp.show();

        break;
      }

      case R.id.menu_item_bookings:
      {
        clearStack();
        // Unlike the other panel tiles, bookings also clears the selected customer and uses a
        // fixed title.
        UniRequest.customer = null;
        ActionsPanel ap = new ActionsPanel( getActivity(), container, this, R.layout.form_actions_panel );
        ap.setTitle( "Time management" );
        pushView( ap );
        break;
      }

      case R.id.menu_item_general:
      {
        clearStack();
        SettingsPanel bp = new SettingsPanel( getActivity(), container, this, R.layout.form_general_panel );
        bp.setTitle( getActivity().getString( R.string.main_menu_general ) );
        pushView( bp );
        break;
      }

      case R.id.menu_item_find:
      {
        clearStack();
        UniRequest.customer = null;
        new GridSearchDialog( getActivity() ).show();

        break;
      }

      case 2131427374:
      {
        clearStack();
        BasePanel bp = new SearchPanel2( getActivity(), container, this, 2130903177 );
        bp.setTitle( getActivity().getString( 2131099913 ) );
        pushView( bp );
        break;
      }

      case R.id.menu_item_main_form:
      {
        // The main form tile only clears the stack, leaving the content area empty; ids not listed
        // leave the stack as it was.
        clearStack();
        break;
      }
    }
  }

  @Override
  public final void onSaveInstanceState( Bundle b )
  {
    super.onSaveInstanceState( b );
    b.putInt( "position", position );
  }

  /**
   * Default selection for onResume when no arguments are set; -1 turns that off.
   */
  private int position = 1;

  @Override
  public final void onResume()
  {
    super.onResume();
    Bundle bundle = getArguments();
    // Runs on every resume, so any listed id clears the stack and rebuilds it, and panels pushed
    // since then are lost.
    if( bundle != null )
    {
      // select the menu item passed in the arguments
      onMenuItemSelected( bundle.getInt( "position" ) );
    }
    else if( position != -1 )
    {
      // otherwise select the default position
      onMenuItemSelected( position );
    }
  }

  public final boolean popView()
  {
    if( fragmentStack.size() > 0 )
    {
      Object v = fragmentStack.pop();

      // Panels are removed from the container and popups dismissed; an entry of any other type is
      // dropped without either.
      if( v instanceof BasePanel )
      {
        container.removeView( (View)v );
      }
      else if( v instanceof OverlayPopup )
      {
        ( (OverlayPopup)v ).dismiss();
      }

      return true;
    }

    return false;
  }

  public final Object peekView()
  {
    if( fragmentStack.size() > 0 )
    {
      // Returns the top entry without removing it, or null when the stack is empty.
      return fragmentStack.peek();
    }

    return null;
  }
}
