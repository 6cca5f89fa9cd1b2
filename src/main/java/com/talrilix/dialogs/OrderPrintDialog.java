/*
 * Shows one order in a bottom-right dialog with its lines, header and balance, and lets the user
 * print it or mail it as an HTML attachment. The constructor starts a DocumentTask whose result
 * arrives through TotalsReceiver in the totals field. onShow fills the header views and starts
 * DocTotalsLoader to fill lineAdapter. The mail branch of onClick reads both lineAdapter and
 * totals, so it needs the dialog to have been shown and the totals report to have arrived. The
 * print branch checks the SDK level and printer readiness before it opens ConfirmDialog. Every
 * click ends in BaseDialog's onClick, including clicks whose branch stops early.
 */
package com.talrilix.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilix.R;
import com.talrilix.adapters.ProductAdapter;
import com.talrilix.model.DocumentSummary;
import com.talrilix.model.OrderItem;
import com.talrilix.model.ReportItem;
import com.talrilix.prefs.DebugFlags;
import com.talrilix.prefs.UniRequest;
import com.talrilix.printer.ReceiptPrinter;
import com.talrilix.tasks.DocTotalsLoader;
import com.talrilix.tasks.DocumentTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as its own show listener and click listener, so the show event and both buttons route into
 * methods of this class.
 */
public final class OrderPrintDialog extends BaseDialog implements DialogInterface.OnShowListener, View.OnClickListener {
    private ListView linesView = null;
    private TextView companyView = null;
    private TextView headerView = null;
    private TextView balanceView = null;
    private TextView amountView = null;

    private Button optionsButton = null;
    private Button emailButton;

    /**
     * Built again each time onShow runs, with a fresh adapter; it fills lineAdapter and is also
     * handed this dialog.
     */
    private DocTotalsLoader linesLoader = null;
    /**
     * Holds the order lines and stays null until onShow runs; its items are cast to OrderItem when
     * the mail is built.
     */
    private ProductAdapter lineAdapter = null;
    /**
     * Source of the document number, code, date, customer code and quantity used by the header,
     * the print request and the mail.
     */
    private DocumentSummary order = null;
    /**
     * Holds the constructor's orderBy value, which is sent both to DocumentTask and to
     * ConfirmDialog.
     */
    private String orderId;
    /**
     * Package-private so TotalsReceiver can assign it; it holds null until the DocumentTask result
     * arrives, and the mail branch calls its getters directly.
     */
    ReportItem totals;

    public OrderPrintDialog(Context context, int type, DocumentSummary order, String orderBy) {
        super(context, R.layout.layout_order_print_dialog);
        super.setWindowGravity(Gravity.BOTTOM | Gravity.RIGHT);
        super.setWindowSize(120, 54);

        this.order = order;
        this.orderId = orderBy;

        this.linesView = (ListView) findViewById(R.id.listOrderLines);
        this.companyView = (TextView) findViewById(R.id.textCompanyName);
        this.headerView = (TextView) findViewById(R.id.textOrderHeader);
        this.balanceView = (TextView) findViewById(R.id.textOrderBalance);
        this.amountView = (TextView) findViewById(R.id.textOrderAmount);

        this.optionsButton = (Button) findViewById(R.id.buttonOrderOptions);
        emailButton = (Button) findViewById(R.id.buttonOrderMail);
        DocumentTask doctotals = new DocumentTask(context, new TotalsReceiver(this));

        // The task gets two strings: first the document number formatted by DecimalFormat("0"),
        // which drops fraction digits with half-even rounding, so 1234.0 gives "1234" and 12.5
        // gives "12"; then the orderBy value.
        doctotals.execute(new String[]{new DecimalFormat("0").format(order.getDoc()), orderBy});
        this.dismiss();

        this.optionsButton.setOnClickListener(this);
        this.emailButton.setOnClickListener(this);

        // Registering here means onShow runs only once the dialog appears, so the views are filled
        // and the lines are loaded at display time rather than in the constructor.
        this.setOnShowListener(this);
    }

