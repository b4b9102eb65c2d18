/*
 * Turns answered questions into per-lesson counts: build groups the question list by lesson
 * through GroupQuestionTableByKey, tallies each group into a LessonStatistics and appends it to a
 * list that getLessonStatisticsList returns. buildRX wraps the same build call for Rx callers via
 * RxHelper. Until build has run, the list is empty.
 */
package com.Valsano.TestPatron.domain.statistics;

import com.Valsano.TestPatron.domain.model.database.collection.GroupQuestionTableByKey;
import com.Valsano.TestPatron.domain.model.database.model.LessonTable;
import com.Valsano.TestPatron.domain.model.database.model.QuestionTable;

import es.sw.rx.RxHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;

public class GlobalLessonStatistics {

    private static final String TAG = GlobalLessonStatistics.class.getSimpleName();

    private List<QuestionTable> questionTableList;
    private List<LessonTable> lessonTableList;
    /**
     * Filled by build, which appends one entry per lesson group on each call, so calling build
     * twice lists every lesson twice.
     */
    private List<LessonStatistics> lessonStatisticsList;

    public GlobalLessonStatistics(List<QuestionTable> questionTableList,
            List<LessonTable> lessonTableList) {
        this.questionTableList = questionTableList;
        this.lessonTableList = lessonTableList;
        lessonStatisticsList = new ArrayList<>();
    }

    public GlobalLessonStatistics build() {
        GroupQuestionTableByKey groupQuestionTableByKey = new GroupQuestionTableByKey();
        Map<LessonTable, List<QuestionTable>> questionTableByLessons = groupQuestionTableByKey
                .group(lessonTableList, questionTableList);

        for (Map.Entry<LessonTable, List<QuestionTable>> entry : questionTableByLessons.entrySet()) {
            LessonTable key = entry.getKey();
            List<QuestionTable> value = entry.getValue();
            int success = 0;
            int error = 0;
            for (QuestionTable questionTable : value) {
                // A success counts once; blank and error both count as error, and a question that
                // is none of these is skipped, so success plus error can be less than the group
                // size.
                if (questionTable.isSuccess()) {
                    success++;
                } else if (questionTable.isBlank() || questionTable.isError()) {
                    error++;
                }
            }
            lessonStatisticsList.add(new LessonStatistics(key.getName(), key.getImageUrl(),
                    key.getKey(), success, error));
        }
        return this;
    }

    public Observable<GlobalLessonStatistics> buildRX() {
        return RxHelper.createObservable(new Callable<GlobalLessonStatistics>() {
            @Override
            public GlobalLessonStatistics call() throws Exception {
                return build();
            }
        });
    }

    public List<LessonStatistics> getLessonStatisticsList() {
        return lessonStatisticsList;
    }
}
