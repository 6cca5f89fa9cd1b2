package com.talrilix.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.model.Product;
import com.talrilix.prefs.AppUtils;
import com.talrilix.prefs.ColumnKeys;
import com.talrilix.prefs.IconSet;
import com.talrilix.imageloader.ImageLoader;

import java.util.ArrayList;

/**
 * Adapts <code>Product</code> model into <code>ListView</code>.
 */
public final class ImageItemAdapter extends SimpleAdapter {
	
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
	public ImageItemAdapter(Context context, int resource, ArrayList items) {
		// SimpleAdapter's own data stays null. The overridden list methods read only items.
		super(context, null, R.id.row_text, null, null);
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
	public Product getLast() {
		// Throws IndexOutOfBoundsException when the adapter is empty.
		return (Product) (items.get(items.size() - 1));
	}

	/**
	 * Clears all items from the list.
	 */
	public void clear() {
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
			this.currentView = li.inflate(R.layout.row_images, parent, false);

			// create and fill elements to hold
			// references to ui items
			final ImageItemHolder ih = new ImageItemHolder();
			ih.image = (ImageView) this.currentView.findViewById(R.id.row_image);
			ih.image.setSelected(true);
			ih.name = (TextView) this.currentView.findViewById(R.id.row_name);
			ih.name.setSelected(true);
			ih.price = (TextView) this.currentView.findViewById(R.id.row_price);
			ih.price.setSelected(true);
			ih.quantity = (TextView) this.currentView.findViewById(R.id.row_quantity);
			ih.value = (TextView) this.currentView.findViewById(R.id.row_amount);
			// value is the only text view here that is not marked selected.
			ih.quantity.setSelected(true);

			this.currentView.setTag(ih); }

		// get view holder
		final ImageItemHolder ih = (ImageItemHolder) this.currentView.getTag();

		// get corresponding product according
		// to current position on list
		final Product p = (Product) items.get(position);

		// update views for the ui
		if (p.hasPicture()) {

			// Only products reporting a picture get a loader request and a click handler.
			final String url =
				AppUtils.getPictureUrl(p, ColumnKeys.PRIMARY_PICTURE);
			imageLoader.displayImage(url, ih.image);
			// A fresh listener is made per bind, so a recycled row opens the product it now shows.
			ih.image.setOnClickListener(new ImageItemClickListener(this, p));
		}
		else {
			// Both the listener and the image are reset, so a recycled row drops the previous
			// product's image and click.
			ih.image.setOnClickListener(null);
			ih.image.setImageResource(R.drawable.ic_image_holder);
		}
		ih.name.setText(p.getName());		
		
		double barCode = p.getBarCode();
		double productCode = p.getProductCode();
		
		// The product code is appended only when it differs exactly from the bar code. For
		// example, 7290001 and 15 give "7290001(15)"; equal codes give "7290001".
		final String supplementalCode =
			(productCode == barCode) ? "" : "(" + String.format("%.0f", productCode) + ")"; 
				
		ih.price.setText(String.format("%.0f", barCode) + supplementalCode);		
				
		ih.quantity.setText(p.getSupplier());		

		// Both colors are set so a recycled row cannot stay red. Zero stock shows blank; -3 shows
		// "-3.00" in red.
		if (p.getStock() < 0) ih.value.setTextColor(Color.RED); else ih.value.setTextColor(Color.BLACK);
		ih.value.setText((p.getStock() == 0) ? "" : String.format("%.2f", p.getStock()));

		// if the iterated item is at even position on the list,
		// get the first icon; otherwise get the second one
		this.currentView.setBackgroundResource((position % 2 == 0) ?
			IconSet.getIconOne() : IconSet.getIconTwo());

		// return current view
		return this.currentView;
	}
}
