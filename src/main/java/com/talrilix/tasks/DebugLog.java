/*
 * logError has an empty body, so every message is dropped.
 */
package com.talrilix.tasks;

public final class DebugLog {

	private static boolean enabled = false;

	public static void logError(String message) {
	}
}
