/*
 * Callbacks a TransactionForm makes when its cancel or confirm button is clicked.
 */
package com.talrilix.dialogs.form;

import android.view.View;

public abstract interface FormListener
{
    public abstract void onCancel();

    public abstract void onConfirm(TransactionForm form, View view);
}
