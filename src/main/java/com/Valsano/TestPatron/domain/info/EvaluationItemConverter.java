/*
 * Builds the ordered list of display items for one degree and its lessons: a header titled with
 * the degree name, the degree item, then up to two groups of lessons. create() first splits
 * lessons by hasntValidations(), then emits each non-empty group under its own header, keeping
 * input order within each group. The Resources, degree and lesson list are fixed at construction,
 * so each create() call builds a fresh list from the same inputs.
 */
package com.Valsano.TestPatron.domain.info;

import android.content.res.Resources;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.domain.model.app.DegreeEvaluation;
import com.Valsano.TestPatron.domain.model.app.EvaluationItem;
import com.Valsano.TestPatron.domain.model.app.HeaderEvaluation;
import com.Valsano.TestPatron.domain.model.app.LessonTableWithLimitationsEvaluation;
import com.Valsano.TestPatron.domain.model.app.LessonTableWithoutLimitationsEvaluation;
import com.Valsano.TestPatron.domain.model.database.model.DegreeTable;
import com.Valsano.TestPatron.domain.model.database.model.LessonTable;

import java.util.ArrayList;
import java.util.List;

public class EvaluationItemConverter {

    private Resources res;
    private DegreeTable degreeTable;
    private List<LessonTable> lessonTableList;

    public EvaluationItemConverter(Resources res, DegreeTable degreeTable, List<LessonTable> lessonTableList) {
        this.res = res;
        this.degreeTable = degreeTable;
        this.lessonTableList = lessonTableList;
    }

    /**
     * Two passes: the first splits lessons so each group can be emitted contiguously under one
     * header, and the second appends the items. With three lessons where only the second has
     * validations, the result is header, degree, header, lesson1, lesson3, header, lesson2.
     */
    public List<EvaluationItem> create() {
        List<LessonTable> lessonWithNoValidations = new ArrayList<>();
        List<LessonTable> lessonWithValidations = new ArrayList<>();

        for (LessonTable lessonI : lessonTableList) {

            if (lessonI.hasntValidations()) {
                lessonWithNoValidations.add(lessonI);
            } else {
                lessonWithValidations.add(lessonI);
            }

        }


        List<EvaluationItem> evaluationItems = new ArrayList<>();

        String degreeName = degreeTable.getName();

        String degreeSpecs = res.getString(R.string.info_general_specs);

        // The localized prefix comes first, then the degree name, joined by one space.
        String headerSpecsTitle = String.format("%s %s", degreeSpecs, degreeName);

        evaluationItems.add(new HeaderEvaluation(headerSpecsTitle));

        evaluationItems.add(new DegreeEvaluation(degreeTable));

        // A group's header is added only when the group has at least one lesson, so an empty
        // lesson list yields just the first header and the degree item.
        if (!lessonWithNoValidations.isEmpty()) {

            String witoutFails = res.getString(R.string.info_topic_witouth_failures);

            evaluationItems.add(new HeaderEvaluation(witoutFails));

            for (LessonTable lessonI : lessonWithNoValidations) {
                evaluationItems.add(new LessonTableWithoutLimitationsEvaluation(lessonI));
            }
        }

        if (!lessonWithValidations.isEmpty()) {

            String withFails = res.getString(R.string.info_topic_with_failures);

            evaluationItems.add(new HeaderEvaluation(withFails));

            for (LessonTable lessonI : lessonWithValidations) {
                evaluationItems.add(new LessonTableWithLimitationsEvaluation(lessonI));
            }
        }

        return evaluationItems;
    }
}
