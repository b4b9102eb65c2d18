/*
 * Converts a cloud wrapper of convocatories into a list of new Convocatory objects that carry only
 * each entry's id and name. invertMap throws, so only this direction is supported.
 */
package com.Valsano.TestPatron.domain.model.mapper;

import com.Valsano.TestPatron.domain.model.api.Convocatory;
import com.Valsano.TestPatron.services.net.responses.ConvocatoryListCloudWrapper;

import es.sw.mapper.Mapper;

import java.util.ArrayList;
import java.util.List;

public class ConvocatoryListToConvocatoryListMapper implements Mapper<List<Convocatory>, ConvocatoryListCloudWrapper> {

    @Override
    public List<Convocatory> map(ConvocatoryListCloudWrapper convocatoryListCloudWrapper) {

        List<Convocatory> result = new ArrayList<>();

        // A wrapper without data yields an empty list, never null.
        if(convocatoryListCloudWrapper.hasData()) {
            for (Convocatory convocatoryFromCloud : convocatoryListCloudWrapper.getData().getConvocatoriesList()) {
                result.add(parseConvocatoryFromCloud(convocatoryFromCloud));
            }
        }

        return result;
    }

    private Convocatory parseConvocatoryFromCloud(Convocatory convocatoryFromCloud) {

        // Only id and name are passed on, so any other value held by the cloud entry is not kept
        // in the copy.
        Convocatory convocatory = new Convocatory(
                convocatoryFromCloud.getId(),
                convocatoryFromCloud.getName()
        );

        return convocatory;
    }

    @Override
    public ConvocatoryListCloudWrapper invertMap(List<Convocatory> convocatories) {
        throw new UnsupportedOperationException();
    }
}
