/*
 * Turns a cloud response wrapper of academies into a plain list of Academy objects, copying each
 * entry field by field through parseAcademyFromCloud into a fresh instance. Only the forward
 * direction works: invertMap throws UnsupportedOperationException, so callers must not ask for the
 * reverse.
 */
package com.Valsano.TestPatron.domain.model.mapper;

import com.Valsano.TestPatron.domain.model.api.Academy;
import com.Valsano.TestPatron.services.net.responses.AcademyListCloudWrapper;

import es.sw.mapper.Mapper;

import java.util.ArrayList;
import java.util.List;

public class AcademyListToAcademyListMapper implements Mapper<List<Academy>, AcademyListCloudWrapper> {

    @Override
    public List<Academy> map(AcademyListCloudWrapper academyListCloudWrapper) {

        // The result starts empty, so a wrapper without data yields an empty list rather than
        // null.
        List<Academy> result = new ArrayList<>();

        // When hasData is false the loop is skipped and the empty list is returned as is.
        if(academyListCloudWrapper.hasData()) {
            for (Academy academyFromCloud : academyListCloudWrapper.getData().getAcademyList()) {
                result.add(parseAcademyFromCloud(academyFromCloud));
            }
        }

        return result;
    }

    private Academy parseAcademyFromCloud(Academy academyFromCloud) {

        // The sixteen values are passed by position, so their order must match the Academy
        // constructor's parameter order or fields will land in the wrong slots.
        Academy academy = new Academy(
                academyFromCloud.getId(),
                academyFromCloud.getName(),
                academyFromCloud.getBackgroundColor(),
                academyFromCloud.getWeb(),
                academyFromCloud.getAddress(),
                academyFromCloud.getContact_email(),
                academyFromCloud.getTelephone(),
                academyFromCloud.getLogoUrl(),
                academyFromCloud.getFacebook(),
                academyFromCloud.getTwitter(),
                academyFromCloud.getInstagram(),
                academyFromCloud.getYoutube(),
                academyFromCloud.getLatitude(),
                academyFromCloud.getLongitude(),
                academyFromCloud.getCode(),
                academyFromCloud.getServerId()
        );

        return academy;
    }

    @Override
    public AcademyListCloudWrapper invertMap(List<Academy> academies) {
        throw new UnsupportedOperationException();
    }
}
