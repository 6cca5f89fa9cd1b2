/*
 * Keeps FilterDialog3's list in step with the date text. On a real change it stores the new date
 * in the shared dateQuery with its first two parts swapped. It then cancels the running
 * DocListTask, empties the adapter and starts a new load with all five filter values.
 */
package com.talrilix.dialogs;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.talrilix.tasks.DocListTask;

final class DateTextWatcher3 implements TextWatcher {

    private FilterDialog3 owner = null;

    private DateTextWatcher3(FilterDialog3 owner){
        this.owner = owner;
    }

    DateTextWatcher3(FilterDialog3 owner, final byte mode){ this(owner); }

    @Override
    public final void afterTextChanged(Editable editable) {

    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int arg1, int arg2, int arg3) {

    }

    @Override
    public final void onTextChanged(CharSequence input, int arg1, int arg2, int arg3) {

        owner.sixthQuery = "";

        // A trimmed value equal to the stored one skips the reload. A null stored value counts as
        // a change.
        if (owner.dateQuery == null || owner.dateQuery.trim().compareTo(input.toString().trim()) != 0) {
            owner.dateQuery = input.toString();

            // Empty text leaves dateQuery empty but still triggers a reload.
            if (owner.dateQuery.length() > 0) {
                // swap day and month of the picked date
                final String[] parts = input.toString().split("/");
                owner.dateQuery = parts[1] + "/" + parts[0] + "/" + parts[2];
                Log.w("atf", owner.dateQuery);
            }


            owner.adapter.clearItems();
            if (owner.loadTask == null) {
                owner.loadTask = new DocListTask(owner.dateText.getContext(), owner.adapter);
            } else {
                // Cancelling before replacing the reference leaves only the newest task running
                // for this adapter.
                owner.loadTask.cancel(true);
                owner.loadTask = new DocListTask(owner.dateText.getContext(), owner.adapter);
            }

            owner.loadTask.execute(new String[]{owner.firstQuery, owner.dateQuery, owner
                    .secondQuery, owner.thirdQuery, owner.fourthQuery});

        }
    }
}
