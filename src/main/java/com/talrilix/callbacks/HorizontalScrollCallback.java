/*
 * Receives the horizontal scroll offset x together with the scroll view that reported it.
 */
package com.talrilix.callbacks;

import com.talrilix.modelsMatrix.ModelsMatrixHorizontalScrollView;

public interface HorizontalScrollCallback {
    public void onScrolled(ModelsMatrixHorizontalScrollView sender, int x);
}
