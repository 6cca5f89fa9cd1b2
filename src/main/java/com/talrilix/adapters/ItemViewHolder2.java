/*
 * Holds the views of one order-item row; ItemListAdapter2 fills it for each new row, and fields
 * stay null when the inflated layout lacks that view.
 */
package com.talrilix.adapters;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds references to the views of one row
 */
final class ItemViewHolder2 {
    ImageView thumbnail;
    TextView nameText;
    TextView quantityText;
    Button editButton;
    Button deleteButton;
    TextView priceText;
    TextView totalText;
    TextView label;
    TextView subtitle;
    TextView detailsText;
    TextView extraText;
    EditText amountInput;
    TextView statusText;
}
