/*
 * Turns report data, or a payment document held in a JSON response, into one list of printer
 * command bytes and sends that list to a Bluetooth receipt printer. Each print method builds the
 * list from top to bottom. It appends raw control sequences directly and sends text pieces through
 * addLine, which switches any Hebrew piece to code page 862 and reverses it. The finished list is
 * converted once with toByteArray and handed to one of three send methods. Each send method opens
 * a connection, checks that the printer is ready, writes the whole job, checks the final status
 * and releases the connection; two of them then show a confirm dialog. Branch details come from
 * the static UniRequest.branch, so it must be set before printing; otherwise the resulting
 * exception is caught, only logged, and nothing prints.
 */
package com.talrilix.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

import com.peltanex.printer.PrinterConnection;
import com.peltanex.printer.PrinterException;
import com.peltanex.printer.PrinterStatus;
import com.talrilix.R;
import com.talrilix.dialogs.ConfirmDialog;
import com.talrilix.dialogs.ConfirmDialog2;
import com.talrilix.dialogs.MessageDialog;
import com.talrilix.model.ReportItem;
import com.talrilix.model.OrderItem;
import com.talrilix.prefs.DebugFlags;
import com.talrilix.prefs.UniRequest;
import com.talrilix.prefs.AppUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no fields, so each print call builds its own command list. Calls share only the static
 * UniRequest.branch and DebugFlags.enabled values that they read.
 */
public final class ReceiptPrinter {

    /**
     * Returns totalChars minus numChars spaces, built by repeated concatenation. If the difference
     * is zero or negative the loop never runs and the result is the empty string. For example,
     * padding(2, 6) gives four spaces and padding(7, 6) gives "".
     */
    private static String padding(int numChars, int totalChars) {
        int diff = totalChars - numChars;

        String padding = "";
        for (int i = 1; i <= diff; i++) {
            padding = padding + " ";
        }

        return padding;
    }

