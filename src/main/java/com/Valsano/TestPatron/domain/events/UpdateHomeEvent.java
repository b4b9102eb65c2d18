/*
 * Empty event type with no state; its class alone marks a home update.
 */
package com.Valsano.TestPatron.domain.events;

public class UpdateHomeEvent {

	public UpdateHomeEvent() {

	}
}
