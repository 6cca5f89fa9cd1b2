/*
 * Receives the vertical scroll offset y together with the scroll view that reported it.
 */
package com.talrilix.callbacks;

import com.talrilix.modelsMatrix.ModelsMatrixScrollView;

public interface VerticalScrollCallback {
    public void onScrolled(ModelsMatrixScrollView sender, int y);
}
