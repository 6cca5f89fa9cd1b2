/*
 * Edits an OrderItem's margin through a number field in a small dialog pinned near the top of the
 * screen. onShow fills in the current margin when it is positive. Submit writes the typed number
 * back to the item and closes the dialog.
 */
package com.talrilix.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.talrilix.R;
import com.talrilix.model.OrderItem;

public final class NumberInputDialog extends BaseDialog implements DialogInterface.OnShowListener, View.OnClickListener {

    private Button submitButton = null;
    private EditText valueInput = null;
    private OrderItem target = null;

    public NumberInputDialog(Context context, int theme, OrderItem item) {
        super(context, R.layout.number_dialog);

        super.setWindowGravity(Gravity.TOP| Gravity.CENTER_HORIZONTAL);
        // With TOP gravity, params.y is a pixel offset down from the top edge, and both width and
        // height wrap the content.
        final WindowManager.LayoutParams params = getWindow().getAttributes();

        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.y = 200;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);

        context.getSystemService(Context.WINDOW_SERVICE);

        this.target = item;

        this.submitButton = ((Button) this.findViewById(R.id.submit_button));

        this.valueInput = (EditText) this.findViewById(R.id.number_value_input);


        this.setOnShowListener(this);

        this.submitButton.setOnClickListener(this);
    }


    @Override
    public final void onClick(View view) {

        switch (view.getId()) {

            case R.id.submit_button:
                // Empty text leaves the margin unchanged. Non-numeric text makes Long.valueOf
                // throw NumberFormatException before dismiss is reached.
                if (!valueInput.getText().toString().isEmpty()) {
                    target.setMargin(Long.valueOf(valueInput.getText().toString()));
                }
                dismiss();
                break;
        }

        super.onClick(view);

    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // A null or zero margin leaves the field as laid out. A margin of 15 shows as "15".
        if (target.getMargin() != null && target.getMargin() > 0) {
            valueInput.setText(target.getMargin().toString());
        }
    }
}
