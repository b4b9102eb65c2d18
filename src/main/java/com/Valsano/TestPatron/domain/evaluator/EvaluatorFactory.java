/*
 * Loads the first degree, every lesson and the first user from the database, then picks the
 * evaluator subclass that matches the degree's kind. The checks run in order, so a degree that
 * matches more than one kind gets the first match. A degree that matches none raises
 * NoEvaluatorAvailableException, and the lookups may throw the declared NotFoundException.
 */
package com.Valsano.TestPatron.domain.evaluator;

import com.Valsano.TestPatron.domain.evaluator.exceptions.NoEvaluatorAvailableException;
import com.Valsano.TestPatron.domain.exam.DoneExam;
import com.Valsano.TestPatron.domain.model.database.model.DegreeTable;
import com.Valsano.TestPatron.domain.model.database.model.LessonTable;
import com.Valsano.TestPatron.domain.model.database.model.UserTable;

import es.sw.database.exception.NotFoundException;

import java.util.List;

public class EvaluatorFactory {


    public static Evaluator create(DoneExam doneExam) throws NotFoundException, NoEvaluatorAvailableException {

        DegreeTable degreeTable = DegreeTable.tryFindFirst(DegreeTable.class);

        List<LessonTable> lessonTables = LessonTable.tryFindAll(LessonTable.class);

        UserTable userTable = UserTable.tryFindFirst(UserTable.class);

        if (degreeTable.isPerOrPerReducedOrPnb()) {

            return new OldExamsEvaluator(userTable, doneExam, degreeTable, lessonTables);

        } else if (degreeTable.isYacht()) {

            return new YachtEvaluator(userTable, doneExam, degreeTable, lessonTables);

        } else if (degreeTable.isMoto()) {

            return new MotoEvaluator(userTable, doneExam, degreeTable, lessonTables);

        }

        throw new NoEvaluatorAvailableException();

    }


}
