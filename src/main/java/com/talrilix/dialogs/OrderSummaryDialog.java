/*
 * Shows one order in a bottom-right dialog and lets the user print it or email it as an HTML file.
 * The constructor binds the views and buttons, then starts a DocumentTask whose result reaches the
 * summary field through DialogSummaryCallback. onShow fills the header texts and starts
 * OpenOrdersAltLoader to fill the line list. onClick uses both results: the details button passes
 * the document number and kind to ConfirmDialog when a printer is ready. The email button builds
 * HTML from the order, the summary and the loaded lines, writes it to the app's external files and
 * opens a mail chooser with it attached, doing nothing until the summary has arrived.
 */
package com.talrilix.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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
import com.talrilix.model.CustomerDocument;
import com.talrilix.model.OrderItem;
import com.talrilix.model.ReportItem;
import com.talrilix.prefs.DebugFlags;
import com.talrilix.printer.ReceiptPrinter;
import com.talrilix.tasks.DocumentListener;
import com.talrilix.tasks.DocumentTask;
import com.talrilix.tasks.OpenOrdersAltLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class OrderSummaryDialog
extends BaseDialog
implements DialogInterface.OnShowListener, View.OnClickListener, DocumentListener {
	private ListView linesList = null;
	private TextView nameView = null;
	/**
	 * Title text that onShow replaces with the orders tab string when kind is 612.
	 */
	private TextView titleView5 = null;
	private TextView numberView = null;
	private TextView totalView = null;
	private TextView balanceView = null;
	private Button detailsButton = null;
    private Button emailButton;
	/**
	 * Background loader that fills linesAdapter; onShow creates a new one on every show.
	 */
	private OpenOrdersAltLoader linesLoader = null;
	/**
	 * Holds the order lines in display order; null until onShow runs, and the email table reads
	 * its rows by index.
	 */
	private ProductAdapter linesAdapter = null;
	/**
	 * Document type code from the caller; sent as text to DocumentTask and ConfirmDialog and
	 * compared with 612 in onShow.
	 */
	private int kind;
	private CustomerDocument order = null;
	/**
	 * Package-private so DialogSummaryCallback can assign it when DocumentTask finishes; it stays
	 * null until then, and the email button does nothing while it is null.
	 */
	ReportItem summary;

	public OrderSummaryDialog(Context context, int theme, CustomerDocument order, int kind) {
		super(context, 2130903080);
		// Anchors the window to the bottom-right corner before BaseDialog applies the size.
		super.setWindowGravity(Gravity.BOTTOM | Gravity.RIGHT);
		super.setWindowSize(120, 54);

		this.order = order;
        this.kind = kind;

		linesList = (ListView)findViewById(R.id.scrollList);

		// Widget ids do not match their contents: the dateView widget shows the customer name and
		// the nameView widget shows the document number and date, as set in onShow.
		nameView = (TextView)findViewById(R.id.dateView);
		titleView5 = (TextView)findViewById(R.id.titleView5);
		numberView = (TextView)findViewById(R.id.nameView);
		totalView = (TextView)findViewById(R.id.totalView);
		balanceView = (TextView)findViewById(R.id.balanceView);
		detailsButton = (Button)findViewById(R.id.detailsButton);
        emailButton = (Button)findViewById(R.id.emailButton);

		// Both buttons and the show event go to this dialog's own handlers.
		detailsButton.setOnClickListener(this);
        emailButton.setOnClickListener(this);
		this.setOnShowListener(this);
		// Starts loading the summary at once, keyed on the document number rounded to a whole
		// number by DecimalFormat("0") (1234.0 becomes "1234") and on the kind as text; the result
		// goes to DialogSummaryCallback, not to this dialog's onDocumentLoaded.
		new DocumentTask(context, new DialogSummaryCallback(this)).execute(new String[] { new DecimalFormat("0").format(order.getDoc()),
                String.valueOf(kind) });
        this.dismiss();
	}

    @Override
    public final void onDocumentLoaded(ReportItem summary) {
        System.out.print(summary);
    }

    /**
     * Escapes text for HTML with TextUtils.htmlEncode after String.valueOf, so a null value is
     * written as the text "null" and characters such as < and & become entities.
     */
    private static String html(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

	@Override
	public final void onClick(View v) {
		// Each case ends with break, which leaves only the switch, so super.onClick still runs
		// afterwards even when the email path stops early.
		switch(v.getId()) {
        case R.id.detailsButton:
            // Printing is offered only on API level 19 or higher and only when ReceiptPrinter
            // reports ready; otherwise a message dialog names the condition that failed.
            if( android.os.Build.VERSION.SDK_INT >= 19 ) {
                if( ReceiptPrinter.isPrinterReady() ) {
                    // The document number is truncated to an int before being sent as text, for
                    // example 1234.0 becomes "1234".
                    Dialog diag = new ConfirmDialog(context, String.valueOf(order.getDoc().intValue()), String.valueOf(kind), false, true);
                    diag.show();
                } else {
                    MessageDialog diag = new MessageDialog(context, context.getString(R.string.printer_cannot_connect), context.getString(R.string.print_receipt_title));
                    diag.show();
                }
            } else {
                MessageDialog diag = new MessageDialog(context, context.getString(R.string.printer_not_supported), context.getString(R.string.print_receipt_title));
                diag.show();
            }
            break;
        case R.id.emailButton:

            System.out.print(summary);
            // The summary arrives asynchronously from DocumentTask; until it does, a tap on this
            // button does nothing.
            if (summary == null) {
                break;
            }

            StringBuilder out = new StringBuilder();
            final Date date = new Date();
            // The print date is today's date as day/month/year.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat ft1 = new SimpleDateFormat("dd/MM/yyyy");
            // getDisplayLanguage names the default language in that language itself, so the layout
            // choice follows the device language setting, not anything in the order.
            String lang = Locale.getDefault().getDisplayLanguage().toString();
            // Hebrew display language gets the right-aligned layout
            if(lang.equals("\u05e2\u05d1\u05e8\u05d9\u05ea")) {

				System.out.print("Yes is hebrew");

                out.append("<html><head>\n");
                out.append("<meta charset=\"UTF-8\">\n");
                out.append("</head><body>");
                out.append("<table border=\"0\" style=\"height: 20px; border-top:1px solid; border-collapse:collapse;\" width=\"100%\" >");
                // Header table: license caption and order date with a resource suffix in the first
                // row, order code and print date in the second, and an empty spacer row.
                out.append("<tbody><tr><td style=\"text-align: right;\"><small>United Entreprenuer Licensed:</small></td><td width=\"30%\"  style=\"text-align: center;\"><strong>" +  getContext().getResources().getString(R.string.exel_license) + "</strong></td><td style=\"text-align: right;\"><small>"+ html(order.getDate()) + " " +  getContext().getResources().getString(R.string.ed) + "</small></td></tr>");
                out.append("<tr><td style=\"text-align: right;\"><small>1234567890</small></td><td style=\"text-align: center;\"><strong>" + order.getCode() + "</strong></td><td width=\"30%\" style=\"text-align: right;\"><small>"+ ft1.format(date) + "</small></td></tr>");
                out.append("<tr><td>&nbsp;</td><td style=\"text-align: center;\"><strong>&nbsp;</strong></td><td style=\"text-align: right;\"><small>&nbsp;</small></td></tr> </tbody></table>");
                out.append("<small style=\"float:right;\">\u05dc </small>");
                // Customer name and code are escaped; every text block floats right so it reads
                // from the right edge.
                out.append("<small style=\"float:right;\">" + html(order.getCustomerName()) + " (" + html(order.getCustomerKod()) + ")</small><br><br>");
                // getRate and getCaption are escaped and placed before their captions in the
                // right-to-left layout.
                out.append("<small style=\"float:right;\"> " + html(summary.getRate()) + " :.\u05d7.\u05e4</small>");
                out.append("<br><small style=\"float:right;\">" + html(summary.getCaption()) + " :\u05d8\u05dc\u05e4\u05d5\u05df</small>");
                out.append("<small style=\"float:right;\">  \u05d8\u05dc\u05e4\u05d5\u05df \u05e0\u05d9\u05d9\u05d3</small><br><br>");
                // Line table with one header row, then one row per adapter item, numbered from 1.
                out.append("<table border=\"1\" cellpadding=\"5\" cellspacing=\"0\" width=\"100%\" >");
                out.append("<th>Line</th>");
                out.append("<th>Barcode</th>");
                out.append("<th>Name</th>");
                out.append("<th>Quantity</th>");
                out.append("<th>Price</th>");
                out.append("<th>% Discount</th>");
                out.append("<th>Amount</th>");

                // Only lines already loaded into linesAdapter appear; if OpenOrdersAltLoader has
                // not finished, the table has fewer rows or none.
                for (int i = 0; i < linesAdapter.getCount(); i++) {
                    OrderItem item = (OrderItem) linesAdapter.getItem(i);
                    out.append("<tr>");
                    out.append("<td>" + (i + 1) + "</td>");
                    // With DebugFlags.enabled, the barcode column shows the item code instead of
                    // the barcode.
                    out.append("<td>" + html((DebugFlags.enabled) ? item.getItemCode(): item.getBarcode()) + "</td>");
                    out.append("<td>" + html(item.getName()) + "</td>");
                    // Quantity, price, discount and total are appended in their default string
                    // form, without the two-decimal format used for the totals below.
                    out.append("<td>" + item.getQuantity() + "</td>");
                    out.append("<td>" + item.getPrice() + "</td>");
                    out.append("<td>" + item.getDiscount() + "</td>");
                    out.append("<td>" + item.getTotal() + "</td>");
                    out.append("</tr>");
                }
                out.append("</table>");
                // Totals block: the summary amounts from getTotalCash, getTotalAshrai,
                // getTotalSales and getTotalOther go through this formatter, for example 12.5
                // becomes "12.50" and 0.5 becomes "0.50", while getWeight is appended unformatted.
                DecimalFormat f2 = new DecimalFormat("0.00");
                out.append("<table border=\"0\"  align=right style=\"background-color:white;width:70%;border-collapse:collapse;\">");
                out.append("<tbody>");
                out.append("<tr>");
                // String.format with %.2f follows the default locale, so the decimal separator
                // depends on the device setting.
                out.append("<td> " + String.format("%.2f", order.getQuantity()) + " \u0427\u040e\u0427\u201d'\u0427\u203a \u0427\u203a\u0427\u045b\u0427\u2022\u0427\u0404</td>");
                out.append("<td></td>");
                out.append("<td style=\"border-bottom:1px solid;\"> "+getContext().getString(R.string.number_forin_req)+"<br><span style=\"padding-left:5px;\" > "+f2.format(summary.getTotalCash())+" </span><span style=\"float:left;\">0 "+ getContext().getString(R.string.number_off_disc)+" </span></td>");
                out.append("</tr>");
                out.append("<tr>");
                out.append("<td>&nbsp;</td>");
                out.append("<td>&nbsp;</td>");
                out.append("<td style=\"border-bottom:1px solid;\">"+f2.format(summary.getTotalAshrai())+getContext().getString(R.string.noi_percent_discount)+"\u203a<br> <span style=\"padding-left:5px;\" > "+ summary.getWeight() +" </span><span style=\"float:left;\">"+f2.format(summary.getTotalSales())+ getContext().getString(R.string.oi_line_amount)+"</span></td>");
                out.append("</tr>");
                out.append("<tr>");
                out.append("<td>&nbsp;</td>");
                out.append("<td>&nbsp;</td>");
                out.append("<td >"+f2.format(summary.getTotalOther())+ getContext().getString(R.string.oi_total_amount_)+"</td>");
                out.append("</tr>");
                out.append("</tbody>");
                out.append("</table>");
                out.append("<br><br>");
                // Footer: supply details from getLabel, getLimit and getDateUntil, each with a
                // resource caption, followed by a signature line and a phone line.
                out.append("<br><br><br><br><small style=\"float:right;\">" + getContext().getString(R.string.number_supply_details)+"</small><br><small style=\"float:right;\"> "+ html(summary.getLabel()) + getContext().getString(R.string.ed)+"</small>");
                out.append("<br><br><small style=\"float:right;\">"+html(summary.getLimit())+ getContext().getString(R.string.number_f_amount)+"</small><br><small style=\"float:right;\">"+ html(summary.getLabel())+getContext().getString(R.string.number_payment_begins) +"</small><br><small style=\"float:right;\"> "+html(summary.getDateUntil()) + getContext().getString(R.string.number_until)+"</small><br><br><small style=\"float:right;\">");
                out.append(getContext().getString(R.string.number_signature_customer) +"<smallstyle=\"border-bottom:1px solid;\" >&nbsp;</small> "+"</small><br><br><small style=\"float:right;\">050-0000000</small>");
                out.append("</body></html>");
            }else{

                // Left-to-right English layout built from the same order and summary fields as the
                // branch above, with literal captions; the header's middle cell reads "Order"
                // instead of the license string.
                out.append("<html><head>\n");
                out.append("<meta charset=\"UTF-8\">\n");
                out.append("</head><body>");
                out.append("<table border=\"0\" style=\"height: 20px; border-top:1px solid; border-collapse:collapse;\" width=\"100%\" >");
                out.append("<tbody><tr><td><small>United Entreprenuer Licensed:</small></td><td width=\"30%\"  style=\"text-align: center;\"><strong>Order</strong></td><td style=\"text-align: right;\"><small>Date:"+ html(order.getDate()) +"</small></td></tr>");
                out.append("<tr><td><small>1234567890</small></td><td style=\"text-align: center;\"><strong>" + order.getCode() + "</strong></td><td width=\"30%\" style=\"text-align: right;\"><small>Print Date:"+ ft1.format(date) + "</small></td></tr>");
                out.append("<tr><td>&nbsp;</td><td style=\"text-align: center;\"><strong>&nbsp;</strong></td><td style=\"text-align: right;\"><small>&nbsp;</small></td></tr> </tbody></table>");
                out.append("<small> </small>");
                out.append("<small>"+ html(order.getCustomerName())+" (" + html(order.getCustomerKod()) + ")</small><br><br>");
                out.append("<small>Tax-ID :"+ html(summary.getRate()) + "</small><br>");
                out.append("<small>Tel : "+ html(summary.getCaption()) +"</small>");
                out.append("<small>  Cell: </small><br><br>");
                out.append("<table border=\"1\" cellpadding=\"5\" cellspacing=\"0\" width=\"100%\" >");
                out.append("<th>Line</th>");
                out.append("<th>Barcode</th>");
                out.append("<th>Name</th>");
                out.append("<th>Quantity</th>");
                out.append("<th>Price</th>");
                out.append("<th>% Discount</th>");
                out.append("<th>Amount</th>");

                for (int i = 0; i < linesAdapter.getCount(); i++) {
                    OrderItem item = (OrderItem) linesAdapter.getItem(i);
                    out.append("<tr>");
                    out.append("<td>" + (i + 1) + "</td>");
                    out.append("<td>" + html((DebugFlags.enabled) ? item.getItemCode(): item.getBarcode()) + "</td>");
                    out.append("<td>" + html(item.getName()) + "</td>");
                    out.append("<td>" + item.getQuantity() + "</td>");
                    out.append("<td>" + item.getPrice() + "</td>");
                    out.append("<td>" + item.getDiscount() + "</td>");
                    out.append("<td>" + item.getTotal() + "</td>");
                    out.append("</tr>");
                }

                DecimalFormat f2 = new DecimalFormat("0.00");
                out.append("</table>");
                out.append("<table border=\"0\"  align=right style=\"background-color:white;width:70%;border-collapse:collapse;\">");
                out.append("<tbody>");
                out.append("<tr>");
                out.append("<td>Total Quantity: " + String.format("%.2f", order.getQuantity()) + "</td>");
                out.append("<td></td>");
                // The discount line is fixed text showing 0 percent and 0.
                out.append("<td style=\"border-bottom:1px solid;\">Before Disc: "+f2.format(summary.getTotalCash())+"<br>0 % Disc: 0</td>");
                out.append("</tr>");
                out.append("<tr>");
                out.append("<td>&nbsp;</td>");
                out.append("<td>&nbsp;</td>");
                // The getWeight value is shown as the rate in front of the "% Sales Tax" caption,
                // with getTotalSales as the amount.
                out.append("<td style=\"border-bottom:1px solid;\">Subtotal: " +f2.format(summary.getTotalAshrai())+"<br>"+ summary.getWeight() +" % Sales Tax: "+f2.format(summary.getTotalSales())+"</td>");
                out.append("</tr>");
                out.append("<tr>");
                out.append("<td>&nbsp;</td>");
                out.append("<td>&nbsp;</td>");
                out.append("<td >Total: "+f2.format(summary.getTotalOther())+"</td>");
                out.append("</tr>");
                out.append("</tbody>");
                out.append("</table>");
                out.append("<br><br>");
                out.append("<br><br><br><br><small>Supply details:</small><br><small>Date: "+ html(summary.getLabel()) + "</small>");
                // Balance shows getLimit; both the supply date and the due-until lines show
                // getLabel, and the warehouse line shows getDateUntil.
                out.append("<br><br><small>Balance Account:"+html(summary.getLimit())+" </small><br><small>Due until:"+ html(summary.getLabel()) +" </small><br><small>Supply Warehouse: "+html(summary.getDateUntil()) + "</small><br><br><small>Signature:<small style=\"border-bottom:1px solid;\" >&nbsp;</small> </small><br><br><small>050-0000000</small>");
                out.append("</body></html>");

            }
            // Save Order data to the app's external files in order to email the file across
            File sdCard = getContext().getExternalFilesDir(null);
            // The path is fixed, so every email reuses the same file name inside the folder
            // checked below.
            File oFile = new File(sdCard.getAbsolutePath() + "/COMAX/Order.html");
            // Creates the COMAX folder on first use. If mkdirs fails, nothing is written and no
            // email is sent.
            File imageRoot2 = new File(
                    getContext().getExternalFilesDir(null), "COMAX");
            boolean directoryExists2 = imageRoot2.exists();
            if (!directoryExists2) {
                if (imageRoot2.mkdirs()) {
                    directoryExists2 = true;
                } else {
                    directoryExists2 = false;

                    Log.e("TravellerLog :: ", "Problem creating Image folder");
                }
            }
            if (directoryExists2) {
                FileOutputStream inoFile = null;
                try {
                    // With append set to false, the file is truncated, so each email replaces the
                    // previous contents.
                    inoFile = new FileOutputStream(oFile, false);
                    // No charset is given, so the writer uses the platform default; on Android
                    // that is UTF-8, which matches the meta tag written above.
                    OutputStreamWriter usof = new OutputStreamWriter(inoFile);
                    String hello = out.toString();
                    usof.write(hello);
                    // Closing the writer flushes its buffer into the file; without it the file
                    // could be left empty or cut short.
                    usof.close();
                } catch (IOException e) {
                    // A write error shows its message in a toast and no email is sent.
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    break;
                } finally {
                    // Closes the raw stream when the writer was never closed, for example after a
                    // failed write; after a normal close this second close has no further effect.
                    if (inoFile != null) {
                        try { inoFile.close(); } catch (IOException ignored) { }
                    }
                }
            } else {
                // Without the folder there is no file to attach, so the email step is skipped.
                break;
            }
            Uri imageUri = Uri.fromFile(oFile);
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setData(Uri.parse("mailto:"));
            // The message/rfc822 type asks the chooser for apps that handle email.
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                    String.format("A message from COMAX with an order (Order No. %.0f from %s)",order.getDoc(),order.getDate()));
            emailIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Please click on attachment to view document. It will open in new window.");
            try {
                // A chooser is always shown so the user picks the mail app; if no activity can
                // take the intent, the toast below is shown instead.
                getContext().startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                Log.i("Finished sending email...", "");
            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(getContext(),
                        "There is no email client installed.", Toast.LENGTH_SHORT).show();
            }

            break;
        }

		super.onClick(v);
	}

	@Override
	public final void onShow(DialogInterface dialog) {
		// Kind 612 replaces the title with the orders tab text; other kinds keep the layout's own
		// title.
		if (kind == 612) {
			titleView5.setText(getContext().getResources().getString(R.string.tab_dashboard_orders));
		}

		nameView.setText(order.getCustomerName());
		// Number line: the document number with no decimals, a resource caption, then the order
		// date.
		numberView.setText(String.format("%.0f", order.getDoc()) + " "+context.getString(R.string.date_header_order)+" "+
				order.getDate());
		// Quantity is rounded to a whole number here, while the email prints it with two decimals.
		totalView.setText(String.format("%.0f", order.getQuantity()));
		// Double.compare counts -0.0 as below zero, so a balance of -0.0 also turns red, while NaN
		// compares above zero and keeps the grey color.
		if(Double.compare(order.getMoney(), 0) < 0) {
			balanceView.setTextColor(Color.RED);
		} else {
			balanceView.setTextColor(Color.parseColor("#555555"));
		}

		if(Double.compare(order.getQuantity(), 0) < 0) {
			totalView.setTextColor(Color.RED);
		} else {
			totalView.setTextColor(Color.BLACK);
		}

		balanceView.setText(String.format("%.2f", order.getMoney()));
		// A new adapter and loader are made on every show, so reopening the dialog reloads the
		// lines from scratch; the loader is keyed on the order code rounded to a whole number, not
		// on the document number.
		linesAdapter = new ProductAdapter(this.getContext(), 2131427425, null);
		linesList.setAdapter(linesAdapter);
		linesLoader = new OpenOrdersAltLoader(this.getContext(), linesAdapter);
		linesLoader.execute(new String[] { String.format("%.0f", order.getCode()) });
	}
}
