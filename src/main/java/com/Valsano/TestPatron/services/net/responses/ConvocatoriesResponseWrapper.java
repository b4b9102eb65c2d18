/*
 * Wraps a list of Convocatory objects nested in Data; callers check hasData before reading through
 * getData.
 */
package com.Valsano.TestPatron.services.net.responses;

import com.Valsano.TestPatron.domain.model.api.Convocatory;

import es.sw.net.response.ResponseWrapper;

import java.util.ArrayList;
import java.util.List;

public class ConvocatoriesResponseWrapper extends ResponseWrapper {
    public Data data;

    public boolean hasData() {
        return data != null;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        public List<Convocatory> convocatories;

        public List<Convocatory> getConvocatories() {
            // A missing list yields a fresh empty list on each call, so items added to that list
            // are not kept.
            return (convocatories != null)? convocatories : new ArrayList<>();
        }

    }
}
