package com.talrilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.talrilix.activities.MainActivity;
import com.talrilix.dialogs.DetailDialog2;
import com.talrilix.dialogs.ListFragment;
import com.talrilix.dialogs.SearchDialog6;
import com.talrilix.fragments.MainContentFragment;
import com.talrilix.panels.ActionsPanel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** The work log and the time clock of the Time panel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class TimeTest {

	/** Opens the Time panel of the company at that position and taps its row. */
	static MainActivity tapTimeRow(int company, int row) {
		// The company is given by its position, not by its code.
		MainActivity main = App.main(company);
		MainContentFragment content = (MainContentFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragmentContent);
		App.tap(main.findViewById(R.id.menu_item_bookings));
		// The row is looked up in the view that the content fragment shows after the menu tap, so
		// that tap must come first.
		App.tap(((ActionsPanel) content.peekView()).findViewById(row));
		return main;
	}

	/** The dialog of that class the app showed last (its progress dialog may have shown after it). */
	static <T> T shown(Class<T> type) {
		// Polls until some dialog of that type has been shown.
		App.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(type::isInstance));
		// reduce((a, b) -> b) keeps the last match, so an earlier dialog of the same type, or a
		// later one of another type, is not returned.
		return type.cast(ShadowDialog.getShownDialogs().stream().filter(type::isInstance).reduce((a, b) -> b).get());
	}

	/**
	 * Position counts the list's laid-out children. It matches the adapter position only while the
	 * list is scrolled to its top.
	 */
	static String row(ListView list, int position, int id) {
		// Waits for the child and for its text, because rows exist before their text is filled in.
		App.waitFor(() -> list.getChildCount() > position
				&& ((TextView) list.getChildAt(position).findViewById(id)).getText().length() > 0);
		return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
	}

	@Test
	public void workLogFiltersAndShowsAnEntry() {
		tapTimeRow(0, R.id.rsupd_row3);
		SearchDialog6 log = shown(SearchDialog6.class);
		ListView list = log.findViewById(R.id.search_result_list);
		// Company 0's data set is expected to give exactly three entries.
		App.waitFor(() -> list.getAdapter() != null && list.getCount() == 3);
		assertEquals("02/03/2025", row(list, 0, R.id.j_title));

		((SearchView) log.findViewById(R.id.search_project_name)).setQuery("omer", true);
		App.waitFor(() -> list.getCount() == 1);
		assertEquals("omer", App.backend().last("Tasks/Tasks.aspx").get("Worker"));
		assertEquals("Blue Cafe", row(list, 0, R.id.comment2));

		shadowOf(list).performItemClick(0);
		DetailDialog2 detail = shown(DetailDialog2.class);
		assertEquals("Store opening", ((TextView) detail.findViewById(R.id.customer_detail_note)).getText().toString());
		// Formats with the default locale, as the dialog does, so the decimal separator matches.
		assertEquals(String.format("%.2f", 3.0), ((TextView) detail.findViewById(R.id.customer_detail_amount)).getText().toString());
	}

	@Test
	public void workLogPagesOnAfterTheLastEntry() throws Exception {
		for (int i = 1; i <= 24; i++) {
			// Adds 24 rows for company "2", with keys C 101 to 124 and one date per day.
			App.backend().table("worklog").put(new JSONObject().put("C", 100 + i).put("Company", "2")
					.put("Date", String.format("%02d/04/2025", i)).put("FromTime", "08:00").put("UntilTime", "09:00")
					.put("TotalHours", 1).put("WorkerKod", "101").put("WorkerNm", "dana").put("CustomerKod", "2001")
					.put("CustomerNm", "Desert Foods").put("ProjectNm", "Audit").put("Remarks", "Day " + i));
		}
		tapTimeRow(1, R.id.rsupd_row3);
		SearchDialog6 log = shown(SearchDialog6.class);
		ListView list = log.findViewById(R.id.search_result_list);
		App.waitFor(() -> list.getAdapter() != null && list.getCount() == Backend.PAGE);
		// Scrolling to the last loaded entry is what makes the app ask for the next page.
		list.setSelection(Backend.PAGE - 1);
		App.waitFor(() -> list.getCount() == 24);
		assertEquals("120", App.backend().last("Tasks/Tasks.aspx").get("lastC"));
	}

	@Test
	public void timeClockAsksForLocationThenClocksIn() {
		MainActivity main = tapTimeRow(0, R.id.rscashlog3);
		ListFragment clock = shown(ListFragment.class);
		// Waits for the clock's first request, so that the request checks below don't race with
		// it.
		App.waitFor(() -> App.backend().last("Tasks/TimeClock.aspx") != null);
		App.tap(clock.findViewById(R.id.scan_button));
		// Without the location permission, the first tap only asks for it.
		assertNotNull(shadowOf(main).getLastRequestedPermission());

		shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		App.tap(clock.findViewById(R.id.scan_button));
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(32.794);
		here.setLongitude(34.989);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		TextView answer = clock.findViewById(R.id.txt_last_entry);
		// Once the simulated fix arrives, the last-entry text ends with its coordinates.
		App.waitFor(() -> answer.getText().toString().endsWith("32.794,34.989"));
		assertTrue(clock.findViewById(R.id.scan_button).isActivated());
		assertFalse(clock.findViewById(R.id.camera_button).isActivated());
		// Picks the latest request, on any path, whose Mode is "1".
		Backend.Request sent = App.backend().received.stream().filter(r -> "1".equals(r.get("Mode"))).reduce((a, b) -> b).get();
		assertEquals("32.794", sent.get("Lat"));
		assertEquals("34.989", sent.get("Lon"));
	}

	@Test
	public void timeClockWithLocationOffOffersTheSettings() {
		MainActivity main = tapTimeRow(0, R.id.rscashlog3);
		ListFragment clock = shown(ListFragment.class);
		LocationManager locations = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		// Waits for the first request so that the count taken next stays stable.
		App.waitFor(() -> App.backend().last("Tasks/TimeClock.aspx") != null);
		int sent = App.backend().received.size();
		App.tap(clock.findViewById(R.id.camera_button));
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.location_service_message), shadowOf(offer).getMessage().toString());
		assertTrue(clock.findViewById(R.id.camera_button).isEnabled());
		// The unchanged count shows that the tap sent nothing to the backend.
		assertEquals(sent, App.backend().received.size());
	}
}
