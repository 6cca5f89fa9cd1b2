/*
 * Shows one sale line's figures in a dialog and lets the user step to a neighbouring line. When
 * the dialog appears it starts a SaleLookupTask for the current line's code and passes itself as
 * the ItemCallback. onItemLoaded then fills the text views from the SaleLine it receives. The
 * previous and next buttons move a position counter within the adapter's bounds and start another
 * lookup keyed on the current code. Each loaded line replaces the item field, so every later
 * lookup starts from the newest one.
 */
package com.talrilix.dialog.common;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilix.R;
import com.talrilix.callbacks.ItemCallback;
import com.talrilix.dialogs.BaseDialog;
import com.talrilix.model.SaleLine;
import com.talrilix.tasks.SaleLookupTask;

public final class ItemDetailDialog extends BaseDialog implements DialogInterface.OnShowListener, View.OnClickListener, ItemCallback {

    private Button prevButton = null;
    private Button nextButton = null;
    private Button closeButton = null;

    private TextView titleText = null;
    private TextView subtitleText = null;
    private TextView quantityText = null;
    private TextView costText = null;
    private TextView unitCostText = null;
    private TextView totalText = null;
    private TextView averageText = null;
    private TextView marginText = null;
    private TextView stockText = null;
    private TextView profitText = null;
    private TextView commentText = null;
    private TextView typeText = null;
    private TextView groupText = null;
    private TextView lastPriceText = null;

    /**
     * Holds the current line. Each lookup starts from its code, and onItemLoaded replaces it with
     * the loaded line.
     */
    private SaleLine item = null;
    /**
     * Holds the line's index in the list adapter. It only bounds prev and next, and it changes as
     * soon as a button is pressed, before the lookup finishes.
     */
    private int position = 0;
    private SimpleAdapter adapter = null;

    public ItemDetailDialog(Context context, int themeId, SimpleAdapter adapter, SaleLine item, int position) {
        super(context, 2130903118);
        super.setWindowSize(68, 17);

        // The adapter supplies only its row count, which is the upper bound for the next button.
        this.adapter = adapter;
        this.item = item;
        this.position = position;

        prevButton = (Button) findViewById(R.id.prev);
        nextButton = (Button) findViewById(R.id.next);
        closeButton = (Button) findViewById(R.id.close);
        titleText = (TextView) findViewById(R.id.title);
        subtitleText = (TextView) findViewById(R.id.subtitle);
        quantityText = (TextView) findViewById(R.id.quantity);
        costText = (TextView) findViewById(R.id.price);
        unitCostText = (TextView) findViewById(R.id.unit_cost);
        totalText = (TextView) findViewById(R.id.total);
        averageText = (TextView) findViewById(R.id.average);
        marginText = (TextView) findViewById(R.id.margin);
        stockText = (TextView) findViewById(R.id.stock);
        profitText = (TextView) findViewById(R.id.profit);
        commentText = (TextView) findViewById(R.id.comments);
        typeText = (TextView) findViewById(R.id.type);
        groupText = (TextView) findViewById(R.id.group);

        totalText = (TextView) findViewById(R.id.total);
        lastPriceText = (TextView) findViewById(R.id.last_price);

        // Loading waits for onShow, so a dialog that is built but never shown starts no lookup.
        setOnShowListener(this);

        closeButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /**
     * Runs when a lookup delivers its result. data must be a SaleLine, or the cast below throws
     * ClassCastException.
     */
    @Override
    public void onItemLoaded(Object data) {
        // Placeholders are set first, so if a later cast or getter throws, the fields not yet
        // reached show these values instead of the previous line's.
        titleText.setText("");
        subtitleText.setText("");
        quantityText.setText("0");
        costText.setText("0.00");
        unitCostText.setText("0.00");
        totalText.setText("0.00");
        averageText.setText("0.00");
        marginText.setText("0.00");
        stockText.setText("0.00");
        lastPriceText.setText("0.00");
        typeText.setText("0.00");
        groupText.setText("0.00");
        profitText.setText("0.00");
        commentText.setText("0.00");

        item = (SaleLine) data;

        // Joins code and name with an ampersand, so code A12 and name Tea give A12&Tea.
        titleText.setText(item.getCode() + "&" + item.getName());
        subtitleText.setText("");
        quantityText.setText(String.format("%.2f", item.getQuantity()));
        costText.setText(String.format("%.2f", item.getMoney()));
        unitCostText.setText(String.format("%.2f", item.getAczScmY()));
        totalText.setText(String.format("%.2f", item.getAczScmLW()));
        averageText.setText("0.00");
        // Shows money divided by quantity: 50.0 over 4.0 shows 12.50.
        marginText.setText(String.format("%.2f", item.getMoney() / item.getQuantity()));
        stockText.setText(String.format("%.2f", item.getAczRev()));
        lastPriceText.setText(String.format("%.2f", item.getRevach()));
        // toString needs non-null values here. A null from either getter throws
        // NullPointerException.
        typeText.setText(item.getCntWorkers().toString());
        groupText.setText(item.getLastEskaH().toString());
        profitText.setText("0.00");
        commentText.setText("0.00");
    }

    /**
     * Close dismisses the dialog. Prev and next move one row only while position stays between
     * zero and the adapter's last index. At either end a short toast is shown and nothing loads.
     */
    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.close:
                this.dismiss();
                break;

            case R.id.prev:
                if (position > 0) {
                    position --;
                    // The request carries the current line's code and a direction word rather than
                    // the new position. The loaded line then arrives through onItemLoaded.
                    new SaleLookupTask(this.getContext(), this).execute("prev_item", item.getCode().toString());
                } else {
                    Toast.makeText(this.getContext(), this.getContext().getString(2131099879), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.next:
                if (position < adapter.getCount() - 1) {
                    position ++;
                    new SaleLookupTask(this.getContext(), this).execute("next_item", item.getCode().toString());
                } else {
                    Toast.makeText(this.getContext(), this.getContext().getString(2131099879), Toast.LENGTH_SHORT).show();
                }
                break;
        }
        // Runs after the switch for every click, close included, so the base class also sees each
        // click.
        super.onClick(view);
    }

    @Override
    public void onShow(DialogInterface arg0) {
        // The first lookup uses the item passed to the constructor, keyed by its code.
        new SaleLookupTask(this.getContext(), this).execute("item", item.getCode().toString());
    }

}
