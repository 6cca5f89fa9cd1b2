package com.talrilix.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.model.DocumentLine;
import com.talrilix.prefs.AppUtils;
import com.talrilix.prefs.IconSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Adapts <code>DocumentLine</code> model into <code>ListView</code>.
 */
public final class SummaryAdapter extends SimpleAdapter {

	// ============================================================
	// CLASS MEMBERS
	// ============================================================

	// the underlying data to be shown,
	// in the right order
	private ArrayList items = null;

	// the context where the adapter is around
	private Context context = null;

	// a flag set and read by the caller
	private boolean flag = false;

	// the first total
	private double firstTotal;

	// the second total
	private double secondTotal;

	// ============================================================
	// CONSTRUCTOR
	// ============================================================

	@SuppressWarnings("rawtypes")
	public SummaryAdapter(Context context, int resource, ArrayList items) {
		// SimpleAdapter's own data stays null. The list methods below are overridden and read only
		// items.
		super(context, null, R.id.row_summary_description, null, null);
		// The adapter always starts empty. The constructor's items argument is not read, so rows
		// arrive only through addItems.
		this.items = new ArrayList(0);
		this.context = context;
		// Totals start at 0.0, and summing the new empty list leaves them there.
		addTotals(this.items);
	}

	// ============================================================
	// LOCAL SERVICES
	// ============================================================

	/**
	 * Calculates sum found on items.
	 */
	private void addTotals(List items) {
		// A null list adds nothing. Totals are never reset, so they keep growing with every
		// addItems call.
		if (items == null) {
			// no list, no addition necessary
		}
		else {
			// list wasn't null, data should be added
			for (Iterator i = items.iterator(); i.hasNext(); ) {
				// get each line and add its amounts,
				// converted to double, to the totals
				DocumentLine l = (DocumentLine) i.next();
				// Each element must be a DocumentLine or the cast throws. getScm feeds the first
				// total and getAdjustedScm feeds the second.
				this.firstTotal += AppUtils.toDoubleOrZero(
						l.getScm());
				this.secondTotal += AppUtils.toDoubleOrZero(
						l.getAdjustedScm());
			}
		}
	}

	// ============================================================
	// GETTERS AND SETTERS
	// ============================================================

	/**
	 * Gets the first total.
	 */
	public double getFirstTotal() {
		return firstTotal;
	}

	/**
	 * Adds all items found in the list
	 * to the current one.
	 * @param items the items to add
	 */
	public void addItems(ArrayList items) {
		// get items and add them to the items
		// provided while the constructor was
		// called; then invalidate the views
		// by notifying adapter of the changes
		addTotals(items);
		// items must not be null. addTotals skips a null list, but addAll then throws
		// NullPointerException. Totals are updated before the rows are added.
		this.items.addAll(items);
		// Without this, the list keeps the old row count and stale rows.
		notifyDataSetChanged();
	}

	/**
     * Sets the flag.
     * @param flag true or false
     */
    public void setFlag(boolean flag) {
    	this.flag = flag;
    }

	/**
	 * Gets the second total.
	 */
	public double getSecondTotal() {
		return secondTotal;
	}

	/**
	 * Gets the flag.
	 * @return true or false
	 */
	public boolean getFlag() {
		return flag;
	}

	/**
	 * Gets the last item on the list.
	 * @return last item
	 */
	public DocumentLine getLast() {
		// Throws IndexOutOfBoundsException when the adapter holds no rows.
		return (DocumentLine) (items.get(items.size() - 1));
	}

	// ============================================================
	// LIST IMPLEMENTATION
	// ============================================================

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// local members for layout inflation
		// and view holder use
		View row = convertView;
		SummaryHolder sh = null;
		LayoutInflater li = (LayoutInflater)
			context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// initialize the view;
		// if untouched, fill it with text and assign
		// various elements of corresponding rows to
		// view holder ones; then set it as row's tag,
		// and update row background color according
		// to current index
		if (convertView == null) {
			// The layout is inflated only when the list offers no view to recycle. Reused rows
			// bring their holder in the tag.
			row = li.inflate(R.layout.row_summary, parent, false);

			// create and fill elements to hold
			// references to ui items
			sh = new SummaryHolder();
			sh.title = (TextView) row.findViewById(R.id.row_summary_title);
			// The selected state is set once here and is kept when the row is recycled.
			sh.title.setSelected(true);
			sh.subtitle = (TextView) row.findViewById(R.id.row_summary_subtitle);
			sh.subtitle.setSelected(true);
			sh.count = (TextView) row.findViewById(R.id.row_summary_count);
			sh.count.setSelected(true);
			sh.quantity = (TextView) row.findViewById(R.id.row_summary_quantity);
			sh.quantity.setSelected(true);
			sh.date = (TextView) row.findViewById(R.id.row_summary_date);
			sh.date.setSelected(true);
			sh.code = (TextView) row.findViewById(R.id.row_summary_code);
			sh.code.setSelected(true);
			sh.description = (TextView) row.findViewById(R.id.row_summary_description);
			sh.description.setSelected(true);
			sh.amount = (TextView) row.findViewById(R.id.row_summary_amount);
			sh.amount.setSelected(true);
			sh.total = (TextView) row.findViewById(R.id.row_amount);
			sh.total.setSelected(true);

			// add view and holder
			row.setTag(sh); }

		// get view holder
		sh = (SummaryHolder) row.getTag();

		// get corresponding line according
		// to current position on list
		final DocumentLine d = (DocumentLine) items.get(position);

		// assign row values based on values found
		// on declared widgets
		sh.title.setText(d.getDocDate());
		sh.subtitle.setText(d.getPersonDate());
		sh.count.setText(d.getDocType().toString());
		// "%.0f" rounds away the fraction, e.g. 1234.6 shows "1235". String.format uses the
		// default locale.
		sh.quantity.setText(String.format("%.0f", d.getDocNumber()));
		sh.date.setText(d.getLine().toString());
		// A zero reference leaves the cell blank instead of showing "0".
		if (d.getRef() == 0) sh.code.setText(""); else
			sh.code.setText(d.getRef().toString());
		sh.description.setText(d.getRemarks());
		// Lines with getHorZ of 1 show the amount as is, e.g. "12.50". All other lines get three
		// trailing spaces, "12.50   ".
		if (d.getHorZ() == 1) sh.amount.setText(String.format("%.2f", d.getScm()));
		else sh.amount.setText(String.format("%.2f", d.getScm()) + "   ");
		// Zero and negative adjusted amounts show red. Both branches set a color because a
		// recycled row would otherwise keep its last one.
		if (d.getAdjustedScm() <= 0) sh.total.setTextColor(Color.RED); else sh.total.setTextColor(Color.BLACK);
		sh.total.setText(String.format("%.2f", d.getAdjustedScm()));		

		// if the iterated item is at even position on the list,
		// get the first icon; otherwise get the second one
		row.setBackgroundResource((position % 2 == 0) ?
				IconSet.getIconOne() : IconSet.getIconTwo());

		// return current row
		return row;
	}
}
