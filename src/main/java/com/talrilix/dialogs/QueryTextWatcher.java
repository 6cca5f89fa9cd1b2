package com.talrilix.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

import com.talrilix.tasks.ItemListOwner;

final class QueryTextWatcher implements TextWatcher {

    private ItemSearchDialog3 dialog;
    
    QueryTextWatcher(ItemSearchDialog3 dlg) {
    	
        this.dialog= dlg;
	
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Runs on every dateText change. It reloads only when the trimmed text differs from the
        // stored filter.
        if(this.dialog.dateFilter== null || this.dialog.dateFilter.trim().compareTo(s.toString().trim())!=0) {

            this.dialog.dateFilter= s.toString();

            // Text with at least two slashes has its day and month swapped, other text is kept. For
            // example "12/03/2024" becomes "03/12/2024". Empty text passes "" as the date filter.
            if (this.dialog.dateFilter != null && !this.dialog.dateFilter.equals("")) {

                //Split input date
                String[] inputDate= this.dialog.dateFilter.split("/");

                //Swap day and month
                if (inputDate.length >= 3) {
                    this.dialog.dateFilter= inputDate[1] + "/" + inputDate[0] + "/" + inputDate[2];
                }

            }

            this.dialog.adapter.clearItems();

            //Initialize content loader
            if (dialog.loader== null) {

                dialog.loader= new ItemListOwner(this.dialog.dateText.getContext(), this.dialog.adapter);

            }
            else {

                // Cancels the running loader before replacing it, so only the newest filter keeps
                // loading.
                dialog.loader.cancel(true);
                dialog.loader= new ItemListOwner(dialog.dateText.getContext(), dialog.adapter);

            }

            //Execute content loader
            if (dialog.dataSource != null)
                dialog.loader.execute(new String[]{dialog.dataSource.getCode(), this.dialog.dateFilter, this.dialog.selectedItem, this.dialog.query});

        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
