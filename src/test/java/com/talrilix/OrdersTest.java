/*
 * Drives the order screens through Robolectric on a landscape tablet configuration, with
 * PrintTest's printer shadow in place, and checks both the screens and the requests that
 * App.backend() records. The private helpers build on each other: shown finds the newest open
 * dialog of a class, rows waits for an adapter to reach a row count, and pick, line and submit
 * combine these into one user step each. Most tests follow the same order: open a tile, pick a
 * customer or stores, wait for UniRequest.params to carry them, add product lines, then confirm in
 * the DiscountDialog. Each test then reads the written JSON payload or the reloaded list. Static
 * state such as UniRequest.params, UniRequest.product and DraftOrderDialog.draftProducts is read
 * directly to confirm what the screens keep between steps.
 */
package com.talrilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.talrilix.activities.MainActivity;
import com.talrilix.dialogs.ConfirmDialog;
import com.talrilix.dialogs.ConfirmDialog3;
import com.talrilix.dialogs.CustomerSearchDialog;
import com.talrilix.dialogs.DiscountDialog;
import com.talrilix.dialogs.DraftOrderDialog;
import com.talrilix.dialogs.FilterDialog;
import com.talrilix.dialogs.FilterDialog2;
import com.talrilix.dialogs.FilterDialog3;
import com.talrilix.dialogs.ItemDetailDialog;
import com.talrilix.dialogs.ListSearchDialog;
import com.talrilix.dialogs.MessageDialog;
import com.talrilix.dialogs.OptionDialog;
import com.talrilix.dialogs.OrderSummaryDialog;
import com.talrilix.dialogs.ProductEditDialog;
import com.talrilix.dialogs.ReceiptDialog;
import com.talrilix.dialogs.RecordListDialog;
import com.talrilix.dialogs.StoreChooserDialog;
import com.talrilix.dialogs.StoreSearchDialog;
import com.talrilix.prefs.UniRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** New documents, their drafts, open orders, store transfers and count sheets. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = PrintTest.Printer.class)
public class OrdersTest {

