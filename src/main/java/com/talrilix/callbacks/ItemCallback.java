/*
 * Receives one loaded object as an untyped value, which the receiver casts to the type it expects.
 */
package com.talrilix.callbacks;

public interface ItemCallback {
    void onItemLoaded(Object data);
}
