/*
 * Robolectric tests for the service dashboard (ChartDialog2), the service-call list
 * (SearchDialog5) and the ItemEditDialog form that adds or edits a call; they reuse
 * SalesTest.shown to find dialogs. dashboard and calls walk there from the main screen, call,
 * position and find read ServiceTicket rows from the list adapter, and pick and choose fill the
 * form. Saved calls are checked through writes, which keeps only the execute requests sent to
 * service/service.aspx, and through the rows of the backend's servicecalls table. The dashboard
 * test reads the chart's data by reflection and compares it with today's calls of company 1 in
 * that table.
 */
package com.talrilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrilix.activities.MainActivity;
import com.talrilix.dialogs.ChartDialog2;
import com.talrilix.dialogs.ItemEditDialog;
import com.talrilix.dialogs.ItemSearchDialog2;
import com.talrilix.dialogs.ItemSearchDialog4;
import com.talrilix.dialogs.SearchDialog5;
import com.talrilix.dialogs.SerialSearchDialog;
import com.talrilix.model.ServiceTicket;
import com.talrilix.prefs.UniRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import backend.Backend;

/** The service dashboard and the service calls, against the stand-in's calls of company 1. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ServiceTest {

	/** The service dashboard of company 1, opened from its tile. */
	static ChartDialog2 dashboard() {
		MainActivity main = App.main(0);
		App.tap(main.findViewById(R.id.menu_item_search));
		// menu_item_search opens the dashboard.
		return SalesTest.shown(ChartDialog2.class);
	}

	/** The service-call list, opened from the dashboard, with its statuses loaded. */
	static SearchDialog5 calls() {
		// The daily chart on the dashboard opens the call list.
		App.tap(dashboard().findViewById(R.id.totaldailychart));
		SearchDialog5 calls = SalesTest.shown(SearchDialog5.class);
		Spinner statuses = calls.findViewById(R.id.dialog_search_spinner_status);
		// Both the status spinner's adapter and at least one row must be loaded, so a later status
		// selection or row click does not race the first load.
		App.waitFor(() -> statuses.getAdapter() != null && ((ListView) calls.findViewById(R.id.dialog5_body)).getCount() > 0);
		return calls;
	}

	static ServiceTicket call(ListView list, int position) {
		// The adapter's items are ServiceTicket objects.
		return (ServiceTicket) list.getAdapter().getItem(position);
	}

	/** The position in the list of the call with that description, or -1. */
	static int position(ListView list, String description) {
		for (int i = 0; i < list.getCount(); i++) {
			// description.equals tolerates rows whose description is null; the first match wins.
			if (description.equals(call(list, i).getDescription())) {
				return i;
			}
		}
		return -1;
	}

	/** The call of the list with that description, or null. */
	static ServiceTicket find(ListView list, String description) {
		// position runs twice, so the list is scanned twice when a call is found.
		return position(list, description) < 0 ? null : call(list, position(list, description));
	}

	/** The writes of service calls that reached the stand-in, oldest first. */
	static List<Backend.Request> writes() {
		// The path is matched exactly, in lower case, so requests sent as Service/Service.aspx,
		// which the filter test reads with last(), are not counted.
		return App.backend().received.stream().filter(r -> r.path.equals("service/service.aspx") && "execute".equals(r.cmd)).collect(Collectors.toList());
	}

	static Backend.Request lastWrite() {
		// Throws IndexOutOfBoundsException when nothing has been written yet.
		return writes().get(writes().size() - 1);
	}

	/** Picks the first row that the picker the view opens shows on screen. */
	static void pick(ItemEditDialog form, int view, Class<? extends android.app.Dialog> picker, int list) {
		App.tap(form.findViewById(view));
		ListView rows = SalesTest.shown(picker).findViewById(list);
		// This counts laid-out row views rather than adapter items.
		App.waitFor(() -> rows.getChildCount() > 0);
		shadowOf(rows).performItemClick(0);
		// Text in the form's field shows that the picker's value came back.
		App.waitFor(() -> ((TextView) form.findViewById(view)).getText().length() > 0);
	}

	/** Chooses the spinners' entries (position 0 is "none") and writes the description. */
	static void choose(ItemEditDialog form, int status, int attribute, int type, String description) {
		((Spinner) form.findViewById(R.id.status_spinner)).setSelection(status);
		((Spinner) form.findViewById(R.id.att_spinner)).setSelection(attribute);
		((Spinner) form.findViewById(R.id.type_spinner)).setSelection(type);
		((EditText) form.findViewById(R.id.desc_edit)).setText(description);
	}

	@Test
	public void dashboardCountsTodaysCallsPerHour() throws Exception {
		LinearLayout hourly = dashboard().findViewById(R.id.totalhourlychartpanel);
		// The panel holds one chart view once the hourly data is drawn.
		App.waitFor(() -> hourly.getChildCount() == 1);
		// The chart's dataset field is private, so it is read by reflection.
		Field data = hourly.getChildAt(0).getClass().getDeclaredField("dataset");
		data.setAccessible(true);
		double shown = 0;
		// Summing the values of the first series gives the calls shown across all hours.
		for (double count : ((b.a.b.c) data.get(hourly.getChildAt(0))).series.get(0).values) {
			shown += count;
		}
		// Dates in the table are dd/MM/yyyy strings and are compared as text.
		String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		int calls = 0;
		for (JSONObject call : Backend.rows(App.backend().table("servicecalls"))) {
			calls += "1".equals(call.optString("Company")) && today.equals(call.optString("Date")) ? 1 : 0;
		}
		// Requiring at least two calls today stops the comparison from passing on an empty chart.
		assertTrue(calls >= 2);
		assertEquals(calls, shown, 0);
	}

	@Test
	public void callsAreFilteredAndANewCallWithItsPartIsSaved() {
		SearchDialog5 calls = calls();
		ListView list = calls.findViewById(R.id.dialog5_body);
		((Spinner) calls.findViewById(R.id.dialog_search_spinner_status)).setSelection(4);
		App.waitFor(() -> list.getCount() == 1 && "Closed".equals(call(list, 0).getStatusName()));
		assertEquals("3", App.backend().last("Service/Service.aspx").get("StatusC"));

		// The list's OK button opens an empty form for a new call.
		App.tap(calls.findViewById(R.id.dialog_search_button_ok));
		ItemEditDialog form = SalesTest.shown(ItemEditDialog.class);
		pick(form, R.id.edit_pick_item_name, SerialSearchDialog.class, R.id.listView);
		pick(form, R.id.edit_pick_part_name, ItemSearchDialog4.class, R.id.search_list);
		pick(form, R.id.spare_type_view, ItemSearchDialog2.class, R.id.result_list);
		TextView price = form.findViewById(R.id.total_row);
		// The price row ends with 8.91 once the picks are in.
		App.waitFor(() -> price.getText().toString().endsWith("8.91"));
		choose(form, 1, 1, 2, "Till does not open");
		// The part's text is kept to compare with the list's type column and with the reopened
		// form.
		String part = ((TextView) form.findViewById(R.id.spare_type_view)).getText().toString();
		App.tap(form.findViewById(R.id.save_changes_button));
		App.waitFor(() -> !form.isShowing());

		App.waitFor(() -> find(list, "Till does not open") != null);
		// The new call shows the picked customer, its CareByName, status Open, and the part as its
		// type.
		assertEquals("Golden Bakery|dana|Open|" + part, String.join("|", find(list, "Till does not open").getIndexName(),
				find(list, "Till does not open").getCareByName(), find(list, "Till does not open").getStatusName(), find(list, "Till does not open").getType()));
		shadowOf(list).performItemClick(position(list, "Till does not open"));
		ItemEditDialog again = SalesTest.shown(ItemEditDialog.class);
		assertEquals(part, ((TextView) again.findViewById(R.id.spare_type_view)).getText().toString());
		// The ADD write carries the chosen values; its idxC and PrtC are both 1001 here.
		Backend.Request added = lastWrite();
		assertEquals("ADD|1001|101|1|1|2|1001", String.join("|", added.get("Mode"), added.get("idxC"), added.get("CareByC"),
				added.get("StatusC"), added.get("AttC"), added.get("TypeC"), added.get("PrtC")));
	}

	@Test
	public void editingACallSendsItsChangesAndOldStatus() {
		SearchDialog5 calls = calls();
		ListView list = calls.findViewById(R.id.dialog5_body);
		// Row 0 is expected to be the call described as Door seal.
		assertEquals("Cedar Market", call(list, 0).getIndexName());
		shadowOf(list).performItemClick(0);
		ItemEditDialog form = SalesTest.shown(ItemEditDialog.class);
		assertEquals("Door seal", ((EditText) form.findViewById(R.id.desc_edit)).getText().toString());
		assertEquals("Closed", ((TextView) form.findViewById(R.id.status_view)).getText().toString());
		assertEquals("Orange juice 1L", ((TextView) form.findViewById(R.id.spare_type_view)).getText().toString());
		// A call with no type shows an empty string, not null.
		assertEquals("", find(list, "Printer jams").getType());
		((EditText) form.findViewById(R.id.comments_edit)).setText("Seal replaced twice");
		App.tap(form.findViewById(R.id.save_changes_button));
		App.waitFor(() -> !form.isShowing());

		Backend.Request update = lastWrite();
		// Only the comments changed, so StatusC and OldStatusC are both 3.
		assertEquals("UPDATE|4|3|3", String.join("|", update.get("Mode"), update.get("ServiceC"), update.get("StatusC"), update.get("OldStatusC")));
		App.waitFor(() -> find(list, "Door seal") != null && "Seal replaced twice".equals(find(list, "Door seal").getRemarks()));
		// After the save, the backend table still holds PrtC 1001 for the call.
		assertEquals("1001", Backend.where(Backend.rows(App.backend().table("servicecalls")), "ServiceC", "4").get(0).optString("PrtC"));
	}

	@Test
	public void editingACallWithNothingCachedLoadsAndSelectsItsValues() {
		SearchDialog5 calls = calls();
		// Clearing these UniRequest lists makes the form load statuses, attributes and types
		// itself.
		UniRequest.statuses = null;
		UniRequest.attributes = null;
		UniRequest.types = null;
		shadowOf((ListView) calls.findViewById(R.id.dialog5_body)).performItemClick(0);
		ItemEditDialog form = SalesTest.shown(ItemEditDialog.class);
		// All three spinners need adapters before saving, so that the call's values can be
		// selected in them.
		App.waitFor(() -> ((Spinner) form.findViewById(R.id.status_spinner)).getAdapter() != null
				&& ((Spinner) form.findViewById(R.id.att_spinner)).getAdapter() != null && ((Spinner) form.findViewById(R.id.type_spinner)).getAdapter() != null);
		assertEquals("Closed", ((TextView) form.findViewById(R.id.status_view)).getText().toString());
		App.tap(form.findViewById(R.id.save_changes_button));
		App.waitFor(() -> !form.isShowing());
		Backend.Request update = lastWrite();
		// The save still sends the call's own values, StatusC 3, AttC 2 and TypeC 1, which shows
		// they were selected after loading.
		assertEquals("UPDATE|4|3|2|1", String.join("|", update.get("Mode"), update.get("ServiceC"), update.get("StatusC"), update.get("AttC"), update.get("TypeC")));
	}

	@Test
	public void savingACallWithoutACustomerIsRefused() {
		SearchDialog5 calls = calls();
		App.tap(calls.findViewById(R.id.dialog_search_button_ok));
		ItemEditDialog form = SalesTest.shown(ItemEditDialog.class);
		// Only the part is picked; the customer field stays empty.
		pick(form, R.id.edit_pick_part_name, ItemSearchDialog4.class, R.id.search_list);
		choose(form, 1, 1, 1, "No customer");
		// The write count before saving proves that the refusal sent nothing.
		int before = writes().size();
		App.tap(form.findViewById(R.id.save_changes_button));
		assertTrue(form.isShowing());
		assertEquals(before, writes().size());
		// The empty customer field turns red, while the filled part field keeps its normal
		// background.
		assertEquals(R.drawable.edit_field_background_red,
				shadowOf(form.findViewById(R.id.edit_pick_item_name).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.edit_field_background,
				shadowOf(form.findViewById(R.id.edit_pick_part_name).getBackground()).getCreatedFromResId());
	}
}
