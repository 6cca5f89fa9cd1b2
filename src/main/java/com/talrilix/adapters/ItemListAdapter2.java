/*
 * Lists the lines of the current order, drawing each row in one of four layouts picked from
 * compactMode and UniRequest settings. Two list fields hold the lines: allItems is the full set
 * and displayedItems the rows on screen, and they are one list until ItemFilter publishes a
 * narrower one. getView builds each row fresh, fills it from an OrderItem and attaches
 * ItemClickListener2 objects that edit, remove or show details for the line. Every
 * notifyDataSetChanged also recomputes line, quantity and pack totals and sends them to the
 * DiscountDialog.
 */
package com.talrilix.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.dialogs.DiscountDialog;
import com.talrilix.model.OrderItem;
import com.talrilix.prefs.AppUtils;
import com.talrilix.prefs.ColumnKeys;
import com.talrilix.prefs.DebugFlags;
import com.talrilix.prefs.FormatUtils;
import com.talrilix.prefs.IconSet;
import com.talrilix.prefs.UniRequest;
import com.talrilix.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter listing order items, filterable by product name or barcode.
 */

public final class ItemListAdapter2 extends SimpleAdapter implements Filterable {

    /**
     * Static, so switching to compact rows affects every instance of this adapter; it takes
     * priority over every other view-type choice.
     */
    public static boolean compactMode = false;

    /**
     * Used to inflate rows, read strings and open the dialogs started by ItemClickListener2.
     */
    Context context = null;

    /**
     * Created once per adapter from the application context and used to load row thumbnails by
     * URL.
     */
    private ImageLoader imageLoader = null;

    /**
     * Receives summary maps from notifyDataSetChanged and recalculate and dismiss calls from the
     * click and dismiss listeners; it must be non-null because the constructor already notifies.
     */
    DiscountDialog totalsListener = null;

    ArrayList allItems = null; // for use when some filter is applied
    ArrayList displayedItems = null; // for current view

    /**
     * Overwritten by every getView call; it only holds the holder of the row being built.
     */
    private ItemViewHolder2 holder = null;

    private LayoutInflater inflater = null;

    /**
     * Written by getItemViewType and read by getView, so getView uses whichever type was last
     * computed, 0 before any call.
     */
    private int viewType;

    /**
     * The last row getView built; ItemClickListener2 looks up the picture view in it.
     */
    View currentView = null;

    public ItemListAdapter2(Context context, int resId, ArrayList items, DiscountDialog totalsListener) {
        // The base SimpleAdapter gets no data; count, item, id, filter and view methods are all
        // overridden to use this class's lists.
        super(context, null, R.layout.item_layout, null, null);
        this.totalsListener = totalsListener;
        // Both fields get the same list object, which ItemEditCallback checks by reference to
        // avoid adding or removing a line twice; with a null argument each field gets its own
        // empty list, so they are separate from the start.
        displayedItems = items;
        allItems = items;
        if (displayedItems == null) {
            displayedItems = new ArrayList(0);
        }
        if (allItems == null) {
            allItems = new ArrayList(0);
        }
        this.context = context;
        imageLoader = new ImageLoader(context.getApplicationContext());

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Notifying here sends an initial summary to totalsListener, so it must be set before this
        // line.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts the rows currently shown, which are fewer than allItems while a filter is
        // applied.
        return displayedItems.size();
    }

    @Override
    public Filter getFilter() {
        // A new filter is made per call, each reading this adapter's lists when it runs.
        return new ItemFilter(this);
    }

