/*
 * Robolectric tests for the receipts list (SearchDialog4) and for the PaymentDialog that creates a
 * receipt, checked on screen and against the requests and tables kept by App.backend(). Most tests
 * start with receipts, which opens the list from the main screen. search sets one filter at a time
 * and waits until the last Reciept/Receipt.aspx request carries that value and the list shows the
 * expected rows; pick taps a row in a picker and waits until the picker closes. The saving test
 * fills cash, a card line and two cheque forms, decodes the JSON Data parameter of the last
 * request to check totals and rows, and then finds the new receipt at the end of the list. The
 * last test checks that a cheque with no bank blocks sending.
 */
package com.talrilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.talrilix.activities.MainActivity;
import com.talrilix.dialogs.BankBranchDialog;
import com.talrilix.dialogs.BankPickerDialog;
import com.talrilix.dialogs.MessageDialog;
import com.talrilix.dialogs.SearchDialog4;
import com.talrilix.dialogs.SearchDialog7;
import com.talrilix.dialogs.SearchDialog8;
import com.talrilix.dialogs.SerialSearchDialog;
import com.talrilix.dialogs.StoreChooserDialog;
import com.talrilix.dialogs.form.PaymentDialog;
import com.talrilix.model.Document;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The receipts list and a new receipt. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ReceiptsTest {

	/** The newest showing dialog of that class (progress splashes come and go in between). */
	private static <T extends Dialog> T shown(Class<T> type) {
		// A one-element array lets the lambda store its result, since the locals it captures must
		// be effectively final.
		Dialog[] found = new Dialog[1];
		App.waitFor(() -> {
			// Each later match overwrites found[0], so the newest showing instance wins.
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (type.isInstance(d) && d.isShowing()) {
					found[0] = d;
				}
			}
			return found[0] != null;
		});
		return type.cast(found[0]);
	}

	/** Waits for the picker's rows and taps the one at that position. */
	private static void pick(Dialog picker, int list, int position) {
		ListView rows = picker.findViewById(list);
		// Waiting for more rows than position keeps performItemClick from hitting a row that has
		// not loaded yet.
		App.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > position);
		shadowOf(rows).performItemClick(position);
		// Waiting for the picker to close makes the next tap land on the form beneath it.
		App.waitFor(() -> !picker.isShowing());
	}

	private static void type(View parent, int id, String text) {
		((EditText) parent.findViewById(id)).setText(text);
	}

	/** Main screen → Sales panel → Receipts row. */
	private static SearchDialog4 receipts() {
		MainActivity main = App.main(0);
		// The Sales panel row may not exist right after App.main, hence the wait.
		App.waitFor(() -> main.findViewById(R.id.rscach2) != null);
		App.tap(main.findViewById(R.id.rscach2));
		return shown(SearchDialog4.class);
	}

	private static Document row(ListView list, int position) {
		// The adapter's items are Document objects; callers compare their numbers with a delta and
		// format them with %.0f.
		return (Document) list.getAdapter().getItem(position);
	}

	/**
	 * Types into a search box (or the date) and waits until the list shows what the stand-in
	 * answered to a request carrying that value: so many rows, the first one numbered first.
	 */
	private static void search(SearchDialog4 dialog, int box, String param, String text, int rows, int first) {
		ListView list = dialog.findViewById(R.id.resultList);
		// The date box is a plain TextView and is set directly; the other boxes are SearchViews,
		// whose query is set without submitting.
		if (box == R.id.dateText) {
			((TextView) dialog.findViewById(box)).setText(text);
		} else {
			((SearchView) dialog.findViewById(box)).setQuery(text, false);
		}
		// All three parts must hold together: the last request carried the value, the row count
		// matches, and the first row has the expected number. A list still showing an earlier
		// filter therefore does not pass.
		App.waitFor(() -> text.equals(App.backend().last("Reciept/Receipt.aspx").params.get(param))
				&& list.getAdapter().getCount() == rows && row(list, 0).getDocNumber() == first);
	}

	@Test
	public void receiptsAreListedAndSearched() {
		SearchDialog4 dialog = receipts();
		ListView list = dialog.findViewById(R.id.resultList);
		// At least four rows are awaited before the count is taken as all.
		App.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 4);
		int all = list.getAdapter().getCount();
		// Document numbers are compared with a zero delta, as floating values.
		assertEquals(3001, row(list, 0).getDocNumber(), 0);
		assertEquals("Golden Bakery", row(list, 0).getIndexName());
		assertEquals(250.0, row(list, 0).getMoney(), 0);

		// Each filter stays while the next one is set: name, then from 1 April, then code and number.
		search(dialog, R.id.brandSearch, "IdxNm", "cedar", 1, 3003);
		search(dialog, R.id.dateText, "FDate", "01/04/2025", 1, 3003);
		search(dialog, R.id.brandSearch, "IdxNm", "", all - 2, 3003);
		// Code 501 and document text 300 then narrow the list to receipt 3004.
		search(dialog, R.id.codeSearch, "IdxKod", "501", 1, 3004);
		search(dialog, R.id.nameSearch, "Doc", "300", 1, 3004);
		assertEquals("Golden Bakery", row(list, 0).getIndexName());
	}

	@Test
	public void aReceiptWithCashACardAndTwoChequesIsKeptAndListed() throws Exception {
		SearchDialog4 dialog = receipts();
		ListView list = dialog.findViewById(R.id.resultList);
		App.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// The count before saving lets the end check find exactly one new row at index before.
		int before = list.getAdapter().getCount();
		// ui_sort_button opens the PaymentDialog for a new receipt.
		App.tap(dialog.findViewById(R.id.ui_sort_button));
		PaymentDialog pay = shown(PaymentDialog.class);
		// The decor view is the root in which type searches for the payment fields.
		View form = pay.getWindow().getDecorView();

		App.tap(pay.findViewById(R.id.bankField));
		// Picker rows are chosen by position; the values they produce are checked in the request
		// below.
		pick(shown(SerialSearchDialog.class), R.id.listView, 1);
		App.tap(pay.findViewById(R.id.supplierField));
		pick(shown(StoreChooserDialog.class), R.id.list_result, 0);
		type(form, R.id.cashField, "20");

		App.tap(pay.findViewById(R.id.creditCompanyField));
		pick(shown(SearchDialog8.class), R.id.search_list, 2);
		App.tap(pay.findViewById(R.id.transactionTypeField));
		pick(shown(SearchDialog7.class), R.id.result_list, 1);
		type(form, R.id.cardNumberField, "4580123412341234");
		type(form, R.id.validDateField, "12/2027");
		type(form, R.id.amountField, "100");
		type(form, R.id.confirmNumberField, "777");

		// The loop fills the first two cheque forms in the container, found by index.
		LinearLayout cheques = pay.findViewById(R.id.transactionFormsContainer);
		for (int i = 0; i < 2; i++) {
			View cheque = cheques.getChildAt(i);
			App.tap(cheque.findViewById(R.id.banks));
			pick(shown(BankPickerDialog.class), R.id.list_result, 0);
			App.tap(cheque.findViewById(R.id.branch));
			// Branch row 1 is Downtown, as asserted right after.
			pick(shown(BankBranchDialog.class), R.id.list_result, 1);
			assertEquals("Downtown", ((TextView) cheque.findViewById(R.id.branch)).getText().toString());
			type(cheque, R.id.reference, "55501");
			// The description typed here is what the request later carries as BankCheck: 900 and
			// 901.
			type(cheque, R.id.description, "90" + i);
			type(cheque, R.id.date, "06/30/2025");
			// Amounts of 50 and 25.5 add to the 20 in cash and the 100 by card to make the 195.50
			// total checked below.
			type(cheque, R.id.amount, i == 0 ? "50" : "25.5");
			if (i == 0) {
				App.tap(cheque.findViewById(R.id.cancel));
			}
		}
		App.tap(pay.findViewById(R.id.okButton));
		MessageDialog done = shown(MessageDialog.class);

		// Data is a JSON string, with Params for the receipt head and Table for its payment rows.
		JSONObject data = new JSONObject(App.backend().last("Reciept/Receipt.aspx").params.get("Data"));
		JSONObject params = data.getJSONObject("Params");
		assertEquals("1002", params.getString("IdxC"));
		// Worked total: 20 + 100 + 50 + 25.5 = 195.50. ScmMezuman is the 20.00 typed as cash, and
		// ScmWithoutMezuman is the remaining 175.50.
		assertEquals("195.50", params.getString("Scm"));
		assertEquals("20.00", params.getString("ScmMezuman"));
		assertEquals("175.50", params.getString("ScmWithoutMezuman"));
		JSONArray rows = data.getJSONArray("Table");
		// Three rows: the card line first, then the two cheques in form order; the cash has no row
		// of its own.
		assertEquals(3, rows.length());
		assertEquals("1", rows.getJSONObject(0).getString("CreditCompany"));
		assertEquals("1", rows.getJSONObject(0).getString("TransactionType"));
		assertEquals("100", rows.getJSONObject(0).getString("Money"));
		for (int i = 1; i < 3; i++) {
			assertEquals(10, rows.getJSONObject(i).getInt("Bank"));
			assertEquals(103, rows.getJSONObject(i).getInt("BankBranch"));
			assertEquals("90" + (i - 1), rows.getJSONObject(i).getString("BankCheck"));
		}
		assertEquals(25.5, rows.getJSONObject(2).getDouble("Money"), 0);
		// The new receipt's number is read from the last row of the backend's receipts table and
		// must appear in the success message.
		String number = App.backend().table("receipts").getJSONObject(App.backend().table("receipts").length() - 1).getString("Doc");
		assertTrue(((TextView) done.findViewById(R.id.textView3)).getText().toString().contains(number));

		App.tap(done.findViewById(R.id.okButton));
		// Closing the message closes the form and reloads the list, which gains one row at the
		// end.
		App.waitFor(() -> !pay.isShowing() && list.getAdapter().getCount() == before + 1);
		Document receipt = row(list, before);
		// %.0f drops the fraction so the number compares with the table's string.
		assertEquals(number, String.format("%.0f", receipt.getDocNumber()));
		assertEquals("Blue Cafe", receipt.getIndexName());
		assertEquals(195.5, receipt.getMoney(), 0.001);

		// No printer is bonded: printing it says so.
		shadowOf(list).performItemClick(before);
		App.tap(dialog.findViewById(R.id.infoButton));
		assertEquals(dialog.getContext().getString(R.string.error_print_service),
				((TextView) shown(MessageDialog.class).findViewById(R.id.textView3)).getText().toString());
	}

	@Test
	public void aChequeWithoutABankIsMarkedAndNothingIsSent() {
		SearchDialog4 dialog = receipts();
		App.tap(dialog.findViewById(R.id.ui_sort_button));
		PaymentDialog pay = shown(PaymentDialog.class);
		App.tap(pay.findViewById(R.id.bankField));
		// Only the head fields are filled; the cheque gets an amount but no bank.
		pick(shown(SerialSearchDialog.class), R.id.listView, 0);
		App.tap(pay.findViewById(R.id.supplierField));
		pick(shown(StoreChooserDialog.class), R.id.list_result, 0);
		LinearLayout cheques = pay.findViewById(R.id.transactionFormsContainer);
		View cheque = cheques.getChildAt(0);
		type(cheque, R.id.amount, "30");

		App.tap(cheque.findViewById(R.id.cancel));
		// One cheque form remains after cancel.
		assertEquals(1, cheques.getChildCount());
		// The count of received requests before OK shows later that validation sent nothing.
		int sent = App.backend().received.size();
		App.tap(pay.findViewById(R.id.okButton));
		// Validation shows the fill_all_fields_title toast, marks the bank field red and keeps the
		// form open.
		assertEquals(pay.getContext().getString(R.string.fill_all_fields_title), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.round_edit_text_field_red,
				shadowOf(cheque.findViewById(R.id.banks).getBackground()).getCreatedFromResId());
		assertTrue(pay.isShowing());
		assertEquals(sent, App.backend().received.size());
	}
}
