/*
 * Carries an AppConfigurationModel payload, with hasData telling callers whether one was received.
 */
package com.Valsano.TestPatron.services.net.responses;

import com.Valsano.TestPatron.domain.model.api.AppConfigurationModel;

import es.sw.net.response.ResponseWrapper;

public class AppConfigurationCloudWrapper extends ResponseWrapper {

    public AppConfigurationModel data;

    public boolean hasData() {
        return data != null;
    }

}
