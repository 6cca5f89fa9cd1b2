/*
 * Reports a single value and, through a separate method, a total, both as boxed Doubles.
 */
package com.talrilix.callbacks;

public interface ValueCallback {
    void onValue(Double value);
    void onTotal(Double total);
}
