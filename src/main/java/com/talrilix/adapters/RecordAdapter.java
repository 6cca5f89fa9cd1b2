package com.talrilix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.model.BranchPrice;
import com.talrilix.prefs.IconSet;

import java.util.ArrayList;

/**
 * Adapts <code>BranchPrice</code> model into <code>ListView</code>.
 */
public final class RecordAdapter extends SimpleAdapter {
	
	// ============================================================
	// CLASS MEMBERS
	// ============================================================

	// the underlying data to be shown,
	// in the right order
	private ArrayList items = null;

	// the context where the adapter is around
	private Context context = null;

	// ============================================================
	// CONSTRUCTOR
	// ============================================================

	public RecordAdapter(Context context, int resource, ArrayList items) {
		// SimpleAdapter's own data stays null. The overridden list methods read only items.
		super(context, null, 0, null, null);
		// The adapter always starts empty. The items argument is not read, so rows come only
		// through addItems.
		this.items = new ArrayList(0);
		this.context = context;
	}

	// ============================================================
	// GETTERS AND SETTERS
	// ============================================================

	/**
	 * Clears all items from the list.
	 */
	public void clear() {
		// remove all items and
		// invalidate the views
		items.clear();
		// Without the notification, the list would still ask for positions that no longer exist.
		notifyDataSetChanged();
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
		this.items.addAll(items);
		// Rows are appended in the order given, after any already held.
		notifyDataSetChanged();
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
		RecordHolder rh = null;
		LayoutInflater li = (LayoutInflater)
			context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// initialize the view; if untouched, fill it
		// with text and assign various elements of
		// corresponding rows to view holder ones;
		// then set it as row's tag, and update row
		// background color according to current index
		if (convertView == null) {
			// The layout is inflated only when no recycled view is offered. Reused rows keep their
			// holder in the tag.
			row = li.inflate(R.layout.row_record, parent, false);

			// create and fill elements to hold
			// references to ui items
			rh = new RecordHolder();
			rh.name = (TextView) row.findViewById(R.id.row_branch);
			rh.name.setSelected(true);
			rh.code = (TextView) row.findViewById(R.id.row_summary_count);
			rh.code.setSelected(true);
			rh.price = (TextView) row.findViewById(R.id.row_record_price);
			rh.price.setSelected(true);
			rh.quantity = (TextView) row.findViewById(R.id.row_record_discount);
			rh.quantity.setSelected(true);
			rh.amount = (TextView) row.findViewById(R.id.row_netoamount);
			rh.amount.setSelected(true);
			rh.total = (TextView) row.findViewById(R.id.row_profit);
			rh.total.setSelected(true);
			rh.note = (TextView) row.findViewById(R.id.row_note);
			rh.note.setSelected(true);

			// add view and holder
			row.setTag(rh); }

		// get view holder
		rh = (RecordHolder) row.getTag();

		// assign row values based on values found
		// on declared widgets
		rh.name.setText(((BranchPrice)(items.get(position))).getBranch());

		rh.code.setText(((BranchPrice)(items.get(position))).getType());

		// An exact zero price leaves the cell blank; otherwise two decimals are shown, e.g. 12.5
		// gives "12.50". Both branches set text, so no old value survives recycling.
		if (((BranchPrice)(items.get(position))).getPrice() != 0) rh.price.setText(String.format("%.2f",
			((BranchPrice)(items.get(position))).getPrice())); else {
			rh.price.setText("");
		}
		
		// The same zero-blank rule applies to the discount, which is shown in the quantity view.
		if (((BranchPrice)(items.get(position))).getDiscount() != 0) rh.quantity.setText(String.format("%.2f",
		((BranchPrice)(items.get(position))).getDiscount())); else {
			rh.quantity.setText("");
		}
		
		// The same rule applies to the neto price, which is shown in the amount view.
		if (((BranchPrice)(items.get(position))).getNetoPrice() != 0) rh.amount.setText(String.format("%.2f",
				((BranchPrice)(items.get(position))).getNetoPrice())); else {
				rh.amount.setText("");
		}
		
		// The same rule applies to profit, shown in the total view. Negative profit is shown; only
		// exact zero is blanked.
		if (((BranchPrice)(items.get(position))).getProfit() != 0) rh.total.setText(String.format("%.2f",
				((BranchPrice)(items.get(position))).getProfit())); else {
				rh.total.setText("");
		}
		
		rh.note.setText(((BranchPrice)(items.get(position))).getRangeDates());				

		// if the iterated item is at even position on the list,
		// get the first icon; otherwise get the second one
		row.setBackgroundResource(
				(position % 2 == 0) ?
						IconSet.getIconOne() : IconSet.getIconTwo());

		// return current row
		return row;
	}
}
