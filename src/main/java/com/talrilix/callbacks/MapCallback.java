package com.talrilix.callbacks;

import java.util.HashMap;

/**
 * Keys are option names; the value types are whatever the caller puts in.
 */
public interface MapCallback {
    public void onResult(HashMap<String, Object> values);
}
