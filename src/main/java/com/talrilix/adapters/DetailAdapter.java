package com.talrilix.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.model.StockGroup;
import com.talrilix.prefs.AppUtils;
import com.talrilix.prefs.IconSet;
import com.talrilix.imageloader.ImageLoader;

import java.util.ArrayList;

/**
 * Adapts <code>StockGroup</code> model into <code>ListView</code>.
 */
public final class DetailAdapter extends SimpleAdapter {
	
	// ============================================================
	// CLASS MEMBERS
	// ============================================================

	// the underlying data to be shown,
	// in the right order
	private ArrayList items = null;

	// the context where the adapter is around
	Context context = null;

	// a flag set and read by the caller
	private boolean flag = false;

	// the image loader
	private ImageLoader imageLoader = null;
	
	// the row view last returned
	private View currentView = null;

	// ============================================================
	// CONSTRUCTOR
	// ============================================================

	@SuppressWarnings("rawtypes")
	public DetailAdapter(Context context, int resource, ArrayList items) {
		// SimpleAdapter's own data stays null. The overridden list methods read only items.
		super(context, null, R.id.row_detailtext, null, null);
		// The adapter always starts empty. The items argument is not read, so rows come only
		// through addItems.
		this.items = new ArrayList(0);
		this.context = context;
		// One image loader per adapter, built from the same context.
		this.imageLoader = new ImageLoader(this.context);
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
	public StockGroup getLast() {
		// Throws IndexOutOfBoundsException when the adapter is empty.
		return (StockGroup) (items.get(items.size() - 1));
	}

	/**
	 * Clears all items from the list.
	 */
	public void clearItems() {
		// remove all items and
		// invalidate the views
		items.clear();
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
		LayoutInflater li = (LayoutInflater)
			context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// if view is untouched, fill it with text
		// and assign various elements of corresponding
		// rows to view holder ones; then set it as tag,
		// and update row background color according
		// to current index; otherwise make the repeating
		// view the current view
		if (convertView != null) currentView = convertView;
		else {
			// currentView is overwritten on every call and refers only to the row being returned
			// now.
			this.currentView = li.inflate(R.layout.row_details, parent, false);

			// create and fill elements to hold
			// references to ui items
			final DetailHolder ih = new DetailHolder();
			ih.image = (ImageView) this.currentView.findViewById(R.id.row_image);
			ih.image.setSelected(true);
			ih.code = (TextView) this.currentView.findViewById(R.id.row_price);
			ih.code.setSelected(true);
			ih.name = (TextView) currentView.findViewById(R.id.row_name);
			ih.name.setSelected(true);
			ih.price = (TextView) currentView.findViewById(R.id.row_discount);
			ih.price.setSelected(true);
			ih.value = (TextView) currentView.findViewById(R.id.row_amount);
			ih.value.setSelected(true);

			this.currentView.setTag(ih); }

		// get view holder
		final DetailHolder ih = (DetailHolder) this.currentView.getTag();

		// get corresponding model item according
		// to current position on list
        final StockGroup d = (StockGroup) items.get(position);

		// update views for the ui
        if (d.hasAnyPicture()) {

        	// A single model image URL is used, and only when the group reports any picture.
        	final String url = AppUtils.getModelImageUrl(d);
        	imageLoader.displayImage(url, ih.image);
        	// A fresh listener is made per bind, so a recycled row opens the group it now shows.
        	ih.image.setOnClickListener(new DetailClickListener(this, d));
        }
        else {
        	// The listener and image are reset so a recycled row drops the previous group's image
        	// and click.
        	ih.image.setOnClickListener(null);
        	ih.image.setImageResource(R.drawable.ic_image_holder);
        }
        // The item code is shown through toString, so a null code throws here.
        ih.code.setText(((StockGroup)(items.get(position))).getItemCode().toString());
        // An empty name, a null name, or the text "null" in any case all leave the name blank.
        if (TextUtils.isEmpty(d.getName()) || "null".equalsIgnoreCase(d.getName()))
        	ih.name.setText("");
        else ih.name.setText(((StockGroup)(items.get(position))).getName());

        ih.price.setText(((StockGroup)(items.get(position))).getItems().toString());
        // Only negative balances turn red. Both colors are set so recycled rows do not keep red.
        if (((StockGroup)(items.get(position))).getBalance() < 0.0) ih.value.setTextColor(Color.RED); else ih.value.setTextColor(Color.BLACK);
		// A zero balance shows blank; otherwise two decimals are shown, e.g. 12.5 gives "12.50".
		ih.value.setText((((StockGroup)(items.get(position))).getBalance() == 0.0) ? "" :
			String.format("%.2f", ((StockGroup)(items.get(position))).getBalance()));

		// if the iterated item is at even position on the list,
		// get the first icon; otherwise get the second one
		this.currentView.setBackgroundResource((position % 2 == 0) ?
			IconSet.getIconOne() : IconSet.getIconTwo());

		// return current view
		return this.currentView;
	}
}