    /**
     * Colors by sign. Double.compare ranks -0.0 below 0, so -0.0 shows red as "-0.00", while NaN
     * compares above 0 and shows black.
     */
    public final void setAmount(double sum) {
        if (Double.compare(sum, 0) < 0) {
            this.amountView.setTextColor(Color.RED);
        } else {
            this.amountView.setTextColor(Color.BLACK);
        }

        // Two decimals in the default locale's format with half-up rounding, so 3.456 becomes
        // "3.46".
        this.amountView.setText(String.format("%.2f", sum));
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonOrderOptions:
                Log.w("atf", "" + order.getCode().intValue());

                // Printing is offered only from API level 19; older devices get an explanatory
                // message, and a device at 19 or above with no ready printer gets a failure
                // message.
                if (Build.VERSION.SDK_INT >= 19) {
                    if (ReceiptPrinter.isPrinterReady()) {
                        // The document number is passed truncated by intValue, so 12.9 becomes
                        // "12", and orderId goes with it.
                        new ConfirmDialog(context, String.valueOf(order.getDoc().intValue()), orderId, false, true).show();
                    } else {
                        new MessageDialog(context, context.getString(R.string.MB_PRINT_ORDER_FAILURE), context.getString(R.string.MB_PRINT_ORDER_TITLE)).show();
                    }
                } else {
                    new MessageDialog(context, context.getString(R.string.MB_PRINT_ORDER_SDK), context.getString(R.string.MB_PRINT_ORDER_TITLE)).show();
                }
                break;

            // Builds the order as HTML, writes it to a fixed file in the app's external files, and
            // attaches that file to a mail intent.
            case R.id.buttonOrderMail:
                StringBuilder sb_email = new StringBuilder();
                Date currentDate = new Date();
                // The print date is a two-digit day, a two-digit month and a four-digit year
                // separated by slashes, formatted in the default locale.
                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                String printdate = df.format(currentDate);

                // Picks one of two HTML layouts by comparing the default locale's language display
                // name with a fixed string; any other language gets the second layout.
                if (Locale.getDefault().getDisplayLanguage().toString()
                        .equals("\u25ca\u00a2\u25ca\u00eb\u25ca\u00ae\u25ca\u00f4\u25ca\u2122")) {
                    System.out.print("Yes is hebrew");
                    sb_email.append("<html><head>\n" +
                            "<meta charset=\"UTF-8\">\n" +
                            "</head><body><table border=\"0\" style=\"height: 20px; border-top:1px solid; border-collapse:collapse;\" width=\"100%%\" ><tbody><tr><td style=\"text-align: right;\"><small>United Entreprenuer Licensed:</small></td><td width=\"30%%\"  style=\"text-align: center;\"><strong>%@</strong></td><td style=\"text-align: right;\"><small>%@ \u25ca\u2122\u25ca\u00ea\u25ca\u00ae\u25ca\u00f4\u25ca\u00f6</small></td></tr><tr><td style=\"text-align: right;\"><small>1234567890</small></td><td style=\"text-align: center;\"><strong>%@</strong></td><td width=\\\"30%%\\\" style=\\\"text-align: right;\\\"><small>%@ :\u25ca\u2122\u25ca\u00ea\u25ca\u00ae\u25ca\u00f4\u25ca\u00f6 \u25ca\u00ee\u25ca\u00ec\u25ca\u00a7\u25ca\u00b0\u25ca\u00ee</small></td></tr><tr><td>&nbsp;</td><td style=\"text-align: center;\"><strong>&nbsp;</strong></td><td style=\"text-align: right;\"><small>&nbsp;</small></td></tr> </tbody></table>");
                    sb_email.append("<small style=\"float:right;\">\u25ca\u00fa </small><small style=\"float:right;\">%@ (%@)</small><br><br><small style=\"float:right;\"> %@ :.\u25ca\u00f3.\u25ca\u00a7</small><br><small style=\"float:right;\">%@ :\u25ca?\u25ca\u00fa\u25ca\u00a7\u25ca\u00ef\u25ca\u00fc</small><small style=\"float:right;\">  %@ \u25ca?\u25ca\u00fa\u25ca\u00a7\u25ca\u00ef\u25ca\u00fc \u25ca\u2020\u25ca\u00f4\u25ca\u00f4\u25ca\u00ec</small><br><br>");
                    sb_email.append("<table border=\"1\" cellpadding=\"5\" cellspacing=\"0\" width=\"100%\" >");
                    sb_email.append("<th>Line</th><th>Barcode</th><th>Name</th><th>Quantity</th><th>Price</th><th>% Discount</th><th>Amount</th>");
                    // Builds one table row per adapter item, numbered from 1; this needs onShow to
                    // have created lineAdapter and every item to be an OrderItem.
                    for (int i = 0; i < lineAdapter.getCount(); i++) {
                        OrderItem oitem = (OrderItem) lineAdapter.getItem(i);
                        sb_email.append("<tr>");
                        sb_email.append("<td>" + (i + 1) + "</td>");
                        // With DebugFlags.enabled the column holds the barcode, otherwise the item
                        // code; each cell value goes through htmlText so markup characters are
                        // escaped.
                        sb_email.append("<td>" + htmlText(DebugFlags.enabled ? oitem.getBarcode() : oitem.getItemCode()) + "</td>");
                        sb_email.append("<td>" + htmlText(oitem.getName()) + "</td>");
                        sb_email.append("<td>" + htmlText(oitem.getQuantity()) + "</td>");
                        sb_email.append("<td>" + htmlText(oitem.getPrice()) + "</td>");
                        sb_email.append("<td>" + htmlText(oitem.getDiscount()) + "</td>");
                        sb_email.append("<td>" + htmlText(oitem.getTotal()) + "</td>");
                        sb_email.append("</tr>");
                    }
                    sb_email.append("</table>");
                    // Totals use "0.00", which always gives two decimals and no grouping, so
                    // 1234.5 becomes "1234.50".
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    sb_email.append("<table border=\"0\"  align=right style=\"background-color:white;" +
                            "width:70%%;border-collapse:collapse;\">");
                    // Fills the summary from the totals report's cash, Ashrai, sales and other
                    // amounts and its weight, mixed with labels taken from string resources.
                    sb_email.append("<tbody><tr><td> %.2f \u25ca\u00b0\u25ca\u00ee'\u25ca\u00f5 \u25ca\u00f5\u25ca\u00fb\u25ca\u00ef\u25ca\u2122</td><td></td><td style=\"border-bottom:1px solid;\"> " + getContext().getString(R.string.DETAIL_CASH) + "<br><span style=\"padding-left:5px;\" > " + decimalFormat.format(totals.getTotalCash()) + " </span>" +
                            "<span style=\"float:left;\">0 " + getContext().getString(R.string.DETAIL_TOTALLERA) + " </span></td></tr>" +
                            "<tr><td>&nbsp;</td><td>&nbsp;</td><td style=\"border-bottom:1px solid;\">" + decimalFormat.format(totals.getTotalAshrai()) + getContext().getString(R.string.COLUMN) + "õ<br>" + " <span style=\"padding-left:5px;\" > " + htmlText(totals.getWeight()) + " </span><span style=\"float:left;\">" + decimalFormat.format(totals.getTotalSales()) + getContext().getString(R.string.DETAIL_TOTALEMSE) + "</span></td></tr>" +
                            "<tr><td>&nbsp;</td><td>&nbsp;</td><td >" + decimalFormat.format(totals.getTotalOther()) + getContext().getString(R.string.DETAIL_TOTALEASMAKTA) + "</td>" +
                            "</tr></tbody></table><br><br>");
                    sb_email.append("<br><br><br><br><small style=\"float:right;\">" + getContext().getString(R.string.INVOICE_BALANCE) + "</small><br><small style=\"float:right;\"> " + htmlText(totals.getLabel()) + getContext().getString(R.string.MAX_DATE) + "</small><br>" +
                            "<br><small style=\"float:right;\">" + htmlText(totals.getLimit()) + getContext().getString(R.string.INV_IS_EXP) + "</small><br><small style=\"float:right;\">" + htmlText(totals.getLabel()) + getContext().getString(R.string.DISPLAY_DATE) + "</small><br><small style=\"float:right;\"> " + htmlText(totals.getDateUntil()) + getContext().getString(R.string.BALANCE_TOO) + "</small><br><br><small style=\"float:right;\">" + getContext().getString(R.string.REPORT_BUYERTOTAL) +
                            "<smallstyle=\"border-bottom:1px solid;\" >&nbsp;</small> </small><br><br><small style=\"float:right;\">050-5550100</small>");
                    sb_email.append("</body></html>");
                } else {
                    sb_email.append("<html><head>\n" +
                            "<meta charset=\"UTF-8\">\n" +
                            "</head><body><table border=\"0\" style=\"height: 20px; border-top:1px solid; border-collapse:collapse;\" width=\"100%\" ><tbody><tr><td><small>United Entreprenuer Licensed:</small></td><td width=\"30%\"  style=\"text-align: center;\"><strong>Order</strong></td><td style=\"text-align: right;\"><small>Date:" + htmlText(order.getDate()) + "</small></td></tr><tr><td><small>1234567890</small></td><td style=\"text-align: center;\"><strong>" + order.getDoc() + "</strong></td><td width=\"30%%\" style=\"text-align: right;\"><small>Print Date:" + printdate + "</small></td></tr><tr><td>&nbsp;</td><td style=\"text-align: center;\"><strong>&nbsp;</strong></td><td style=\"text-align: right;\"><small>&nbsp;</small></td></tr> </tbody></table>");
                    // The second layout's header takes the customer code from the order; its
                    // Tax-ID and Tel cells show the report's rate and caption.
                    sb_email.append("<small> </small><small>TempName (" + htmlText(order.getCustomerCode()) + ")</small><br><br><small>Tax-ID :" + htmlText(totals.getRate()) + "</small><br><small>Tel : " + htmlText(totals.getCaption()) + "</small><small>  Cell: </small><br><br>");
                    sb_email.append("<table border=\"1\" cellpadding=\"5\" cellspacing=\"0\" width=\"100%\" >");
                    sb_email.append("<th>Line</th><th>Barcode</th><th>Name</th><th>Quantity</th><th>Price</th><th>% Discount</th><th>Amount</th>");
                    for (int i = 0; i < lineAdapter.getCount(); i++) {
                        OrderItem oitem = (OrderItem) lineAdapter.getItem(i);
                        sb_email.append("<tr>");
                        sb_email.append("<td>" + (i + 1) + "</td>");
                        sb_email.append("<td>" + htmlText(DebugFlags.enabled ? oitem.getBarcode() : oitem.getItemCode()) + "</td>");
                        sb_email.append("<td>" + htmlText(oitem.getName()) + "</td>");
                        sb_email.append("<td>" + htmlText(oitem.getQuantity()) + "</td>");
                        sb_email.append("<td>" + htmlText(oitem.getPrice()) + "</td>");
                        sb_email.append("<td>" + htmlText(oitem.getDiscount()) + "</td>");
                        sb_email.append("<td>" + htmlText(oitem.getTotal()) + "</td>");
                        sb_email.append("</tr>");
                    }
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    sb_email.append("</table>");
                    sb_email.append("<table border=\"0\"  align=right style=\"background-color:white;" +
                            "width:70%;border-collapse:collapse;\">");
                    // Total quantity here uses %.2f with half-up rounding, so 3.456 shows "3.46",
                    // while the dialog's balance view rounds to whole numbers.
                    sb_email.append("<tbody><tr><td>Total Quantity: " + String.format("%.2f", order.getQuantity()) + "</td><td></td><td style=\"border-bottom:1px solid;\">Before Disc: " + decimalFormat.format(totals.getTotalCash()) + context.getString(R.string.COLUMN) + decimalFormat.format(totals.getTotalAshrai()) + "<br>" + htmlText(totals.getWeight()) + context.getString(R.string.DETAIL_TOTALEMSE) + decimalFormat.format(totals.getTotalSales()) +
                            "</td></tr><tr><td>&nbsp;</td><td>&nbsp;</td><td >Total: " + decimalFormat.format(totals.getTotalOther()) + "</td>" +
                            "</tr></tbody></table><br><br>");
                    sb_email.append("<br><br><br><br><small>Supply details:</small><br><small>Date: " + htmlText(totals.getLabel())
                            + "</small><br><br><small>Balance Account:" + htmlText(totals.getLimit()) + " </small><br><small>Due until:" + htmlText(totals.getLabel()) + " </small><br>" +
                            "<small>Supply Warehouse: " + htmlText(totals.getDateUntil()) + "</small><br><br><small>Signature:<small style=\"border-bottom:1px solid;\" >&nbsp;</small> </small><br><br><small>050-5550100</small>");
                    sb_email.append("</body></html>");
                }

                // The file always sits at ORDERDESK/Order.html under the app's external files
                // directory, so each mail overwrites the previous export.
                File storageDir = getContext().getExternalFilesDir(null);
                File f = new File(storageDir.getAbsolutePath() + "/ORDERDESK/Order.html");
                // Names the same folder that holds f; it is used only to create that folder when
                // it is missing, before the write.
                File direct = new File(getContext().getExternalFilesDir(null), "ORDERDESK");

                boolean success = true;
                // The folder is created only when missing. If creation fails or the write fails,
                // nothing is sent.
                if (!direct.exists()) {

                    if (direct.mkdirs()) {
                        success = true;
                    } else {
                        success = false;
                    }
                }
                if (success) {
                    try {
                        // Opening with append false truncates any earlier Order.html before the
                        // new HTML is written.
                        FileOutputStream stream = new FileOutputStream(f, false);
                        // Uses the platform default charset, which is UTF-8 on Android and so
                        // matches the meta charset declared in the HTML.
                        OutputStreamWriter osw = new OutputStreamWriter(stream);
                        try {
                            osw.write(sb_email.toString());
                        } finally {
                            // Closing the writer flushes it and closes the underlying stream; the
                            // finally block does this even when write throws, and that exception
                            // still reaches the catch below.
                            osw.close();
                        }
                    } catch (IOException ioe) {
                        // A write failure shows a toast and sends no mail.
                        Toast.makeText(getContext(), ioe.getMessage(), Toast.LENGTH_SHORT).show();
                        // This break only leaves the switch, so super.onClick still runs after the
                        // toast.
                        break;
                    }

                } else {
                    Log.e("TravellerLog :: ", "Problem creating Image folder");
                    // Leaves the switch without building an intent when the folder could not be
                    // made.
                    break;
                }
                // The attachment URI names the file written above.
                Uri path = Uri.fromFile(f);

                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.setType("message/rfc822");
                // %.0f rounds half up, so a document number of 12.5 appears as "13" in the
                // subject; getDoc must return a floating-point type for this conversion.
                String subject = String.format("A message from ORDERDESK with an order (Order No. %.0f from %s)", order.getDoc(), order.getDate());
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);

