/*
 * Covers the screens that follow login, on a landscape configuration of 1280 by 800 dp: the
 * company list in CategorySelectActivity and the tile buttons of MainActivity. Tests reach these
 * screens through App.login or App.main and act on their views. They read the results from the top
 * view of MainContentFragment, from the dialogs Robolectric has shown, from the UniRequest,
 * IconSet and DebugFlags statics, and from requests recorded by App.backend(). The open helper
 * taps a tile and returns the view then on top, so each tile check fits on one line.
 */
package com.talrilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.talrilix.activities.CategorySelectActivity;
import com.talrilix.activities.LoginActivity;
import com.talrilix.activities.MainActivity;
import com.talrilix.dialogs.ChartDialog2;
import com.talrilix.dialogs.GridSearchDialog;
import com.talrilix.dialogs.MessageDialog;
import com.talrilix.fragments.MainContentFragment;
import com.talrilix.model.Link;
import com.talrilix.panels.ActionsPanel;
import com.talrilix.panels.MenuPanel;
import com.talrilix.panels.MenuPanel2;
import com.talrilix.panels.SearchPanel;
import com.talrilix.panels.SearchPanel2;
import com.talrilix.panels.SettingsPanel;
import com.talrilix.panels.ToolsPanel;
import com.talrilix.prefs.DebugFlags;
import com.talrilix.prefs.IconSet;
import com.talrilix.prefs.UniRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The company list, the main screen with its tiles and panels, and the settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MainScreenTest {

	/**
	 * Finds the fragment hosted in fragmentContent; the cast fails if that container holds a
	 * fragment of another type.
	 */
	private static MainContentFragment content(MainActivity main) {
		return (MainContentFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragmentContent);
	}

	/** Taps the tile and returns what the content shows on top. */
	private static Object open(MainActivity main, int tile) {
		App.tap(main.findViewById(tile));
		// No wait follows the tap, so the caller sees whatever the content has on top right after
		// it.
		return content(main).peekView();
	}

	@Test
	public void companiesAreListedSearchedAndOpened() {
		CategorySelectActivity companies = App.login(App.ORGANIZATION, App.USER, App.PASSWORD);
		ListView list = companies.findViewById(R.id.listView);
		// The list fills later, so the test waits for an adapter with two rows before reading the
		// first one.
		App.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("North Trading", ((Link) list.getItemAtPosition(0)).getName());
		// This user is expected to end with modeFlag 2 once the menu request has gone out; the
		// one-company user in the next test ends with 1.
		App.waitFor(() -> App.backend().last("Organization/Menu.aspx") != null && UniRequest.modeFlag == 2);

		((SearchView) companies.findViewById(R.id.search_view)).setQuery("south", false);
		// The query "south" was set with submit false, so the list is expected to narrow from two
		// rows to one on the changed text alone.
		App.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("South Supplies", ((Link) list.getItemAtPosition(0)).getName());
		shadowOf(list).performItemClick(0);
		App.next(companies, MainActivity.class);
		// Opening the remaining company is expected to set the branch's company code to "2".
		assertEquals("2", UniRequest.branch.getCompanyCode());
	}

	@Test
	public void menuRightsGateTheTilesAndASingleCompanyOpensItself() {
		// This user has one company, so the list is never tapped: MainActivity must start by
		// itself, with the goto tile enabled and the switch tile disabled by the menu rights.
		CategorySelectActivity companies = App.login(App.ORGANIZATION, "omer", "abcd");
		App.waitFor(() -> UniRequest.modeFlag == 1);
		MainActivity main = App.next(companies, MainActivity.class);
		assertTrue(main.findViewById(R.id.menu_item_goto).isEnabled());
		assertFalse(main.findViewById(R.id.menu_item_switch).isEnabled());
		assertEquals("South Supplies", UniRequest.branch.getName());
	}

	@Test
	public void tilesOpenTheirPanelsBackClosesAndLogoutReturnsToLogin() {
		MainActivity main = App.main(0);
		App.waitFor(() -> content(main).peekView() instanceof MenuPanel2);
		// For App.main(0) the getParams request is expected to carry Company "1", and
		// DebugFlags.enabled must turn on after it.
		App.waitFor(() -> App.backend().last("Prt/getParams.aspx") != null && DebugFlags.enabled);
		assertEquals("1", App.backend().last("Prt/getParams.aspx").get("Company"));

		assertTrue(open(main, R.id.menu_item_goto) instanceof SearchPanel);
		assertTrue(open(main, R.id.menu_item_switch) instanceof MenuPanel);
		assertTrue(open(main, R.id.menu_item_general) instanceof SettingsPanel);
		assertTrue(open(main, R.id.menu_item_bookings) instanceof ActionsPanel);
		assertTrue(open(main, 2131427374) instanceof SearchPanel2);
		assertTrue(open(main, R.id.menu_item_home) instanceof MenuPanel2);
		// The search and find tiles open dialogs instead of panels, so they are checked among the
		// shown dialogs.
		App.tap(main.findViewById(R.id.menu_item_search));
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ChartDialog2));
		App.tap(main.findViewById(R.id.menu_item_find));
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof GridSearchDialog));

		ToolsPanel tools = (ToolsPanel) open(main, R.id.menu_item_tools);
		// Back must detach the tools panel from its parent and leave a SearchPanel on top.
		main.onBackPressed();
		assertNull(tools.getParent());
		assertTrue(content(main).peekView() instanceof SearchPanel);

		// Logout asks for confirmation; only after the positive button is tapped must
		// LoginActivity start and the credentials be gone.
		App.tap(main.findViewById(R.id.logoutButton));
		App.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertFalse(UniRequest.hasCredentials());
	}

	@Test
	public void settingsSwitchesLanguageAndVersion() {
		MainActivity main = App.main(0);
		SettingsPanel settings = (SettingsPanel) open(main, R.id.menu_item_general);
		// Each switch is tapped once from its starting state, after which fastLogin is expected
		// on, IconSet.theme 2 and workWithModels true.
		App.tap(settings.findViewById(R.id.swFastLogin));
		App.tap(settings.findViewById(R.id.swGreenToGray));
		App.tap(settings.findViewById(R.id.swWorkModels));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("fastLogin", false));
		assertEquals(2, IconSet.theme);
		assertTrue(UniRequest.workWithModels);
		assertEquals("1", ((TextView) settings.findViewById(R.id.txtCacheSize)).getText().toString());

		// With no printer connected, the info button shows the offline text; the dialog is
		// dismissed so it does not cover the spinner change.
		App.tap(settings.findViewById(R.id.btnInfo));
		MessageDialog noPrinter = App.dialog(MessageDialog.class);
		assertEquals(main.getString(R.string.printer_offline_check_status), ((TextView) noPrinter.findViewById(R.id.textView3)).getText().toString());
		noPrinter.dismiss();

		((Spinner) settings.findViewById(R.id.spnLanguage)).setSelection(2);
		// Selecting spinner position 2 is expected to store "ru", finish this activity and start
		// MainActivity again, so the test waits on isFinishing.
		App.waitFor(main::isFinishing);
		assertEquals("ru", PreferenceManager.getDefaultSharedPreferences(main).getString("locale", null));
		assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
