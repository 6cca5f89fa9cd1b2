package com.talrilix.model;

/**
 * Has no fields, so instances carry nothing but their identity.
 */
public final class EmptyHolder {

	public EmptyHolder() { }
}
