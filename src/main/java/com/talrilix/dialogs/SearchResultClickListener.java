/*
 * Opens an EntryFormDialog for the tapped result, passing the Article at that row, the shared
 * adapter and the row index so previous and next can step from it.
 */
package com.talrilix.dialogs;

import android.view.View;
import android.widget.AdapterView;

import com.talrilix.R;
import com.talrilix.model.Article;

final class SearchResultClickListener implements AdapterView.OnItemClickListener {

    private RecordSearchDialog owner;
    SearchResultClickListener(RecordSearchDialog owner) { this.owner = owner; }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long l) {
        new EntryFormDialog(owner.getContext(), R.layout.dialog_docs, (Article) owner.resultAdapter.getItem(i), owner.fragmentHost, owner.resultAdapter, i).show();
    }
}
