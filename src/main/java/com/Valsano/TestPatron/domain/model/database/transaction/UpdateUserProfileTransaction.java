/*
 * Copies the editable profile fields from the given user onto the user row already stored and
 * saves that stored row, so its identity and any field not copied keep their stored values.
 */
package com.Valsano.TestPatron.domain.model.database.transaction;

import com.Valsano.TestPatron.domain.model.database.model.UserTable;

import es.sw.database.core.Select;

import java.util.concurrent.Callable;

public class UpdateUserProfileTransaction implements Callable<Boolean> {

    private UserTable userTable;

    public UpdateUserProfileTransaction(UserTable userTable) {
        this.userTable = userTable;
    }

    @Override
    public Boolean call() throws Exception {
        return update();
    }



    private boolean update() throws Exception{
        Select<UserTable> select = new Select<UserTable>().from(UserTable.class);
        // Only the first stored user row is updated; the incoming object just supplies values and
        // is never saved itself.
        UserTable table = select.findFirst();
        table.setCommunityName(userTable.getCommunityName());
        table.setEmail(userTable.getEmail());
        table.setExamDate(userTable.getExamDate());
        table.setFullname(userTable.getFullname());
        table.setToken(userTable.getToken());
        table.setCommunityCode(userTable.getCommunityCode());
        table.setConvocatoryName(userTable.getConvocatoryName());
        table.setConvocatoryId(userTable.getConvocatoryId());
        // Both notification flags are copied too, so the caller must pass their current values
        // even when only text fields change.
        table.setActivateDailyReminder(userTable.isActivateDailyReminder());
        table.setActivateOffersAndPromotions(userTable.isActivateOffersAndPromotions());

        if(!select.save(table)) {
            return false;
        }

        return true;
    }


}