                // The attachment is passed as the file URI, and EXTRA_TEXT adds a body line
                // telling the reader to open it.
                emailIntent.putExtra(Intent.EXTRA_STREAM, path);
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Please click on attachment to view document. It will open in new window.");
                try {
                    // Wrapping the intent in a chooser lets the user pick the mail app each time.
                    getContext().startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                    Log.i("Finished sending email...", "");
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getContext(), "There is no email client installed.", Toast.LENGTH_SHORT).show();
                }

                break;
        }

        // Runs for both buttons and after early exits, passing the click on to BaseDialog.
        super.onClick(v);
    }

    /**
     * String.valueOf turns null into the text "null". htmlEncode then escapes markup characters,
     * so "A&B" becomes "A&amp;B".
     */
    private static String htmlText(Object value) {
        // Non-null values go through their toString, so a Double 3.0 becomes "3.0" before
        // escaping.
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Runs each time the dialog appears, so the header views are refilled and the lines are loaded
     * again on every show.
     */
    @Override
    public final void onShow(DialogInterface dialog) {
        // The company name comes from the static branch held by UniRequest, not from the order.
        companyView.setText(UniRequest.branch.getName());
        // The header joins the rounded document number, the footer string and the order date, so a
        // document number of 1234.0 starts the text with "1234 ".
        this.headerView.setText(String.format("%.0f", order.getDoc()) + " " + this.context.getString(R.string.MB_PRINT_ORDER_FOOTER) + " " + order.getDate());

        // Shows the order quantity rounded to a whole number, so -2.4 shows "-2" in red; the color
        // uses the same sign test as setAmount.
        this.balanceView.setText(String.format("%.0f", order.getQuantity()));
        if (Double.compare(order.getQuantity(), 0) < 0) {
            this.balanceView.setTextColor(Color.RED);
        } else {
            this.balanceView.setTextColor(Color.BLACK);
        }

        // The adapter starts with a null list; DocTotalsLoader fills it and is also handed this
        // dialog.
        this.lineAdapter = new ProductAdapter(getContext(), R.id.layout_listview_item, null);
        this.linesView.setAdapter(this.lineAdapter);
        this.linesLoader = new DocTotalsLoader(getContext(), this.lineAdapter, this);
        // The loader's only argument is the order code with no decimals; %.0f requires getCode to
        // return a floating-point type.
        this.linesLoader.execute(new String[]{String.format("%.0f", order.getCode())});
    }
}
