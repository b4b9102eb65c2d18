/*
 * Copies a User's token, contact details, exam date, convocatory, community and notification
 * preferences into a new UserTable; the reverse mapping throws.
 */
package com.Valsano.TestPatron.domain.model.mapper;

import com.Valsano.TestPatron.domain.model.api.User;
import com.Valsano.TestPatron.domain.model.database.model.UserTable;

import es.sw.mapper.Mapper;

public class UserToUserTableMapper implements Mapper<UserTable, User> {

    @Override
    public UserTable map(User user) {

        UserTable userTable = new UserTable();
        // A null user makes this first field access throw NullPointerException.
        userTable.setToken(user.authentication_token);
        userTable.setCommunityName(user.community_name);
        userTable.setEmail(user.email);
        userTable.setExamDate(user.exam_date);
        userTable.setFullname(user.fullname);
        // The convocatory name and its id come from two separate fields, convocatory and
        // convocatory_id.
        userTable.setConvocatoryName(user.convocatory);
        userTable.setConvocatoryId(user.convocatory_id);
        // The community field supplies the code, while community_name supplies the name.
        userTable.setCommunityCode(user.community);
        userTable.setActivateDailyReminder(user.daily_reminder);
        userTable.setActivateOffersAndPromotions(user.accepts_marketing);

        return userTable;
    }

    @Override
    public User invertMap(UserTable user) {
        throw new UnsupportedOperationException();
    }
}
