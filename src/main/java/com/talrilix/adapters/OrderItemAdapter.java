/*
 * Draws the lines of the current order with one of four row layouts, chosen from global UniRequest
 * and preview state rather than per row. Each row shows its list item. If selectedItems holds an
 * entry with the same item code, that edited entry's unit, price, quantity, weight, note, brand
 * and pack count are shown instead. Taps go to ItemClickListener, whose edit dialog reports back
 * through updateListener into selectedItems. On dismissal it reports through dismissListener,
 * which saves the order and calls the OptionDialog's updateTotals. The package-private fields are
 * shared with those listeners.
 */
package com.talrilix.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.dialogs.ItemCallback;
import com.talrilix.dialogs.OptionDialog;
import com.talrilix.imageloader.ImageLoader;
import com.talrilix.model.Order;
import com.talrilix.model.OrderItem;
import com.talrilix.prefs.AppUtils;
import com.talrilix.prefs.ColumnKeys;
import com.talrilix.prefs.DebugFlags;
import com.talrilix.prefs.FormatUtils;
import com.talrilix.prefs.IconSet;
import com.talrilix.prefs.UniRequest;

import java.util.ArrayList;

public final class OrderItemAdapter extends SimpleAdapter {
	
	// view types
	private static final int pIcon = 0x02;
	/**
	 * View type ids are 0 for the sales layout, 1 for preview, pIcon for purchase and mIcon for
	 * models. All lie below the 4 returned by getViewTypeCount, as ListView requires.
	 */
	private static final int mIcon = 0x03;
	
	/**
	 * These are the displayed rows; ItemClickListener reads entries and writes into them through
	 * this list.
	 */
	ArrayList items 		= null;
	Context context 		= null;
	
	private boolean selectionEnabled		= false;
	private ImageLoader imageLoader 		= null;
	private ViewHolder holder 			= null;
	private LayoutInflater inflater 		= null;
	private int cachedViewType;
	
	/**
	 * Edited items matched by item code. The caller owns this list, and it is shared with
	 * ItemUpdateListener, which adds and removes entries, and with getView, which prefers them
	 * over list items.
	 */
	ArrayList selectedItems 		= null;
	OptionDialog refresher 	= null;
	/**
	 * This field is static, so it affects every instance: while it is true, every row uses the
	 * preview layout.
	 */
	public static boolean isPreview = false;
	/**
	 * The last row view bound by getView; ItemClickListener uses it to find the thumbnail for the
	 * preview.
	 */
	View currentView = null;
	
	
	public OrderItemAdapter(Context context, final int resourceId, final ArrayList items, ArrayList selectedItems, OptionDialog refreshHandle) {
		// Null data and mappings, so the overrides below serve rows from this.items.
		super(context, null, R.id.list_item_product, null, null);
		this.selectedItems=selectedItems;
		this.refresher = refreshHandle;
		// Starts empty regardless of the items argument; fill it with addItems.
		this.items = null;

		if (this.items == null) {
			this.items = new ArrayList(0);
		}
		
		this.context = context;
		this.imageLoader = new ImageLoader(context.getApplicationContext());
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
	}



	/**
   	 * Add Items to the list.
   	 *
   	 * @param newItems the items you would like to add to the list
   	 */
	public final void addItems(final ArrayList newItems) {
		this.items.addAll(newItems);
		
		notifyDataSetChanged();
	}
	
	

	
	public final void setSelectionEnabled(final boolean selectionEnabled) {
		this.selectionEnabled = selectionEnabled;
	}
	
	public final boolean isSelectionEnabled() {
		return this.selectionEnabled;
	}
	
	public final OrderItem getLastItem() {
		// Returns null on an empty list instead of throwing.
		if (this.items.size() > 0 ) {
			return (OrderItem) this.items.get(this.items.size() - 1);
		} 
		return null;
	}
	
