/*
 * Robolectric tests that log in, open the first company and drive the catalogue panel's rows, the
 * product card, stock and model balances, costing and the suppliers list. Each test checks both
 * the views and the requests the Backend recorded, read through App.backend().last. Asynchronous
 * loads are awaited by polling conditions with App.waitFor, which also advances the main looper,
 * rather than by fixed sleeps. Small helpers find the showing dialog of a class, wait for a list
 * of an exact size and read a view's text.
 */
package com.talrilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.talrilix.activities.MainActivity;
import com.talrilix.dialogs.AtfModelDialog;
import com.talrilix.dialogs.BalanceModelDialog;
import com.talrilix.dialogs.DetailSearchDialog;
import com.talrilix.dialogs.ImagePreviewDialog;
import com.talrilix.dialogs.ItemDetailListener;
import com.talrilix.dialogs.ItemDialog;
import com.talrilix.dialogs.ItemPickerDialog;
import com.talrilix.dialogs.MessageDialog;
import com.talrilix.dialogs.ProductListDialog;
import com.talrilix.dialogs.ProductSearchDialog;
import com.talrilix.dialogs.SearchDialog2;
import com.talrilix.dialogs.SupplierDialog;
import com.talrilix.prefs.DebugFlags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The catalogue panel's rows and the suppliers tile against the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class CatalogueTest {

	/** The last shown dialog of that class, once it shows (progress dialogs come and go on top). */
	private static <T extends Dialog> T shown(Class<T> type) {
		// Dialogs stay in getShownDialogs after others open. The loop therefore keeps the last
		// showing match, which is not always the latest dialog, since a progress dialog may sit on
		// top.
		App.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> type.isInstance(d) && d.isShowing()));
		T last = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (type.isInstance(d) && d.isShowing()) {
				last = type.cast(d);
			}
		}
		return last;
	}

	/** Logs in, opens the first company's catalogue panel and taps one of its rows. */
	private static MainActivity row(int id) {
		MainActivity main = App.main(0);
		App.waitFor(() -> DebugFlags.enabled);
		App.tap(main.findViewById(R.id.menu_item_switch));
		App.tap(main.findViewById(id));
		return main;
	}

	private static ListView list(Dialog dialog, int id, int rows) {
		ListView list = dialog.findViewById(id);
		// Waits for an exact row count, so zero is a valid target. A list still growing or
		// shrinking keeps the wait going, and a count that is never reached fails with the
		// timeout.
		App.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		return list;
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void catalogueOpensTheCardWithPictureChartAndNeighbours() {
		row(R.id.menu_part_one);
		ProductListDialog catalogue = shown(ProductListDialog.class);
		ListView rows = list(catalogue, R.id.list, 4);
		// The first row's price field shows the value later sent as SortValue, followed by a
		// bracketed number.
		assertEquals("7290001001(15)", ((TextView) rows.getChildAt(0).findViewById(R.id.row_price)).getText().toString());

		shadowOf(rows).performItemClick(0);
		ItemDialog card = shown(ItemDialog.class);
		// The card fills asynchronously, so the name is awaited before the other fields are read.
		// As the asserts show, codeText holds the name, valueText the code and quantityText the
		// group.
		App.waitFor(() -> text(card, R.id.codeText).equals("Orange juice 1L"));
		assertEquals("OJ-1", text(card, R.id.valueText));
		assertEquals("Drinks", text(card, R.id.quantityText));
		assertEquals("24.00", text(card, R.id.amountText));
		ImageView picture = card.findViewById(R.id.main_image);
		App.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
		// The picture path carries the organization upper-cased: demo becomes DEMO.
		assertNotNull(App.backend().last("Upload/DEMO/Prt_Pic/north/1001.jpg"));
		ViewGroup chart = card.findViewById(R.id.chart_container);
		// Exactly one chart view is in the container once the card has loaded.
		assertEquals(1, chart.getChildCount());

		App.tap(card.findViewById(R.id.barTab));
		assertEquals(card.getContext().getString(R.string.quantity_in_last_two_years), text(card, R.id.titleText));
		// The tapped tab changes the title and is the one marked activated.
		assertTrue(card.findViewById(R.id.barTab).isActivated());

		App.tap(card.findViewById(R.id.next));
		App.waitFor(() -> text(card, R.id.codeText).equals("Apple juice 1L"));
		assertEquals(Color.RED, ((TextView) card.findViewById(R.id.amountText)).getCurrentTextColor());
		// Stepping to the next product pages from the current one, so the request's SortValue is
		// the first product's 7290001001. The next product's amount is drawn red.
		assertEquals("7290001001", App.backend().last("prt/Prt.aspx").get("SortValue"));

		App.tap(card.findViewById(R.id.main_image));
		ImagePreviewDialog preview = shown(ImagePreviewDialog.class);
		assertEquals("Apple juice 1L", text(preview, R.id.titleView));
		ImageView large = preview.findViewById(R.id.image_view);
		// The preview loads its own bitmap, so its drawable is awaited separately from the card's.
		App.waitFor(() -> large.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void quantityTabOfAProductWithoutSalesSaysSoUnderItsTitle() {
		row(R.id.menu_part_one);
		shadowOf(list(shown(ProductListDialog.class), R.id.list, 4)).performItemClick(2);
		ItemDialog card = shown(ItemDialog.class);
		App.waitFor(() -> text(card, R.id.codeText).equals("Mineral water 1.5L"));
		App.tap(card.findViewById(R.id.barTab));
		// A product without sales answers the quantity tab with an error dialog titled err and
		// saying no_product.
		MessageDialog error = shown(MessageDialog.class);
		assertEquals(card.getContext().getString(R.string.err), text(error, R.id.titleView));
		assertEquals(card.getContext().getString(R.string.no_product), text(error, R.id.textView3));
	}

	@Test
	public void optionsAndDepartmentGroupFilterTheCatalogue() {
		row(R.id.menu_part_one);
		ProductListDialog catalogue = shown(ProductListDialog.class);
		ListView rows = list(catalogue, R.id.list, 4);

		App.tap(catalogue.findViewById(R.id.filterButton));
		AtfModelDialog options = shown(AtfModelDialog.class);
		((Switch) options.findViewById(R.id.archive)).setChecked(true);
		App.tap(options.findViewById(R.id.balance_model));
		DetailSearchDialog models = shown(DetailSearchDialog.class);
		ListView modelRows = list(models, R.id.search_list, 2);
		shadowOf(modelRows).performItemClick(1);
		App.waitFor(() -> text(options, R.id.balance_model).equals("Juice bottle 1L"));
		App.tap(options.findViewById(R.id.submit));
		// The request and the row count are awaited together because the list updates only after
		// the reply. 701 is the ModelC of the second model row picked above, and the archive
		// switch goes out as SwArchive 1.
		App.waitFor(() -> "701".equals(App.backend().last("prt/Prt.aspx").get("ModelC")) && rows.getCount() == 2);
		assertEquals("1", App.backend().last("prt/Prt.aspx").get("SwArchive"));

		App.tap(catalogue.findViewById(R.id.statusText));
		SearchDialog2 picker = shown(SearchDialog2.class);
		// The group picker has two steps: a category from catList, then a subgroup from prodList.
		// The status text then ends with both names in brackets, and Prt_GrpC 21 is sent.
		shadowOf(list(picker, R.id.catList, 2)).performItemClick(1);
		shadowOf(list(picker, R.id.prodList, 2)).performItemClick(0);
		App.waitFor(() -> text(catalogue, R.id.statusText).endsWith("(Snacks/Crackers)"));
		App.waitFor(() -> "21".equals(App.backend().last("prt/Prt.aspx").get("Prt_GrpC")) && rows.getCount() == 0);
	}

	@Test
	public void stockListShowsBalancesAndSearches() {
		row(R.id.menu_part_two);
		ProductSearchDialog stock = shown(ProductSearchDialog.class);
		ListView rows = list(stock, R.id.list, 4);
		TextView negative = rows.getChildAt(1).findViewById(R.id.row_amount);
		assertEquals("-3.00", negative.getText().toString());
		// A negative balance, -3.00 on the second row, is drawn red.
		assertEquals(Color.RED, negative.getCurrentTextColor());

		((SearchView) stock.findViewById(R.id.search_view)).setQuery("water", false);
		// setQuery with submit false still starts a search. App.waitFor advances the looper clock
		// so the delayed search runs, and water leaves one row priced 120.00.
		App.waitFor(() -> rows.getCount() == 1);
		assertEquals("water", App.backend().last("Prt/ItemBalance.aspx").get("q"));
		assertEquals("120.00", ((TextView) rows.getChildAt(0).findViewById(R.id.row_amount)).getText().toString());
	}

	@Test
	public void modelBalanceOpensThatModelsStock() {
		row(R.id.menu_part_three);
		BalanceModelDialog balances = shown(BalanceModelDialog.class);
		ListView rows = list(balances, R.id.list, 2);
		assertEquals("M701", ((TextView) rows.getChildAt(0).findViewById(R.id.row_price)).getText().toString());
		// Each model row shows the model code prefixed with M, so 701 appears as M701, next to its
		// balance.
		assertEquals("21.00", ((TextView) rows.getChildAt(0).findViewById(R.id.row_amount)).getText().toString());

		shadowOf(rows).performItemClick(0);
		ProductSearchDialog stock = shown(ProductSearchDialog.class);
		list(stock, R.id.list, 2);
		// Tapping a model opens the stock list for that model, which sends it as ModelC.
		assertEquals("701", App.backend().last("Prt/ItemBalance.aspx").get("ModelC"));
	}

	@Test
	public void costingShowsBranchPricesBySupplier() {
		row(R.id.menu_part_four);
		SupplierDialog costing = shown(SupplierDialog.class);
		App.tap(costing.findViewById(R.id.nameEdit));
		ItemPickerDialog picker = shown(ItemPickerDialog.class);
		ListView products = list(picker, R.id.list_result, 4);
		assertEquals("Orange juice 1L", ((TextView) products.getChildAt(0).findViewById(R.id.customer_list_item_name)).getText().toString());
		shadowOf(products).performItemClick(0);

		ListView rows = list(costing, R.id.costingList, 3);
		assertEquals("Eilat", ((TextView) rows.getChildAt(0).findViewById(R.id.row_branch)).getText().toString());
		// Costing rows show per-branch net prices, and the dialog shows a discount percentage,
		// 7.67% here.
		assertEquals("4.56", ((TextView) rows.getChildAt(0).findViewById(R.id.row_netoamount)).getText().toString());
		assertEquals("7.67%", text(costing, R.id.discountView));
		Spinner suppliers = costing.findViewById(R.id.supplierSpinner);
		// The supplier spinner is enabled and filled only after its own load, so it is awaited
		// before a selection is made.
		App.waitFor(() -> suppliers.isEnabled() && suppliers.getCount() == 3);

		suppliers.setSelection(2);
		App.waitFor(() -> rows.getCount() == 1);
		// Selecting position 2 narrows costing to one row and sends that supplier's code, 502, as
		// IdxC.
		assertEquals("502", App.backend().last("Prt/Costing.aspx").get("IdxC"));
	}

	@Test
	public void suppliersOpenTheCardWithChartAndNeighbours() {
		MainActivity main = App.main(0);
		App.tap(main.findViewById(2131427374));
		ListView suppliers = main.findViewById(R.id.noboever);
		App.waitFor(() -> suppliers.getAdapter() != null && suppliers.getAdapter().getCount() == 3);
		shadowOf(suppliers).performItemClick(0);

		ItemDetailListener card = shown(ItemDetailListener.class);
		// The supplier card fills asynchronously. totalValueValue holds the name and
		// totalItemNameValue the city.
		App.waitFor(() -> text(card, R.id.totalValueValue).equals("Alpha Foods"));
		assertEquals("Haifa", text(card, R.id.totalItemNameValue));
		ViewGroup chart = card.findViewById(R.id.chartContainer);
		App.waitFor(() -> chart.getChildCount() == 1);
		assertEquals("501", App.backend().last("Idx/MonthlyAccountMovements.aspx").get("idxC"));
		App.tap(card.findViewById(R.id.lineTab));
		assertTrue(card.findViewById(R.id.lineTab).isActivated());
		// ReflectionHelpers reads the chart view's private bars field. It is false after the line
		// tab and true after the bar tab.
		assertEquals(false, ReflectionHelpers.getField(chart.getChildAt(0), "bars"));
		App.tap(card.findViewById(R.id.barTab));
		assertEquals(true, ReflectionHelpers.getField(chart.getChildAt(0), "bars"));

		App.tap(card.findViewById(R.id.nextButton));
		App.waitFor(() -> text(card, R.id.totalValueValue).equals("Blue Springs"));
		// The next supplier is fetched with the current name, Alpha Foods, as SortValue.
		assertEquals("Alpha Foods", App.backend().last("Spk/Spk.aspx").get("SortValue"));
	}

	@Test
	public void chartButtonsBeforeDataAndTheFirstProductsPreviousLeaveTheCard() {
		row(R.id.menu_part_one);
		ListView rows = list(shown(ProductListDialog.class), R.id.list, 4);
		shadowOf(rows).performItemClick(0);
		// getLatestDialog is used instead of shown, so the chart buttons are clicked before the
		// card's data arrives. The card must still fill afterwards.
		ItemDialog card = (ItemDialog) ShadowDialog.getLatestDialog();
		card.findViewById(R.id.barChartButton).performClick();
		card.findViewById(R.id.lineChartButton).performClick();
		App.waitFor(() -> text(card, R.id.codeText).equals("Orange juice 1L"));

		App.tap(card.findViewById(R.id.prev));
		// Previous on the first product shows the stats_error toast and leaves the card on the
		// same product.
		App.waitFor(() -> card.getContext().getString(R.string.stats_error).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Orange juice 1L", text(card, R.id.codeText));
	}

	@Test
	public void aSearchWithNoMatchEmptiesTheCatalogue() {
		row(R.id.menu_part_one);
		ProductListDialog catalogue = shown(ProductListDialog.class);
		ListView rows = list(catalogue, R.id.list, 4);
		((SearchView) catalogue.findViewById(R.id.search_view)).setQuery("pineapple", false);
		// A query that matches nothing must empty the list rather than leave the previous four
		// rows.
		App.waitFor(() -> "pineapple".equals(App.backend().last("prt/Prt.aspx").get("q")) && rows.getCount() == 0);
	}
}