    /**
     * Builds a fixed sample job that mixes plain ASCII, Cyrillic in Cp866 and a Hebrew sample in
     * Cp862, then prints it through sendToPrinter, so no confirm dialog follows.
     */
    public static void printDemo(Context context) {

        String text = "This is a sentence.";
        // The split and the loop only write words to standard output; they add nothing to the
        // print job.
        String[] words = text.split(" ");

        for (String word : words) {
            System.out.println(word);
        }

        ArrayList<Byte> commands = new ArrayList<>();

        // The same four opening bytes start every job built in this class.
        Byte[] qrTmp = new Byte[]{0x1d, 0x57, 0x40, 0x32};
        commands.addAll(Arrays.asList(qrTmp));

        // This is ESC a 1. Elsewhere the code uses ESC a 0 as left and ESC a 2 as right
        // justification, so this call centres the header block.
        Byte[] cmdProps = new Byte[]{0x1b, 0x61, 0x1};
        commands.addAll(Arrays.asList(cmdProps));

        byte[] temp = "\nExampleCorp\nTest\nPrinting\n------------------------------------------------\n\n".getBytes();
        // The primitive bytes are boxed one by one because the command list holds Byte objects.
        Byte[] temp2 = new Byte[temp.length];
        copyBytes(temp, temp2);
        commands.addAll(Arrays.asList(temp2));

        // ESC t, the same code-page command that addLine uses for Hebrew, is sent before the Cp866
        // bytes so that the printer reads them against a different table.
        Byte[] reset = new Byte[]{0x1b, 0x74, 0x8};
        commands.addAll(Arrays.asList(reset));

        Byte[] temp3 = new Byte[]{0x1b, 0x54, 0x2};
        commands.addAll(Arrays.asList(temp3));

        try {
            // If Cp866 is unsupported, the exception is only printed and temp still holds the
            // header bytes from above, so those bytes are what get appended next.
            temp = ("Все отлично\n------------------------------------------------\n\n").getBytes("Cp866");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        temp2 = new Byte[temp.length];
        copyBytes(temp, temp2);
        commands.addAll(Arrays.asList(temp2));

        // Switches to the table that addLine also selects for Hebrew, ESC t 11, before the Cp862
        // bytes below.
        Byte[] hebreww = new Byte[]{0x1b, 0x74, 0xb};
        commands.addAll(Arrays.asList(hebreww));

        String text3 = new String("\u05d0\u05b7\u05dc\u05e2 \u05d0\u05d9\u05d6 \u05d2\u05d5\u05d8");

        // The sample is reversed by hand because this path writes bytes directly instead of going
        // through addLine. It is added only when containsHebrew finds a Hebrew code point in it.
        if (containsHebrew(text3)) {

            StringBuffer sb = new StringBuffer(text3);
            String buffText = sb.reverse().toString();

            try {
                temp = (buffText + "\n------------------------------------------------ \n\n\n\n\n").getBytes("Cp862");
            } catch (UnsupportedEncodingException e) {
                Log.w("atf", e.getMessage());
                e.printStackTrace();
            }
            temp2 = new Byte[temp.length];
            copyBytes(temp, temp2);
            commands.addAll(Arrays.asList(temp2));

            System.out.println("Printing HEBREW");
        } else {
            System.out.println("NOT HEBREW");
        }

        // Uses the same fixed address and vendor strings as every other job in this class.
        sendToPrinter(context, "BT:Star Micronics", "mini", commands);

    }

    /**
     * Builds a left-to-right receipt from a ReportItem and sends it to the fixed Bluetooth
     * address. Exceptions other than PrinterException are caught at the bottom and only logged. A failing getter
     * or a null string field therefore means nothing prints and no dialog appears.
     */
    public static void printReceipt(Context context, ReportItem order) {
        try {
            // All labels are read before any bytes are built. A missing resource throws here, and
            // the outer catch then ends the method before anything is sent.
            String one = context.getString(R.string.one);
            String total = context.getString(R.string.total);
            String review = context.getString(R.string.review);
            String nis = context.getString(R.string.nis);
            String eur = context.getString(R.string.eur);
            String cashFk = context.getString(R.string.cash_fk);
            String sales = context.getString(R.string.sales);
            String total2 = context.getString(R.string.total2);
            String saldo = context.getString(R.string.saldo);
            String num = context.getString(R.string.num);
            String name = context.getString(R.string.name);
            String price = context.getString(R.string.price);
            String summa = context.getString(R.string.summa);
            String price1 = context.getString(R.string.price1);
            String t670 = context.getString(R.string.t670);
            String t650 = context.getString(R.string.t650);
            String t651 = context.getString(R.string.t651);
            String t671 = context.getString(R.string.t671);
            String t612 = context.getString(R.string.t612);
            String sum = context.getString(R.string.sum);
            String margin = context.getString(R.string.margin);
            context.getString(R.string.t_pclient);
            String previous = context.getString(R.string.previous);

            ArrayList<Byte> commands = new ArrayList<>();

            // Every receipt begins with the shared opening bytes, then ESC a 1 to centre the
            // header lines.
            Byte[] qrTmp = new Byte[]{0x1d, 0x57, 0x40, 0x32};
            commands.addAll(Arrays.asList(qrTmp));

            Byte[] cmdProps = new Byte[]{0x1b, 0x61, 0x1};
            commands.addAll(Arrays.asList(cmdProps));

            addLine(order.getTitle(), commands, null);
            addLine("\n", commands, null);
            addLine(one + " " + order.getSubtitle(), commands, null);
            addLine("\n", commands, null);
            // The tax value is printed with no decimals. String.format rounds half up, so 12.5
            // prints as "13".
            addLine(String.format("%.0f", order.getTax()), commands, null);
            // The caption line and its newline are added only for a non-empty caption, so an empty
            // caption leaves no blank line.
            if (order.getCaption().length() > 0) {
                addLine("\n", commands, null);
                addLine("" + order.getCaption(), commands, null);
            }
            // The address line is printed when any one of street, house number or city is
            // non-empty. It is always assembled in the order city, street, house number.
            if (UniRequest.branch.getStreet().length() > 0 || UniRequest.branch.getHouseNumber().length() > 0 ||
                    UniRequest.branch.getCity().length() > 0) {

                addLine("\n", commands, null);

                String s = UniRequest.branch.getCity() + " " + UniRequest.branch.getStreet() + " " + UniRequest.branch.getHouseNumber();

                // When the line contains Hebrew, only the house number is reversed first. addLine
                // then reverses the whole line, which turns "12A" into "A21" and back into "12A"
                // on paper.
                if (containsHebrew(s)) {
                    addLine(UniRequest.branch.getCity() + " " + UniRequest.branch.getStreet() + " " + reverse(UniRequest.branch.getHouseNumber()), commands, null);
                } else {
                    addLine(s, commands, null);
                }
            }

            addLine("\n", commands, null);
            // The quantity is printed as a whole number; 3.6 prints as "4".
            addLine(total + ": " + String.format("%.0f", order.getQuantity()), commands, null);
            addLine("\n", commands, null);

            addLine(order.getLabel() + " " + order.getNote(), commands, null);
            addLine("\n", commands, null);

            // The document label starts as the review string. If getDateFrom contains "616" it
            // stays that way. Otherwise the first of "670", "671", "650", "651" and "612" found
            // picks the label. For example, "x651" gives t651, and a value with none of the codes
            // keeps review.
            String doc = review;
            if (!order.getDateFrom().contains("616")) {

                if (order.getDateFrom().contains("670")) {
                    doc = t670;

                } else if (order.getDateFrom().contains("671")) {
                    doc = t671;

                } else if (order.getDateFrom().contains("650")) {
                    doc = t650;

                } else if (order.getDateFrom().contains("651")) {
                    doc = t651;

                } else if (order.getDateFrom().contains("612")) {
                    doc = t612;
                }
            }

            // getSelected chooses the euro label over the shekel label for the currency shown
            // after the profit.
            String mode = order.getSelected() ? eur : nis;
            // ESC E 1 before the document line and ESC E 0 after it keep that style change to this
            // single line.
            Byte[] bJustify = new Byte[]{0x1b, 0x45, 0x1};
            commands.addAll(Arrays.asList(bJustify));

            addLine(doc + " " + String.format("%.0f", order.getProfit()) + " " + mode, commands, null);

            bJustify = new Byte[]{0x1b, 0x45, 0x0};
            commands.addAll(Arrays.asList(bJustify));

            addLine("\n", commands, null);

            // ESC a 0 moves everything after the centred header to left justification.
            bJustify = new Byte[]{0x1b, 0x61, 0x0};
            commands.addAll(Arrays.asList(bJustify));
            addLine("\n", commands, null);

            // If the end-date text contains Hebrew, addLine will flip the whole line. The
            // parenthesised amount is reversed in advance, so 250.4 becomes ")052(" and comes out
            // as "(250)".
            if (containsHebrew(order.getDateUntil())) {
                addLine(order.getDateUntil() + " " + reverse("(" + String.format("%.0f", order.getSumPrevious()) + ")"), commands, null);
            } else {
                addLine(order.getDateUntil() + " (" + String.format("%.0f", order.getSumPrevious()) + ")", commands, null);
            }

            // The limit line appears only when getLimit is non-null. Here it is never reversed in
            // advance, unlike the Rtl variant.
            if (order.getLimit() != null) {
                addLine("\n", commands, null);
                addLine(previous + " (" + String.format("%.0f", order.getLimit()) + ")", commands, null);
            }

            addLine("\n", commands, null);
            addLine("" + String.format("%.0f", order.getRate()), commands, null);
            addLine("\n", commands, null);
            addLine("\n", commands, null);

            // The column headings are spaced by fixed literal gaps, while the item rows below are
            // spaced by padding calls.
            addLine(num + "  " + name + "        " + price + "     " + margin + "       " + summa, commands, null);
            addLine("\n", commands, null);
            addLine("------------------------------------------------", commands, null);

            // The item number is 1-based and only serves as the printed row number and the
            // last-row test.
            int i = 0;
            for (OrderItem next : order.getItems()) {
                i++;


                addLine("\n", commands, null);
                addLine("" + i, commands, null);

                // The item code is printed. With DebugFlags.enabled the
                // item name is shown instead, and because a name may be Hebrew, the column order
                // below depends on it.
                String next_ = next.getItemCode();
                if (DebugFlags.enabled) {
                    next_ = next.getName();
                }

                // addLine reverses each piece on its own. A Hebrew code is therefore placed before
                // its padding, so that after reversal the spaces lead, just as they do in the
                // non-Hebrew branch. padding(1, 6) gives five spaces for row 1, and row 10 gets
                // four.
                if (containsHebrew(next_)) {
                    addLine(next_ + padding(Integer.toString(i).length(), 6), commands, null);
                } else {
                    addLine(padding(Integer.toString(i).length(), 6) + next_, commands, null);
                }

                // The gap before the quantity shrinks as the code grows. A four-character code
                // gives seven spaces, and a code of eleven or more characters gives none.
                addLine(padding(next_.length(), 11) + String.format("%.2f", next.getQuantity()), commands, null);

                // ESC a 2 is sent before the discount and the line total, and ESC a 0 follows
                // them.
                Byte[] bJustifyRight = new Byte[]{0x1b, 0x61, 0x2};
                commands.addAll(Arrays.asList(bJustifyRight));

                addLine(padding(next_.length(), 12) + String.format("%.2f", AppUtils.parseDoubleOrZero(next.getDiscount())), commands, null);
                // The line total is price times quantity, reduced by the discount percentage. For
                // example, price 10, quantity 3 and discount 20 give 30 × 0.8 = "24.00".
                addLine("" + String.format("%.2f", (AppUtils.toDoubleOrZero(next.getPrice()) * next.getQuantity()) * (1 - AppUtils.parseDoubleOrZero(next.getDiscount()) / 100)), commands, null);

                Byte[] bJustifyLeft = new Byte[]{0x1b, 0x61, 0x0};
                commands.addAll(Arrays.asList(bJustifyLeft));

                addLine("\n", commands, null);
                addLine(next.getNote(), commands, null);

                // The unit price gets its own line only for a quantity above 1, so 1.5 shows it
                // and 1 does not.
                if (next.getQuantity() > 1) {
                    addLine("\n", commands, null);
                    addLine(price1 + " " + next.getPrice(), commands, null);
                }

                // A newline separates consecutive items but is not added after the last one. The
                // newline before the closing rule comes after the loop instead.
                if (i < order.getItems().size()) {
                    addLine("\n", commands, null);
                }
            }

            addLine("\n", commands, null);
            addLine("------------------------------------------------", commands, null);

            Byte[] bJustifyowas = new Byte[]{0x1b, 0x61, 0x0};
            commands.addAll(Arrays.asList(bJustifyowas));

            // The check, margin and cash lines appear only when the check total is strictly above
            // 0.1. Otherwise only the balance and cashFk lines are printed.
            if (order.getTotalCheck() > 0.1) {
                addLine("\n", commands, null);
                addLine(saldo + ": " + String.format("%.2f", order.getBalance()), commands, null);
                Byte[] bJustifyr = new Byte[]{0x1b, 0x61, 0x2};
                commands.addAll(Arrays.asList(bJustifyr));

                // Each amount is padded out to the printed width of getTotalOther. For example,
                // cash "5.00" (4 characters) against other "120.00" (6 characters) adds two
                // spaces.
                addLine(sum + "     " + padding(String.format("%.2f", order.getTotalCash()).length(),
                        String.format("%.2f", order.getTotalOther()).length()) + String.format("%.2f", order.getTotalCash()), commands, null);

                addLine("\n", commands, null);
                addLine(String.format("%.2f", order.getMargin()) + " " + margin + "     " + padding(String.format("%.2f", order.getTotalCheck()).length(),
                        String.format("%.2f", order.getTotalOther()).length()) + String.format("%.2f", order.getTotalCheck()), commands, null);

                addLine("\n", commands, null);
                addLine(cashFk + "     " + padding(String.format("%.2f", order.getTotalAshrai()).length(),
                        String.format("%.2f", order.getTotalOther()).length()) + String.format("%.2f", order.getTotalAshrai()), commands, null);
            } else {
                addLine("\n", commands, null);
                addLine(saldo + ": " + String.format("%.2f", order.getBalance()), commands, null);
                Byte[] bJustifyr = new Byte[]{0x1b, 0x61, 0x2};
                commands.addAll(Arrays.asList(bJustifyr));

                addLine(cashFk + "     " + padding(String.format("%.2f", order.getTotalAshrai()).length(),
                        String.format("%.2f", order.getTotalOther()).length()) + String.format("%.2f", order.getTotalAshrai()), commands, null);
            }

            addLine("\n", commands, null);
            addLine(String.format("%.2f", order.getWeight()) + " " + sales + "     " + padding(String.format("%.2f", order.getTotalSales()).length(),
                    String.format("%.2f", order.getTotalOther()).length()) + String.format("%.2f", order.getTotalSales()), commands, null);
            addLine("\n", commands, null);
            // Both lengths here come from the same value, so padding always returns "" and nothing
            // is inserted.
            addLine(total2 + "     " + padding(String.format("%.2f", order.getTotalOther()).length(),
                    String.format("%.2f", order.getTotalOther()).length()) + String.format("%.2f", order.getTotalOther()), commands, null);
            addLine("\n", commands, null);

            // Image bytes are added after the totals. If rasterizing throws PrinterException, a
            // message dialog is shown and the job still prints without the image.
            if (order.getImage() != null) {
                ImageRasterizer ir = new ImageRasterizer(order.getImage(), false, 576);

                try {
                    byte[] temp = ir.rasterize(true, true);

                    Byte[] temp2 = new Byte[temp.length];
                    copyBytes(temp, temp2);
                    commands.addAll(Arrays.asList(temp2));
                } catch (PrinterException ex) {
                    new MessageDialog(context, ex.getMessage(), context.getString(R.string.attention)).show();
                }
            }

            // Four trailing newlines are added after all content, in the platform default charset.
            byte[] temp = "\n\n\n\n".getBytes();
            Byte[] temp2 = new Byte[temp.length];
            copyBytes(temp, temp2);

            commands.addAll(Arrays.asList(temp2));

            // The rounded profit and getDateFrom are passed on as amount and reference for the
            // confirm dialog shown when getVisible is true.
            sendToPrinterWithDialog(context,
                    "BT:Star Micronics",
                    "mini",
                    commands, order.getVisible(),
                    String.format("%.0f", order.getProfit()),
                    order.getDateFrom());
        } catch (Exception e) {
            // Only the exception message is logged, without a stack trace.
            Log.w("atf", e.getMessage());
        }
    }

    /**
     * Sends the whole job in one write, then reads the status afterwards, so the messages below
     * describe the printer after the bytes went out. Only one message is shown: cover open takes
     * precedence over paper empty, which takes precedence over offline. Only errors of type PrinterException are
     * caught and shown in the dialog.
     */
    private static void sendToPrinter(Context context, String address, String vendor, ArrayList<Byte> commands) {
        // Starts as null so that the finally block can tell whether open ever returned a
        // connection.
        PrinterConnection connection = null;

        try {
            // If open throws PrinterException, the dialog below shows its message and release is
            // skipped because connection is still null.
            connection = PrinterConnection.open(address, vendor, 20000, context);
            try {
                // Waits 500 ms between opening the connection and asking for readiness. An
                // interrupt only ends the wait early.
                Thread.sleep(500);
            } catch (InterruptedException ex) {
            }
            // An offline printer is reported before any bytes are written, so the job is dropped
            // rather than queued.
            if (true == connection.waitForReady().offline) {
                throw new PrinterException("A printer is offline");
            }

            // The whole list is converted once and written in a single call; toByteArray writes a
            // null element as 0.
            byte[] array = toByteArray(commands);
            connection.write(array, 0, array.length);

            // waitForCompletion returns the status used for the three checks below.
            PrinterStatus s = connection.waitForCompletion();
            if (true == s.coverOpen) {
                throw new PrinterException("Printer cover is open");
            } else if (true == s.paperEmpty) {
                throw new PrinterException("Receipt paper is empty");
            } else if (true == s.offline) {
                throw new PrinterException("Printer is offline");
            }
        } catch (PrinterException ex) {
            new MessageDialog(context, ex.getMessage(), context.getString(R.string.attention)).show();

        } finally {
            // Runs whether or not sending succeeded. A PrinterException thrown here is dropped, so it cannot
            // surface after an error dialog has already been shown.
            try {
                if (connection != null) {
                    PrinterConnection.release(connection);
                }
            } catch (PrinterException ex) {
            }
        }
    }

    /**
     * Follows the same open, pause, ready, write and completion sequence as sendToPrinter, then
     * shows a ConfirmDialog from the finally block. The dialog therefore appears after success,
     * after an error dialog, and even when another runtime exception is on its way out to the
     * caller's catch.
     */
    private static void sendToPrinterWithDialog(Context context, String address, String vendor, ArrayList<Byte> commands, boolean showDialog, String amount, String reference) {
        PrinterConnection connection = null;

        try {
            connection = PrinterConnection.open(address, vendor, 20000, context);

            try {
                Thread.sleep(500);
            } catch (InterruptedException ex) {
            }

            if (true == connection.waitForReady().offline) {
                throw new PrinterException("A printer is offline");
            }

            byte[] array = toByteArray(commands);
            connection.write(array, 0, array.length);

            PrinterStatus s = connection.waitForCompletion();
            if (true == s.coverOpen) {
                throw new PrinterException("Printer cover is open");
            } else if (true == s.paperEmpty) {
                throw new PrinterException("Receipt paper is empty");
            } else if (true == s.offline) {
                throw new PrinterException("Printer is offline");
            }
        } catch (PrinterException ex) {
            new MessageDialog(context, ex.getMessage(), context.getString(R.string.attention)).show();
        } finally {
            try {
                if (connection != null) {
                    PrinterConnection.release(connection);
                }
            } catch (PrinterException ex) {
            }

            // The amount and reference from the caller are passed straight to ConfirmDialog,
            // together with two false flags.
            if (showDialog) {
                new ConfirmDialog(context, amount, reference, false, false).show();
            }
        }
    }

    /**
     * Prints a payment document from a server response. Header fields come from the first
     * DocDedtails entry inside the nested Params JSON, and one section is printed for each row of
     * Table. Any JSON or null error is caught at the bottom and only logged, so nothing prints in
     * that case.
     */
    public static void printDocument(Context context, String amount, String reference, JSONObject response, boolean isEuro, boolean showDialog) {
        try {
            String one = context.getString(R.string.one);
            String nis = context.getString(R.string.nis);
            String eur = context.getString(R.string.eur);
            String summa = context.getString(R.string.summa);

            String cash = context.getString(R.string.cash);
            String bank = context.getString(R.string.bank);
            String cred = context.getString(R.string.cred);
            String doc = context.getString(R.string.doc);


            // Params holds JSON as a string, so it is parsed a second time to reach its fields.
            String p = response.getString("Params");
            JSONObject params = new JSONObject(p);

            // Only element 0 is read. If the array is empty, getJSONObject throws, and the outer
            // catch ends the method with nothing printed.
            JSONArray dd = params.getJSONArray("DocDedtails");
            JSONObject details = dd.getJSONObject(0);

            // The sum adds Money from every Table row, whatever its PayType. Rows of 100 and 50.5
            // give "150.50", and an empty Table gives "0.00" with no payment sections.
            Double sum = 0.0;

            JSONArray arr = response.getJSONArray("Table");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                sum = sum + obj.getDouble("Money");
            }

            ArrayList<Byte> commands = new ArrayList<>();

            Byte[] qrTmp = new Byte[]{0x1d, 0x57, 0x40, 0x32};
            commands.addAll(Arrays.asList(qrTmp));

            Byte[] cmdProps = new Byte[]{0x1b, 0x61, 0x1};
            commands.addAll(Arrays.asList(cmdProps));

            addLine(UniRequest.branch.getCompany(), commands, null);
            addLine("\n", commands, null);
            addLine(one + " " + UniRequest.branch.getName(), commands, null);
            addLine("\n", commands, null);
            // getTaxId is formatted with %.0f, so it has to be numeric, and it prints with no
            // decimals.
            addLine(String.format("%.0f", UniRequest.branch.getTaxId()), commands, null);

            // The phone line is added only when the phone string is non-empty.
            if (UniRequest.branch.getPhone().length() > 0) {
                addLine("\n", commands, null);
                addLine("" + UniRequest.branch.getPhone(), commands, null);
            }

            if (UniRequest.branch.getStreet().length() > 0 || UniRequest.branch.getHouseNumber().length() > 0 ||
                    UniRequest.branch.getCity().length() > 0) {

                addLine("\n", commands, null);

                String s2 = UniRequest.branch.getCity() + " " + UniRequest.branch.getStreet() + " " + UniRequest.branch.getHouseNumber();

                if (containsHebrew(s2)) {
                    addLine(UniRequest.branch.getCity() + " " + UniRequest.branch.getStreet() + " " + reverse(UniRequest.branch.getHouseNumber()), commands, null);
                } else {
                    addLine(s2, commands, null);
                }
            }

            addLine("\n", commands, null);
            addLine(details.getString("DateDoc") + " " + details.getString("TimeDoc"), commands, null);
            addLine("\n", commands, null);

            // isEuro comes from the caller here, while printReceipt reads the currency choice from
            // the report.
            String mode = isEuro ? eur : nis;

            Byte[] bJustify = new Byte[]{0x1b, 0x45, 0x1};
            commands.addAll(Arrays.asList(bJustify));

            addLine(doc + " " + details.getString("Doc") + " " + mode, commands, null);

            bJustify = new Byte[]{0x1b, 0x45, 0x0};
            commands.addAll(Arrays.asList(bJustify));

            addLine("\n", commands, null);

            // The body switches to left justification. The Rtl variant uses right justification at
            // this point.
            bJustify = new Byte[]{0x1b, 0x61, 0x0};
            commands.addAll(Arrays.asList(bJustify));
            addLine("\n", commands, null);

            // When the index name contains Hebrew, the parenthesised code is reversed in advance
            // so that addLine's reversal of the whole line restores it.
            if (containsHebrew(details.getString("IdxNm"))) {
                addLine(details.getString("IdxNm") + " " + reverse("(" + details.getString("IdxKod") + ")"), commands, null);
            } else {
                addLine(details.getString("IdxNm") + " (" + details.getString("IdxKod") + ")", commands, null);
            }

            addLine("\n", commands, null);
            addLine("" + details.getString("TaxID"), commands, null);
            addLine("\n", commands, null);
            addLine("\n", commands, null);
            addLine("------------------------------------------------", commands, null);

            bJustify = new Byte[]{0x1b, 0x61, 0x1};
            commands.addAll(Arrays.asList(bJustify));

            addLine("\n", commands, null);

            // GS ! 0x11 comes before the total line and GS ! 0 comes after it, so the size change
            // covers only the summary.
            bJustify = new Byte[]{0x1d, 0x21, 0x11};
            commands.addAll(Arrays.asList(bJustify));

            addLine(summa + ": " + String.format("%.2f", sum), commands, null);

            bJustify = new Byte[]{0x1d, 0x21, 0x0};
            commands.addAll(Arrays.asList(bJustify));

            addLine("\n", commands, null);
            addLine("------------------------------------------------", commands, null);

            // This is a second pass over the same rows, printing one section for each payment.
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);

                // PayType values 0 and 1 share the cash layout, 2 prints a bank section and 3
                // prints a credit section. Any other value adds nothing to the job.
                switch (obj.getInt("PayType")) {

                    case 0:
                    case 1:

                        addLine("\n", commands, null);

                        bJustify = new Byte[]{0x1b, 0x61, 0x1};
                        commands.addAll(Arrays.asList(bJustify));

                        addLine("\n", commands, null);
                        addLine(cash, commands, null);
                        addLine("\n", commands, null);
                        addLine("------------------------------------------------", commands, null);
                        addLine("\n", commands, null);
                        addLine(String.format("%.2f", obj.getDouble("Money")), commands, null);
                        break;
                    case 2:
                        addLine("\n", commands, null);

                        bJustify = new Byte[]{0x1b, 0x61, 0x1};
                        commands.addAll(Arrays.asList(bJustify));

                        addLine("\n", commands, null);
                        addLine(bank, commands, null);
                        addLine("\n", commands, null);
                        addLine("------------------------------------------------", commands, null);

                        // No newline is sent between paired fields, so each pair shares one line
                        // in the byte stream with an alignment command between them: branch with
                        // bank name, account with check number, and amount with payment date.
                        bJustify = new Byte[]{0x1b, 0x61, 0x0};
                        commands.addAll(Arrays.asList(bJustify));

                        addLine("\n", commands, null);
                        addLine(obj.getString("BankBranchNm"), commands, null);

                        bJustify = new Byte[]{0x1b, 0x61, 0x2};
                        commands.addAll(Arrays.asList(bJustify));
                        addLine(obj.getString("BankNm"), commands, null);

                        bJustify = new Byte[]{0x1b, 0x61, 0x0};
                        commands.addAll(Arrays.asList(bJustify));
                        addLine("\n", commands, null);
                        addLine(obj.getString("BankAccount"), commands, null);

                        bJustify = new Byte[]{0x1b, 0x61, 0x2};
                        commands.addAll(Arrays.asList(bJustify));
                        addLine(obj.getString("BankCheck"), commands, null);

                        bJustify = new Byte[]{0x1b, 0x61, 0x0};
                        commands.addAll(Arrays.asList(bJustify));
                        addLine("\n", commands, null);
                        addLine(String.format("%.2f", obj.getDouble("Money")), commands, null);

                        bJustify = new Byte[]{0x1b, 0x61, 0x2};
                        commands.addAll(Arrays.asList(bJustify));
                        addLine(obj.getString("PaymentDate"), commands, null);
                        break;
                    case 3:
                        addLine("\n", commands, null);

                        bJustify = new Byte[]{0x1b, 0x61, 0x1};
                        commands.addAll(Arrays.asList(bJustify));

                        addLine("\n", commands, null);
                        addLine(cred, commands, null);
                        addLine("\n", commands, null);
                        addLine("------------------------------------------------", commands, null);

                        bJustify = new Byte[]{0x1b, 0x61, 0x0};
                        commands.addAll(Arrays.asList(bJustify));

                        addLine("\n", commands, null);
                        addLine(obj.getString("TransactionTypeNm"), commands, null);

                        bJustify = new Byte[]{0x1b, 0x61, 0x2};
                        commands.addAll(Arrays.asList(bJustify));
                        addLine(obj.getString("CreditCompanyNm"), commands, null);
                        bJustify = new Byte[]{0x1b, 0x61, 0x0};
                        commands.addAll(Arrays.asList(bJustify));
                        addLine("\n", commands, null);
                        addLine(obj.getString("CardNumber"), commands, null);

                        bJustify = new Byte[]{0x1b, 0x61, 0x2};
                        commands.addAll(Arrays.asList(bJustify));
                        addLine(obj.getString("ValidDate"), commands, null);
                        addLine("\n", commands, null);
                        // Credit rows print FirstPayment, while the summary above added their
                        // Money value.
                        addLine(String.format("%.2f", obj.getDouble("FirstPayment")), commands, null);
                        break;
                }
            }

