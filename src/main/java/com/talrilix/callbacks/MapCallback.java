package com.talrilix.callbacks;

import java.util.HashMap;

/**
 * The map is raw, so its keys and value types are whatever the caller puts in.
 */
public interface MapCallback {
    public void onResult(HashMap values);
}
