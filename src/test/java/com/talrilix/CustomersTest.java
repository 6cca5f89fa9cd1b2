/*
 * Robolectric tests that log in and open the customers panel, then drive search, filtering,
 * paging, the recent-customers spinner and the customer card with the screens behind its menu
 * rows. The phone book is tested as well. Most tests start from customers() or card(name), which
 * store the main activity in the main field for later lookups of the search views and of started
 * activities. Asynchronous loads are awaited through App.waitFor. Helpers read list cells, pick
 * form values and open card rows by number, and the asserts check both the views and the requests
 * the Backend recorded.
 */
package com.talrilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrilix.activities.MainActivity;
import com.talrilix.dialogs.ChartDialog;
import com.talrilix.dialogs.DetailDialog;
import com.talrilix.dialogs.DraftOrderDialog;
import com.talrilix.dialogs.EditRecordDialog;
import com.talrilix.dialogs.GridSearchDialog;
import com.talrilix.dialogs.ItemSearchDialog;
import com.talrilix.dialogs.ItemSearchDialog3;
import com.talrilix.dialogs.OpenInvoicesDialog;
import com.talrilix.dialogs.OrderPrintDialog;
import com.talrilix.dialogs.OrderSummaryDialog;
import com.talrilix.dialogs.OrdersDialog;
import com.talrilix.dialogs.ProductSearchDialog2;
import com.talrilix.dialogs.SearchDialog;
import com.talrilix.dialogs.SearchDialog2;
import com.talrilix.dialogs.SearchDialog3;
import com.talrilix.dialogs.SearchDialog5;
import com.talrilix.dialogs.SearchFilterDialog;
import com.talrilix.dialogs.ServiceSearchDialog;
import com.talrilix.dialogs.SummaryDialog;
import com.talrilix.dialogs.YearChartDialog;
import com.talrilix.model.Customer2;
import com.talrilix.model.DocumentLine;
import com.talrilix.prefs.UniRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import backend.Backend;