            addLine("\n", commands, null);
            addLine("------------------------------------------------", commands, null);

            byte[] temp = "\n\n\n\n".getBytes();
            Byte[] temp2 = new Byte[temp.length];
            copyBytes(temp, temp2);

            commands.addAll(Arrays.asList(temp2));

            // Goes through sendToPrinterWithDialogRtl, so this path also ends with ConfirmDialog2
            // when showDialog is true.
            sendToPrinterWithDialogRtl(context,
                    "BT:Star Micronics",
                    "mini",
                    commands, showDialog, amount, reference);

        } catch (Exception e) {
            Log.w("atf", e.getMessage());
        }
    }

    // Hebrew text is reversed and sent in code page 862 (ESC t 11)
    private static void addLine(String s, ArrayList<Byte> commands, byte[] buffer) {

        // Each call tests only its own piece. A Hebrew piece is reversed character by character,
        // digits and spaces included, so "abc 12" becomes "21 cba" before encoding.
        if (containsHebrew(s)) {
            // ESC t 11 is sent before every Hebrew piece. Non-Hebrew pieces send no code-page
            // command of their own.
            Byte[] reset = new Byte[]{0x1b, 0x74, 0xb};
            commands.addAll(Arrays.asList(reset));

            try {
                buffer = reverse(s).getBytes("Cp862");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            // Non-Hebrew text is encoded with the platform default charset.
            buffer = s.getBytes();
        }

        // The buffer parameter is overwritten in both branches; every caller shown passes null for
        // it.
        Byte[] temp = new Byte[buffer.length];
        copyBytes(buffer, temp);
        commands.addAll(Arrays.asList(temp));
    }

    /**
     * Copies dst.length elements. dst must not be longer than src or the loop runs past the end of
     * src, and every caller sizes dst to src.length.
     */
    private static void copyBytes(byte[] src, Byte[] dst) {
        for (int i = 0; i < dst.length; i++) {
            dst[i] = src[i];
        }
    }

    /**
     * @return true if Bluetooth is enabled and the printer is paired
     */
    public static boolean isPrinterReady() {
        // getDefaultAdapter returns null on a device without Bluetooth, which gives false.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        if (adapter == null) {
            return false;
        }

        if (!adapter.isEnabled()) {
            return false;
        }

        if (adapter.isEnabled()) {
            // Collects and logs the name of each bonded device. A match needs the name to equal
            // "Star Micronics" exactly, case included, which is the address string without its
            // "BT:" prefix.
            Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();
            List<String> s = new ArrayList<>();
            for (BluetoothDevice bt : pairedDevices) {
                String deviceName = bt.getName();
                s.add(deviceName);
                Log.w("atf", deviceName);
            }

            return s.contains("BT:Star Micronics".replace("BT:", ""));
        } else {
            return true;
        }
    }

    /**
     * Walks the string by char index and stops at the first code point in the Unicode HEBREW
     * block. An empty string gives false and a null throws. At the low half of a surrogate pair
     * codePointAt returns that half alone, which lies outside the block, so the result is
     * unchanged.
     */
    public static boolean containsHebrew(String text) {

        boolean isHebrew = false;
        for (int i = 0, n = text.length(); i < n; i++) {
            int codePoint = text.codePointAt(i);
            if (Character.UnicodeBlock.HEBREW.equals(Character.UnicodeBlock.of(codePoint))) {
                isHebrew = true;
                break;
            }
        }

        return isHebrew;
    }

    /**
     * Keeps the list's size and order, and writes a null element as 0.
     */
    private static byte[] toByteArray(List<Byte> in) {
        final int n = in.size();
        byte ret[] = new byte[n];
        for (int i = 0; i < n; i++) {
            if (in.get(i) == null) {
                ret[i] = 0x00;
            } else {
                ret[i] = in.get(i);
            }

        }
        return ret;
    }

    /**
     * Reverses the string with StringBuffer, which keeps surrogate pairs together. "12.50" becomes
     * "05.21", which is the form the Rtl code passes to addLine so that a Hebrew line reads
     * correctly after the flip.
     */
    private static String reverse(String s) {
        return new StringBuffer(s).reverse().toString();
    }

    /**
     * Right-to-left receipt with the same content as printReceipt. The body is right-aligned,
     * numbers are pre-reversed with reverse so they read correctly once addLine flips a Hebrew
     * line, and each item row goes out in reverse column order.
     */
    public static void printReceiptRtl(Context context, ReportItem order) {
        // Logs a fixed marker before any work starts.
        Log.w("atf", "print");
        try {
            String one = context.getString(R.string.one);
            String total = context.getString(R.string.total);
            String review = context.getString(R.string.review);
            String nis = context.getString(R.string.nis);
            String eur = context.getString(R.string.eur);
            String cashFk = context.getString(R.string.cash_fk);
            String sales = context.getString(R.string.sales);
            String total2 = context.getString(R.string.total2);
            String saldo = context.getString(R.string.saldo);
            String num = context.getString(R.string.num);
            String name = context.getString(R.string.name);
            String price = context.getString(R.string.price);
            String summa = context.getString(R.string.summa);
            String price1 = context.getString(R.string.price1);
            String t670 = context.getString(R.string.t670);
            String t650 = context.getString(R.string.t650);
            String t671 = context.getString(R.string.t671);
            String t612 = context.getString(R.string.t612);
            String sum = context.getString(R.string.sum);
            String margin = context.getString(R.string.margin);
            context.getString(R.string.t_pclient);
            String t651 = context.getString(R.string.t651);
            String previous = context.getString(R.string.previous);

            ArrayList<Byte> commands = new ArrayList<>();

            Byte[] qrTmp = new Byte[]{0x1d, 0x57, 0x40, 0x32};
            commands.addAll(Arrays.asList(qrTmp));

            Byte[] cmdProps = new Byte[]{0x1b, 0x61, 0x1};
            commands.addAll(Arrays.asList(cmdProps));

            addLine(order.getTitle(), commands, null);
            addLine("\n", commands, null);
            // The subtitle is reversed in advance. It reads forwards on paper only when the label
            // `one` contains Hebrew, because otherwise addLine does not flip the line and the
            // reversed text is printed as is.
            addLine(one + " " + reverse(order.getSubtitle()), commands, null);
            addLine("\n", commands, null);
            addLine(String.format("%.0f", order.getTax()), commands, null);
            if (order.getCaption().length() > 0) {
                addLine("\n", commands, null);
                addLine("" + order.getCaption(), commands, null);
            }
            if (UniRequest.branch.getStreet().length() > 0 || UniRequest.branch.getHouseNumber().length() > 0 ||
                    UniRequest.branch.getCity().length() > 0) {

                addLine("\n", commands, null);

                String s = UniRequest.branch.getCity() + " " + UniRequest.branch.getStreet() + " " + UniRequest.branch.getHouseNumber();

                if (containsHebrew(s)) {
                    addLine(UniRequest.branch.getCity() + " " + UniRequest.branch.getStreet() + " " + reverse(UniRequest.branch.getHouseNumber()), commands, null);
                } else {
                    addLine(s, commands, null);
                }
            }

            addLine("\n", commands, null);
            // This relies on the same pairing of a Hebrew label with a number reversed in advance;
            // "12" becomes "21" and flips back.
            addLine(total + ": " + reverse(String.format("%.0f", order.getQuantity())), commands, null);
            addLine("\n", commands, null);

            addLine(order.getLabel() + " " + order.getNote(), commands, null);
            addLine("\n", commands, null);

            String doc = review;
            if (!order.getDateFrom().contains("616")) {

                if (order.getDateFrom().contains("670")) {
                    doc = t670;

                } else if (order.getDateFrom().contains("671")) {
                    doc = t671;

                } else if (order.getDateFrom().contains("650")) {
                    doc = t650;

                } else if (order.getDateFrom().contains("651")) {
                    doc = t651;

                } else if (order.getDateFrom().contains("612")) {
                    doc = t612;
                }
            }

            String mode = order.getSelected() ? eur : nis;
            Byte[] bJustify = new Byte[]{0x1b, 0x45, 0x1};
            commands.addAll(Arrays.asList(bJustify));

            addLine(doc + " " + reverse(String.format("%.0f", order.getProfit())) + " " + mode, commands, null);

            bJustify = new Byte[]{0x1b, 0x45, 0x0};
            commands.addAll(Arrays.asList(bJustify));

            addLine("\n", commands, null);

            // ESC a 2 right-justifies the body, where printReceipt uses ESC a 0.
            bJustify = new Byte[]{0x1b, 0x61, 0x2};
            commands.addAll(Arrays.asList(bJustify));
            addLine("\n", commands, null);

            if (containsHebrew(order.getDateUntil())) {
                addLine(order.getDateUntil() + " " + reverse("(" + String.format("%.0f", order.getSumPrevious()) + ")"), commands, null);
            } else {
                addLine(order.getDateUntil() + " (" + String.format("%.0f", order.getSumPrevious()) + ")", commands, null);
            }

            if (order.getLimit() != null) {
                addLine("\n", commands, null);
                // The limit is reversed in advance only when the label contains Hebrew, because
                // only then does addLine reverse the whole line.
                if (containsHebrew(previous)) {
                    addLine(previous + " " + reverse("(" + String.format("%.0f", order.getLimit()) + ")"), commands, null);
                } else {
                    addLine(previous + " (" + String.format("%.0f", order.getLimit()) + ")", commands, null);
                }
            }

            addLine("\n", commands, null);
            addLine("" + String.format("%.0f", order.getRate()), commands, null);
            addLine("\n", commands, null);
            addLine("\n", commands, null);

            addLine(num + "  " + name + "        " + price + "     " + margin + "       " + summa, commands, null);
            addLine("\n", commands, null);
            addLine("------------------------------------------------", commands, null);

            int i = 0;
            for (OrderItem next : order.getItems()) {
                i++;

                String next_ = next.getItemCode();
                if (DebugFlags.enabled) {
                    next_ = next.getName();
                }


                addLine("\n", commands, null);

                // Each row is sent in reverse column order. The total goes left-justified, and
                // then the discount, quantity, code and number go right-justified.
                Byte[] bJustifyLeft = new Byte[]{0x1b, 0x61, 0x0};
                commands.addAll(Arrays.asList(bJustifyLeft));

                addLine("" + String.format("%.2f", (AppUtils.toDoubleOrZero(next.getPrice()) * next.getQuantity()) * (1 - AppUtils.parseDoubleOrZero(next.getDiscount()) / 100)), commands, null);

                Byte[] bJustifyRight = new Byte[]{0x1b, 0x61, 0x2};
                commands.addAll(Arrays.asList(bJustifyRight));

                // The padding now follows the numbers, so the gaps fall on the side facing the
                // code. A four-character code puts eight spaces after the discount.
                addLine(String.format("%.2f", (AppUtils.parseDoubleOrZero(next.getDiscount()))) + padding(next_.length(), 12), commands, null);
                addLine(String.format("%.2f", next.getQuantity()) + padding(next_.length(), 11), commands, null);

                // With a Hebrew code the padding comes first, and addLine's reversal puts those
                // spaces after the code. That matches the non-Hebrew branch, where the spaces
                // already follow the code.
                if (containsHebrew(next_)) {
                    addLine(padding(Integer.toString(i).length(), 6) + next_, commands, null);
                } else {
                    addLine(next_ + padding(Integer.toString(i).length(), 6), commands, null);
                }

                addLine("" + i, commands, null);

                addLine("\n", commands, null);
                addLine(next.getNote(), commands, null);

                if (next.getQuantity() > 1) {
                    addLine("\n", commands, null);
                    // The unit price is reversed as text, and it reads forwards only when price1
                    // contains Hebrew.
                    addLine(price1 + " " + reverse(String.valueOf(next.getPrice())), commands, null);
                }

                if (i < order.getItems().size()) {
                    addLine("\n", commands, null);
                }
            }

            addLine("\n", commands, null);
            addLine("------------------------------------------------", commands, null);

            Byte[] bJustifyowas = new Byte[]{0x1b, 0x61, 0x0};
            commands.addAll(Arrays.asList(bJustifyowas));

            // The same threshold as printReceipt applies, but the sum line comes before the
            // right-justified balance here, and in the other branch cashFk comes before the
            // balance.
            if (order.getTotalCheck() > 0.1) {
                addLine("\n", commands, null);
                addLine(sum + "     " + padding(String.format("%.2f", order.getTotalCash()).length(),
                        String.format("%.2f", order.getTotalOther()).length()) + reverse(String.format("%.2f", order.getTotalCash())), commands, null);

                Byte[] bJustifyRight = new Byte[]{0x1b, 0x61, 0x2};
                commands.addAll(Arrays.asList(bJustifyRight));
                addLine(saldo + ": " + reverse(String.format("%.2f", order.getBalance())), commands, null);

                Byte[] bJustifyLeft = new Byte[]{0x1b, 0x61, 0x0};
                commands.addAll(Arrays.asList(bJustifyLeft));

                addLine("\n", commands, null);
                // The margin and check amounts are reversed separately, so each one reads forwards
                // after addLine flips a Hebrew line.
                addLine(reverse(String.format("%.2f", order.getMargin())) + " " + margin + "     " + padding(String.format("%.2f", order.getTotalCheck()).length(),
                        String.format("%.2f", order.getTotalOther()).length()) + reverse(String.format("%.2f", order.getTotalCheck())), commands, null);

                addLine("\n", commands, null);
                addLine(cashFk + "     " + padding(String.format("%.2f", order.getTotalAshrai()).length(),
                        String.format("%.2f", order.getTotalOther()).length()) + reverse(String.format("%.2f", order.getTotalAshrai())), commands, null);
            } else {
                addLine("\n", commands, null);
                addLine(cashFk + "     " + padding(String.format("%.2f", order.getTotalAshrai()).length(),
                        String.format("%.2f", order.getTotalOther()).length()) + reverse(String.format("%.2f", order.getTotalAshrai())), commands, null);

                Byte[] bJustifyRight = new Byte[]{0x1b, 0x61, 0x2};
                commands.addAll(Arrays.asList(bJustifyRight));
                addLine(saldo + ": " + reverse(String.format("%.2f", order.getBalance())), commands, null);

                Byte[] bJustifyLeft = new Byte[]{0x1b, 0x61, 0x0};
                commands.addAll(Arrays.asList(bJustifyLeft));
            }

            addLine("\n", commands, null);
            addLine(reverse(String.format("%.2f", order.getWeight())) + " " + sales + "     " + padding(String.format("%.2f", order.getTotalSales()).length(),
                    String.format("%.2f", order.getTotalOther()).length()) + reverse(String.format("%.2f", order.getTotalSales())), commands, null);
            addLine("\n", commands, null);
            // The padding here is always empty because both lengths come from getTotalOther.
            addLine(total2 + "     " + padding(String.format("%.2f", order.getTotalOther()).length(),
                    String.format("%.2f", order.getTotalOther()).length()) + reverse(String.format("%.2f", order.getTotalOther())), commands, null);
            addLine("\n", commands, null);

            // A failed rasterize shows a message dialog and printing continues without the image.
            if (order.getImage() != null) {
                ImageRasterizer ir = new ImageRasterizer(order.getImage(), false, 576);

                try {
                    byte[] temp = ir.rasterize(true, true);

                    Byte[] temp2 = new Byte[temp.length];
                    copyBytes(temp, temp2);
                    commands.addAll(Arrays.asList(temp2));
                } catch (PrinterException ex) {
                    new MessageDialog(context, ex.getMessage(), context.getString(R.string.attention)).show();
                }
            }

            byte[] temp = "\n\n\n\n".getBytes();
            Byte[] temp2 = new Byte[temp.length];
            copyBytes(temp, temp2);

            commands.addAll(Arrays.asList(temp2));

            // Uses the non-Rtl send method, so the receipt ends with ConfirmDialog rather than
            // ConfirmDialog2.
            sendToPrinterWithDialog(context,
                    "BT:Star Micronics",
                    "mini",
                    commands, order.getVisible(),
                    String.format("%.0f", order.getProfit()),
                    order.getDateFrom());

        } catch (Exception e) {
            Log.w("atf", e.getMessage());
        }
    }

    /**
     * Runs the same connection sequence as sendToPrinterWithDialog; the only difference is that
     * ConfirmDialog2 is the dialog shown from the finally block.
     */
    private static void sendToPrinterWithDialogRtl(Context context, String address, String vendor, ArrayList<Byte> commands, boolean showDialog, String amount, String reference) {

        PrinterConnection connection = null;

        try {
            connection = PrinterConnection.open(address, vendor, 20000, context);

            try {
                Thread.sleep(500);
            } catch (InterruptedException ex) {
            }

            if (true == connection.waitForReady().offline) {
                throw new PrinterException("A printer is offline");
            }

            byte[] array = toByteArray(commands);
            connection.write(array, 0, array.length);

            PrinterStatus s = connection.waitForCompletion();
            if (true == s.coverOpen) {
                throw new PrinterException("Printer cover is open");
            } else if (true == s.paperEmpty) {
                throw new PrinterException("Receipt paper is empty");
            } else if (true == s.offline) {
                throw new PrinterException("Printer is offline");
            }
        } catch (PrinterException ex) {
            new MessageDialog(context, ex.getMessage(), context.getString(R.string.attention)).show();
        } finally {
            try {
                if (connection != null) {
                    PrinterConnection.release(connection);
                }
            } catch (PrinterException ex) {
            }

            // Shown after release, whatever the outcome of printing, with the caller's amount and
            // reference passed straight through.
            if (showDialog) {
                new ConfirmDialog2(context, amount, reference, false, false).show();
            }
        }
    }

    /**
     * Prints the same content as printDocument. The branch name, document number and total are
     * reversed in advance, and the body after the header is right-justified.
     */
    public static void printDocumentRtl(Context context, String amount, String reference, JSONObject response, boolean isEuro, boolean showDialog) {
        try {
            String one = context.getString(R.string.one);
            String nis = context.getString(R.string.nis);
            String eur = context.getString(R.string.eur);
            String summa = context.getString(R.string.summa);

            String cash = context.getString(R.string.cash);
            String bank = context.getString(R.string.bank);
            String cred = context.getString(R.string.cred);
            String doc = context.getString(R.string.doc);

            String p = response.getString("Params");
            JSONObject params = new JSONObject(p);

            // An empty or missing DocDedtails array throws here, which ends the method through the
            // outer catch.
            JSONArray dd = params.getJSONArray("DocDedtails");
            JSONObject details = dd.getJSONObject(0);

            Double sum = 0.0;

            JSONArray arr = response.getJSONArray("Table");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                sum = sum + obj.getDouble("Money");
            }

            ArrayList<Byte> commands = new ArrayList<>();

            Byte[] qrTmp = new Byte[]{0x1d, 0x57, 0x40, 0x32};
            commands.addAll(Arrays.asList(qrTmp));

            Byte[] cmdProps = new Byte[]{0x1b, 0x61, 0x1};
            commands.addAll(Arrays.asList(cmdProps));

            addLine(UniRequest.branch.getCompany(), commands, null);
            addLine("\n", commands, null);
            // The branch name reads forwards only if `one` contains Hebrew, because only then does
            // addLine flip this line back.
            addLine(one + " " + reverse(UniRequest.branch.getName()), commands, null);
            addLine("\n", commands, null);
            addLine(String.format("%.0f", UniRequest.branch.getTaxId()), commands, null);

            if (UniRequest.branch.getPhone().length() > 0) {
                addLine("\n", commands, null);
                addLine("" + UniRequest.branch.getPhone(), commands, null);
            }

            if (UniRequest.branch.getStreet().length() > 0 || UniRequest.branch.getHouseNumber().length() > 0 ||
                    UniRequest.branch.getCity().length() > 0) {

                addLine("\n", commands, null);

                String s2 = UniRequest.branch.getCity() + " " + UniRequest.branch.getStreet() + " " + UniRequest.branch.getHouseNumber();

                if (containsHebrew(s2)) {
                    addLine(UniRequest.branch.getCity() + " " + UniRequest.branch.getStreet() + " " + reverse(UniRequest.branch.getHouseNumber()), commands, null);
                } else {
                    addLine(s2, commands, null);
                }
            }

            addLine("\n", commands, null);
            addLine(details.getString("DateDoc") + " " + details.getString("TimeDoc"), commands, null);
            addLine("\n", commands, null);

            String mode = isEuro ? eur : nis;
            Byte[] bJustify = new Byte[]{0x1b, 0x45, 0x1};
            commands.addAll(Arrays.asList(bJustify));

            // The document number is reversed so that it comes out forwards when the label makes
            // addLine reverse the whole line.
            addLine(doc + " " + reverse(details.getString("Doc")) + " " + mode, commands, null);

            bJustify = new Byte[]{0x1b, 0x45, 0x0};
            commands.addAll(Arrays.asList(bJustify));

            addLine("\n", commands, null);

            // ESC a 2 right-justifies the body, where printDocument uses ESC a 0.
            bJustify = new Byte[]{0x1b, 0x61, 0x2};
            commands.addAll(Arrays.asList(bJustify));
            addLine("\n", commands, null);

            if (containsHebrew(details.getString("IdxNm"))) {
                addLine(details.getString("IdxNm") + " " + reverse("(" + details.getString("IdxKod") + ")"), commands, null);
            } else {
                addLine(details.getString("IdxNm") + " (" + details.getString("IdxKod") + ")", commands, null);
            }

            addLine("\n", commands, null);
            addLine("" + details.getString("TaxID"), commands, null);
            addLine("\n", commands, null);
            addLine("\n", commands, null);
            addLine("------------------------------------------------", commands, null);

            bJustify = new Byte[]{0x1b, 0x61, 0x1};
            commands.addAll(Arrays.asList(bJustify));

            addLine("\n", commands, null);

            bJustify = new Byte[]{0x1d, 0x21, 0x11};
            commands.addAll(Arrays.asList(bJustify));

            // The total is reversed in advance for the same flip by addLine. With a non-Hebrew
            // label, "150.50" would print as "05.051".
            addLine(summa + ": " + reverse(String.format("%.2f", sum)), commands, null);

            bJustify = new Byte[]{0x1d, 0x21, 0x0};
            commands.addAll(Arrays.asList(bJustify));

            addLine("\n", commands, null);
            addLine("------------------------------------------------", commands, null);

            // The payment sections match printDocument byte for byte; none of their values are
            // reversed in advance.
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);

                switch (obj.getInt("PayType")) {

                    case 0:
                    case 1:

                        addLine("\n", commands, null);

                        bJustify = new Byte[]{0x1b, 0x61, 0x1};
                        commands.addAll(Arrays.asList(bJustify));

                        addLine("\n", commands, null);
                        addLine(cash, commands, null);
                        addLine("\n", commands, null);
                        addLine("------------------------------------------------", commands, null);
                        addLine("\n", commands, null);
                        addLine(String.format("%.2f", obj.getDouble("Money")), commands, null);
                        break;
                    case 2:
                        addLine("\n", commands, null);

                        bJustify = new Byte[]{0x1b, 0x61, 0x1};
                        commands.addAll(Arrays.asList(bJustify));

                        addLine("\n", commands, null);
                        addLine(bank, commands, null);
                        addLine("\n", commands, null);
                        addLine("------------------------------------------------", commands, null);

                        bJustify = new Byte[]{0x1b, 0x61, 0x0};
                        commands.addAll(Arrays.asList(bJustify));

                        addLine("\n", commands, null);
                        addLine(obj.getString("BankBranchNm"), commands, null);

                        bJustify = new Byte[]{0x1b, 0x61, 0x2};
                        commands.addAll(Arrays.asList(bJustify));
                        addLine(obj.getString("BankNm"), commands, null);

                        bJustify = new Byte[]{0x1b, 0x61, 0x0};
                        commands.addAll(Arrays.asList(bJustify));
                        addLine("\n", commands, null);
                        addLine(obj.getString("BankAccount"), commands, null);

                        bJustify = new Byte[]{0x1b, 0x61, 0x2};
                        commands.addAll(Arrays.asList(bJustify));
                        addLine(obj.getString("BankCheck"), commands, null);

                        bJustify = new Byte[]{0x1b, 0x61, 0x0};
                        commands.addAll(Arrays.asList(bJustify));
                        addLine("\n", commands, null);
                        addLine(String.format("%.2f", obj.getDouble("Money")), commands, null);

                        bJustify = new Byte[]{0x1b, 0x61, 0x2};
                        commands.addAll(Arrays.asList(bJustify));
                        addLine(obj.getString("PaymentDate"), commands, null);
                        break;
                    case 3:
                        addLine("\n", commands, null);

                        bJustify = new Byte[]{0x1b, 0x61, 0x1};
                        commands.addAll(Arrays.asList(bJustify));

                        addLine("\n", commands, null);
                        addLine(cred, commands, null);
                        addLine("\n", commands, null);
                        addLine("------------------------------------------------", commands, null);

                        bJustify = new Byte[]{0x1b, 0x61, 0x0};
                        commands.addAll(Arrays.asList(bJustify));

                        addLine("\n", commands, null);
                        addLine(obj.getString("TransactionTypeNm"), commands, null);

                        bJustify = new Byte[]{0x1b, 0x61, 0x2};
                        commands.addAll(Arrays.asList(bJustify));
                        addLine(obj.getString("CreditCompanyNm"), commands, null);

                        bJustify = new Byte[]{0x1b, 0x61, 0x0};
                        commands.addAll(Arrays.asList(bJustify));
                        addLine("\n", commands, null);
                        addLine(obj.getString("CardNumber"), commands, null);

                        bJustify = new Byte[]{0x1b, 0x61, 0x2};
                        commands.addAll(Arrays.asList(bJustify));
                        addLine(obj.getString("ValidDate"), commands, null);
                        addLine("\n", commands, null);
                        addLine(String.format("%.2f", obj.getDouble("FirstPayment")), commands, null);
                        break;
                }
            }

            addLine("\n", commands, null);
            addLine("------------------------------------------------", commands, null);

            byte[] temp = "\n\n\n\n".getBytes();
            Byte[] temp2 = new Byte[temp.length];
            copyBytes(temp, temp2);

            commands.addAll(Arrays.asList(temp2));

            sendToPrinterWithDialogRtl(context,
                    "BT:Star Micronics",
                    "mini",
                    commands, showDialog, amount, reference);

        } catch (Exception e) {
            // As in the other print methods, only the message is logged and no dialog tells the
            // user that nothing was printed.
            Log.w("atf", e.getMessage());
        }
    }
}