	/**
   	 * Clear the list.
   	 *
   	 */
	public final void clearItems() {
		this.items.clear();
		
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(final int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}
	
	@Override
	public final int getViewTypeCount() {
		// Four recycled view pools, one for each id 0 to 3 returned by getItemViewType.
		return 4;
	}

	@Override
	public final int getItemViewType(final int position) {
		// The type depends only on static state, so all rows share one type at a time. The checks
		// run in priority order: preview, then models, then price mode 0 of the order params, else
		// 0. For example, with preview off, models off and params with price mode 0, the type is
		// pIcon.
		if (OrderItemAdapter.isPreview) {
			cachedViewType = 1;
		} else if (UniRequest.workWithModels) {
			cachedViewType = mIcon;
		} else if (UniRequest.params != null) {
			if (UniRequest.params.getPriceMode() == 0) {
				cachedViewType = pIcon;
			} else 
				cachedViewType = 0;
		} else
			cachedViewType = 0;
		
		return cachedViewType;
	}
	/**
   	 * {@inheritDoc}
   	 * this method will draw each item in echo list
   	 */
	@Override
	public final View getView(final int position, final View currentConvertView, final ViewGroup parent) {
		final int currentType = getItemViewType(position);

		// A recycled view is reused as it is. ListView passes back only a view of the same type,
		// so its holder matches the layout.
		if (currentConvertView != null) {
			this.currentView = currentConvertView;
		} else {
			if (currentType == 0) {
				this.currentView = inflater.inflate(R.layout.list_item_product_order_sales, parent, false);
			} else if (currentType == 1) {
				this.currentView = inflater.inflate(R.layout.list_item_product_preview, parent, false);
			} else if (currentType == pIcon) {
				this.currentView = inflater.inflate(R.layout.list_item_product_order_purchase, parent, false);
			} else if (currentType == mIcon) {
				this.currentView = inflater.inflate(R.layout.list_item_product_order_mobile, parent, false);
			}
			
			// Views missing from a layout come back null and stay null in the holder, and most of
			// the binding below checks for that.
			holder = new ViewHolder();
			holder.thumbnail = (ImageView) this.currentView.findViewById(R.id.thumbnail);
			holder.labelText = (TextView) this.currentView.findViewById(R.id.unit_text);
			
			holder.priceText = (TextView) this.currentView.findViewById(R.id.price_text);
			if (holder.priceText != null) {
				holder.priceText.setBackgroundResource(IconSet.getIconThree());
			}

			holder.unitPriceText = (TextView) this.currentView.findViewById(R.id.unit_price_text);
			if (holder.unitPriceText != null) {
				holder.unitPriceText.setBackgroundResource(IconSet.getIconThree());
			}
			
			holder.totalText = (TextView) this.currentView.findViewById(R.id.total_text);
			if (holder.totalText != null) {
				holder.totalText.setBackgroundResource(IconSet.getIconThree());
			}
			
			
			final Button leftButton = (Button) this.currentView.findViewById(R.id.left_button);
			if (leftButton != null){
				holder.leftButton = (Button) this.currentView.findViewById(R.id.left_button);
			}
			
			final Button rightButton = (Button) this.currentView.findViewById(R.id.right_button);
			if (rightButton != null) {
				holder.rightButton = (Button) this.currentView.findViewById(R.id.right_button);
			}
			
			final LinearLayout priceLayout = (LinearLayout) this.currentView.findViewById(R.id.price_layout);
			if (priceLayout != null) {
				this.currentView.findViewById(R.id.price_layout);
			}
			
			final LinearLayout unitPriceLayout = (LinearLayout) this.currentView.findViewById(R.id.unit_price_layout);
			if (unitPriceLayout != null) {
				this.currentView.findViewById(R.id.unit_price_layout);
			}
			
			final LinearLayout totalPriceLayout = (LinearLayout) this.currentView.findViewById(R.id.total_layout);
			if (totalPriceLayout != null) {
				this.currentView.findViewById(R.id.total_layout);
			}
		    
			holder.titleText = (TextView) this.currentView.findViewById(R.id.title_text);
			if (holder.titleText != null) {
				holder.titleText.setBackgroundResource(IconSet.getIconThree());
			}

    	    holder.labelText = (TextView) this.currentView.findViewById(R.id.unit_text);
    	    holder.brandText = (TextView) this.currentView.findViewById(R.id.brand_text);
    	    holder.extraText = (TextView) this.currentView.findViewById(R.id.extra);
    	    
    	    holder.quantityInput = (EditText) this.currentView.findViewById(R.id.order_product_quantity);
    	    if (holder.quantityInput != null) {
    	    	holder.quantityInput.setBackgroundResource(IconSet.getIconThree());
    	    }

    	    holder.weightText = (TextView) this.currentView.findViewById(R.id.order_product_weight);
    	    holder.noteText = (TextView) this.currentView.findViewById(R.id.order_product_notes);
    	    
			this.currentView.setTag(holder);
		}

		final ViewHolder tagHolder = (ViewHolder) this.currentView.getTag();
		final OrderItem product = (OrderItem) this.items.get(position);
		// Type 1 binding can hide these two fields, so a recycled view is made visible again
		// first. They are used without a null check, so every layout must contain total_text and
		// unit_price_text.
		tagHolder.totalText.setVisibility(View.VISIBLE);
		tagHolder.unitPriceText.setVisibility(View.VISIBLE);
		
		OrderItem mockp = product;
		// The edited copy is preferred: the first selected entry whose item code compares equal
		// replaces the list item for the text fields below. The thumbnail still comes from the
		// list item.
		for(Object o:selectedItems){
			OrderItem p = (OrderItem)o;
			if(p.getItemCode().compareTo(product.getItemCode())==0){
				mockp=p;
				break;
			}
		}
		
		final OrderItem modelInstance = (OrderItem) this.items.get(position);
		
		// In models mode the image URL comes from the model. Otherwise the item's picture URL is
		// tried first and the fallback URL second. A row without an image shows a placeholder and
		// loses its click listener, so a recycled row does not keep the old one.
		if (UniRequest.workWithModels) {
	        final String thumbUrl =  AppUtils.getModelImageUrl(modelInstance);
	        
			if (thumbUrl != null) {
				this.imageLoader.displayImage(thumbUrl, tagHolder.thumbnail);
				tagHolder.thumbnail.setOnClickListener(new ItemClickListener(this, position));
			} else {
				tagHolder.thumbnail.setImageResource(R.drawable.document_01);
				tagHolder.thumbnail.setOnClickListener(null);
			}
		}  else {
			Order params = UniRequest.params;
        	OrderItem instance = (OrderItem) this.items.get(position);
	        if (instance.hasPicture()) {
	        	Log.w("atf", ""+position);
	        	AppUtils.getPictureUrl(instance, ColumnKeys.PICTURE);
	        	String[] urlStack = {AppUtils.getPictureUrl(instance, ColumnKeys.PICTURE), AppUtils.getPictureUrl(instance, ColumnKeys.PICTURE_FALLBACK) };
	        	imageLoader.displayImages(tagHolder.thumbnail, urlStack);
				tagHolder.thumbnail.setOnClickListener(new ItemClickListener(this, position));
				

	        } else {
				tagHolder.thumbnail.setOnClickListener(null);
				tagHolder.thumbnail.setImageResource(R.drawable.document_01);
	        }
		}		
		
		// When the unit is empty, the label is hidden only if it still shows text; an already
		// empty label keeps its current visibility.
		if (mockp.getUnit() != null && !mockp.getUnit().isEmpty() ) {
			tagHolder.labelText.setText(mockp.getUnit());
			tagHolder.labelText.setVisibility(View.VISIBLE);
		}else if (!tagHolder.labelText.getText().toString().isEmpty()){
			tagHolder.labelText.setVisibility(View.INVISIBLE);
		}
		
		if (tagHolder.priceText != null) {
			if (mockp.getPrice() != null && mockp.getPrice() != 0.f) {
				// The price is shown rounded to a whole number, so 12.6 becomes "13"; a null or
				// zero price clears the field.
				tagHolder.priceText.setText(String.format("%.0f", mockp.getPrice()));
				tagHolder.priceText.setVisibility(View.VISIBLE);
			} else {
				if (!tagHolder.priceText.getText().toString().isEmpty()){
					tagHolder.priceText.setText("");
				}
			}
			
		}
		
		if (tagHolder.unitPriceText != null) {
			
			// Sales and purchase rows show the bare formatted price. Preview rows prefix it with
			// the localized label, and in models mode that preview field is hidden while its text
			// is still set.
			if (currentType == 0 || currentType == pIcon) {				
				tagHolder.unitPriceText.setText(FormatUtils.formatDecimal((mockp).getPrice()));
			} else if (currentType == 1) {
				
				if (UniRequest.workWithModels){
					tagHolder.unitPriceText.setVisibility(View.INVISIBLE);
				}
				tagHolder.unitPriceText.setText(String.format("%s: %s", this.context.getString(R.string.line_unit_price), FormatUtils.formatDecimal((mockp).getPrice())));
			}
			
			// Negative prices show in red and all others in dark grey. The colour is set on every
			// bind, so a recycled view does not keep the previous row's red.
			if ((mockp).getPrice() != null && (mockp).getPrice() < 0) {
				tagHolder.unitPriceText.setTextColor(Color.RED);
			} else {
				tagHolder.unitPriceText.setTextColor(Color.parseColor("#555555"));
			}
		}
		
		if (tagHolder.totalText != null) {
			if (currentType == 0 || currentType == pIcon) {				
				// getTotal is passed through parseDoubleOrZero before formatting.
				tagHolder.totalText.setText(FormatUtils.formatDecimal(AppUtils.parseDoubleOrZero((mockp).getTotal())));
			} else if (currentType == 1) {
				// In preview the total is hidden when the order's price mode is 0 or in models
				// mode, but its text is still set.
				if (UniRequest.params != null){
					if (UniRequest.params.getPriceMode() == 0){
						tagHolder.totalText.setVisibility(View.INVISIBLE);
					}
				}
				
				if (UniRequest.workWithModels){
					tagHolder.totalText.setVisibility(View.INVISIBLE);
				}
				
				tagHolder.totalText.setText(String.format("%s: %s", this.context.getString(R.string.line_total_price), FormatUtils.formatDecimal(AppUtils.parseDoubleOrZero((mockp).getTotal()))));
			}
			
		}
		
		if (tagHolder.titleText != null) {
			
			// Models mode shows the name even when it is empty. Otherwise the debug flag swaps in
			// the alternate name.
			if (UniRequest.workWithModels) {
				tagHolder.titleText.setText(mockp.getName());
			} else if (mockp.getName() != null && !mockp.getName().isEmpty()) { 
					String inc = mockp.getName();
					
					if (DebugFlags.enabled) {
						inc = mockp.getAlternateName();
					}
					tagHolder.titleText.setText(inc);
					tagHolder.titleText.setVisibility(View.VISIBLE);
			}else if (!tagHolder.titleText.getText().toString().isEmpty()){
				tagHolder.titleText.setVisibility(View.INVISIBLE);
			}
		}
		
		// Brand and pack count appear only when there is a non-zero price. Without one they are
		// hidden.
		if (tagHolder.priceText != null) {
			if (mockp.getPrice() != null && mockp.getPrice() != 0.f) {
					tagHolder.priceText.setText(String.format("%.0f", mockp.getPrice()));
					tagHolder.priceText.setVisibility(View.VISIBLE);
					
					if (tagHolder.brandText != null) {
						if (mockp.getBrand() != null && !mockp.getBrand().isEmpty()) {
							tagHolder.brandText.setText(this.context.getString(R.string.label_brand)+":"+mockp.getBrand());
							tagHolder.brandText.setVisibility(View.VISIBLE);
						} else {
							tagHolder.brandText.setVisibility(View.GONE);
						} 
					}
					
					if (tagHolder.extraText != null) {
						if (mockp.getPackCount() != null && mockp.getPackCount() > 0) {
							tagHolder.extraText.setText(this.context.getString(R.string.order_product_paknum)+":"+mockp.getPackCount().toString());
							tagHolder.extraText.setVisibility(View.VISIBLE);
						} else {
							tagHolder.extraText.setVisibility(View.GONE);
						}
						
					}

			} else {
					if (!tagHolder.priceText.getText().toString().isEmpty()) {
							tagHolder.priceText.setText("");
					 }
					if (tagHolder.brandText != null) {
							tagHolder.brandText.setVisibility(View.GONE);
					}

					if (tagHolder.extraText != null) {
							tagHolder.extraText.setVisibility(View.GONE);
					}
			} 
		}
		
		if (tagHolder.quantityInput != null) {
			// A zero or null quantity hides the field only if it already has text, and it becomes
			// INVISIBLE, so it keeps its space in the layout.
			if (mockp.getQuantity() != null && mockp.getQuantity() != 0) { 
				tagHolder.quantityInput.setText(FormatUtils.formatDecimal(mockp.getQuantity()));
				tagHolder.quantityInput.setVisibility(View.VISIBLE);
			}
		 else {
				if (!tagHolder.quantityInput.getText().toString().isEmpty()) {
						tagHolder.quantityInput.setVisibility(View.INVISIBLE);
				 }
			 }
		}
		
		if (tagHolder.weightText != null) {
			// Weight is a string and counts only when it parses to a non-zero value, so "0" or
			// "0.00" is treated as no weight.
			if (mockp.getWeight() != null && !mockp.getWeight().isEmpty() && (AppUtils.parseDoubleOrZero(mockp.getWeight()) != 0)) { 
				tagHolder.weightText.setText(mockp.getWeight());
				tagHolder.weightText.setVisibility(View.VISIBLE);
			} else {
				if (!tagHolder.weightText.getText().toString().isEmpty()) {
						tagHolder.weightText.setVisibility(View.INVISIBLE);
				 }
			 }
		}
		
		if (tagHolder.noteText != null) {
			// A note with text is shown; with no note the field is hidden only if it still shows
			// text.
			if (mockp.getNote() != null && !mockp.getNote().isEmpty()) {	
				tagHolder.noteText.setText((mockp.getNote()));
				tagHolder.noteText.setVisibility(View.VISIBLE);
			}
		 else {
				if (!tagHolder.noteText.getText().toString().isEmpty()) {
						tagHolder.noteText.setVisibility(View.INVISIBLE);
				 }
			 }
		}
		
		
		if (tagHolder.unitPriceText != null) {
			// Listeners are created on every bind so that a recycled view reports its new
			// position, not the one it was first built for.
			tagHolder.titleText.setOnClickListener(new ItemClickListener(this, position));
		}
		
		if (tagHolder.quantityInput != null) {
			tagHolder.quantityInput.setOnClickListener(new ItemClickListener(this, position));
		}
		
		// Alternating backgrounds apply to every type except preview, which keeps its layout's own
		// background. Even rows get icon one and odd rows get icon two.
		if (currentType == 0 || currentType == pIcon || currentType == mIcon) {
			this.currentView.setBackgroundResource((position % 2 == 0) ? IconSet.getIconOne() : IconSet.getIconTwo());
		}
		
		if (tagHolder.priceText != null) {
			tagHolder.priceText.setOnClickListener(new ItemClickListener(this, position));
		}
		
		if (tagHolder.leftButton != null) {
			tagHolder.leftButton.setOnClickListener(new ItemClickListener(this, position));
		}
		
		if (tagHolder.rightButton != null) {
			tagHolder.rightButton.setOnClickListener(new ItemClickListener(this, position));
		}
		
		return this.currentView;
	}
	
	/**
	 * These field initializers run before the constructor body, so both listeners exist as soon as
	 * the adapter is built. Each of them holds this adapter.
	 */
	DialogInterface.OnDismissListener dismissListener = new DismissRefreshListener(this);
	ItemCallback updateListener = new ItemUpdateListener(this);
}
