/*
 * A single global switch that any code can flip, off by default.
 */
package com.talrilix.prefs;

public final class DebugFlags {

    public static boolean enabled = false;
}
