/*
 * Caches one history row's eight text views so HistoryAdapter.getView looks them up once per
 * inflated row.
 */
package com.talrilix.adapters;

import android.widget.TextView;

final class HistoryViewHolder {
    TextView nameView;
    TextView codeView;
    TextView statusView;
    TextView categoryView;
    TextView noteView;
    TextView dateView;
    TextView timeView;
    TextView amountView;
}
