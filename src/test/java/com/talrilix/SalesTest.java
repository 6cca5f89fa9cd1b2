/*
 * Robolectric tests for the report dialogs behind the Sales panel rows, checked through the texts
 * their list rows render: sales per store, last year's targets, sales online, sales by date and
 * sales by store. The static helpers are shared. open taps a row on the main screen of
 * App.main(0). shown returns the newest showing dialog of a class and is reused by ServiceTest.
 * list waits for an exact row count, and texts renders one row through its adapter. Tests that
 * step with previous and next buttons wait for the reloaded content before asserting.
 */
package com.talrilix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilix.activities.MainActivity;
import com.talrilix.dialog.common.ItemDetailDialog;
import com.talrilix.dialog.common.ItemsDialog;
import com.talrilix.dialog.common.PeriodSummaryDialog;
import com.talrilix.dialog.common.SalesDetailDialog;
import com.talrilix.dialog.common.SalesListDialog;
import com.talrilix.dialogs.ItemListDialog;
import com.talrilix.dialogs.ItemListDialog2;
import com.talrilix.prefs.UniRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** The sales reports of the Sales panel, against the stand-in's sales of company 1 today. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SalesTest {

	/** Opens the main screen of company 1 and taps the Sales panel's row. */
	static void open(int row) {
		MainActivity main = App.main(0);
		App.tap(main.findViewById(row));
	}

	/** The showing dialog of that class that was opened last. */
	static <T extends Dialog> T shown(Class<T> type) {
		// Waits for a match first; the loop then keeps the last showing one in shown order.
		App.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> type.isInstance(d) && d.isShowing()));
		T last = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			last = type.isInstance(d) && d.isShowing() ? type.cast(d) : last;
		}
		return last;
	}

	static ListView list(Dialog dialog, int id, int rows) {
		ListView list = dialog.findViewById(id);
		// The wait ends only on exactly that many rows, not on at least that many.
		App.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		return list;
	}

	/** The texts of the views with those ids in the row the list shows at that position. */
	static String texts(ListView list, int position, int... ids) {
		// A null convertView makes the adapter build a fresh row, so texts reads what the adapter
		// gives for that position whether or not it is on screen.
		View row = list.getAdapter().getView(position, null, list);
		StringBuilder texts = new StringBuilder();
		for (int id : ids) {
			// The first text gets no separator: texts 1, a name and 4000.0 join as 1|name|4000.0.
			texts.append(texts.length() == 0 ? "" : "|").append(((TextView) row.findViewById(id)).getText());
		}
		return texts.toString();
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void salesInformationShowsEachStoresSalesToday() {
		open(R.id.rsupd_row2);
		ListView stores = list(shown(ItemListDialog.class), R.id.list, 3);
		assertEquals("1|Haifa Port|4000.0", texts(stores, 0, R.id.loading_message, R.id.error_label, R.id.error_description));
		assertEquals("3|Acre Market|1000.0", texts(stores, 2, R.id.loading_message, R.id.error_label, R.id.error_description));
	}

	@Test
	public void targetsOfLastYearShowTheShareReached() {
		open(R.id.rscashlog2);
		ListView targets = list(shown(ItemListDialog2.class), R.id.open_invoices_list, 3);
		// Targets are for the calendar year before the current one.
		String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1);
		// The share is what was reached over the target: 42000 / 40000 = 1.05, shown as 105%.
		assertEquals(year + "|1|40000.0|42000.0|105%", texts(targets, 0, R.id.t_col1, R.id.t_col2, R.id.t_col3, R.id.t_col4, R.id.t_col6));
		assertEquals("2|75%", texts(targets, 1, R.id.t_col2, R.id.t_col6));
		// Comparing the latest dialog before and after the click shows that a target row opens
		// nothing.
		Dialog before = ShadowDialog.getLatestDialog();
		shadowOf(targets).performItemClick(0);
		App.waitFor(() -> true);
		assertEquals(before, ShadowDialog.getLatestDialog());
	}

	@Test
	public void salesOnlinePagesWithoutACustomerAndStepsThroughItems() {
		// Clearing the chosen customer makes the report run without one.
		UniRequest.customer = null;
		open(R.id.rstarko2);
		ItemsDialog online = shown(ItemsDialog.class);
		ListView lines = list(online, R.id.items, 20);
		assertEquals("1107 & Apples|77.50", texts(lines, 0, R.id.code_name, R.id.money));
		assertEquals("3330.00", text(online, R.id.price));
		assertEquals("500.00", text(online, R.id.last_price));
		// Selecting the last of the 20 rows loads the next page, giving 22 rows, and moves the
		// running total from 3330.00 to 3502.00.
		lines.setSelection(19);
		App.waitFor(() -> lines.getAdapter().getCount() == 22);
		// The paging request carries the sort value Sugar.
		assertEquals("Sugar", App.backend().last("Sales/SaleOnline.aspx").get("SortValue"));
		assertEquals("3502.00", text(online, R.id.price));

		shadowOf(lines).performItemClick(1);
		ItemDetailDialog detail = shown(ItemDetailDialog.class);
		// The detail title joins code and name with & and no spaces, unlike the list row.
		App.waitFor(() -> text(detail, R.id.title).equals("1214&Bananas"));
		assertEquals("114.50", text(detail, R.id.price));
		App.tap(detail.findViewById(R.id.next));
		App.waitFor(() -> text(detail, R.id.title).equals("1321&Bread"));
		// The next step reaches the backend with cmd next_item.
		assertEquals("next_item", App.backend().last("Sales/SaleOnline.aspx").cmd);
		App.tap(detail.findViewById(R.id.prev));
		App.waitFor(() -> text(detail, R.id.title).equals("1214&Bananas"));
	}

	@Test
	public void salesByDateSplitsTheDayByPayment() {
		open(R.id.rsdate_row);
		PeriodSummaryDialog summary = shown(PeriodSummaryDialog.class);
		ListView periods = summary.findViewById(R.id.list);
		App.waitFor(() -> texts(periods, 0, R.id.salesText).equals("7,000"));
		// Worked split of 7,000: 55.71% is about 3,900 by credit, 38.57% about 2,700 in cash and
		// 4.29% about 300 by cheque. The 100 left over is the Other 1.43% checked in the next
		// test.
		assertEquals("Credit 55.71%|Cash 38.57%|Cheque 4.29%", texts(periods, 0, R.id.ashraiText, R.id.cashText, R.id.checkText));
		shadowOf(periods).performItemClick(0);
		shown(SalesListDialog.class);
	}

	@Test
	public void salesByStoreListsTheDayAndStepsThroughStoresAndDays() {
		open(R.id.rsfeedback_row);
		SalesListDialog day = shown(SalesListDialog.class);
		// Four rows: a header at position 0, then the stores.
		ListView stores = list(day, android.R.id.list, 4);
		View header = stores.getAdapter().getView(0, null, stores);
		assertEquals("7,000", ((TextView) header.findViewById(R.id.totalText)).getText().toString());
		assertEquals("Other 1.43%", ((TextView) header.findViewById(R.id.firstText)).getText().toString());
		// The first store's 4,000 out of 7,000 is 57.14%.
		assertEquals("57.14%|4,000|Haifa Port", texts(stores, 1, R.id.firstText, R.id.secondText, R.id.thirdText));

		// nav_prev holds a next button; stepping with it reaches a period with no rows, so the
		// list empties and the empty view shows.
		App.tap(day.findViewById(R.id.nav_prev).findViewById(R.id.navigation_buttonNext));
		App.waitFor(() -> stores.getAdapter().getCount() == 0);
		assertEquals(View.VISIBLE, day.findViewById(android.R.id.empty).getVisibility());
		// Its prev button steps back, and the four rows return.
		App.tap(day.findViewById(R.id.nav_prev).findViewById(R.id.navigation_buttonPrev));
		list(day, android.R.id.list, 4);

		shadowOf(stores).performItemClick(1);
		SalesDetailDialog store = shown(SalesDetailDialog.class);
		ListView split = list(store, R.id.list, 3);
		// Clicking row 1, the first store, sends StoreC 1.
		assertEquals("1", App.backend().last("Sales/SalesReport.aspx").get("StoreC"));
		assertEquals("100|2,400|1,200", texts(split, 1, R.id.firstText, R.id.secondText, R.id.thirdText));
		// nav_next steps between stores, seen as its title changing to the next store's name;
		// nav_prev then reloads the list, whose first total reads 1,000.
		App.tap(store.findViewById(R.id.nav_next).findViewById(R.id.navigation_buttonNext));
		App.waitFor(() -> ((TextView) store.findViewById(R.id.nav_next).findViewById(R.id.navigation_title)).getText().toString().equals("Carmel Mall"));
		App.tap(store.findViewById(R.id.nav_prev).findViewById(R.id.navigation_buttonPrev));
		App.waitFor(() -> "1,000".equals(texts(store.findViewById(R.id.list), 0, R.id.totalText)));
	}
}
