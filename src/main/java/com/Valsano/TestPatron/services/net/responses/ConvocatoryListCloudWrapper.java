/*
 * Wraps a Convocatory list nested in a private Data field, and overrides success to require the
 * list itself.
 */
package com.Valsano.TestPatron.services.net.responses;

import com.Valsano.TestPatron.domain.model.api.Convocatory;

import es.sw.net.response.ResponseWrapper;

import java.util.List;

public class ConvocatoryListCloudWrapper extends ResponseWrapper {

    private Data data;

    @Override
    public boolean isSuccess() {
        // hasData checks only Data, so a Data whose list is null passes hasData but is not a
        // success here.
        return data != null && data.getConvocatoriesList() != null;
    }

    public Data getData() {
        return data;
    }

    public boolean hasData() {
        return getData() != null;
    }

    public static class Data {

        private List<Convocatory> convocatories;

        public List<Convocatory> getConvocatoriesList() {
            return convocatories;
        }
    }
}
