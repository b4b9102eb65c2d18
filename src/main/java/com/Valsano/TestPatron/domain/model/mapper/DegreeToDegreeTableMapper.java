/*
 * Builds a DegreeTable from a Degree, copying its scoring settings and turning each Module into a
 * ModuleTable, then attaching that list as the degree's module collection. Only map is supported;
 * invertMap throws.
 */
package com.Valsano.TestPatron.domain.model.mapper;

import com.Valsano.TestPatron.domain.model.api.Degree;
import com.Valsano.TestPatron.domain.model.api.Module;
import com.Valsano.TestPatron.domain.model.database.model.DegreeTable;
import com.Valsano.TestPatron.domain.model.database.model.ModuleTable;

import es.sw.mapper.Mapper;

import java.util.ArrayList;
import java.util.List;

public class DegreeToDegreeTableMapper implements Mapper<DegreeTable, Degree> {

    @Override
    public DegreeTable map(Degree degree) {
        DegreeTable degreeTable = new DegreeTable();

        // A null degree still returns a new DegreeTable, but with no field and no module list set.
        if(degree != null) {
            degreeTable.setCode(degree.code);
            degreeTable.setName(degree.name);
            // The degree's id is stored as the remote id, not as the table's own id; the same
            // holds for each module.
            degreeTable.setRemoteId(degree.id);
            degreeTable.setMinimumNumberOfCorrectAnswers(degree.minimun_number_of_corret_answers);
            degreeTable.setNumberOfQuestions(degree.number_of_questions);
            degreeTable.setWrongAnswersPermited(degree.wrong_answers_permited);
            // time_box is copied unchanged into the seconds field, with no unit conversion.
            degreeTable.setTimeBoxSeconds(degree.time_box);

            // Modules keep the order in which getModules returns them, and their position value is
            // copied separately.
            List<ModuleTable> moduleTableList = new ArrayList<>();
            for (Module module : degree.getModules()) {
                ModuleTable moduleTable = new ModuleTable();
                moduleTable.setRemoteId(module.id);
                moduleTable.setName(module.name);
                moduleTable.setOptional(module.optional);
                moduleTable.setPosition(module.position);
                moduleTable.setTime(module.time);
                moduleTableList.add(moduleTable);
            }
            degreeTable.setModuleTableCollection(moduleTableList);
        }

        return degreeTable;
    }

    @Override
    public Degree invertMap(DegreeTable degreeTable) {
        throw new UnsupportedOperationException();
    }
}
