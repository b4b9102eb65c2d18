/*
 * Copies a Lesson's quiz settings, name, key and position into a new LessonTable; the reverse
 * direction throws.
 */
package com.Valsano.TestPatron.domain.model.mapper;

import com.Valsano.TestPatron.domain.model.api.Lesson;
import com.Valsano.TestPatron.domain.model.database.model.LessonTable;

import es.sw.mapper.Mapper;

public class LessonToLessonTableMapper implements Mapper<LessonTable, Lesson> {

    @Override
    public LessonTable map(Lesson value) {
        LessonTable lessonTable = new LessonTable();
        lessonTable.setWrongAnswersPermited(value.wrong_answers_permited);
        lessonTable.setNumberOfQuestions(value.number_of_questions);
        lessonTable.setName(value.name);
        // SyncExamMapper finds lessons by a "key" column equal to a response's topic and reads
        // getKey back as the topic key, so this value links synced answers to lessons.
        lessonTable.setKey(value.key);
        lessonTable.setPosition(value.position);
        lessonTable.setMinimunNumberOfCorretAnswers(value.minimun_number_of_corret_answers);
        // The thumbnail icon url is what becomes the row's image url.
        lessonTable.setImageUrl(value.icon_url_thumb);
        lessonTable.setApplyWhenCorrectionIsBySingleModule(value.apply_when_correction_is_by_a_single_module);
        return lessonTable;
    }

    @Override
    public Lesson invertMap(LessonTable value) {
        throw new UnsupportedOperationException();
    }
}
