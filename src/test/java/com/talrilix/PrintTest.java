/*
 * Robolectric tests that drive three print flows of the app and read the bytes that reach a
 * Bluetooth socket: an order from its summary, a receipt from the receipts list, and the demo page
 * from settings. Each test first calls bond, which makes one named device the adapter's only
 * bonded device and keeps its socket. It then walks the screens with App.tap and shown, taps the
 * single button found by print, and waits in printed until bytes arrive in that socket's output
 * sink. The Printer shadow is registered in @Config so that an insecure-socket request on a device
 * is answered by the shadow's secure-socket method. The last test bonds a device under another
 * name and expects an error dialog and an empty sink.
 */
package com.talrilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilix.activities.MainActivity;
import com.talrilix.dialogs.ConfirmDialog;
import com.talrilix.dialogs.ConfirmDialog2;
import com.talrilix.dialogs.MessageDialog;
import com.talrilix.dialogs.OrderSummaryDialog;
import com.talrilix.dialogs.RecordListDialog;
import com.talrilix.dialogs.SearchDialog4;
import com.talrilix.fragments.MainContentFragment;
import com.talrilix.printer.ReceiptPrinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

/** Printing a document, a receipt and the demo page on the Bluetooth receipt printer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = PrintTest.Printer.class)
public class PrintTest {

	/** Robolectric's Bluetooth device, whose insecure socket is the one socket its secure call gives. */
	@Implements(BluetoothDevice.class)
	public static class Printer extends ShadowBluetoothDevice {
		@Implementation
		protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
			// Delegating here sends the insecure request through the same shadow method that bond
			// calls.
			return createRfcommSocketToServiceRecord(uuid);
		}
	}

	/** Bonds a device of that name and returns the socket the app will write to. */
	static BluetoothSocket bond(String name) throws IOException {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// The shadow adapter is switched on before the app looks for devices.
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:62:00:00:01");
		shadowOf(device).setName(name);
		// Replaces the bonded set with this one device, so it is the only candidate the app can
		// find; the last test relies on a device with another name not counting as a printer.
		shadowOf(adapter).setBondedDevices(Collections.singleton(device));
		return device.createRfcommSocketToServiceRecord(UUID.randomUUID());
	}

	/** The newest showing dialog of that class (progress splashes come and go on top). */
	static <T extends Dialog> T shown(Class<T> type) {
		// Waits until at least one instance is showing, so the get() below has a match to return.
		App.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> type.isInstance(d) && d.isShowing()));
		// getShownDialogs keeps dialogs in the order they were shown, so reducing to the second
		// argument keeps the last match, which is the newest.
		return type.cast(ShadowDialog.getShownDialogs().stream().filter(d -> type.isInstance(d) && d.isShowing()).reduce((a, b) -> b).get());
	}

	/** The one Print button that the dialog shows. */
	static View print(Dialog dialog) {
		ArrayList<View> found = new ArrayList<View>();
		// FIND_VIEWS_WITH_TEXT matches any view whose text contains the word, ignoring case, so
		// labels that mention it are found too.
		dialog.getWindow().getDecorView().findViewsWithText(found, dialog.getContext().getString(R.string.print_word), View.FIND_VIEWS_WITH_TEXT);
		// Only buttons remain; the assertion then fails on none or on more than one.
		found.removeIf(view -> !(view instanceof Button));
		assertEquals(1, found.size());
		return found.get(0);
	}

	/** What reached the socket, once something has. */
	static String printed(BluetoothSocket socket) throws IOException {
		// The sink is an InputStream fed with whatever the app writes to the socket's output
		// stream.
		InputStream sink = shadowOf(socket).getOutputStreamSink();
		App.waitFor(() -> {
			try {
				return sink.available() > 0;
			} catch (IOException e) {
				// The waitFor condition cannot throw a checked exception, so the IOException is
				// wrapped.
				throw new UncheckedIOException(e);
			}
		});
		// ISO-8859-1 maps each byte to one char, so printer control bytes decode without errors
		// and the text checks still work.
		return new String(sink.readAllBytes(), StandardCharsets.ISO_8859_1);
	}

	@Test
	public void orderPrintsFromItsSummary() throws Exception {
		MainActivity main = App.main(0);
		BluetoothSocket printer = bond("Star Micronics");
		// Sales panel → customer orders → order 5001 → print
		App.waitFor(() -> main.findViewById(R.id.rwcach2) != null);
		// The Sales panel row may not exist right after App.main, hence the wait before tapping.
		App.tap(main.findViewById(R.id.rwcach2));
		ListView orders = shown(RecordListDialog.class).findViewById(R.id.results_list);
		App.waitFor(() -> orders.getCount() > 0);
		// Opens the first order; the asserts below expect it to be order 5001.
		shadowOf(orders).performItemClick(0);
		App.tap(shown(OrderSummaryDialog.class).findViewById(R.id.detailsButton));
		App.tap(print(shown(ConfirmDialog.class)));
		String paper = printed(printer);
		assertTrue(paper, paper.contains("5001") && paper.contains("Golden Bakery (501)") && paper.contains("Orange juice 1L"));
		// The total label and the amount are separated by five spaces, so this also checks the
		// column layout of the printed line.
		assertTrue(paper, paper.contains(main.getString(R.string.total2) + "     209.20"));
		// The print data is fetched with DocType 616, the same type the last test hands to
		// ConfirmDialog.
		assertEquals("616", App.backend().last("Erp/Doc616/getInfoForPrint.aspx").get("DocType"));
	}

	@Test
	public void receiptPrintsItsPayments() throws Exception {
		MainActivity main = App.main(0);
		BluetoothSocket printer = bond("Star Micronics");
		// Sales panel → receipts → receipt 3003 → print
		App.waitFor(() -> main.findViewById(R.id.rscach2) != null);
		App.tap(main.findViewById(R.id.rscach2));
		SearchDialog4 receipts = shown(SearchDialog4.class);
		ListView list = receipts.findViewById(R.id.resultList);
		// More than two rows are needed because the third row, position 2, is clicked.
		App.waitFor(() -> list.getCount() > 2);
		shadowOf(list).performItemClick(2);
		App.tap(receipts.findViewById(R.id.infoButton));
		App.tap(print(shown(ConfirmDialog2.class)));
		String paper = printed(printer);
		assertTrue(paper, paper.contains(main.getString(R.string.doc) + " 3003"));
		assertTrue(paper, paper.contains(main.getString(R.string.summa) + ": 980.00"));
		assertTrue(paper, paper.contains("Harbour Bank") && paper.contains("Visa"));
	}

	@Test
	public void settingsPrintTheDemoPage() throws Exception {
		MainActivity main = App.main(0);
		BluetoothSocket printer = bond("Star Micronics");
		App.tap(main.findViewById(R.id.menu_item_general));
		MainContentFragment content = (MainContentFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragmentContent);
		// peekView is cast to View before the lookup; tapping btnInfo on it prints the demo page.
		App.tap(((android.view.View) content.peekView()).findViewById(R.id.btnInfo));
		// The three lines must arrive joined by single newlines.
		assertTrue(printed(printer).contains("ExampleCorp\nTest\nPrinting"));
	}

	@Test
	public void printingWithoutThePrinterSaysSo() throws Exception {
		MainActivity main = App.main(0);
		BluetoothSocket headset = bond("Headset");
		// With only a device of another name bonded, no printer is reported ready.
		assertFalse(ReceiptPrinter.isPrinterReady());
		// The dialog is built directly with an order number and a document type, without going
		// through the Sales panel.
		new ConfirmDialog(main, "5001", "616", false, true).show();
		App.tap(ShadowDialog.getLatestDialog().findViewById(R.id.buttonConfirm));
		MessageDialog error = App.dialog(MessageDialog.class);
		assertEquals("Cannot find printer", ((TextView) error.findViewById(R.id.textView3)).getText().toString());
		// An empty sink shows that nothing was sent to the bonded device.
		assertEquals(0, shadowOf(headset).getOutputStreamSink().available());
	}
}
