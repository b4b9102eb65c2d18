/*
 * Empty ResponseWrapper subclass that adds no fields, accessors or overrides.
 */
package com.Valsano.TestPatron.services.net.responses;

import es.sw.net.response.ResponseWrapper;

public class InAppBillingSubscriptionResponseWrapper extends ResponseWrapper {
}
