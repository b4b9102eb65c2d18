/*
 * ORMLite-mapped row for an academy, holding contact details, social links, a code, coordinates
 * and a last-update stamp. Most text getters turn null into an empty string, while the social,
 * code and coordinate getters return the raw values and pair with the has* checks. needsUpdate and
 * setAsLastUpdated share one date pattern, so a stamp written today reads back as today.
 */
package com.Valsano.TestPatron.domain.model.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import es.sw.database.table.Table;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

@DatabaseTable
public class AcademyTable extends Table {

    /**
     * needsUpdate uses this pattern to parse and setAsLastUpdated uses it to write. If it changes,
     * stamps already stored stop parsing, and needsUpdate then returns false for them.
     */
    private static final String LAST_UPDATED_DATE_PATTERN = "dd/MM/yyyy";
    /**
     * The caller must set the primary key before saving, because id = true means the database does
     * not generate it.
     */
    @DatabaseField(id = true)
    public int id;

    @DatabaseField
    public String name;

    @DatabaseField
    public String logoUrl;

    @DatabaseField
    public String backgroundColor;

    @DatabaseField
    public String web;

    @DatabaseField
    public String address;

    @DatabaseField
    public String email;

    @DatabaseField
    public String telephone;

    @DatabaseField
    public String facebook;

    @DatabaseField
    public String twitter;

    @DatabaseField
    public String instagram;

    @DatabaseField
    public String youtube;

    @DatabaseField
    public String code;

    @DatabaseField
    public Double latitude;

    @DatabaseField
    public Double longitude;

    /**
     * Optional link to the owning user, which ORMLite refreshes one level deep when it loads an
     * academy.
     */
    @DatabaseField(canBeNull = true, foreign = true, foreignAutoRefresh = true, maxForeignAutoRefreshLevel = 1)
    UserTable userTable;

    /**
     * Day of the last refresh as dd/MM/yyyy text, or null if the academy has never been stamped.
     */
    @DatabaseField
    public String lastUpdated;

    @DatabaseField
    public Integer serverId;

    public AcademyTable() {
    }

    /**
     * Returns "" instead of null, so callers can show or compare the value directly.
     */
    public String getWeb() {
        return web == null ? "" : web;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public String getEmail() {
        return email == null ? "" : email;
    }

    public String getTelephone() {
        return telephone == null ? "" : telephone;
    }

    public int getId() {
        return id;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name == null ? "" : this.name;
    }

    public String getBackgroundColor() {
        return backgroundColor == null ? "" : backgroundColor;
    }

    public String getLogourl() {
        return logoUrl == null ? "" : logoUrl;
    }

    public void setUserTable(UserTable userTable) {
        this.userTable = userTable;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns true when there is no stamp or when the stored day differs from today's local date,
     * and false on the same day.
     */
    public boolean needsUpdate() {
        if (this.lastUpdated == null)
            return true;
        try {
            LocalDate today = LocalDate.now();
            LocalDate lastUpdated = LocalDate.parse(this.lastUpdated, DateTimeFormat.forPattern(LAST_UPDATED_DATE_PATTERN));
            return !lastUpdated.isEqual(today);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public void setAsLastUpdated() {
        // Writes today's local date in the shared pattern, so needsUpdate returns false for the
        // rest of that day.
        this.lastUpdated = LocalDate.now().toString(LAST_UPDATED_DATE_PATTERN);
    }

    public boolean hasFacebook() {
        // Both null and the empty string count as absent; comparing with "" ignoring case matches
        // only the empty string.
        return facebook != null && !facebook.equalsIgnoreCase("");
    }

    public boolean hasTwitter() {
        return twitter != null && !twitter.equalsIgnoreCase("");
    }

    public boolean hasInstagram() {
        return instagram != null && !instagram.equalsIgnoreCase("");
    }

    public boolean hasYoutube() {
        return youtube != null && !youtube.equalsIgnoreCase("");
    }

    public String getFacebook() {
        return facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getInstagram() {
        return instagram;
    }

    public String getYoutube() {
        return youtube;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getCode() {
        return code;
    }

    public boolean hasCoordinates() {
        // Zero in either coordinate counts as absent, so a point exactly on the equator or the
        // prime meridian reports no coordinates.
        return latitude != null && longitude != null && latitude != 0 && longitude != 0;
    }

    public boolean isTestPatron() {
        // Compares the name with one fixed academy name, ignoring case; a null name gives false.
        return name != null && name.equalsIgnoreCase("Test Patrón (Ninguna)");
    }

    /**
     * May be null, because rows never given a value keep NULL in this column.
     */
    public Integer getServerId() {
        return serverId;
    }

    public void setServerId(Integer serverId) {
        this.serverId = serverId;
    }
}