/** The customers tile and the phone book against the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class CustomersTest {

	/**
	 * Set by customers() and by phoneBookIsSearched. Every helper that reads it must run after one
	 * of them.
	 */
	private MainActivity main;

	/** The last shown dialog of that class, once it shows (progress dialogs come and go on top). */
	private static <T extends Dialog> T shown(Class<T> type) {
		// Keeps the last showing dialog of the class, skipping progress dialogs that may be the
		// latest one shown.
		App.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> type.isInstance(d) && d.isShowing()));
		T last = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (type.isInstance(d) && d.isShowing()) {
				last = type.cast(d);
			}
		}
		return last;
	}

	private static ListView list(Object screen, int id, int rows) {
		// Only a Dialog or a MainActivity can be passed; anything else fails the cast.
		ListView list = screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((MainActivity) screen).findViewById(id);
		// Waits for an exact count, so zero rows is a valid target. A count that is never reached
		// fails with the timeout.
		App.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		return list;
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static String cell(ListView list, int position, int id) {
		// Builds a fresh row view with no recycled view, so rows that are scrolled out of sight or
		// not yet laid out can still be read.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private static void search(SearchView view, String query) {
		// The query is set without submitting. The search runs once App.waitFor advances the
		// looper clock.
		view.setQuery(query, false);
	}

	/** Logs in and opens the customers panel, which lists the first page of customers. */
	private ListView customers() {
		main = App.main(0);
		App.tap(main.findViewById(R.id.menu_item_goto));
		// The first page holds 20 customers, and the wait fails if the count differs.
		return list(main, R.id.results_list, 20);
	}

	/** The card of the one customer the search finds. */
	private YearChartDialog card(String name) {
		customers();
		search(main.findViewById(R.id.search_view), name);
		// The name must narrow the results to exactly one row.
		shadowOf(list(main, R.id.results_list, 1)).performItemClick(0);
		YearChartDialog card = shown(YearChartDialog.class);
		// startsWith is used because the title adds the customer number in brackets, as in Blue
		// Cafe (502).
		App.waitFor(() -> text(card, R.id.titleView).startsWith(name));
		return card;
	}

	/** Taps a picker field of the customer form, picks the row and waits until the field shows it. */
	private static String pick(Dialog form, int field, Class<? extends Dialog> picker, int list, int rows, int position) {
		String before = text(form, field);
		App.tap(form.findViewById(field));
		shadowOf(list(shown(picker), list, rows)).performItemClick(position);
		// Waits for the field to change, so picking the value it already shows would time out.
		App.waitFor(() -> !text(form, field).equals(before));
		return text(form, field);
	}

	private static <T extends Dialog> T row(YearChartDialog card, int row, Class<T> type) {
		// Card rows are found by resource name, so row 14 resolves the id menuRow14 in the
		// com.talrilix package.
		App.tap(card.findViewById(card.getContext().getResources().getIdentifier("menuRow" + row, "id", "com.talrilix")));
		return shown(type);
	}

	@Test
	public void customersAreSearchedFilteredByGroupAndPaged() {
		ListView list = customers();
		assertEquals("Blue Cafe", cell(list, 0, R.id.customer_list_item_name));
		// Selecting the last of the first 20 rows loads further pages until the list holds as many
		// rows as the backend's customers table. The paging cursor lastC is the code of row 19.
		list.setSelection(19);
		list(main, R.id.results_list, App.backend().table("customers").length());
		assertEquals(((Customer2) list.getItemAtPosition(19)).getCode(), App.backend().last("Server/Combo/Idx_Lk.aspx").get("lastC"));

		search(main.findViewById(R.id.search_view), "bakery");
		list(main, R.id.results_list, 2);
		assertEquals("Eden Bakery", cell(list, 0, R.id.customer_list_item_name));
		// Filter text alone (Haifa) leaves 5 rows. Clearing both the search and the filter brings
		// back the first page of 20.
		search(main.findViewById(R.id.search_view), "");
		((EditText) main.findViewById(R.id.search_input)).setText("Haifa");
		list(main, R.id.results_list, 5);
		((EditText) main.findViewById(R.id.search_input)).setText("");
		list(main, R.id.results_list, 20);

		Spinner groups = main.findViewById(R.id.search_history);
		App.waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 5);
		assertEquals("(20 - Wholesale)", groups.getAdapter().getItem(2));
		// The group spinner has 5 entries. Position 2 shows (20 - Wholesale), sends Idx_GrpC 2 and
		// leaves 6 customers.
		groups.setSelection(2);
		list(main, R.id.results_list, 6);
		assertEquals("2", App.backend().last("Server/Combo/Idx_Lk.aspx").get("Idx_GrpC"));
	}

	@Test
	public void recentCustomersKeepOneCopyOfACustomerFoundAgain() {
		ListView list = customers();
		for (int i = 0; i < 2; i++) {
			shadowOf(list).performItemClick(i);
			shown(YearChartDialog.class).dismiss();
		}
		search(main.findViewById(R.id.search_view), "blue");
		list(main, R.id.results_list, 1);
		shadowOf(list).performItemClick(0);
		shown(YearChartDialog.class).dismiss();
		AdapterView recent = main.findViewById(R.id.owner_spinner);
		// Blue Cafe was opened twice, first from row 0 and again from the blue search, yet the
		// spinner still has 3 entries: Cedar Market at 1 and Blue Cafe at 2.
		assertEquals(3, recent.getAdapter().getCount());
		assertEquals("Cedar Market", recent.getAdapter().getItem(1));
		assertEquals("Blue Cafe", recent.getAdapter().getItem(2));
	}

	@Test
	public void cardOfARecentCustomerStepsFromItsPlaceInTheResults() {
		ListView list = customers();
		shadowOf(list).performItemClick(15);
		shown(YearChartDialog.class).dismiss();
		((Spinner) main.findViewById(R.id.owner_spinner)).setSelection(1);
		YearChartDialog card = shown(YearChartDialog.class);
		App.waitFor(() -> text(card, R.id.titleView).startsWith("Olive House"));
		App.tap(card.findViewById(R.id.customerYearNextButton));
		App.waitFor(() -> text(card, R.id.titleView).startsWith("Palm Resort"));
	}

	@Test
	public void cardShowsProfileAndChartAndStepsThroughTheList() {
		ListView list = customers();
		shadowOf(list).performItemClick(0);
		YearChartDialog card = shown(YearChartDialog.class);
		// The profile lines are the phone value, the address joined to the city with a comma, and
		// the group.
		App.waitFor(() -> text(card, R.id.titleView).equals("Blue Cafe (502)"));
		assertEquals("0525551002", text(card, R.id.firstValueText));
		assertEquals("Port Road 4,Haifa", text(card, R.id.thirdValueText));
		assertEquals("Wholesale", text(card, R.id.fourthValueText));
		App.waitFor(() -> ((android.view.ViewGroup) card.findViewById(R.id.chartContainer)).getChildCount() == 1);
		// The chart request sends the customer's idxC, 1002 here, which is not the 502 shown in
		// the title.
		assertEquals("1002", App.backend().last("Idx/MonthlyAccountMovements.aspx").get("idxC"));

		App.tap(card.findViewById(R.id.customerYearPrevButton));
		// Previous on the first row only shows a toast. Next loads Cedar Market and changes
		// UniRequest.customer, which later requests read.
		assertEquals("This is the first one", ShadowToast.getTextOfLatestToast());
		App.tap(card.findViewById(R.id.customerYearNextButton));
		App.waitFor(() -> text(card, R.id.titleView).equals("Cedar Market (503)"));
		assertEquals("1003", UniRequest.customer.getCode());
	}

	@Test
	public void ledgerRunsTheBalanceOnAcrossPages() {
		SummaryDialog ledger = row(card("Golden Bakery"), 14, SummaryDialog.class);
		ListView list = list(ledger, R.id.summary_list, 20);
		// The amount column is a running balance: 1200.00 on the first line and 2237.00 on the
		// second.
		assertEquals("1200.00", cell(list, 0, R.id.row_amount));
		assertEquals("2237.00", cell(list, 1, R.id.row_amount));
		list.setSelection(19);
		list(ledger, R.id.summary_list, 27);
		DocumentLine last = (DocumentLine) list.getAdapter().getItem(19);
		DocumentLine next = (DocumentLine) list.getAdapter().getItem(20);
		assertEquals(last.getAdjustedScm() - next.getScm(), next.getAdjustedScm(), 0.001);
		assertEquals(3374.4, ((DocumentLine) list.getAdapter().getItem(26)).getAdjustedScm(), 0.001);
	}

	@Test
	public void documentsOfATypeAreFilteredShownAndMailed() throws Exception {
		SearchFilterDialog documents = row(card("Golden Bakery"), 2, SearchFilterDialog.class);
		assertEquals("Orders", text(documents, R.id.titleView));
		ListView list = list(documents, R.id.result_table, 2);
		// Menu row 2 lists orders and sends DocType 670. Searching 5102 leaves one document.
		assertEquals("670", App.backend().last("Erp/DocList.aspx").get("DocType"));
		search(documents.findViewById(R.id.primary_search_box), "5102");
		list(documents, R.id.result_table, 1);

		shadowOf(list).performItemClick(0);
		OrderPrintDialog document = shown(OrderPrintDialog.class);
		ListView lines = list(document, R.id.listOrderLines, 1);
		assertEquals("Water 1.5L", cell(lines, 0, R.id.summary_title));
		App.waitFor(() -> text(document, R.id.textOrderAmount).equals("144.00"));
		assertEquals("5102", App.backend().last("Erp/Doc616/getInfoForPrint.aspx").get("Doc"));
		App.tap(document.findViewById(R.id.buttonOrderMail));
		// The started intent wraps the mail intent in EXTRA_INTENT, and the attachment is read
		// from that intent's EXTRA_STREAM path.
		Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		File file = new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		// The attachment holds the full product name, Mineral water 1.5L, while the line list
		// shows Water 1.5L.
		assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("Mineral water 1.5L"));
	}

	@Test
	public void ordersListAndOrderSummary() {
		OrdersDialog orders = row(card("Golden Bakery"), 10, OrdersDialog.class);
		ListView list = orders.findViewById(R.id.scrollList);
		// The check is for at least 3 orders, so a longer list still passes. This list sends
		// DocType 616.
		App.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
		assertEquals("616", App.backend().last("Erp/OpenOrders.aspx").get("DocType"));
		assertEquals("6101", cell(list, 0, R.id.text_rank));
		shadowOf(list).performItemClick(0);
		OrderSummaryDialog summary = shown(OrderSummaryDialog.class);
		ListView lines = list(summary, R.id.scrollList, 2);
		assertEquals("OJ 1L", cell(lines, 0, R.id.summary_title));
		assertEquals("30", text(summary, R.id.totalView));
		// The summary shows the total 30 and the customer's name in dateView.
		assertEquals("Golden Bakery", text(summary, R.id.dateView));
	}

	@Test
	@Config(qualifiers = "+iw")
	public void cardChartsAndOrderMailTappedBeforeTheirDataAndTheHebrewOrderPage() throws Exception {
		customers();
		search(main.findViewById(R.id.search_view), "Golden Bakery");
		shadowOf(list(main, R.id.results_list, 1)).performItemClick(0);
		YearChartDialog card = (YearChartDialog) ShadowDialog.getLatestDialog();
		// The chart buttons are clicked through getLatestDialog before the card has loaded. The
		// card must still fill and draw one chart.
		card.findViewById(R.id.lineGraphButton).performClick();
		card.findViewById(R.id.barGraphButton).performClick();
		App.waitFor(() -> text(card, R.id.titleView).startsWith("Golden Bakery"));
		App.waitFor(() -> ((android.view.ViewGroup) card.findViewById(R.id.chartContainer)).getChildCount() == 1);

		OrdersDialog orders = row(card, 10, OrdersDialog.class);
		shadowOf(list(orders, R.id.scrollList, 3)).performItemClick(0);
		OrderSummaryDialog summary = (OrderSummaryDialog) ShadowDialog.getLatestDialog();
		App.tap(summary.findViewById(R.id.emailButton));
		// Mail tapped before the order lines arrive starts no activity.
		assertNull(shadowOf(main).peekNextStartedActivity());
		list(summary, R.id.scrollList, 2);
		// The button is clicked again on each poll until an activity has started.
		App.waitFor(() -> {
			summary.findViewById(R.id.emailButton).performClick();
			return shadowOf(main).peekNextStartedActivity() != null;
		});
		Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		String page = new String(Files.readAllBytes(new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).toPath()), "UTF-8");
		// With the iw qualifier, the page must have no %% or %@ left and must close with
		// </body></html>.
		assertTrue(!page.contains("%%") && !page.contains("%@") && page.endsWith("</body></html>"));
		// Both line rows lie in the same table: the first </table> after the cell holding 1 is
		// also the first after the cell holding 2.
		assertEquals(page.indexOf("</table>", page.indexOf("<td>1</td>")), page.indexOf("</table>", page.indexOf("<td>2</td>")));
	}

	@Test
	public void openInvoicesWithTotalsSearchLinesAndExport() throws Exception {
		OpenInvoicesDialog invoices = row(card("Golden Bakery"), 13, OpenInvoicesDialog.class);
		ListView list = list(invoices, R.id.listView, 3);
		// The totals load separately, giving a balance of 546.40 against a total of 646.40. The
		// export attachment carries invoice 5402 in a right-aligned cell.
		App.waitFor(() -> text(invoices, R.id.balanceText).equals("546.40"));
		assertEquals("646.40", text(invoices, R.id.totalText));
		App.tap(invoices.findViewById(R.id.exportButton));
		Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		File file = new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("<td style=\"text-align: right;\">5402</td>"));

		search(invoices.findViewById(R.id.searchView), "5402");
		list(invoices, R.id.listView, 1);
		shadowOf(list).performItemClick(0);
		DetailDialog invoice = shown(DetailDialog.class);
		ListView lines = list(invoice, R.id.orders_list, 2);
		assertEquals("Salted crackers", cell(lines, 0, R.id.item));
		// The invoice detail shows each line's item and sum, and the invoice number 5402.
		assertEquals("70.2", cell(lines, 0, R.id.sum));
		assertEquals("5402", text(invoice, R.id.number));
	}

	@Test
	public void editedCustomerIsSavedWithItsPickersAndFoundInANewSearch() {
		YearChartDialog card = card("Palm Resort");
		EditRecordDialog form = row(card, 15, EditRecordDialog.class);
		((EditText) form.findViewById(R.id.title_edit)).setText("Palm Resort Ltd");
		// Each pick takes the given row from its picker: Eilat at position 1 of 6, Restaurants at
		// 1 of 4, Wholesale prices at 2 of 3, and the agent at 2 of 3.
		assertEquals("Eilat", pick(form, R.id.group_edit, ProductSearchDialog2.class, R.id.resultsList, 6, 1));
		assertEquals("Restaurants", pick(form, R.id.place_edit, ItemSearchDialog.class, R.id.listView, 4, 1));
		assertEquals("Wholesale prices", pick(form, R.id.type_edit, ServiceSearchDialog.class, R.id.listView, 3, 2));
		assertEquals("Omer Katz", pick(form, R.id.category_edit, SearchDialog.class, R.id.resultsList, 3, 2));
		App.tap(form.findViewById(R.id.save_button));

		App.waitFor(() -> text(card, R.id.titleView).equals("Palm Resort Ltd (1016)"));
		assertEquals("Restaurants", text(card, R.id.fourthValueText));
		// reduce keeps the last update_record request. It carries idxC 1016, City 5, Group 3,
		// PriceList 2 and Agent 2.
		Backend.Request sent = App.backend().received.stream().filter(r -> "update_record".equals(r.cmd)).reduce((a, b) -> b).get();
		assertEquals("1016 5 3 2 2", sent.get("idxC") + " " + sent.get("City") + " " + sent.get("Group") + " " + sent.get("PriceList")
				+ " " + sent.get("Agent"));
		card.dismiss();
		search(main.findViewById(R.id.search_view), "resort ltd");
		ListView list = main.findViewById(R.id.results_list);
		// A new search must find the customer under the saved name.
		App.waitFor(() -> list.getCount() == 1 && cell(list, 0, R.id.customer_list_item_name).equals("Palm Resort Ltd"));
	}

	@Test
	public void newCustomerNeedsNameCityAndGroupAndIsThenFound() {
		customers();
		App.tap(main.findViewById(R.id.button_filter));
		EditRecordDialog form = shown(EditRecordDialog.class);
		int requests = App.backend().received.size();
		App.tap(form.findViewById(R.id.save_button));
		// Saving an empty form sends no request, keeps the form open and gives the name field the
		// invalid background.
		assertEquals(requests, App.backend().received.size());
		assertTrue(form.isShowing());
		assertEquals(R.drawable.schecme_fields_invalid, shadowOf(form.findViewById(R.id.title_edit).getBackground()).getCreatedFromResId());

		((EditText) form.findViewById(R.id.title_edit)).setText("Zebra Market");
		pick(form, R.id.group_edit, ProductSearchDialog2.class, R.id.resultsList, 6, 0);
		pick(form, R.id.place_edit, ItemSearchDialog.class, R.id.listView, 4, 2);
		App.tap(form.findViewById(R.id.save_button));
		App.waitFor(() -> !form.isShowing());
		// With no price list picked, the create request carries no PriceList.
		assertNull(App.backend().last("Lk/Lk.aspx").get("PriceList"));
		search(main.findViewById(R.id.search_view), "zebra");
		list(main, R.id.results_list, 1);

		App.tap(main.findViewById(R.id.button_filter));
		App.tap(shown(EditRecordDialog.class).findViewById(R.id.group_edit));
		ProductSearchDialog2 cities = shown(ProductSearchDialog2.class);
		ListView found = list(cities, R.id.resultsList, 6);
		((SearchView) cities.findViewById(R.id.searchView)).setQuery("Ei", false);
		// After logout, the submitted search finishes main and closes the picker, and the list
		// keeps its 6 rows.
		UniRequest.logout();
		((SearchView) cities.findViewById(R.id.searchView)).setQuery("Ei", true);
		// idleFor lets two seconds of delayed posts run, since no App.waitFor drives the looper
		// here.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(main.isFinishing());
		assertTrue(!cities.isShowing() && found.getAdapter().getCount() == 6);
	}

	@Test
	public void priceListIsSearchedAndLimitedToAGroup() {
		SearchDialog3 prices = row(card("Golden Bakery"), 11, SearchDialog3.class);
		ListView list = list(prices, R.id.resultList, 6);
		// The price list is sent as MhrC 1. Searching juice leaves 2 rows, the first priced 8.91.
		assertEquals("1", App.backend().last("Prt/Mhr_Prt.aspx").get("MhrC"));
		search(prices.findViewById(R.id.searchView), "juice");
		list(prices, R.id.resultList, 2);
		assertEquals("8.91", cell(list, 0, R.id.bottom_text));

		((Spinner) prices.findViewById(R.id.searchFilterSpinner)).setSelection(1);
		SearchDialog2 groups = shown(SearchDialog2.class);
		shadowOf(list(groups, R.id.catList, 2)).performItemClick(1);
		shadowOf(list(groups, R.id.prodList, 2)).performItemClick(1);
		// Choosing a group sends Prt_GrpC 22 and keeps the juice query, which leaves no rows.
		App.waitFor(() -> "22".equals(App.backend().last("Prt/Mhr_Prt.aspx").get("Prt_GrpC")));
		assertEquals("juice", App.backend().last("Prt/Mhr_Prt.aspx").get("q"));
		list(prices, R.id.resultList, 0);
	}

	@Test
	public void agingDebtsByDocumentAndDueDate() {
		ChartDialog aging = row(card("Golden Bakery"), 12, ChartDialog.class);
		android.widget.TableLayout table = aging.findViewById(R.id.tableMain);
		// The aging table gets 13 rows, with Total last at 546, and one chart.
		App.waitFor(() -> table.getChildCount() == 13);
		assertEquals("Total", ((TextView) table.getChildAt(12).findViewById(R.id.month)).getText().toString());
		assertEquals("546", ((TextView) table.getChildAt(12).findViewById(R.id.money)).getText().toString());
		assertEquals(1, ((android.view.ViewGroup) aging.findViewById(R.id.chartsContainer)).getChildCount());
		App.tap(aging.findViewById(R.id.secondBox));
		// secondBox reloads with data set 2. It is sent as Type, the value ModelLoadTask takes
		// from params[0].
		App.waitFor(() -> "2".equals(App.backend().last("Idx/AgingDebts.aspx").get("Type")));
	}

	@Test
	public void phoneBookIsSearched() {
		main = App.main(0);
		App.tap(main.findViewById(R.id.menu_item_find));
		GridSearchDialog book = shown(GridSearchDialog.class);
		AdapterView grid = book.findViewById(R.id.grid_view);
		App.waitFor(() -> grid.getAdapter().getCount() == 20);
		search(book.findViewById(R.id.search_view), "cafe");
		// The phone book first lists 20 entries; searching cafe leaves 2.
		App.waitFor(() -> grid.getAdapter().getCount() == 2);
		assertEquals("0525551002", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.text_branch)).getText());
	}

	@Test
	public void cardRowsOfOtherScreensOpenTheirDialogs() {
		YearChartDialog card = card("Golden Bakery");
		Object[][] rows = {{1, ItemSearchDialog3.class}, {7, DraftOrderDialog.class}, {16, SearchDialog5.class}};
		for (Object[] r : rows) {
			Dialog opened = row(card, (Integer) r[0], (Class<Dialog>) r[1]);
			assertNotEquals(null, opened);
			opened.dismiss();
			// Waits for the card's next button to be clickable again before the next row is
			// opened.
			App.waitFor(() -> card.findViewById(R.id.customerYearNextButton).isClickable());
		}
	}
}
