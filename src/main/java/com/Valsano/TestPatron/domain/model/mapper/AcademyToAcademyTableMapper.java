/*
 * Copies an Academy into an AcademyTable row, either building a new row through map or overwriting
 * an existing one through updateMap. Both paths share setAcademyTable for every field except the
 * row id, and the reverse mapping is unsupported.
 */
package com.Valsano.TestPatron.domain.model.mapper;

import com.Valsano.TestPatron.domain.model.api.Academy;
import com.Valsano.TestPatron.domain.model.database.model.AcademyTable;

import es.sw.mapper.Mapper;

public class AcademyToAcademyTableMapper implements Mapper<AcademyTable, Academy> {

    @Override
    public AcademyTable map(Academy value) {
        final AcademyTable academyTable = new AcademyTable();
        // Only map sets the row id, so updateMap keeps whatever id the existing row already has.
        academyTable.setId(value.getId());
        setAcademyTable(value,academyTable);
        return academyTable;
    }

    /**
     * Overwrites, in place on the given row, every field that setAcademyTable writes, leaving the
     * row's own id untouched.
     */
    public void updateMap(Academy value,AcademyTable academyTable) {
        setAcademyTable(value, academyTable);
    }

    private void setAcademyTable(Academy value, final AcademyTable academyTable) {
        academyTable.setName(value.getName());
        academyTable.setBackgroundColor(value.getBackgroundColor());
        academyTable.setLogoUrl(value.getLogoUrl());
        academyTable.setAddress(value.getAddress());
        academyTable.setEmail(value.getContact_email());
        academyTable.setTelephone(value.getTelephone());
        academyTable.setWeb(value.getWeb());
        academyTable.setFacebook(value.getFacebook());
        academyTable.setTwitter(value.getTwitter());
        academyTable.setInstagram(value.getInstagram());
        academyTable.setYoutube(value.getYoutube());
        academyTable.setLatitude(value.getLatitude());
        academyTable.setLongitude(value.getLongitude());
        academyTable.setCode(value.getCode());
        // The server id column is filled from getId, the same value that map writes to the row id.
        academyTable.setServerId(value.getId());
    }

    @Override
    public Academy invertMap(AcademyTable value)
    {
        throw new UnsupportedOperationException();
    }
}
