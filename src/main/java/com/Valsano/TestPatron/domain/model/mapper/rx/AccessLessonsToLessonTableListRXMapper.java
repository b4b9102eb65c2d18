/*
 * Converts the lessons of an access response into LessonTable rows when the returned Observable is
 * subscribed to. One mapper instance handles every lesson, and the result is a single list emitted
 * once.
 */
package com.Valsano.TestPatron.domain.model.mapper.rx;

import com.Valsano.TestPatron.domain.model.api.Lesson;
import com.Valsano.TestPatron.domain.model.database.model.LessonTable;
import com.Valsano.TestPatron.domain.model.mapper.LessonToLessonTableMapper;
import com.Valsano.TestPatron.services.net.responses.AccessResponseWrapper;

import es.sw.mapper.RxMapper;

import rx.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Emits the user's lessons as one list of LessonTable, in the order received. No lessons give an
 * empty list.
 */
public class AccessLessonsToLessonTableListRXMapper implements RxMapper<List<LessonTable>, AccessResponseWrapper> {

    @Override
    public Observable<List<LessonTable>> map(AccessResponseWrapper wrapper) {
        return Observable.fromCallable(() -> {
            // A single mapper is created per emission and reused for every lesson.
            LessonToLessonTableMapper mapper = new LessonToLessonTableMapper();
            List<LessonTable> lessonTables = new ArrayList<>();
            // A null lesson list is treated the same as an empty one, so the Observable still
            // emits an empty list instead of failing.
            if (wrapper.data.lessons != null) {
                for (Lesson lesson : wrapper.data.lessons) {
                    // Each lesson is mapped in turn, so the list keeps the order in which the
                    // lessons were received.
                    lessonTables.add(mapper.map(lesson));
                }
            }
            return lessonTables;
        });
    }
}
