package com.talrilix.dialogs;

import com.talrilix.R;
import com.talrilix.net.ResponseCallback;
import com.talrilix.prefs.AppUtils;

/**
 * Reports a request's outcome to the owner of the given callback: an error stops progress,
 * shows the message and resets state; success calls proceed(false).
 */
final class ResultHandler implements ResponseCallback {

    private ListLocationCallback holder = null;

    ResultHandler(ListLocationCallback holder) {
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
