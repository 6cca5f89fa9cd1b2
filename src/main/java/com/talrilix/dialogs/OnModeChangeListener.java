/*
 * Callback receiving the view and new index after a mode change.
 */
package com.talrilix.dialogs;

import android.view.View;

interface OnModeChangeListener {
	void onModeChanged(View theView, int theIndex);
}
