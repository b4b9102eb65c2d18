/*
 * Orders questions by their lesson's key with case-sensitive String.compareTo, so "B" sorts before
 * "a".
 */
package com.Valsano.TestPatron.domain.model.database.collection;

import com.Valsano.TestPatron.domain.model.database.model.QuestionTable;

import java.util.Comparator;

public class SortQuestionTableByKey implements Comparator<QuestionTable> {

    @Override
    public int compare(QuestionTable lhs, QuestionTable rhs) {
        return lhs.getLessonTable().getKey().compareTo(rhs.getLessonTable().getKey());
    }
}
