/*
 * Copies what the user types into one TransactionForm field straight into the form's formData, so
 * validate and the listener see the latest text.
 */
package com.talrilix.dialogs.form;

import android.text.Editable;
import android.text.TextWatcher;

import com.talrilix.prefs.AppUtils;

final class FieldWatcher implements TextWatcher
{
    private TransactionForm form;
    private Object field;

    public FieldWatcher(TransactionForm form, Object field)
    {
        this.form = form;
        this.field = field;
    }

    /**
     * The watched field is found by identity against the form's fields. Amount text is parsed with
     * AppUtils.parseDoubleOrZero, the others are stored as typed, and a watcher on any other field
     * changes nothing.
     */
    public final void afterTextChanged(Editable text)
    {
        if (this.field == form.referenceField) {
            form.formData.reference = text.toString();
        } else if (this.field == form.dateField) {
            form.formData.date = text.toString();
        } else if (this.field == form.amountField) {
            form.formData.amount = AppUtils.parseDoubleOrZero(text.toString());
        } else if (this.field == form.descriptionField) {
            form.formData.description = text.toString();
        }
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }
}
