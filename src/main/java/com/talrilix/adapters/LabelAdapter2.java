package com.talrilix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.model.IdName;
import com.talrilix.prefs.IconSet;

import java.util.ArrayList;

/**
 * Adapts <code>IdName</code> model into <code>ListView</code>.
 */
public final class LabelAdapter2 extends SimpleAdapter {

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

	// ============================================================
	// CONSTRUCTOR
	// ============================================================

	@SuppressWarnings("rawtypes")
	public LabelAdapter2(Context context, int resource, ArrayList items) {
		// SimpleAdapter's own data stays null. The list methods below are overridden and read only
		// items.
		super(context, null, R.layout.row_label2, null, null);
		// The adapter always starts empty. The items argument is not read, so rows come only
		// through addItems.
		this.items = new ArrayList(0);
		this.context = context;
	}

	// ============================================================
	// GETTERS AND SETTERS
	// ============================================================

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
		// This makes the list re-read getCount and redraw its rows.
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
	public IdName getLast() {
		// Throws IndexOutOfBoundsException when empty, including right after clear.
		return (IdName) (items.get(items.size() - 1));
	}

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
		LabelHolder3 lh = null;
		LayoutInflater li = (LayoutInflater)
			context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// initialize the view;
		// if untouched, fill it with text and assign
		// various elements of corresponding rows to
		// view holder ones; then set it as row's tag,
		// and update row background color according
		// to current index
		if (convertView == null) {
			// The layout is inflated only when no recycled view is offered. Reused rows keep their
			// holder in the tag, and every element must be an IdName.
			row = li.inflate(R.layout.row_label2, parent, false);

			// create and fill elements to hold
			// references to ui items
			lh = new LabelHolder3();
			lh.label = (TextView) row.findViewById(R.id.row_label2);

			// add view and holder
			row.setTag(lh); }

		// get view holder
		lh = (LabelHolder3) row.getTag();

		// assign row values based on values found
		// on declared widgets
		lh.label.setText(((IdName)(items.get(position))).getName());

		// if the iterated item is at even position on the list,
		// get the first icon; otherwise get the second one
		row.setBackgroundResource((position % 2 == 0) ?
				IconSet.getIconOne() : IconSet.getIconTwo());

		// return current row
		return row;
	}
}
