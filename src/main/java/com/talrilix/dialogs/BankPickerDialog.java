package com.talrilix.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.talrilix.net.ApiClient;

public final class BankPickerDialog extends BaseListDialog {

    private ApiClient bankService;

    public BankPickerDialog(Context context) {
        super(context);

        bankService = ApiClient.create();

        setTitle("Bank");
        progressView.setVisibility(View.GONE);
        showProgress();
        // The fetch starts in the constructor, before the dialog is shown. Results go to
        // LoadCallback together with this dialog.
        bankService.fetchBanks((String) null, new LoadCallback(this, null));
    }

    @Override
    protected final void onListReady(ListView list) {

    }
}
