/*
 * Lists a customer's open documents with paging, a search box, two totals and an HTML export sent
 * by mail. onShow creates the adapter and the first OpenInvLoader. InvoiceScrollListener adds
 * pages, and query changes wait one second on the handler before SearchRunnable2 restarts the
 * load. loadTask and invoiceAdapter are package-visible because those two helpers read and replace
 * them. onValue and onTotal put the two figures into totalText and balanceText.
 */
package com.talrilix.dialogs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilix.R;
import com.talrilix.activities.LoginActivity;
import com.talrilix.adapters.ScoreListAdapter;
import com.talrilix.callbacks.ValueCallback;
import com.talrilix.dialogs.form.PaymentDialog;
import com.talrilix.model.Customer2;
import com.talrilix.model.DocumentDetail;
import com.talrilix.prefs.UniRequest;
import com.talrilix.tasks.OpenInvLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public final class OpenInvoicesDialog extends BaseDialog implements
		DialogInterface.OnShowListener,
		AdapterView.OnItemClickListener, SearchView.OnQueryTextListener,
		ValueCallback {

	private Customer2 customer;
	/**
	 * Starts empty, so the first load is unfiltered; it is sent as the loader's second argument.
	 */
	protected String searchQuery = "";
	/**
	 * Sent as the loader's first argument and passed on to the detail dialogs.
	 */
	short mode = 1;
	private ListView listView = null;
	private TextView totalText = null;
	private TextView balanceText = null;
	private SearchView searchView = null;
	private Button exportButton = null;
	OpenInvLoader loadTask = null;
	ScoreListAdapter invoiceAdapter = null;
	private Handler handler = null;
	/**
	 * One shared instance, so removeCallbacks can cancel a search that is still pending.
	 */
	private Runnable searchRunnable = new SearchRunnable2(this);
	private Button detailButton;

	public OpenInvoicesDialog(Context context, int theme) {
		super(context, theme);
		super.setWindowGravity(Gravity.BOTTOM | Gravity.RIGHT);
		super.setWindowSize(120, 54);
		listView = (ListView) findViewById(R.id.listView);
		totalText = (TextView) findViewById(R.id.totalText);
		balanceText = (TextView) findViewById(R.id.balanceText);
		searchView = (SearchView) findViewById(R.id.searchView);
		exportButton = (Button) findViewById(R.id.exportButton);
		detailButton = (Button) findViewById(R.id.detailButton);
		findViewById(R.id.scTitleText);

		searchView.setFocusable(false);
		listView.setScrollingCacheEnabled(false);
		searchView.setOnQueryTextListener(this);
		// Looks up the search plate by identifier. If it is not found, no view is returned and its
		// background is left as it is.
		View searchIcon = searchView.findViewById(searchView.getContext()
				.getResources()
				.getIdentifier("android:id/search_plate", null, null));
		if (searchIcon != null) {
			searchIcon.setBackgroundColor(Color.TRANSPARENT);
		}

		setOnShowListener(this);
		listView.setOnItemClickListener(this);
		exportButton.setOnClickListener(this);
		detailButton.setOnClickListener(this);
		this.handler = new Handler();
	}

	public OpenInvoicesDialog(Context context, int theme, short mode2) {
		// Whatever theme and mode2 are passed, this constructor uses the ComaxDialog3 theme and
		// mode 2.
		this(context, R.style.ComaxDialog3);
		this.mode = 2;
	}

	public final void setCustomer(Customer2 customer) {
		this.customer = customer;
	}

	/**
	 * Two decimals; zero and negatives show in red, positives in grey.
	 */
	@Override
	public final void onValue(Double value) {
		totalText.setText(String.format("%.2f", value));
		if (value <= 0.0D)
			totalText.setTextColor(Color.RED);
		else
			totalText.setTextColor(Color.parseColor("#555555"));
	}

	@Override
	public final void onTotal(Double total) {
		// Same format and colour rule as onValue, applied to the balance.
		balanceText.setText(String.format("%.2f", total));
		if (total.doubleValue() <= 0.0D)
			balanceText.setTextColor(Color.RED);
		else
			balanceText.setTextColor(Color.parseColor("#555555"));
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.exportButton: {
			// Writes only the rows the adapter holds at the moment. Text fields are HTML-encoded
			// and numbers are written directly. Money and balance turn red at zero or below, so a
			// value of 0 is red and 0.01 is black.
			StringBuilder builder = new StringBuilder();
			builder.append("<html><body><table border=\"1\" cellpadding=\"5\" cellspacing=\"0\">");
			builder.append("<th>Date</th><th>Payment D.</th><th>Type</th><th>Document</th><th>Details</th><th>Money</th><th>Balance</th>");
			for (int i = 0; i < invoiceAdapter.getCount(); i++) {
				DocumentDetail item = (DocumentDetail) invoiceAdapter.getItem(i);
				builder.append("<tr>");
				builder.append("<td>" + TextUtils.htmlEncode(String.valueOf(item.getDocDate())) + "</td>");
				builder.append("<td>" + TextUtils.htmlEncode(String.valueOf(item.getPersonDate())) + "</td>");
				builder.append("<td style=\"text-align: right;\">"
						+ item.getDocType() + "</td>");
				builder.append("<td style=\"text-align: right;\">" + item.getDoc()
						+ "</td>");
				builder.append("<td>" + TextUtils.htmlEncode(String.valueOf(item.getDetails())) + "</td>");
				String scmColor = item.getScm() > 0 ? "black" : "red";
				String yitraColor = item.getYitra() > 0 ? "black" : "red";
				builder.append("<td style=\"text-align: right; color:"
						+ scmColor + "\">" + item.getScm() + "</td>");
				builder.append("<td style=\"text-align: right; color:"
						+ yitraColor + "\">" + item.getYitra()
						+ "</td>");
				builder.append("</tr>");
			}
			builder.append("</table></html></body></table>");
			File sd = getContext().getExternalFilesDir(null);
			// Written to COMAX/OpenInvoicesList.html under the app's external files directory,
			// replacing any earlier export.
			File file = new File(sd.getAbsolutePath() + "/COMAX/OpenInvoicesList.html");
			boolean success = true;
		    File folder = new File(getContext().getExternalFilesDir(null), "COMAX");
		    if (!folder.exists()) {
		        success = folder.mkdirs();
		    }
		    // The file is written only if the COMAX folder exists or was created; otherwise, or when
		    // the write fails, no mail is started.
		    if (!success) {
		    	Log.e("TravellerLog :: ", "Problem creating Image folder");
		    	break;
		    }
		    else
		    {
		    	FileOutputStream fstore;
				try {
					fstore = new FileOutputStream(file, false);
					OutputStreamWriter writer = new OutputStreamWriter(fstore);
					try {
						writer.write(builder.toString());
					} finally {
						writer.close();
					}
				} catch (IOException e) {
					Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
					break;
				}
		    }
		    
		    // The file is attached as a stream to a mail intent. When no activity can handle the
		    // chooser, a toast is shown instead.
		    Uri uri = Uri.fromFile(file);
		    Intent intent = new Intent(Intent.ACTION_SEND);
		    intent.setData(Uri.parse("mailto:"));
		    intent.setType("message/rfc822");
		    intent.putExtra(Intent.EXTRA_SUBJECT, "COMAX customer open invoices list");
		    intent.putExtra(Intent.EXTRA_STREAM, uri);
		    intent.putExtra(Intent.EXTRA_TEXT, "Please click on attachment to view document. It will open in new window.");
		    try {
		        getContext().startActivity(Intent.createChooser(intent, "Send mail..."));
		    } catch (ActivityNotFoundException ex) {
		        Toast.makeText(getContext(), "There is no email client installed.", Toast.LENGTH_SHORT).show();
		    }
			break;
		}
		case R.id.detailButton: {
			// The customer given to setCustomer is passed on; it is null if setCustomer was never
			// called.
			PaymentDialog paymentDialog = new PaymentDialog(context,
					2130903144);
			paymentDialog.setSelectedBank(this.customer);
			paymentDialog.show();
			break;
		}
		default:
			break;
		}
		super.onClick(view);
	}

	@Override
	public final void onItemClick(AdapterView parent, View view,
			int position, long id) {
		DocumentDetail item = (DocumentDetail) this.invoiceAdapter.getItem(position);
		// Document types 650 to 656 inclusive open DetailDialog, and all others open RecordDialog;
		// for example, 653 opens DetailDialog and 657 opens RecordDialog.
		if (item.getDocType() >= 650 && item.getDocType() <= 656) {
			DetailDialog dialog = new DetailDialog(getContext(), 2130903096, item,
					position, this.invoiceAdapter, this.mode);
			dialog.show();
		} else {
			RecordDialog dialog = new RecordDialog(getContext(), item, position,
					this.invoiceAdapter, this.mode);
			dialog.show();
		}
	}

	@Override
	public final boolean onQueryTextChange(String query) {
		// Queries are compared after trimming, so changing "abc" to "abc " starts no new search.
		// The untrimmed text is stored, and the search runs one second after the last real change.
		if (this.searchQuery.trim().compareTo(query.trim()) != 0) {
			this.searchQuery = query;
			this.handler.removeCallbacks(this.searchRunnable);
			this.handler.postDelayed(this.searchRunnable, 1000L);
		}
		return false;
	}

	@Override
	public final boolean onQueryTextSubmit(String query) {
		// Without credentials or a branch, the user is sent to login and the hosting activity is
		// finished. This cast needs context to be an Activity. No search is scheduled then.
		if (!UniRequest.hasCredentials() || !UniRequest.hasBranch()) {
			Toast.makeText(context,
					R.string.org_sel_warning,
					Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(context,
					LoginActivity.class);
			this.context.startActivity(intent);
			((Activity) this.context).finish();
			return false;
		}

		// Submitting goes through the same one-second delay rather than searching at once.
		this.searchQuery = query;
		this.handler.removeCallbacks(this.searchRunnable);
		this.handler.postDelayed(this.searchRunnable, 1000L);
		return false;
	}

	@Override
	public final void onShow(DialogInterface dialog) {
		// A new adapter is created on each show, so rows from an earlier showing are not kept.
		this.invoiceAdapter = new ScoreListAdapter(getContext(),
				2131427390, null, this);
		this.listView.setAdapter(this.invoiceAdapter);
		this.listView.setOnScrollListener(new InvoiceScrollListener(this));
		this.loadTask = new OpenInvLoader(getContext(),
				this.invoiceAdapter, this);
		this.loadTask.execute(new String[] { String.valueOf(this.mode),
				this.searchQuery });
	}
}
