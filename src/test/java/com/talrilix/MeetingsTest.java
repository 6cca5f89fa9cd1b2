/*
 * Exercises meeting records in two places. One is the diary: a RecordSearchDialog reached from a
 * row on MenuPanel2, where meetings are added and edited in an EntryFormDialog. The other is a
 * customer's meetings: an ItemSearchDialog3 reached from the customers tile through a
 * YearChartDialog, where meetings are added and edited in a RecordEditDialog2. Static helpers read
 * list rows and dialog text, type into dialog fields, find the first SearchView in a view tree,
 * and pull the last saved meeting from the requests App.backend() received. Loading and saving
 * finish later, so the tests wait on list counts and texts before checking rows and request
 * parameters.
 */
package com.talrilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrilix.activities.MainActivity;
import com.talrilix.dialogs.CustomerSearchDialog;
import com.talrilix.dialogs.EntryFormDialog;
import com.talrilix.dialogs.ItemSearchDialog3;
import com.talrilix.dialogs.MessageDialog;
import com.talrilix.dialogs.RecordEditDialog2;
import com.talrilix.dialogs.RecordSearchDialog;
import com.talrilix.dialogs.YearChartDialog;
import com.talrilix.fragments.MainContentFragment;
import com.talrilix.panels.MenuPanel2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** The meetings diary and a customer's meetings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MeetingsTest {

	/** The text a list row shows in the view of that id. */
	static String row(ListView list, int position, int id) {
		// Builds a new row view from the adapter with a null convertView, so rows the ListView has
		// not laid out can still be read.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/**
	 * Sets the text directly with no key or click events; text-change listeners still run, but
	 * focus and click handlers do not.
	 */
	static void type(Dialog dialog, int id, String text) {
		((TextView) dialog.findViewById(id)).setText(text);
	}

	/** The Data row of the last meeting the app sent to be saved. */
	static JSONObject saved() throws Exception {
		// Keeps the last received request that is an execute to divor/idxpgisha.aspx, with the
		// path compared case-sensitively; if none matches, sent stays null and the get below
		// throws a NullPointerException.
		Backend.Request sent = null;
		for (Backend.Request r : App.backend().received) {
			sent = "execute".equals(r.cmd) && r.path.equals("divor/idxpgisha.aspx") ? r : sent;
		}
		// Data is parsed as JSON, and only the first object of its Table array is returned.
		return new JSONObject(sent.get("Data")).getJSONArray("Table").getJSONObject(0);
	}

	/** The Sales panel's meetings row opens the diary of all meetings. */
	static RecordSearchDialog diary(int company) {
		// The meetings row rsmin2 sits on MenuPanel2, so the helper waits until that panel is on
		// top before tapping it.
		MainActivity main = App.main(company);
		MainContentFragment content = (MainContentFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragmentContent);
		App.waitFor(() -> content.peekView() instanceof MenuPanel2);
		App.tap(((MenuPanel2) content.peekView()).findViewById(R.id.rsmin2));
		return App.dialog(RecordSearchDialog.class);
	}

	@Test
	public void diaryAddsAMeetingThenEditsIt() throws Exception {
		RecordSearchDialog diary = diary(0);
		ListView list = diary.findViewById(R.id.dialog_search_listview);
		App.waitFor(() -> list.getCount() > 0);
		// Saves the row count before adding, because the new meeting is expected to land at index
		// before, the end of the list.
		int before = list.getCount();
		assertEquals("03/03/2025", row(list, 0, R.id.m_date));
		assertEquals("Golden Bakery", row(list, 0, R.id.m_customer));

		App.tap(diary.findViewById(R.id.docs_searchAdd));
		EntryFormDialog form = App.dialog(EntryFormDialog.class);
		App.tap(form.findViewById(R.id.name_field));
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so month 11 appears as 12 in the field, written day
		// first.
		picker.updateDate(2025, 11, 30);
		App.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("30/12/2025", text(form, R.id.name_field));
		// start_time_field gets a time, order_code_field a number, start_date_field a date and
		// end_date_field a time; the test fills the fields by id, whatever the names say.
		type(form, R.id.start_time_field, "10:30");
		type(form, R.id.order_code_field, "40");
		((Spinner) form.findViewById(R.id.task_type_spinner)).setSelection(2);
		((Spinner) form.findViewById(R.id.task_status_spinner)).setSelection(1);
		type(form, R.id.start_date_field, "06/01/2026");
		type(form, R.id.end_date_field, "09:00");
		type(form, R.id.task_remarks_field, "Price list sent");
		// bank_picker opens the customer search; picking a row writes that customer's name back
		// into the field, and the test waits for it before saving.
		App.tap(form.findViewById(R.id.bank_picker));
		ListView customers = PrintTest.shown(CustomerSearchDialog.class).findViewById(R.id.listView);
		App.waitFor(() -> customers.getCount() > 0);
		shadowOf(customers).performItemClick(0);
		App.waitFor(() -> text(form, R.id.bank_picker).equals("Blue Cafe"));
		App.tap(form.findViewById(R.id.submit_button));
		// Saving appends the meeting, so the count grows by one and the new row sits at index
		// before.
		App.waitFor(() -> list.getCount() == before + 1);
		assertEquals("Blue Cafe", row(list, before, R.id.m_customer));
		assertEquals("Price list sent", row(list, before, R.id.m_remark));
		// A new meeting is expected to be saved with PgishaC "0".
		assertEquals("0", saved().getString("PgishaC"));

		// an older meeting keeps its own customer
		shadowOf(list).performItemClick(0);
		// Row 0 opens the same form for editing; its fields fill later, so the test waits for the
		// remark before it reads the type spinner.
		EntryFormDialog edit = App.dialog(EntryFormDialog.class);
		App.waitFor(() -> text(edit, R.id.task_remarks_field).equals("New price list agreed"));
		assertEquals("Meeting", ((Spinner) edit.findViewById(R.id.task_type_spinner)).getSelectedItem());
		type(edit, R.id.task_remarks_field, "Price list signed");
		App.tap(edit.findViewById(R.id.submit_button));
		// An edit must not add a row: the count stays at before + 1 and row 0 shows the new
		// remark, sent with Mode "Update".
		App.waitFor(() -> list.getCount() == before + 1 && row(list, 0, R.id.m_remark).equals("Price list signed"));
		assertEquals("Update", saved().getString("Mode"));
		assertEquals("Golden Bakery", row(list, 0, R.id.m_customer));
	}

	/** The first search box in the view's tree: the one a user sees at the top. */
	static SearchView searchBox(View view) {
		// Searches depth first in child order, the view itself before its children, and stops at
		// the first match; it returns null if the tree holds no SearchView.
		SearchView found = view instanceof SearchView ? (SearchView) view : null;
		for (int i = 0; view instanceof ViewGroup && found == null && i < ((ViewGroup) view).getChildCount(); i++) {
			found = searchBox(((ViewGroup) view).getChildAt(i));
		}
		return found;
	}

	@Test
	public void diaryCustomerPickerIsSearchedFromItsSearchBox() {
		App.tap(diary(0).findViewById(R.id.docs_searchAdd));
		EntryFormDialog form = App.dialog(EntryFormDialog.class);
		App.tap(form.findViewById(R.id.bank_picker));
		CustomerSearchDialog picker = PrintTest.shown(CustomerSearchDialog.class);
		ListView list = picker.findViewById(R.id.listView);
		App.waitFor(() -> list.getCount() > 1);
		// The picker's search box is found from the window's decor view, and its query must narrow
		// a list of several customers to one.
		searchBox(picker.getWindow().getDecorView()).setQuery("cedar", false);
		App.waitFor(() -> list.getCount() == 1);
		shadowOf(list).performItemClick(0);
		App.waitFor(() -> text(form, R.id.bank_picker).equals("Cedar Market"));
	}

	@Test
	public void diaryFiltersByDateTypeAndText() {
		RecordSearchDialog diary = diary(0);
		ListView list = diary.findViewById(R.id.dialog_search_listview);
		App.waitFor(() -> list.getCount() > 0);
		// the date picker writes dd/MM/yyyy; the app asks for MM/dd/yyyy
		type(diary, R.id.dialog_search_date_edittext, "05/03/2025");
		App.waitFor(() -> list.getCount() == 1 && row(list, 0, R.id.m_customer).equals("Blue Cafe"));
		// Day and month trade places in the request: the value typed as day 05, month 03 is sent
		// as Date with 03 first and 05 second.
		assertEquals("03/05/2025", App.backend().last("Divor/IdxPgisha.aspx").get("Date"));

		// Clearing the date removes that filter, so more than one row must come back before the
		// text search starts.
		type(diary, R.id.dialog_search_date_edittext, "");
		App.waitFor(() -> list.getCount() > 1);
		((SearchView) diary.findViewById(R.id.dialog_search_query_edittext)).setQuery("samples", true);
		// The submitted text query is expected to leave one meeting, identified by its date.
		App.waitFor(() -> list.getCount() == 1 && row(list, 0, R.id.m_date).equals("12/03/2025"));

		// The filter layout opens a list of types; clicking item index 2 is expected to send Type
		// "3", and the text filter still applies, so one row remains.
		App.tap(diary.findViewById(R.id.dialog_search_filter_layout));
		android.app.AlertDialog types = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(types).clickOnItem(2);
		App.waitFor(() -> "3".equals(App.backend().last("Divor/IdxPgisha.aspx").get("Type")) && list.getCount() == 1);
		assertEquals("Bring samples", row(list, 0, R.id.m_remark));
	}

	@Test
	public void customerMeetingsWalkSaveAndAdd() throws Exception {
		// customers tile → search → the customer's card → its meetings row
		MainActivity main = App.main(1);
		App.tap(main.findViewById(R.id.menu_item_goto));
		((SearchView) main.findViewById(R.id.search_view)).setQuery("desert", false);
		ListView customers = main.findViewById(R.id.results_list);
		App.waitFor(() -> customers.getCount() == 1);
		shadowOf(customers).performItemClick(0);
		// Clicking the customer shows its card as a YearChartDialog, and menuRow1 on that card
		// opens the customer's meetings.
		App.tap(PrintTest.shown(YearChartDialog.class).findViewById(R.id.menuRow1));
		ItemSearchDialog3 meetings = PrintTest.shown(ItemSearchDialog3.class);
		ListView list = meetings.findViewById(R.id.searchlist);
		App.waitFor(() -> list.getCount() == 1);
		assertEquals("04/03/2025", row(list, 0, R.id.nine_row_text));
		// The meetings search is expected to carry idxC "2001" for the customer that was picked.
		assertEquals("2001", App.backend().last("Divor/IdxPgisha.aspx").get("idxC"));

		App.tap(meetings.findViewById(R.id.statsButton));
		RecordEditDialog2 add = App.dialog(RecordEditDialog2.class);
		// doc_field_tv_1 and doc_date_tv_2 take dates, doc_field_tv_2 and doc_field_tv_3 times,
		// doc_field_et_5 a number and doc_field_et_6 the remark that is later read back from the
		// row.
		type(add, R.id.doc_field_tv_1, "10/04/2025");
		type(add, R.id.doc_field_tv_2, "08:30");
		type(add, R.id.doc_date_tv_2, "17/04/2025");
		type(add, R.id.doc_field_tv_3, "09:00");
		type(add, R.id.doc_field_et_5, "30");
		type(add, R.id.doc_field_et_6, "Renewal offer");
		((Spinner) add.findViewById(R.id.doc_field_spinner_1)).setSelection(3);
		((Spinner) add.findViewById(R.id.doc_field_spinner_2)).setSelection(1);
		App.tap(add.findViewById(R.id.docsOK));
		// The new meeting is expected as the second row, after the existing one.
		App.waitFor(() -> list.getCount() == 2);
		assertEquals("Renewal offer", row(list, 1, R.id.nine_row_text3));

		shadowOf(list).performItemClick(0);
		RecordEditDialog2 edit = App.dialog(RecordEditDialog2.class);
		App.waitFor(() -> text(edit, R.id.doc_field_tv_1).equals("04/03/2025"));
		// nextBtn moves the form to the next meeting in the list; pressed on the last meeting it
		// shows a MessageDialog, which is dismissed before editing goes on.
		App.tap(edit.findViewById(R.id.nextBtn));
		App.waitFor(() -> text(edit, R.id.doc_field_tv_1).equals("10/04/2025"));
		App.tap(edit.findViewById(R.id.nextBtn));
		assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog);
		ShadowDialog.getLatestDialog().dismiss();
		type(edit, R.id.doc_field_et_6, "Renewal signed");
		// The edited meeting is saved in Update mode, so the count stays at two and only the
		// remark of row 1 changes.
		App.tap(edit.findViewById(R.id.docsOK));
		App.waitFor(() -> list.getCount() == 2 && row(list, 1, R.id.nine_row_text3).equals("Renewal signed"));
		assertEquals("Update", saved().getString("Mode"));
	}

	@Test
	public void formsRefuseAMeetingWithoutTypeOrCustomer() {
		RecordSearchDialog diary = diary(0);
		ListView list = diary.findViewById(R.id.dialog_search_listview);
		App.waitFor(() -> list.getCount() > 0);
		// Counts of rows and of received requests taken before the attempt, so the later checks
		// can prove nothing was added or sent.
		int before = list.getCount();
		int sent = App.backend().received.size();

		App.tap(diary.findViewById(R.id.docs_searchAdd));
		EntryFormDialog form = App.dialog(EntryFormDialog.class);
		// Every date and time field gets the same value, leaving only the type and the customer
		// missing.
		for (int id : new int[] {R.id.name_field, R.id.start_time_field, R.id.order_code_field, R.id.start_date_field, R.id.end_date_field}) {
			type(form, id, "01/01/2026");
		}
		((Spinner) form.findViewById(R.id.task_status_spinner)).setSelection(1);
		// With the type spinner still at position 0, the form must stay open and no request may be
		// sent.
		App.tap(form.findViewById(R.id.submit_button));
		// no type chosen: the form stays open and nothing is sent
		assertTrue(form.isShowing());
		assertEquals(sent, App.backend().received.size());

		((Spinner) form.findViewById(R.id.task_type_spinner)).setSelection(1);
		// Once a type is chosen the form closes, but with no customer the system-failure text is
		// expected and the list keeps its row count.
		App.tap(form.findViewById(R.id.submit_button));
		assertFalse(form.isShowing());
		// no customer: the stand-in keeps nothing and the app says so
		MessageDialog failure = App.dialog(MessageDialog.class);
		assertEquals(failure.getContext().getString(R.string.erx_system_failure), text(failure, R.id.textView3));
		assertEquals(before, list.getCount());
	}
}
