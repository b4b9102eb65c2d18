/*
 * Wraps a response whose payload nests a list of Academy objects inside Data; success needs both
 * the Data object and its list to be present.
 */
package com.Valsano.TestPatron.services.net.responses;

import com.Valsano.TestPatron.domain.model.api.Academy;

import es.sw.net.response.ResponseWrapper;

import java.util.List;

public class AcademyListCloudWrapper extends ResponseWrapper {

    private Data data;

    @Override
    public boolean isSuccess() {
        return data != null && data.getAcademyList() != null;
    }

    public Data getData() {
        return data;
    }

    public boolean hasData() {
        return getData() != null;
    }

    public static class Data {

        private List<Academy> academies;

        public List<Academy> getAcademyList() {
            return academies;
        }
    }
}
