/*
 * Supplies Article rows to a list view from an internal list that only addItems fills, while
 * clearItems and reload empty it. Each row view is inflated once, its five text views are cached
 * in a ContactViewHolder stored as the view's tag, and reused views are rebound from that tag.
 * reload clears the rows and then starts a DocListOwner task that is handed the context and this
 * adapter.
 */
package com.talrilix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talrilix.model.Article;
import com.talrilix.tasks.DocListOwner;

import java.util.ArrayList;

/**
 * Serves Article rows (meetings), each showing date, customer, user, type and summary.
 */
public final class ContactListAdapter extends SimpleAdapter {
	private ArrayList items = null;
	private Context context = null;
	/**
	 * Set through setExpanded and read back through getEnabled; getView does not consult it.
	 */
	private boolean enabled = false;

	public ContactListAdapter(Context ctx, int resource, ArrayList items) {
		// SimpleAdapter receives no data or mapping, and getCount, getItem, getItemId and getView
		// are overridden to read items instead.
		super(ctx, null, 2131427805, null, null);
		// The field is always null here, so the list always starts empty and rows arrive only
		// through addItems.
		if (this.items == null) this.items = new ArrayList(0);
		this.context = ctx;
	}

	public final void addItems(ArrayList data) {
        this.items.addAll(data);
		notifyDataSetChanged();
	}

	public final void setExpanded(boolean value) {
		this.enabled = value;
	}

	public final boolean getEnabled() {
		return enabled;
	}

	/**
	 * Throws IndexOutOfBoundsException when the list is empty, since it asks for index -1.
	 */
	public final Article getLast() {
		return (Article)items.get(items.size() - 1);
	}
	
	public final void clearItems() {
        this.items.clear();
		notifyDataSetChanged();
	}
	
	public final void reload() {
		// The rows are cleared and the view is notified before the task starts, so the list shows
		// empty until rows are added again.
		clearItems();
		new DocListOwner(context, this).execute(new String[0]);
	}
	
	public final int getCount() {
        return items.size();
	}
	
	public final Object getItem(int position) {
        return items.get(position);
	}

	/**
	 * The position serves as the id, so ids shift whenever the list is cleared or refilled.
	 */
	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View currentView = null;
			
		if (convertView != null) {
			currentView = convertView;
		} else {
			currentView = inflater.inflate(2130903142, parent, false);
			
            ContactViewHolder holder = new ContactViewHolder();
            holder.nameText = (TextView)currentView.findViewById(2131427805);
			holder.phoneText = (TextView)currentView.findViewById(2131427806);
			holder.emailText = (TextView)currentView.findViewById(2131427807);
			holder.addressText = (TextView)currentView.findViewById(2131427808);
			holder.noteText = (TextView)currentView.findViewById(2131427809);

        	currentView.setTag(holder);
        }

        ContactViewHolder holder = (ContactViewHolder) currentView.getTag();

		// Bindings go by field, not by name: nameText shows the date, emailText the customer name,
		// addressText the user name, phoneText getSugPeilot and noteText getCikom.
		holder.nameText.setText(((Article)items.get(position)).getDate());
		holder.emailText.setText(((Article)items.get(position)).getCustomerName());
		holder.addressText.setText(((Article)items.get(position)).getUserName());
		holder.phoneText.setText(((Article)items.get(position)).getSugPeilot());
		holder.noteText.setText(((Article)items.get(position)).getCikom());
		
		// Reset on every bind so a recycled view takes the shade of its new position: even rows
		// get the first icon and odd rows the second.
		currentView.setBackgroundResource(position % 2 == 0 ? com.talrilix.prefs.IconSet.getIconOne() : com.talrilix.prefs.IconSet.getIconTwo());

		return currentView;
	}

}