	/** The newest showing dialog of that class (progress splashes come and go in between). */
	private static <T extends Dialog> T shown(Class<T> type) {
		// The one-element array lets the lambda passed to App.waitFor hand its match back out,
		// because a lambda cannot assign a local variable.
		Dialog[] found = new Dialog[1];
		App.waitFor(() -> {
			// Cleared at the start of every check, so a dialog that matched once but has closed
			// since is not returned.
			found[0] = null;
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				// The loop does not stop at the first match, so the last showing match in the
				// shown list wins; that is the most recently shown dialog of the type.
				if (type.isInstance(d) && d.isShowing()) {
					found[0] = d;
				}
			}
			// A short-lived progress dialog does not satisfy the wait unless it is itself of the
			// requested type.
			return found[0] != null;
		});
		return type.cast(found[0]);
	}

	/** Waits until the list shows that many rows (at least, with more true) and returns it. */
	private static AdapterView<?> rows(Dialog dialog, int id, int count, boolean more) {
		AdapterView<?> list = dialog.findViewById(id);
		// With more set, the wait accepts any count at or above the target; otherwise it needs an
		// exact match, so rows(d, id, 0, false) confirms that a list is empty.
		App.waitFor(() -> list.getAdapter() != null && (more ? list.getAdapter().getCount() >= count : list.getAdapter().getCount() == count));
		return list;
	}

	private static void pick(Dialog dialog, int id, int position) {
		// Asking for position + 1 rows with more set guarantees the clicked position exists; for
		// example, picking position 7 needs at least 8 rows.
		shadowOf(rows(dialog, id, position + 1, true)).performItemClick(position);
		// Every picker used here closes itself on a choice, so waiting for it to close also waits
		// for the choice to take effect.
		App.waitFor(() -> !dialog.isShowing());
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** The row's view, bound as the list shows it, once its text is set. */
	private static View row(AdapterView<?> list, int position, int id) {
		// Passing a null convertView makes the adapter inflate and bind a fresh row that is never
		// attached to the list, so this works even for rows scrolled off screen.
		View row = list.getAdapter().getView(position, null, list);
		// The wait needs the cell's text to be non-empty, so a row whose text is bound later is
		// not read blank.
		App.waitFor(() -> ((TextView) row.findViewById(id)).getText().length() > 0);
		return row;
	}

	/** The text of the list's first shown row under that heading, as it stands on screen. */
	private static String under(Dialog dialog, AdapterView<?> list, int heading) {
		View head = dialog.findViewById(heading);
		// The x of the heading's centre is taken in the coordinates of the heading's parent's
		// container: the parent's left plus the heading's left plus half its width. For example,
		// 200 + 40 + 120 / 2 gives 300.
		int x = ((View) head.getParent()).getLeft() + head.getLeft() + head.getWidth() / 2;
		// Shown rows exist only after layout, and the first row's date cell is used as the sign
		// that the row has been bound.
		App.waitFor(() -> list.getChildCount() > 0 && ((TextView) list.getChildAt(0).findViewById(R.id.date)).getText().length() > 0);
		ViewGroup row = (ViewGroup) list.getChildAt(0);
		for (int i = 0; i < row.getChildCount(); i++) {
			View cell = row.getChildAt(i);
			// The cell's left in the same coordinates is the sum of the list's, the row's and the
			// cell's offsets. This assumes the list and the heading's parent share one origin.
			int left = list.getLeft() + row.getLeft() + cell.getLeft();
			// Each cell covers the half-open span from left to left + width, so an x that falls
			// exactly on a border between cells belongs to the right-hand cell.
			if (left <= x && x < left + cell.getWidth()) {
				return ((TextView) cell).getText().toString();
			}
		}
		// Returned when no cell lies under the heading's centre, so a misaligned column makes the
		// calling assertEquals fail instead of throwing.
		return null;
	}

	private static MainActivity panel(int tile) {
		// App.main(0) supplies the main activity; the tile tap opens that section of the main
		// screen.
		MainActivity main = App.main(0);
		App.tap(main.findViewById(tile));
		return main;
	}

	/** Sales → customer orders → New order. */
	private static DraftOrderDialog newOrder(MainActivity main) {
		// This tile opens the customer orders list; its add button starts a new order.
		App.tap(main.findViewById(R.id.rwcach2));
		App.tap(shown(RecordListDialog.class).findViewById(R.id.add_button));
		return shown(DraftOrderDialog.class);
	}

	/** Picks the customer at that position (by name) and waits for the order's start parameters. */
	private static void customer(DraftOrderDialog order, int position) {
		// The previous Start request object is kept so that a newly recorded one can be detected
		// by reference. A null also works when no Start request has been recorded yet.
		Backend.Request before = App.backend().last("Erp/Doc616/Start.aspx");
		App.tap(order.findViewById(R.id.customerText));
		pick(shown(CustomerSearchDialog.class), R.id.listView, position);
		// Choosing a customer triggers a new Start request for the order; the order's parameters
		// are not ready until it is recorded.
		App.waitFor(() -> App.backend().last("Erp/Doc616/Start.aspx") != before);
	}

	private static boolean showing(Class<? extends Dialog> type) {
		// The condition is always true, so this only gives whatever settling App.waitFor does a
		// chance to run before the shown dialogs are read directly.
		App.waitFor(() -> true);
		return ShadowDialog.getShownDialogs().stream().anyMatch(d -> type.isInstance(d) && d.isShowing());
	}

	/** Opens the product at that grid position in the line editor and saves that quantity. */
	private static void line(OptionDialog products, int position, String quantity) {
		AdapterView<?> grid = rows(products, R.id.ObjList, position + 1, true);
		// The tap goes to the price cell of a freshly bound row, which is how a product opens in
		// the line editor.
		App.tap(grid.getAdapter().getView(position, null, grid).findViewById(R.id.price_text));
		ProductEditDialog editor = shown(ProductEditDialog.class);
		((EditText) editor.findViewById(R.id.edit_product_quantity)).setText(quantity);
		App.tap(editor.findViewById(R.id.edit_product_save));
		// The editor closes only once the line is accepted; the draft-order test shows that a
		// rejected price keeps it open.
		App.waitFor(() -> !editor.isShowing());
	}

	private static Backend.Request submit(OptionDialog products, String path) {
		// Records the size of the request log so that only requests sent after the confirm tap
		// count.
		int before = App.backend().received.size();
		App.tap(products.findViewById(R.id.SelectButton));
		App.tap(shown(DiscountDialog.class).findViewById(R.id.confirmbutton));
		App.waitFor(() -> {
			Backend.Request last = App.backend().last(path);
			// A request on the same path from an earlier submit would otherwise satisfy the wait
			// at once, so its index must be at or past the recorded size.
			return last != null && App.backend().received.indexOf(last) >= before;
		});
		return App.backend().last(path);
	}

	@Test
	public void orderWithCustomerDiscountAndTaxReachesTheStandInAndTheOrdersList() throws Exception {
		MainActivity main = panel(R.id.menu_item_home);
		DraftOrderDialog order = newOrder(main);
		// Kept by reference to show that tapping products without a customer sends no new remarks
		// request.
		Backend.Request remarks = App.backend().last("Idx/IdxRemarks.aspx");
		App.tap(order.findViewById(R.id.productButton));
		// With no customer chosen, the products button must open nothing.
		assertFalse(showing(OptionDialog.class));
		// assertTrue with == checks identity: the latest remarks request is still the same object.
		assertTrue(remarks == App.backend().last("Idx/IdxRemarks.aspx"));
		customer(order, 7);
		assertEquals("Golden Bakery", text(order, R.id.customerText));
		// Product selection reads the customer from UniRequest.params, which is filled in
		// asynchronously after the pick.
		App.waitFor(() -> UniRequest.params != null && "1001".equals(UniRequest.params.getCustomerId()));
		App.tap(order.findViewById(R.id.productButton));
		OptionDialog products = shown(OptionDialog.class);
		App.tap(products.findViewById(R.id.filterPanel));
		StoreSearchDialog suppliers = shown(StoreSearchDialog.class);
		// The supplier search first shows all three suppliers; the query then has to narrow the
		// list to exactly one before it is clicked.
		rows(suppliers, R.id.list_result, 3, false);
		((android.widget.SearchView) suppliers.findViewById(R.id.basic_search)).setQuery("alpha", false);
		shadowOf(rows(suppliers, R.id.list_result, 1, false)).performItemClick(0);
		rows(products, R.id.ObjList, 2, false);
		// Picking the supplier reloads the product list, and the reload request carries the chosen
		// supplier's code.
		assertEquals("2001", App.backend().last("Erp/Prt.aspx").get("SupplierC"));
		line(products, 0, "3");
		assertEquals("3", text(products, R.id.TotalQty));

		// The payload's Data parameter is a JSON string holding a Table of lines and a Params
		// object of totals.
		JSONObject data = new JSONObject(submit(products, "Erp/Doc616/Write.aspx").params.get("Data"));
		JSONObject line = data.getJSONArray("Table").getJSONObject(0);
		assertEquals("1001", line.getString("C"));
		assertEquals(3, line.getDouble("Mhr"), 0);
		JSONObject totals = data.getJSONObject("Params");
		assertEquals("1001", totals.getString("IdxC"));
		// Three units give 29.70 before the discount, that is 9.90 each. The customer's 10%
		// discount leaves 29.70 × 0.9 = 26.73.
		assertEquals(29.7, totals.getDouble("ScmBeforeDis"), 0.001);
		assertEquals(10, totals.getDouble("AczDis"), 0);
		assertEquals(26.73, totals.getDouble("ScmBeforeMaam"), 0.001);
		// A tax of 4.5441 on 26.73 is 17%, and 26.73 + 4.5441 gives the total of 31.2741.
		assertEquals(4.5441, totals.getDouble("Scm_Maam"), 0.001);
		assertEquals(31.2741, totals.getDouble("Scm"), 0.001);

		App.waitFor(() -> !products.isShowing());
		JSONArray documents = App.backend().table("documents");
		// The success message quotes the document number of the last row in the backend's
		// documents table, which is the document just written.
		assertEquals("New document successfully created ('" + documents.getJSONObject(documents.length() - 1).get("Doc") + "')",
				text(shown(MessageDialog.class), R.id.textView3));
		shown(RecordListDialog.class).dismiss();
		// The list is opened again after the old one is dismissed, so its rows are loaded fresh
		// and include the new order.
		App.tap(main.findViewById(R.id.rwcach2));
		RecordListDialog orders = shown(RecordListDialog.class);
		AdapterView<?> list = rows(orders, R.id.results_list, 3, true);
		// The new order is expected as the last row; its money cell is waited on because that is
		// the value checked next.
		View newest = row(list, list.getAdapter().getCount() - 1, R.id.money);
		assertEquals("Golden Bakery", ((TextView) newest.findViewById(R.id.customer)).getText().toString());
		// The list shows the total before discount and tax, 29.70, not the 31.27 that was sent.
		assertEquals("29.70", ((TextView) newest.findViewById(R.id.money)).getText().toString());
	}

	@Test
	public void customerWithoutCreditCannotOrder() {
		DraftOrderDialog order = newOrder(panel(R.id.menu_item_home));
		customer(order, 1);
		// For this customer the Start reply blocks ordering: the products button becomes disabled
		// and a message explains why.
		App.waitFor(() -> !order.findViewById(R.id.productButton).isEnabled());
		assertEquals("Credit limit reached: orders are blocked", text(shown(com.talrilix.dialogs.MessageDialog.class), R.id.textView3));
	}

	@Test
	public void filteredLinesAreEditedAndDeletedInTheWholeOrder() {
		DraftOrderDialog order = newOrder(panel(R.id.menu_item_home));
		customer(order, 7);
		App.waitFor(() -> UniRequest.params != null && "1001".equals(UniRequest.params.getCustomerId()));
		App.tap(order.findViewById(R.id.productButton));
		OptionDialog products = shown(OptionDialog.class);
		line(products, 0, "3");
		line(products, 1, "2");
		// Confirming the product grid opens the discount dialog, which lists every line of the
		// order with its own filter.
		App.tap(products.findViewById(R.id.SelectButton));
		DiscountDialog discount = shown(DiscountDialog.class);
		android.widget.SearchView filter = discount.findViewById(R.id.filterinput);
		AdapterView<?> list = rows(discount, R.id.itemgrid, 2, false);
		// The first line's name is used as a filter query that matches exactly one of the two
		// lines.
		String name = ((TextView) row(list, 0, R.id.item_name_text).findViewById(R.id.item_name_text)).getText().toString();
		filter.setQuery(name, false);
		list = rows(discount, R.id.itemgrid, 1, false);
		// Tapping the quantity cell of the filtered row must edit the line it shows, not the line
		// at the same position in the unfiltered order.
		App.tap(list.getAdapter().getView(0, null, list).findViewById(R.id.item_quantity_text));
		ProductEditDialog editor = shown(ProductEditDialog.class);
		((EditText) editor.findViewById(R.id.edit_product_quantity)).setText("2.5");
		App.tap(editor.findViewById(R.id.edit_product_save));
		App.waitFor(() -> !editor.isShowing());
		// Opening the same line again and saving without typing must keep 2.5, so the editor has
		// to start from the stored quantity.
		App.tap(list.getAdapter().getView(0, null, list).findViewById(R.id.item_quantity_text));
		ProductEditDialog unchanged = shown(ProductEditDialog.class);
		App.tap(unchanged.findViewById(R.id.edit_product_save));
		App.waitFor(() -> !unchanged.isShowing());
		// UniRequest.product holds the line last saved by the editor.
		assertEquals(2.5, UniRequest.product.getQuantity(), 0);
		filter.setQuery("", false);
		rows(discount, R.id.itemgrid, 2, false);

		filter.setQuery(name, false);
		list = rows(discount, R.id.itemgrid, 1, false);
		// Deleting from the filtered view closes the discount dialog. Reopening it unfiltered with
		// a single row left shows that the deletion reached the whole order.
		App.tap(list.getAdapter().getView(0, null, list).findViewById(R.id.item_delete));
		App.waitFor(() -> !discount.isShowing());
		App.tap(products.findViewById(R.id.SelectButton));
		rows(shown(DiscountDialog.class), R.id.itemgrid, 1, false);
	}

	@Test
	public void typedTotalSetsTheDiscountAndTheTax() throws Exception {
		DraftOrderDialog order = newOrder(panel(R.id.menu_item_home));
		customer(order, 7);
		App.waitFor(() -> UniRequest.params != null && "1001".equals(UniRequest.params.getCustomerId()));
		App.tap(order.findViewById(R.id.productButton));
		OptionDialog products = shown(OptionDialog.class);
		line(products, 0, "3");
		App.tap(products.findViewById(R.id.SelectButton));
		DiscountDialog discount = shown(DiscountDialog.class);
		((EditText) discount.findViewById(R.id.totalinput)).setText("23.40");
		// Typing a total recalculates the discount field away from the customer's default of
		// 10.00; the wait for that change comes before confirming.
		App.waitFor(() -> !"10.00".equals(text(discount, R.id.discountinput)));
		Backend.Request before = App.backend().last("Erp/Doc616/Write.aspx");
		App.tap(discount.findViewById(R.id.confirmbutton));
		App.waitFor(() -> App.backend().last("Erp/Doc616/Write.aspx") != before);
		JSONObject totals = new JSONObject(App.backend().last("Erp/Doc616/Write.aspx").params.get("Data")).getJSONObject("Params");
		// The typed 23.40 includes 17% tax, so 23.40 / 1.17 = 20.00 before tax and 3.40 of tax.
		// From the 29.70 before discount that three units cost, 20 / 29.70 leaves 67.34%, a
		// discount of 32.66%.
		assertEquals(32.66, totals.getDouble("AczDis"), 0.01);
		assertEquals(20, totals.getDouble("ScmBeforeMaam"), 0.001);
		assertEquals(3.4, totals.getDouble("Scm_Maam"), 0.001);
		assertEquals(23.4, totals.getDouble("Scm"), 0.001);
	}

	@Test
	public void modelGridKeepsItsCountsAcrossNextAndPrev() {
		DraftOrderDialog order = newOrder(panel(R.id.menu_item_home));
		customer(order, 7);
		// The model switch makes the line editor show a matrix of cells instead of a single
		// quantity field.
		App.tap(order.findViewById(R.id.modelSwitch));
		App.waitFor(() -> UniRequest.params != null && "1001".equals(UniRequest.params.getCustomerId()));
		App.tap(order.findViewById(R.id.productButton));
		AdapterView<?> grid = rows(shown(OptionDialog.class), R.id.ObjList, 2, true);
		App.tap(grid.getAdapter().getView(0, null, grid).findViewById(R.id.price_text));
		ProductEditDialog editor = shown(ProductEditDialog.class);
		ViewGroup cells = editor.findViewById(R.id.table_matrix);
		App.waitFor(() -> cells.getChildCount() > 0);
		((EditText) ((ViewGroup) cells.getChildAt(0)).getChildAt(1)).setText("2");
		App.tap(editor.findViewById(R.id.button_next));
		App.tap(editor.findViewById(R.id.button_prev));
		App.waitFor(() -> cells.getChildCount() > 0);
		// Moving to the next product and back must keep exactly one draft line with count 2, and
		// the matrix must show it again.
		assertEquals(1, DraftOrderDialog.draftProducts.size());
		assertEquals(2, DraftOrderDialog.draftProducts.get(0).getCount());
		assertEquals("2", ((TextView) ((ViewGroup) cells.getChildAt(0)).getChildAt(1)).getText().toString());
	}

	@Test
	public void draftIsKeptOfferedBackAndDeletedWhenTheOrderIsSent() throws Exception {
		MainActivity main = panel(R.id.menu_item_home);
		DraftOrderDialog order = newOrder(main);
		customer(order, 0);
		App.waitFor(() -> UniRequest.params != null && "1002".equals(UniRequest.params.getCustomerId()));
		((EditText) order.findViewById(R.id.contactEdit)).setText("Noa");
		App.tap(order.findViewById(R.id.productButton));
		// This customer has remarks, which are shown before the product grid opens.
		Dialog remarks = shown(com.talrilix.dialogs.MessageDialog2.class);
		assertEquals("Deliver before noon", text(remarks, R.id.dialog_message));
		App.tap(remarks.findViewById(R.id.button_ok));
		OptionDialog products = shown(OptionDialog.class);
		AdapterView<?> grid = rows(products, R.id.ObjList, 1, true);
		App.tap(grid.getAdapter().getView(0, null, grid).findViewById(R.id.price_text));
		ProductEditDialog editor = shown(ProductEditDialog.class);
		((EditText) editor.findViewById(R.id.edit_product_quantity)).setText("2");
		((EditText) editor.findViewById(R.id.edit_product_unit_price)).setText("7.00");
		App.tap(editor.findViewById(R.id.edit_product_save));
		assertTrue(editor.isShowing());
		// A unit price below the product's minimum is refused with an alert, and the editor stays
		// open. 7.00 is under 8.50, while the 9.00 typed next is accepted.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("minimum price 8.5"));
		((EditText) editor.findViewById(R.id.edit_product_unit_price)).setText("9.00");
		App.tap(editor.findViewById(R.id.edit_product_save));
		App.waitFor(() -> !editor.isShowing());
		// Both dialogs are closed without confirming, which leaves an unsent draft behind.
		products.dismiss();
		order.dismiss();

		// Starting another order while a draft exists first offers to restore it.
		App.tap(shown(RecordListDialog.class).findViewById(R.id.add_button));
		App.tap(shown(ConfirmDialog3.class).findViewById(R.id.button_ok));
		DraftOrderDialog again = shown(DraftOrderDialog.class);
		assertEquals("Blue Cafe", text(again, R.id.customerText));
		assertEquals("Noa", text(again, R.id.contactEdit));
		App.waitFor(() -> UniRequest.params != null && "1002".equals(UniRequest.params.getCustomerId()));
		App.tap(again.findViewById(R.id.productButton));
		App.tap(shown(com.talrilix.dialogs.MessageDialog2.class).findViewById(R.id.button_ok));
		OptionDialog restored = shown(OptionDialog.class);
		// The restored order still holds the 2 units saved before the dialogs were closed.
		assertEquals("2", text(restored, R.id.TotalQty));
		JSONArray lines = new JSONObject(submit(restored, "Erp/Doc616/Write.aspx").params.get("Data")).getJSONArray("Table");
		assertEquals(1, lines.length());
		assertEquals(2, lines.getJSONObject(0).getDouble("Mhr"), 0);

		App.waitFor(() -> !restored.isShowing());
		App.tap(shown(RecordListDialog.class).findViewById(R.id.add_button));
		shown(DraftOrderDialog.class);
		// Once the order is sent the draft is gone, so a new order opens without the restore
		// offer.
		assertFalse(showing(ConfirmDialog3.class));
	}

	@Test
	public void storeTransferNeedsBothStoresAndIsWrittenBetweenThem() throws Exception {
		MainActivity main = panel(R.id.menu_item_tools);
		App.tap(main.findViewById(R.id.tools_part_one));
		FilterDialog transfers = shown(FilterDialog.class);
		int before = rows(transfers, R.id.filterList, 2, true).getAdapter().getCount();
		App.tap(transfers.findViewById(R.id.NewQuoteButton));
		DraftOrderDialog transfer = shown(DraftOrderDialog.class);
		// A transfer with no stores chosen must not open the product grid.
		App.tap(transfer.findViewById(R.id.productButton));
		assertFalse(showing(OptionDialog.class));
		App.tap(transfer.findViewById(R.id.partnerText));
		// The first chooser sets the source store and the second the destination store. The Start
		// request asserted below shows that positions 0 and 2 give codes 3 and 2.
		pick(shown(StoreChooserDialog.class), R.id.list_result, 0);
		App.tap(transfer.findViewById(R.id.addressText));
		pick(shown(StoreChooserDialog.class), R.id.list_result, 2);
		App.waitFor(() -> UniRequest.params != null && UniRequest.params.getCustomerId() != null
				&& UniRequest.params.getToStoreCode() != null);
		Backend.Request start = App.backend().last("Erp/Doc416/Start.aspx");
		assertEquals("3", start.get("FromStoreC"));
		assertEquals("2", start.get("ToStoreC"));
		// The store names are shown with a leading U+200F right-to-left mark.
		assertEquals("\u200fHaifa branch", text(transfer, R.id.partnerText));
		assertEquals("\u200fWarehouse", text(transfer, R.id.addressText));

		App.tap(transfer.findViewById(R.id.productButton));
		OptionDialog products = shown(OptionDialog.class);
		rows(products, R.id.ObjList, 2, true);
		// The toggle narrows a list of at least two rows to exactly one, leaving product 1003 as
		// the line that gets quantity 40.
		App.tap(products.findViewById(R.id.zeroStockToggle));
		rows(products, R.id.ObjList, 1, false);
		line(products, 0, "40");
		JSONObject data = new JSONObject(submit(products, "Erp/Doc416/Write.aspx").params.get("Data"));
		assertEquals(3, data.getJSONObject("Params").getLong("StoreC"));
		assertEquals(2, data.getJSONObject("Params").getLong("ToStoreC"));
		JSONObject line = data.getJSONArray("Table").getJSONObject(0);
		assertEquals("1003", line.getString("C"));
		assertEquals(40, line.getDouble("Mhr"), 0);
		assertEquals("Mineral water 1.5L", line.getString("name"));

		transfers.dismiss();
		App.tap(main.findViewById(R.id.tools_part_one));
		// After the write, the reopened transfer list has exactly one more row than it had before.
		rows(shown(FilterDialog.class), R.id.filterList, before + 1, false);
	}

	@Test
	public void openOrdersAreFilteredByStatusAndShowTheirLines() {
		App.tap(panel(R.id.menu_item_home).findViewById(R.id.rwcach2));
		RecordListDialog orders = shown(RecordListDialog.class);
		rows(orders, R.id.results_list, 2, true);
		App.tap(orders.findViewById(R.id.filter_layout));
		// Status position 1 selects "In progress", which is sent as StatusKod 2 and leaves exactly
		// one order.
		pick(shown(FilterDialog2.class), R.id.list_result, 1);
		AdapterView<?> list = rows(orders, R.id.results_list, 1, false);
		assertEquals("In progress", text(orders, R.id.order_total_label));
		// The status filter is applied on the server through the open-orders request, not only in
		// the shown list.
		assertEquals("2", App.backend().last("Erp/OpenOrders.aspx").get("StatusKod"));
		shadowOf(list).performItemClick(0);
		OrderSummaryDialog summary = shown(OrderSummaryDialog.class);
		assertEquals("Blue Cafe", text(summary, R.id.dateView));
		AdapterView<?> lines = rows(summary, R.id.scrollList, 1, false);
		assertEquals("Water 1.5L", ((TextView) row(lines, 0, R.id.summary_title).findViewById(R.id.summary_title)).getText().toString());
		summary.dismiss();

		App.tap(orders.findViewById(R.id.filter_layout));
		FilterDialog2 statuses = shown(FilterDialog2.class);
		// Clearing the status filter brings the list back to at least two orders.
		App.tap(statuses.findViewById(R.id.clearButton));
		rows(orders, R.id.results_list, 2, true);
	}

	@Test
	public void transferOrdersAreFilteredByStatusAndShowTheirLines() throws Exception {
		App.tap(panel(R.id.menu_item_tools).findViewById(R.id.tools_part_one));
		FilterDialog transfers = shown(FilterDialog.class);
		rows(transfers, R.id.filterList, 2, true);
		App.tap(transfers.findViewById(R.id.shopRow));
		pick(shown(FilterDialog2.class), R.id.list_result, 0);
		AdapterView<?> list = rows(transfers, R.id.filterList, 1, false);
		assertEquals("Closed", text(transfers, R.id.shop));
		// The values are located by where they stand on screen under each heading, so columns that
		// drift out of line with their headings fail here.
		assertEquals("Warehouse", under(transfers, list, R.id.secondSearch));
		assertEquals("Main store", under(transfers, list, R.id.thirdSearch));
		shadowOf(list).performItemClick(0);
		ItemDetailDialog order = shown(ItemDetailDialog.class);
		assertEquals("7002", text(order, R.id.textView26));
		assertEquals("120", text(order, R.id.amountView));
		assertEquals("384.00", text(order, R.id.offerRatioView));
		AdapterView<?> lines = rows(order, R.id.dia_l_open_offers, 1, false);
		assertEquals("Water 1.5L", ((TextView) row(lines, 0, R.id.summary_title).findViewById(R.id.summary_title)).getText().toString());
		// A bonded Bluetooth printer is set up through PrintTest so that the print output can be
		// read back afterwards.
		android.bluetooth.BluetoothSocket printer = PrintTest.bond("Star Micronics");
		Backend.Request before = App.backend().last("Erp/Doc616/getInfoForPrint.aspx");
		App.tap(order.findViewById(R.id.actionButton));
		App.tap(shown(ConfirmDialog.class).findViewById(R.id.buttonConfirm));
		// Printing first fetches the document's print data, and the request must be for document
		// 7002.
		App.waitFor(() -> App.backend().last("Erp/Doc616/getInfoForPrint.aspx") != before);
		assertEquals("7002", App.backend().last("Erp/Doc616/getInfoForPrint.aspx").get("Doc"));
		assertTrue(PrintTest.printed(printer).contains("7002"));
	}

	@Test
	public void transferDocumentsAreSearchedByNumberAndShowTheirLines() {
		App.tap(panel(R.id.menu_item_tools).findViewById(R.id.tools_part_three));
		FilterDialog3 documents = shown(FilterDialog3.class);
		rows(documents, R.id.doc_result_list, 2, false);
		android.widget.SearchView number = documents.findViewById(R.id.account_search);
		number.setQuery("4711", true);
		// An unknown number must empty the list completely; the exact count of 0 checks that.
		rows(documents, R.id.doc_result_list, 0, false);
		number.setQuery("9002", true);
		AdapterView<?> list = rows(documents, R.id.doc_result_list, 1, false);
		assertEquals("9002", App.backend().last("Erp/DocList.aspx").get("Doc"));
		shadowOf(list).performItemClick(0);
		ReceiptDialog document = shown(ReceiptDialog.class);
		assertEquals("9002", text(document, R.id.dateView));
		AdapterView<?> lines = rows(document, R.id.scrollList, 2, false);
		assertEquals("Cola 1.5L", ((TextView) row(lines, 1, R.id.summary_title).findViewById(R.id.summary_title)).getText().toString());
	}

	@Test
	public void countSheetsAreListed() {
		App.tap(panel(R.id.menu_item_tools).findViewById(R.id.tools_part_two));
		ListSearchDialog counts = shown(ListSearchDialog.class);
		AdapterView<?> list = rows(counts, R.id.searchList, 3, false);
		// The count sheet's cells are looked up by raw numeric ids, and the first row is waited on
		// until its first cell has text.
		View first = row(list, 0, 2131427425);
		assertEquals("Main store", ((TextView) first.findViewById(2131427425)).getText().toString());
		assertEquals("42", ((TextView) first.findViewById(2131427796)).getText().toString());
		assertEquals("417", App.backend().last("Erp/Sfira/CountsList.aspx").get("DocType"));
		// a date from the date row, then a page in its box, filter the list
		App.tap(counts.findViewById(R.id.dateRow));
		App.waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.DatePickerDialog);
		android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog.updateDate takes a zero-based month, so the month sent in SfiraDate is
		// one higher than the 10 passed here.
		picker.updateDate(2026, 10, 30);
		App.tap(picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
		// The date narrows the list from three sheets to two.
		rows(counts, R.id.searchList, 2, false);
		assertEquals("11/30/2026", App.backend().last("Erp/Sfira/CountsList.aspx").get("SfiraDate"));
		((android.widget.SearchView) counts.findViewById(R.id.secondSearch)).setQuery("2", false);
		// The page query leaves one sheet, whose cell reads 17.
		list = rows(counts, R.id.searchList, 1, false);
		assertEquals("17", ((TextView) row(list, 0, 2131427796).findViewById(2131427796)).getText().toString());
	}
}
