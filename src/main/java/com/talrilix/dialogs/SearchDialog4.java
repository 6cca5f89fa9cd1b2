/*
 * Runs a searchable, selectable document list in a dialog. The constructor finds the views,
 * restyles the three search fields and attaches listeners; onShow creates the adapter and starts
 * an unfiltered load. Name, code and brand edits are debounced through the shared handler, date
 * text changes reload at once, and scrolling to the end appends more rows. Selecting a row reveals
 * the info button, which opens a print confirmation for that document; the sort button opens a
 * PaymentDialog whose dismissal can reload the list.
 */
package com.talrilix.dialogs;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.adapters.SelectableRowAdapter;
import com.talrilix.dialogs.form.PaymentDialog;
import com.talrilix.fragments.DateDialogFragment;
import com.talrilix.fragments.MainContentFragment;
import com.talrilix.model.Document;
import com.talrilix.model.Status;
import com.talrilix.printer.ReceiptPrinter;
import com.talrilix.tasks.ItemListTask;

/**
 * דיאלוג חיפוש ובחירה מתוך רשימה עם מספר מסנני חיפוש
 * 
 */
public final class SearchDialog4 extends BaseDialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * לחצן המיון
	 */
	private Button sortButton = null;
	/**
	 * לחצן פרטי מסמך
	 */
	private Button infoButton = null;
	/**
	 * רשימת בחירה
	 */
	private ListView resultList = null;
	/**
	 * מרכיב חיפוש עבור שם
	 */
	private SearchView nameSearch = null;
	/**
	 * מרכיב חיפוש עבור קוד
	 */
	private SearchView codeSearch = null;
	/**
	 * מרכיב חיפוש עבור מותג
	 */
	private SearchView brandSearch = null;
	/**
	 * תחום בחירת תאריך
	 */
	private LinearLayout dateLayout = null;
	/**
	 * תצוגת תאריך
	 */
	private TextView dateText = null;
	/**
	 * משימה טוענת מאגר
	 */
	ItemListTask loadTask = null;
	/**
	 * מתאם
	 */
	SelectableRowAdapter adapter = null;
	/**
	 * ביטוי חיפוש עבור שם
	 */
	String nameQuery = "";
	/**
	 * ביטוי חיפוש עבור קוד
	 */
	String codeQuery = "";
	/**
	 * ביטוי חיפוש עבור מותג
	 */
	String brandQuery = "";
	/**
	 * ביטוי חיפוש מתצוגת התאריך
	 */
	String textQuery = "";
	/**
	 * ביטוי חיפוש עבור קבוצות
	 */
	String categoryQuery = "";
	/**
	 * קוד המיון שנבחר
	 */
	String sortQuery = "";
	/**
	 * Shared by the name, code and brand listeners; each clears every pending callback before
	 * posting, so only the latest edit in any of the three fields triggers a search, and that
	 * search reads all of them.
	 */
	Handler handler = null;

	private MainContentFragment contentFragment = null;

	/**
	 * 
	 * @param context הקשר
	 * @param stringId לא בשימוש
	 * @param fragment מרכיב קטע
	 */
	public SearchDialog4(Context context, int stringId, MainContentFragment fragment) {
		super(context, R.layout.dialog_search_v3);
		setWindowSize(68, 17);
		contentFragment = fragment;
		// מציאת מרכיבים:
		resultList = ((ListView) findViewById(R.id.resultList));
		nameSearch = ((SearchView) findViewById(R.id.nameSearch));
		codeSearch = ((SearchView) findViewById(R.id.codeSearch));
		brandSearch = ((SearchView) findViewById(R.id.brandSearch));
		dateLayout = ((LinearLayout) findViewById(R.id.dateLayout));
		dateText = ((TextView) findViewById(R.id.dateText));
		sortButton = ((Button) findViewById(R.id.ui_sort_button));
		infoButton = ((Button) findViewById(R.id.infoButton));

		// Looks up the framework's internal search_plate view by resource name at runtime; if no
		// view is found, the restyling of this field is skipped.
		View v = codeSearch.findViewById(codeSearch.getContext().getResources().getIdentifier("android:id/search_plate", null, null));
		ImageView searchCloseIcon;
		EditText searchText;
		if (v != null) {
			v.setBackgroundColor(Color.TRANSPARENT);
			searchCloseIcon = ((ImageView) v.findViewById(context.getResources().getIdentifier("android:id/search_close_btn", null, null)));
			searchCloseIcon.setPadding(0, 0, 0, 0);
			searchText = ((EditText) v.findViewById(context.getResources().getIdentifier("android:id/search_src_text", null, null)));
			searchText.setPadding(0, 0, 0, 0);
		}

		v = brandSearch.findViewById(brandSearch.getContext().getResources().getIdentifier("android:id/search_plate", null, null));
		if (v != null) {
			v.setBackgroundColor(Color.TRANSPARENT);
			searchCloseIcon = ((ImageView) v.findViewById(context.getResources().getIdentifier("android:id/search_close_btn", null, null)));
			searchCloseIcon.setPadding(0, 0, 0, 0);
			searchText = ((EditText) v.findViewById(context.getResources().getIdentifier("android:id/search_src_text", null, null)));
			searchText.setPadding(0, 0, 0, 0);
		}

		v = nameSearch.findViewById(nameSearch.getContext().getResources().getIdentifier("android:id/search_plate", null, null));
		if (v != null) {
			v.setBackgroundColor(Color.TRANSPARENT);
			searchCloseIcon = ((ImageView) v.findViewById(context.getResources().getIdentifier("android:id/search_close_btn", null, null)));
			searchCloseIcon.setPadding(0, 0, 0, 0);
			searchText = ((EditText) v.findViewById(context.getResources().getIdentifier("android:id/search_src_text", null, null)));
			searchText.setPadding(0, 0, 0, 0);
		}

		// The query text view inside each SearchView is looked up the same way and set to black
		// text aligned to the bottom.
		AutoCompleteTextView edittext = ((AutoCompleteTextView) nameSearch.findViewById(nameSearch.getContext().getResources()
				.getIdentifier("android:id/search_src_text", null, null)));
		edittext.setTextColor(android.graphics.Color.BLACK);
		edittext.setGravity(Gravity.BOTTOM);

		edittext = ((AutoCompleteTextView) codeSearch.findViewById(codeSearch.getContext().getResources()
				.getIdentifier("android:id/search_src_text", null, null)));
		edittext.setTextColor(android.graphics.Color.BLACK);
		edittext.setGravity(Gravity.BOTTOM);

		edittext = ((AutoCompleteTextView) brandSearch.findViewById(brandSearch.getContext().getResources()
				.getIdentifier("android:id/search_src_text", null, null)));
		edittext.setTextColor(android.graphics.Color.BLACK);
		edittext.setGravity(Gravity.BOTTOM);

		// הגדרת מאזינים:
		setOnShowListener(this);
		// Each listener gets the dialog itself and writes its own query field on it, which the
		// posted runnables read later.
		nameSearch.setOnQueryTextListener(new NameQueryListener2(this));
		codeSearch.setOnQueryTextListener(new CodeQueryListener2(this));
		brandSearch.setOnQueryTextListener(new BrandQueryListener(this));
		dateText.addTextChangedListener(new TextFilterWatcher(this));

		dateLayout.setOnClickListener(this);
		infoButton.setOnClickListener(this);
		sortButton.setOnClickListener(this);
		resultList.setOnItemClickListener(this);
		// Created on the constructing thread, so posted searches run on that thread's looper; it
		// is assigned before any user input can reach the listeners.
		handler = new Handler();
	}

	/**
	 * 
	 * @param v המרכיב שלתוכו לחצו
	 */
	@Override
	public final void onClick(View v) {
		DialogFragment datePickerFragment;
		switch (v.getId()) {
		case R.id.dateLayout:
			// פתיחת דיאלוג בחירת תאריך
			datePickerFragment = new DateDialogFragment(true);
			((DateDialogFragment) datePickerFragment).setTarget(dateText, (short) 1);
			// Shown through the host fragment's activity, since the dialog itself has no fragment
			// manager.
			datePickerFragment.show(contentFragment.getActivity().getFragmentManager(), "datePicker");
			break;
		case R.id.infoButton:
			// Printing is offered only on API level 19 and above and only when ReceiptPrinter
			// reports the printer ready; otherwise one of two different error messages is shown.
			if (Build.VERSION.SDK_INT >= 19) {
				if (ReceiptPrinter.isPrinterReady()) {
					// Reads the row chosen in onItemClick, which is also what makes infoButton
					// visible.
					Document doc = (Document) adapter.getItem(adapter.getSelectedIndex());
					// The document number is formatted with no decimal places, e.g. 1234.0 becomes
					// "1234" and 12.6 rounds to "13"; the final true makes ConfirmDialog2 use its
					// second message text.
					ConfirmDialog2 dialog = new ConfirmDialog2(context, String.format("%.0f", doc.getDocNumber()), "680", false,
							true);
					dialog.show();
				} else {
					// הדפסה לא זמינה
					MessageDialog messageDialog = new MessageDialog(context, context.getString(R.string.error_print_service), context
							.getString(R.string.lbl_oops));
					messageDialog.show();
				}
			} else {
				// הדפסה לא זמינה
				MessageDialog messageDialog = new MessageDialog(context, context.getString(R.string.error_no_print_service), context
						.getString(R.string.lbl_oops));
				messageDialog.show();
			}
			break;
		case R.id.ui_sort_button:
			PaymentDialog dialog = new PaymentDialog(context, R.layout.get_payment);
			// This dialog receives the dismissal in onDismiss, which reloads the adapter when the
			// payment dialog reports ready.
			dialog.setOnDismissListener(this);
			dialog.show();
			break;
		}
		// Every click, matched above or not, is also passed on to BaseDialog.
		super.onClick(v);
	}

	@Override
	public final void onDismiss(DialogInterface arg0) {
		String btnTag;
		if (arg0 instanceof FilterDialog2) {
			// קבלת נתוני מיון
			Status sort = ((FilterDialog2) arg0).getSelected();
			if (sort != null) {
				// A missing code becomes an empty string; e.g. a stored sortQuery of "" and a code
				// of 5 give "5", which differs and starts a new search.
				btnTag = sort.getCode() == null ? "" : sort.getCode().toString();
				// סינון הרשימה לפי המסננים
				if (sortQuery.trim().compareTo(btnTag) != 0) {
					// אם ביטוי החיפוש שונה מביטוי החיפוש הנוכחי, יש לבצע חיפוש.
					sortQuery = btnTag;
					// Clearing before the new task runs makes the sorted results replace the old
					// rows; this request also carries categoryQuery and sortQuery, six values in
					// all.
					adapter.clear();
					loadTask = new ItemListTask(getContext(), adapter);
					loadTask.execute(new String[] { nameQuery, textQuery, categoryQuery, codeQuery, brandQuery, sortQuery });

				}
			}
		} else if (arg0 instanceof PaymentDialog) {
			if (((PaymentDialog) arg0).isReady())
				adapter.reload();
		}
	}

	@Override
	public final void onItemClick(AdapterView parent, View v, int position, long id) {
		// The adapter keeps the selection; invalidateViews redraws the visible rows so they
		// reflect it.
		adapter.setSelectedIndex(position);
		resultList.invalidateViews();
		infoButton.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onShow(DialogInterface dialog) {
		// The adapter is created only here, so the query listeners, scroll listener and date
		// watcher all depend on the dialog having been shown.
		adapter = new SelectableRowAdapter(getContext(), R.id.row_document, null);
		resultList.setAdapter(adapter);
		resultList.setOnScrollListener(new ScrollLoadListener2(this));
		loadTask = new ItemListTask(getContext(), adapter);
		// An empty argument array starts the first load with none of the query fields.
		loadTask.execute(new String[] {});
	}
}