    @Override
    public Object getItem(int position) {
        return displayedItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // Also stores the chosen type for the following getView call
    @Override
    public int getItemViewType(int position) {
        // Precedence: compact first, then model mode, then price mode 0 picks the quick-sale type
        // 2; any other price mode or null params give the standard type 0.
        if (compactMode) {
            viewType = 1;
        } else if (UniRequest.workWithModels) {
            viewType = 3;
        } else if (UniRequest.params != null) {
            if (UniRequest.params.getPriceMode() == 0) {
                viewType = 2;
            } else {
                viewType = 0;
            }
        } else {
            viewType = 0;
        }
        return viewType;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Maps type to layout: 0 standard, 1 compact, 2 quick sale, 3 models. A new row is
        // inflated on each call rather than reusing the view argument.
        if (viewType == 0) {
            currentView = inflater.inflate(R.layout.item_layout, parent, false);
        } else if (viewType == 1) {
            currentView = inflater.inflate(R.layout.item_layout_compact, parent, false);
        } else if (viewType == 2) {
            currentView = inflater.inflate(R.layout.quick_sale_item, parent, false);
        } else if (viewType == 3) {
            currentView = inflater.inflate(R.layout.model_item_layout, parent, false);
        }

        // The holder is filled from the new row; lookups return null for views the chosen layout
        // lacks, and later steps test for that where needed.
        holder = new ItemViewHolder2();

        // Get references to our rich content views
        holder.thumbnail = (ImageView) currentView.findViewById(R.id.item_picture);
        holder.nameText = (TextView) currentView.findViewById(R.id.item_name_text);
        holder.quantityText = (TextView) currentView.findViewById(R.id.item_quantity_text);
        if (holder.quantityText != null) {
            // Quantity, price and total cells share the third icon-set background.
            holder.quantityText.setBackgroundResource(IconSet.getIconThree());
        }
        holder.priceText = (TextView) currentView.findViewById(R.id.item_price_text);
        if (holder.priceText != null) {
            holder.priceText.setBackgroundResource(IconSet.getIconThree());
        }
        holder.totalText = (TextView) currentView.findViewById(R.id.item_line_total_text);
        if (holder.totalText != null) {
            holder.totalText.setBackgroundResource(IconSet.getIconThree());
        }
        Button editButton = (Button) currentView.findViewById(R.id.item_edit);
        // Assigned only when found, so the button fields stay null for layouts without these
        // buttons.
        if (editButton != null) {
            holder.editButton = (Button) currentView.findViewById(R.id.item_edit);
        }
        Button deleteButton = (Button) currentView.findViewById(R.id.item_delete);
        if (deleteButton != null) {
            holder.deleteButton = (Button) currentView.findViewById(R.id.item_delete);
        }

        // Only layouts with a barcode label get the label, details, extra, amount, subtitle and
        // status views; other layouts leave them null and skip those sections below.
        if (currentView.findViewById(R.id.item_barcode_text) != null) {
            holder.label = (TextView) currentView.findViewById(R.id.item_barcode_text);
            holder.label.setBackgroundResource(IconSet.getIconThree());
            holder.nameText = (TextView) currentView.findViewById(R.id.item_name_text);
            holder.detailsText = (TextView) currentView.findViewById(R.id.item_details_text);
            holder.extraText = (TextView) currentView.findViewById(R.id.item_extra_text);
            holder.amountInput = (EditText) currentView.findViewById(R.id.item_amount_text);
            if (holder.amountInput != null) {
                holder.amountInput.setBackgroundResource(IconSet.getIconThree());
            }
            holder.subtitle = (TextView) currentView.findViewById(R.id.item_subtitle_text);
            holder.statusText = (TextView) currentView.findViewById(R.id.item_status_text);
        }

        // Attach the ViewHolder to the view for later reference
        currentView.setTag(holder);

        // get the view holder
        holder = (ItemViewHolder2) currentView.getTag();

        // We need to initially show totals
        holder.totalText.setVisibility(View.VISIBLE);
        // and prices
        holder.priceText.setVisibility(View.VISIBLE);
        // Set delete button text to label for this mode
        Button mDeleteButton = (Button) currentView.findViewById(R.id.item_delete);
        // Relabels the delete button with the remove-product string and a red background whenever
        // the layout has one.
        if (mDeleteButton != null) {
            holder.deleteButton.setText(context.getString(R.string.mdl_lbl_remove_product));
            // and its background color
            holder.deleteButton.setBackgroundColor(Color.RED);
        }

        OrderItem item = (OrderItem) displayedItems.get(position);
        // Get appropriate image display
        if (UniRequest.workWithModels) {
            // In model mode a single model image URL is loaded and tapping the thumbnail opens the
            // preview.
            String url = AppUtils.getModelImageUrl(item);
            imageLoader.displayImage(url, holder.thumbnail);
            holder.thumbnail.setOnClickListener(new ItemClickListener2(this, position));
        } else {
            // Only items with a picture get image URLs; others show the placeholder and lose the
            // click listener, so no preview opens.
            if (((OrderItem) displayedItems.get(position)).hasPicture() == true) {
                Log.w("atf", "" + position);

                // Three URLs from the main, alternate and default picture columns are passed in
                // that order to ImageLoader.displayImages.
                String url1 = AppUtils.getPictureUrl(item, ColumnKeys.MAIN_PICTURE);
                String url2 = AppUtils.getPictureUrl(item, ColumnKeys.ALT_PICTURE);
                String url3 = AppUtils.getPictureUrl(item, ColumnKeys.DEFAULT_PICTURE);

                String[] listOfImageUrls = {url1, url2, url3};
                imageLoader.displayImages(holder.thumbnail, listOfImageUrls);
                holder.thumbnail.setOnClickListener(new ItemClickListener2(this, position));

            } else {
                holder.thumbnail.setImageResource(R.drawable.no_image);
                holder.thumbnail.setOnClickListener(null);
            }
        }

        //Set the text
        // Product name
        if (item.getName() != null && !item.getName().isEmpty()) {
            holder.nameText.setText(item.getName());
            // Make sure it is visible
            holder.nameText.setVisibility(View.VISIBLE);
        } else if (!holder.nameText.getText().toString().isEmpty()) { // just hide
            // An empty or null name hides the view only when it already shows text, here any
            // default text from the layout; otherwise the view is left as it is.
            holder.nameText.setVisibility(View.INVISIBLE);
        }


        // Quantity
        if (holder.quantityText != null) {
            // A zero or null quantity hides the cell only if it already holds text.
            if (item.getQuantity() != null && item.getQuantity() != 0) {
                double roundValue = Math.round(item.getQuantity());
                // Both branches format with %.0f, so a fractional quantity shows rounded, e.g. 2.4
                // shows 2 and 2.6 shows 3.
                if (item.getQuantity() > roundValue) {
                    holder.quantityText.setText(
                            String.format("%.0f", item.getQuantity()));
                } else { // display as integer
                    holder.quantityText.setText(String.format("%.0f", item.getQuantity()));
                }
                // Make sure it is visible
                holder.quantityText.setVisibility(View.VISIBLE);
            } else if (!holder.quantityText.getText().toString().isEmpty()) { // just hide
                holder.quantityText.setVisibility(View.INVISIBLE);
            }
        }

        // Price
        if (holder.priceText != null) {
            // Types 0 and 2 show the bare formatted price; type 1 prefixes the price title; type 3
            // keeps the layout's own text.
            if (viewType != 0 && viewType != 2) {
                if (viewType == 1) {
                    // Should hide price for models
                    if (UniRequest.workWithModels) {
                        // Make sure it is not visible
                        holder.priceText.setVisibility(View.INVISIBLE);
                    }
                    // In compact mode the text is set even when model mode has hidden the view.
                    holder.priceText.setText(
                            String.format(
                                    "%s: %s", context.getString(R.string.price_title),
                                    FormatUtils.formatDecimal(item.getPrice())
                            )
                    );
                }
            } else {
                holder.priceText.setText(FormatUtils.formatDecimal(item.getPrice()));
            }
            // Display negative prices in red
            if (item.getPrice() != null && item.getPrice() < 0) {
                // A null price takes the grey branch; the colour is set in both branches so every
                // row ends with a defined colour.
                holder.priceText.setTextColor(Color.RED);
            } else {
                // Else reset to its default
                holder.priceText.setTextColor(Color.parseColor("#555555"));
            }
        }

        // Total Price
        if (holder.totalText != null) {
            // Same split as the price: types 0 and 2 show the bare total, type 1 a titled total,
            // type 3 leaves the text unchanged.
            if (viewType != 0 && viewType != 2) {
                if (viewType == 1) {
                    // Should hide total when the params type is 0
                    if (UniRequest.params != null && UniRequest.params.getPriceMode() == 0) {
                        // Make sure it is not visible
                        holder.totalText.setVisibility(View.INVISIBLE);
                    }

                    // Should hide total for models
                    if (UniRequest.workWithModels) {
                        // Make sure it is not visible
                        holder.totalText.setVisibility(View.INVISIBLE);
                    }
                    // In compact mode the total text is set even when price mode 0 or model mode
                    // has hidden the view.
                    holder.totalText.setText(
                            String.format("%s: %s", context.getString(R.string.total_price_title),
                                    FormatUtils.formatDecimal(AppUtils.parseDoubleOrZero(item.getTotal()))));
                }
            } else {
                // The total string is parsed with AppUtils.parseDoubleOrZero and reformatted, so
                // the cell shows a formatted number rather than the raw string.
                holder.totalText.setText(FormatUtils.formatDecimal(AppUtils.parseDoubleOrZero(item.getTotal())));
            }
        }

        // Types 0, 2 and 3 fill the extra row fields; compact rows skip this block, so they get no
        // label, details, amount, label and amount listeners or alternating background.
        if (viewType == 0 || viewType == 2 || viewType == 3) {

            // Product barcode view
            if (holder.label != null) {
                if (!UniRequest.workWithModels) {   // set product barcode
                    if (item.getBarcode() != null && !item.getBarcode().isEmpty()) {
                        // When DebugFlags.enabled is set the item code is shown in place of the
                        // barcode.
                        holder.label.setText(
                                DebugFlags.enabled ? item.getItemCode() : item.getBarcode());
                        // Make sure it is visible
                        holder.label.setVisibility(View.VISIBLE);
                    } else if (!holder.label.getText().toString().isEmpty()) { // just hide
                        holder.label.setVisibility(View.INVISIBLE);
                    }
                } else { // set product name
                    // In model mode the label shows the product name instead, with no visibility
                    // change.
                    String productName = item.getName();
                    holder.label.setText(productName);
                }
            }

            // Quantity
            if (holder.quantityText != null) {
                // Repeats the quantity formatting above, then shows quality highlights and awaited
                // quantity only for lines with a non-zero quantity.
                if (item.getQuantity() != null && item.getQuantity() != 0) {
                    double roundValue = Math.round(item.getQuantity());
                    if (item.getQuantity() > roundValue) {
                        holder.quantityText.setText(
                                String.format("%.0f", item.getQuantity()));
                    } else { // display as integer
                        holder.quantityText.setText(String.format("%.0f", item.getQuantity()));
                    }
                    // Make sure it is visible
                    holder.quantityText.setVisibility(View.VISIBLE);

                    // Product Quality view
                    if (holder.detailsText != null) {
                        // Quality highlights
                        if (item.getQualityHighlights() != null &&
                                !item.getQualityHighlights().isEmpty()) {
                            // Shown as the quality-highlights label, a colon and the text; empty
                            // or null highlights collapse the view with GONE so it takes no space.
                            holder.detailsText.setText(
                                    context.getString(R.string.quality_highlights) + ":"
                                            + item.getQualityHighlights()
                            );
                            // Make sure it is visible
                            holder.detailsText.setVisibility(View.VISIBLE);
                        }
                        else { // Just hide
                            holder.detailsText.setVisibility(View.GONE);
                        }
                    }

                    // Awaited quantity view
                    if (holder.extraText != null) {
                        // Quantity awaited?
                        if (item.getAwaitedQuantity() != null &&
                                item.getAwaitedQuantity() > 0) {
                            // Only a positive awaited quantity is shown, e.g. 5 shows the awaited
                            // label followed by :5.
                            holder.extraText.setText(
                                    context.getString(R.string.awaited_quantity) + ":"
                                            + item.getAwaitedQuantity().toString()
                            );
                            // Make sure it is visible
                            holder.extraText.setVisibility(View.VISIBLE);
                        }
                        else { // Just hide
                            holder.extraText.setVisibility(View.GONE);
                        }
                    }

                } else if (!holder.quantityText.getText().toString().isEmpty()) { // just hide
                    // A zero quantity also collapses the details and extra views, but only when
                    // the quantity cell already held text.
                    holder.quantityText.setVisibility(View.INVISIBLE);

                    // Hide Product Quality view
                    if (holder.detailsText != null) {
                        // Just hide
                        holder.detailsText.setVisibility(View.GONE);
                    }

                    // Hide Extra view
                    if (holder.extraText != null) {
                        // Just hide
                        holder.extraText.setVisibility(View.GONE);
                    }
                }
            }

            // Amount View
            if (holder.amountInput != null) {
                // The amount cell shows the raw total string only when it parses to a non-zero
                // value, e.g. a total of "0" leaves it hidden or unchanged.
                if (item.getTotal() != null &&
                        !item.getTotal().isEmpty()
                        && AppUtils.parseDoubleOrZero(item.getTotal()) != 0) {
                    holder.amountInput.setText(item.getTotal());
                    // Make sure it is visible
                    holder.amountInput.setVisibility(View.VISIBLE);
                } else if (!holder.amountInput.getText().toString().isEmpty()) { // just hide
                    holder.amountInput.setVisibility(View.INVISIBLE);
                }
            }
            // Subtitle view
            if (holder.subtitle != null) {
                // Subtitle and, below, status are shown only when their text parses to a non-zero
                // value with AppUtils.parseDoubleOrZero.
                if (item.getSubtitle() != null &&
                        !item.getSubtitle().isEmpty() &&
                        AppUtils.parseDoubleOrZero(item.getSubtitle()) != 0) {
                    holder.subtitle.setText(item.getSubtitle());
                    holder.subtitle.setVisibility(View.VISIBLE);
                } else if (!holder.subtitle.getText().toString().isEmpty()) { // just hide
                    holder.subtitle.setVisibility(View.INVISIBLE);
                }
            }
            // Status view
            if (holder.statusText != null) {
                if (item.getStatus() != null &&
                        !item.getStatus().isEmpty()
                        && AppUtils.parseDoubleOrZero(item.getStatus()) != 0) {
                    holder.statusText.setText(item.getStatus());
                    holder.statusText.setVisibility(View.VISIBLE);
                } else if (!holder.statusText.getText().toString().isEmpty()) { // just hide
                    holder.statusText.setVisibility(View.INVISIBLE);
                }
            }

            // Prepare click listeners
            if (holder.label != null) {
                // Tapping the label opens the product details list dialog and tapping the amount
                // opens the store details dialog, both through ItemClickListener2's id switch.
                holder.label.setOnClickListener(
                        new ItemClickListener2(this, position));
            }
            if (holder.amountInput != null) {
                holder.amountInput.setOnClickListener(
                        new ItemClickListener2(this, position));
            }

            // Set alternate background for rows
            currentView.setBackgroundResource(((position % 2) == 0) ?
                    IconSet.getIconOne() : IconSet.getIconTwo());
        }

        // Quantity view assign action
        if (holder.quantityText != null) {
            // A quantity tap opens ProductEditDialog, whose callback replaces the line and whose
            // dismiss listener saves the order.
            holder.quantityText.setOnClickListener(
                    new ItemClickListener2(this, position));
        }
        // Edit line item button
        if (holder.editButton != null) {
            holder.editButton.setOnClickListener(
                    new ItemClickListener2(this, position));
        }
        // Remove line item button
        if (holder.deleteButton != null) {
            // Delete removes the line from both lists and closes the totals dialog when none
            // remain.
            holder.deleteButton.setOnClickListener(
                    new ItemClickListener2(this, position));
        }

        return currentView;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the four values getItemViewType returns, 0 to 3, since the list view keeps
        // one recycle pool per type.
        return 4;
    }

    @Override
    public void notifyDataSetChanged() {
        // Super first so the list redraws, then the summary is rebuilt from displayedItems, so a
        // filter shows totals of the visible rows only.
        super.notifyDataSetChanged();
        double enclosures = .0;
        double orderQuantity = .0;

        // Fill summary with basic data
        HashMap map = new HashMap();
        // The line count includes rows with a null quantity, which the loop below skips.
        map.put("lines", String.valueOf(displayedItems.size()));

        // Compute and add quantities and enclosures
        for (OrderItem item : (ArrayList<OrderItem>) displayedItems) {
            // Null quantities add nothing to the quantity or enclosure sums.
            if (item.getQuantity() == null) continue;

            // Sum up line item quantity to order quantity
            orderQuantity += item.getQuantity();

            // Sum up line item enclosures to order enclosures
            enclosures = (item.getPackSize() != null &&
                    AppUtils.parseDoubleOrZero(item.getPackSize()) != 0) ?
                    enclosures + (item.getQuantity() / AppUtils.parseDoubleOrZero(item.getPackSize())) :
                    enclosures;
        }
        // Example: lines of 24 units with pack size "12" and 6 units with no pack size give
        // quantity 30.00 and enclosures 2.00; a zero sum is sent as an empty string.
        if (orderQuantity != .0) {
            map.put("quantity",
                    String.format("%.2f", Double.valueOf(orderQuantity)));
        } else {
            map.put("quantity", "");
        }
        // Enclosures add quantity divided by pack size only for lines whose pack size parses
        // non-zero, so lines without one count toward quantity alone.
        if (enclosures != .0) {
            map.put("enclosures",
                    String.format("%.2f", Double.valueOf(enclosures)));
        } else {
            map.put("enclosures", "");
        }

        // Update summary data
        totalsListener.onItemLoaded(map);
    }
}
