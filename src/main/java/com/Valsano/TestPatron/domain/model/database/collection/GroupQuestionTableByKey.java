/*
 * Groups questions under their lessons by matching each question's lesson key against each
 * lesson's key, ignoring case.
 */
package com.Valsano.TestPatron.domain.model.database.collection;

import com.Valsano.TestPatron.domain.model.database.model.LessonTable;
import com.Valsano.TestPatron.domain.model.database.model.QuestionTable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GroupQuestionTableByKey {

    public Map<LessonTable, List<QuestionTable>> group(List<LessonTable> lessonTableList, List<QuestionTable> questionsList) {
        // A LinkedHashMap keeps the lessons in the order of lessonTableList.
        Map<LessonTable, List<QuestionTable>> resultList = new LinkedHashMap<>();
        for (LessonTable lessonTable : lessonTableList) {
            List<QuestionTable> questionTableList = new ArrayList<>();
            for (QuestionTable questionTable : questionsList) {
                // A question whose key matches no lesson is dropped, and a question matching
                // several lessons is added under each of them.
                if (lessonTable.getKey().equalsIgnoreCase(questionTable.getLessonTable().getKey()))
                    questionTableList.add(questionTable);
            }
            // A lesson with no matching question still gets an entry, holding an empty list.
            resultList.put(lessonTable, questionTableList);
        }
        return resultList;
    }

}
