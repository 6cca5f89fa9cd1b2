package com.bus.app.events;

/**
 * Carries no fields. Posted once a document has been submitted, so the order lists can reload.
 */
public class RefreshOrdersEvent {
}
