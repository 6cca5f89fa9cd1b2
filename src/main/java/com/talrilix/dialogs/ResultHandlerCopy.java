/*
 * Reports a request result to the holder's owner. On error it stops progress, shows a dialog
 * titled with error_title that holds the exception's message, and then resets state. On success it
 * calls proceed(false).
 */
package com.talrilix.dialogs;

import com.talrilix.R;
import com.talrilix.net.ResponseCallback;
import com.talrilix.prefs.AppUtils;

final class ResultHandlerCopy implements ResponseCallback {

    private ListLocationCallback holder = null;

    ResultHandlerCopy(ListLocationCallback holder) {
        this.holder = holder;
    }

    @Override
    public final void onError(Exception exception) {
        holder.owner.stopProgress();
        AppUtils.showDialog(holder.owner.context,
                holder.owner.context.getString(R.string.error_title), exception.getMessage());
        holder.owner.resetState();
    }

    @Override
    public final void onSuccess(final Object o) {
        holder.owner.proceed(false);
    }
}
