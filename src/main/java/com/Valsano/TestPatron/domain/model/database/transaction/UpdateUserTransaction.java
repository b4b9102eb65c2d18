/*
 * Refreshes the stored account after new user data arrives, choosing between two paths by
 * comparing degree codes. When the previously stored degree has the same code as the new one,
 * ignoring case, only the user's profile fields and the academy's display fields are updated in
 * place, and exams survive. Otherwise every account table, exams and questions included, is wiped;
 * the new user, academy, degree, modules and lessons are written from scratch; and an
 * UpdateDegreeEvent is posted on the default EventBus.
 */
package com.Valsano.TestPatron.domain.model.database.transaction;

import com.Valsano.TestPatron.domain.events.UpdateDegreeEvent;
import com.Valsano.TestPatron.domain.model.database.model.AcademyTable;
import com.Valsano.TestPatron.domain.model.database.model.DegreeTable;
import com.Valsano.TestPatron.domain.model.database.model.ExamTable;
import com.Valsano.TestPatron.domain.model.database.model.LessonTable;
import com.Valsano.TestPatron.domain.model.database.model.ModuleTable;
import com.Valsano.TestPatron.domain.model.database.model.QuestionTable;
import com.Valsano.TestPatron.domain.model.database.model.UserTable;

import es.sw.database.core.Select;
import es.sw.database.exception.NotFoundException;

import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

public class UpdateUserTransaction implements Callable<Boolean> {

    private UserTable userTable;
    private DegreeTable degreeTable;
    private List<LessonTable> lessonTableList;
    private AcademyTable academyTable;
    private DegreeTable oldDegreeTable;

    public UpdateUserTransaction(UserTable userTable, DegreeTable oldDegreeTable, DegreeTable degreeTable, List<LessonTable> lessonTableList, AcademyTable academyTable) {
        this.userTable = userTable;
        this.degreeTable = degreeTable;
        this.oldDegreeTable = oldDegreeTable;
        this.lessonTableList = lessonTableList;
        this.academyTable = academyTable;
    }

    @Override
    public Boolean call() throws Exception {
        boolean result;

        // Example: old code "ab1" and new "AB1" take the update path, while a null old degree or
        // null old code forces the rewrite. The new degree must be non-null on both routes,
        // because its code is read here and saveAll links it to the user.
        if(oldDegreeTable != null && oldDegreeTable.getCode() != null && oldDegreeTable.getCode().equalsIgnoreCase(degreeTable.getCode())) {
            result = update();
        } else {
            deleteAll();
            result = saveAll();
             // Posted after saveAll whatever its result, so listeners hear of the degree change
             // even when a save reported failure.
             EventBus.getDefault().post(new UpdateDegreeEvent());
        }


        return result;
    }

    /**
     * Deletes run in the listed order with users last; an exception stops the sequence partway and
     * propagates out of call.
     */
    private void deleteAll() throws Exception{
        new Select<QuestionTable>().from(QuestionTable.class).deleteAll();
        new Select<ExamTable>().from(ExamTable.class).deleteAll();
        new Select<LessonTable>().from(LessonTable.class).deleteAll();
        new Select<DegreeTable>().from(DegreeTable.class).deleteAll();
        new Select<AcademyTable>().from(AcademyTable.class).deleteAll();
        new Select<UserTable>().from(UserTable.class).deleteAll();
    }

    /**
     * Same save order as at login (user, optional academy, degree, its modules, then lessons),
     * with each dependent linked to the new user or degree before saving. The first failed save
     * returns false with the earlier rows already written.
     */
    private boolean saveAll() throws Exception {
        boolean result;
        Select<UserTable> userTableSelect = new Select<UserTable>().from(UserTable.class);
        result = userTableSelect.save(userTable);

        if(!result) {
            return false;
        }

        if(academyTable != null) {
            academyTable.setUserTable(userTable);
            result = new Select<AcademyTable>(AcademyTable.class).save(academyTable);

            if(!result) {
                return false;
            }
        }

        degreeTable.setUserTable(userTable);
        Select<DegreeTable> degreeTableSelect = new Select<DegreeTable>().from(DegreeTable.class);
        result = degreeTableSelect.save(degreeTable);

        if(!result) {
            return false;
        }

        Select<ModuleTable> saveModuleSelect = new Select<ModuleTable>().from(ModuleTable.class);


        for(ModuleTable moduleTable : degreeTable.getModulesCopy()) {
            moduleTable.setDegreeTable(degreeTable);
            result = saveModuleSelect.save(moduleTable);

            if(!result) {
                return false;
            }
        }

        Select<LessonTable> lessonTableSelect = new Select<LessonTable>().from(LessonTable.class);

        for(LessonTable table : lessonTableList) {
            table.setUserTable(userTable);
            result = lessonTableSelect.save(table);

            if(!result) {
                return false;
            }
        }

        return true;
    }

    private boolean update() throws Exception{
        Select<UserTable> select = new Select<UserTable>().from(UserTable.class);
        // Edits the first stored user row in place, copying the same profile fields as the
        // profile-only update; degree, modules and lessons stay as stored because the codes
        // matched.
        UserTable table = select.findFirst();
        table.setCommunityName(userTable.getCommunityName());
        table.setEmail(userTable.getEmail());
        table.setExamDate(userTable.getExamDate());
        table.setFullname(userTable.getFullname());
        table.setToken(userTable.getToken());
        table.setCommunityCode(userTable.getCommunityCode());
        table.setConvocatoryName(userTable.getConvocatoryName());
        table.setConvocatoryId(userTable.getConvocatoryId());
        table.setActivateDailyReminder(userTable.isActivateDailyReminder());
        table.setActivateOffersAndPromotions(userTable.isActivateOffersAndPromotions());

        boolean result = select.save(table);

        if(!result) {
            return false;
        }

        if(academyTable != null) {
            Select<AcademyTable> academyTableSelect = new Select<AcademyTable>().from(AcademyTable.class);
            // Only the stored academy's name, logo URL and background color are overwritten, and
            // it is relinked to the stored user. If findFirst throws NotFoundException, the given
            // academy is not inserted and the method still returns true.
            try {
                AcademyTable oldAcademy = academyTableSelect.findFirst();
                oldAcademy.setBackgroundColor(academyTable.getBackgroundColor());
                oldAcademy.setLogoUrl(academyTable.getLogourl());
                oldAcademy.setName(academyTable.getName());
                oldAcademy.setUserTable(table);
                result = new Select<AcademyTable>(AcademyTable.class).save(oldAcademy);

                if(!result) {
                    return false;
                }
            } catch (NotFoundException e) {
                // No stored academy: nothing to update
            }
        }

        return true;
    }

}
