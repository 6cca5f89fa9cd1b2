/*
 * Cycles a button through fixed labels: each advance shows the next one, wrapping around, and
 * reports the new index to the listener if set.
 */
package com.talrilix.dialogs;

import android.widget.Button;

final class CycleButton {
	private int index;
	private String[] labels;
	private Button button;
	OnModeChangeListener listener;

	public CycleButton(Button theButton, int initialIndex, String[] theLabels) {
		// A start index past the end falls back to 0.
		if(initialIndex >= theLabels.length) {
			initialIndex = 0;
		}
		this.index = initialIndex;
		this.labels = theLabels;
		this.button = theButton;
		this.button.setText(theLabels[initialIndex]);
		this.button.setOnClickListener(new CycleClickListener(this));
	}
	
	public final void advance() {
		// With two labels, index 1 advances to (1 + 1) % 2 = 0.
		this.index = (this.index + 1) % this.labels.length;
		button.setText(this.labels[this.index]);
		if(this.listener != null) {
			this.listener.onModeChanged(button, this.index);
		}
	}
}
