/*
 * Holds a user's profile as an ORMLite row: contact data, token, community and call selection,
 * exam date and two notification preferences. ExamTable and LessonTable rows point at it through
 * required foreign keys. Two static methods offer reactive loading and saving by passing this
 * class to the inherited generic helpers.
 */
package com.Valsano.TestPatron.domain.model.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import es.sw.database.table.Table;
import es.sw.date.DateUtil;

import java.util.List;

import rx.Observable;

@DatabaseTable
public class UserTable extends Table {
    @DatabaseField(generatedId = true)
    int id;
    @DatabaseField
    String email;
    @DatabaseField
    String fullname;
    @DatabaseField
    String token;
    @DatabaseField
    String communityName;
    @DatabaseField
    String communityCode;
    /**
     * Stored as text in yyyy-MM-dd form; getExamDateFormmated rewrites it in dd/MM/yyyy form for
     * display.
     */
    @DatabaseField
    String examDate;
    @DatabaseField
    String convocatoryName;
    @DatabaseField
    String convocatoryId;
    @DatabaseField
    boolean activateDailyReminder;
    @DatabaseField
    boolean activateOffersAndPromotions;

    public int getId() {
        return id;
    }

    public String getEmail() {
        return email == null ? "" : email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFullname() {
        return fullname == null ? "" : fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getCommunityName() {
        return communityName == null ? "" : communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    /**
     * Unlike the email, full name, community name and token getters, the community code, call
     * fields and exam date are returned as stored, null included.
     */
    public String getCommunityCode() {
        return communityCode;
    }

    public String getConvocatoryName() {
        return convocatoryName;
    }

    public String getConvocatoryId() {
        return convocatoryId;
    }

    public void setCommunityCode(String communityCode) {
        this.communityCode = communityCode;
    }

    public void setConvocatoryName(String convocatoryName) {
        this.convocatoryName = convocatoryName;
    }

    public void setConvocatoryId(String convocatoryId) {
        this.convocatoryId = convocatoryId;
    }

    /**
     * DateUtil.convert does the conversion from the stored pattern to the display pattern;
     * getExamDate returns the raw stored text.
     */
    public String getExamDateFormmated() {
        return DateUtil.convert(examDate, "yyyy-MM-dd", "dd/MM/yyyy");
    }


    public boolean isActivateDailyReminder() {
        return activateDailyReminder;
    }

    public void setActivateDailyReminder(boolean activateDailyReminder) {
        this.activateDailyReminder = activateDailyReminder;
    }

    public boolean isActivateOffersAndPromotions() {
        return activateOffersAndPromotions;
    }

    public void setActivateOffersAndPromotions(boolean activateOffersAndPromotions) {
        this.activateOffersAndPromotions = activateOffersAndPromotions;
    }

    public String getExamDate() {
        return examDate;
    }

    public void setExamDate(String exam_date) {
        this.examDate = exam_date;
    }

    public String getToken() {
        return token == null ? "" : token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Passes UserTable.class to the inherited generic helper, which returns an Observable carrying
     * the list of all user rows.
     */
    public static Observable<List<UserTable>> findAllRX() {
        return findAllRX(UserTable.class);
    }

    /**
     * Delegates saving in the same way; the outcome arrives as a Boolean through the Observable.
     */
    public static Observable<Boolean> saveRX(final UserTable t) {
        return saveRX(UserTable.class, t);
    }


}
