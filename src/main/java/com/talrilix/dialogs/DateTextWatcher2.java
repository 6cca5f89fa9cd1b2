/*
 * Reacts to typing in the search dialog's date field: it stores the text as the date filter,
 * reorders its parts, empties the result list and starts a fresh DocListOwner query with the date,
 * filter and query values.
 */
package com.talrilix.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

import com.talrilix.tasks.DocListOwner;

final class DateTextWatcher2 implements TextWatcher {

    private RecordSearchDialog search;
    DateTextWatcher2(RecordSearchDialog owner) { this.search = owner; }

    @Override
    public final void afterTextChanged(Editable editable) {

    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Runs only when no date is stored yet or the trimmed text differs from the stored one, so
        // identical text does not restart the query.
        if (this.search.dateFilter == null || this.search.dateFilter.trim().compareTo(charSequence.toString().trim()) != 0) {
            this.search.dateFilter = charSequence.toString();

            // swap the first two date parts before querying
            if (this.search.dateFilter != null && !this.search.dateFilter.equals("")) {
                // Swaps the first two slash-separated parts, so the text 'a/b/c' is stored as
                // 'b/a/c'; this needs at least three parts.
                String[] dateElements = this.search.dateFilter.split("/");
                this.search.dateFilter = (dateElements[1] + "/" + dateElements[0] + "/" + dateElements[2]);
            }
            this.search.resultAdapter.clearItems();

            // A running task is cancelled before it is replaced, and the list was cleared just
            // above, so the new task fills it from empty.
            if (this.search.searchTask == null) {
                this.search.searchTask = new DocListOwner(this.search.dateText.getContext(), this.search.resultAdapter);
            } else {
                this.search.searchTask.cancel(true);
                this.search.searchTask = new DocListOwner(this.search.dateText.getContext(), this.search.resultAdapter);
            }
            this.search.searchTask.execute(new String[] {this.search.dateFilter, this.search.filterValue, this.search.query});
        }
    }
}
