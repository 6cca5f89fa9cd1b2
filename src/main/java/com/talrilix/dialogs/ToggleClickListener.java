/*
 * Routes clicks to the owning ListFragment: the scan button calls selectMode(true) and the camera
 * button calls selectMode(false). Clicks from any other view do nothing.
 */
package com.talrilix.dialogs;

import android.view.View;

import com.talrilix.R;

final class ToggleClickListener implements View.OnClickListener {

    private ListFragment owner = null;

    ToggleClickListener(ListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {

        switch (view.getId()) {
            case R.id.scan_button:
                owner.selectMode(true);
                break;

            case R.id.camera_button:
                owner.selectMode(false);
                break;
        }
    }
}
