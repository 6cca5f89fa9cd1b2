package com.talrilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.widget.TextView;

import com.talrilix.activities.MainActivity;
import com.talrilix.dialogs.ConfirmDialog;
import com.talrilix.dialogs.ConfirmDialog2;
import com.talrilix.dialogs.MessageDialog;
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
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

/** Printing a document, a receipt and the demo page on the Bluetooth receipt printer (J42). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = PrintTest.Printer.class)
public class PrintTest {

	/** Robolectric's Bluetooth device, whose insecure socket is the one socket its secure call gives. */
	@Implements(BluetoothDevice.class)
	public static class Printer extends ShadowBluetoothDevice {
		@Implementation
		protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
			return createRfcommSocketToServiceRecord(uuid);
		}
	}

	/** Bonds a device of that name and returns the socket the app will write to. */
	static BluetoothSocket bond(String name) throws IOException {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:62:00:00:01");
		shadowOf(device).setName(name);
		shadowOf(adapter).setBondedDevices(Collections.singleton(device));
		return device.createRfcommSocketToServiceRecord(UUID.randomUUID());
	}

	static String printed(BluetoothSocket socket) throws IOException {
		return new String(shadowOf(socket).getOutputStreamSink().readAllBytes(), StandardCharsets.ISO_8859_1);
	}

	@Test
	public void documentPrintsThenOffersACopy() throws Exception {
		MainActivity main = App.main(0);
		BluetoothSocket printer = bond("Star Micronics");
		// as DocumentSubmitTask offers it once an order (616) is written
		new ConfirmDialog(main, "5001", "616", true, true).show();
		App.tap(ShadowDialog.getLatestDialog().findViewById(R.id.buttonConfirm));
		App.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
		assertEquals(main.getString(R.string.text_print_last),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_print_confirm)).getText().toString());
		String paper = printed(printer);
		assertTrue(paper, paper.contains("5001") && paper.contains("Cafe Aroma (1001)"));
		assertTrue(paper, paper.contains(main.getString(R.string.total2) + "     222.30"));
		assertEquals("616", App.backend().last("Erp/Doc616/getInfoForPrint.aspx").get("DocType"));
	}

	@Test
	public void receiptPrintsItsPayments() throws Exception {
		MainActivity main = App.main(0);
		BluetoothSocket printer = bond("Star Micronics");
		// as the receipts list's info button offers it for receipt 7001
		new ConfirmDialog2(main, "7001", "680", false, true).show();
		App.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton));
		App.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog2 && ShadowDialog.getLatestDialog().isShowing());
		String paper = printed(printer);
		assertTrue(paper, paper.contains(main.getString(R.string.doc) + " 7001"));
		assertTrue(paper, paper.contains(main.getString(R.string.summa) + ": 700.00"));
		assertTrue(paper, paper.contains("City Bank") && paper.contains("Visa"));
	}

	@Test
	public void settingsPrintTheDemoPage() throws Exception {
		MainActivity main = App.main(0);
		BluetoothSocket printer = bond("Star Micronics");
		App.tap(main.findViewById(R.id.menu_item_general));
		MainContentFragment content = (MainContentFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragmentContent);
		App.tap(((android.view.View) content.peekView()).findViewById(R.id.btnInfo));
		assertTrue(printed(printer).contains("ExampleCorp\nTest\nPrinting"));
	}

	@Test
	public void printingWithoutThePrinterSaysSo() throws Exception {
		MainActivity main = App.main(0);
		BluetoothSocket headset = bond("Headset");
		assertFalse(ReceiptPrinter.isPrinterReady());
		new ConfirmDialog(main, "5001", "616", false, true).show();
		App.tap(ShadowDialog.getLatestDialog().findViewById(R.id.buttonConfirm));
		MessageDialog error = App.dialog(MessageDialog.class);
		assertEquals("Cannot find printer", ((TextView) error.findViewById(R.id.textView3)).getText().toString());
		assertEquals(0, shadowOf(headset).getOutputStreamSink().available());
	}
}
