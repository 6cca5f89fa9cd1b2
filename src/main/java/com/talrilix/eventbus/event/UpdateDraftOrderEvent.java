/*
 * Carries no fields, so an instance conveys nothing beyond its type.
 */
package com.talrilix.eventbus.event;

public class UpdateDraftOrderEvent {
}
