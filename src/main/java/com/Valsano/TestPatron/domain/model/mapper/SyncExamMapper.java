/*
 * Translates between a stored ExamTable with its QuestionTable rows and the SyncExam form used for
 * syncing. map flattens each question into a SyncResponse that carries its lesson key as the
 * topic. invertMap rebuilds an exam marked as synced and resolves each response's topic to a
 * stored LessonTable through fetchLesson. Responses whose topic matches no lesson are dropped, so
 * the rebuilt exam can hold fewer questions than the counts it records.
 */
package com.Valsano.TestPatron.domain.model.mapper;

import com.Valsano.TestPatron.domain.model.api.SyncExam;
import com.Valsano.TestPatron.domain.model.database.model.ExamTable;
import com.Valsano.TestPatron.domain.model.database.model.LessonTable;
import com.Valsano.TestPatron.domain.model.database.model.QuestionTable;

import es.sw.database.core.Select;
import es.sw.database.exception.NotFoundException;
import es.sw.mapper.Mapper;

import java.util.ArrayList;
import java.util.List;

public class SyncExamMapper implements Mapper<SyncExam, ExamTable> {

    @Override
    public SyncExam map(ExamTable examTable) {

        List<SyncExam.SyncResponse> syncResponseList = new ArrayList<>();
        for (QuestionTable questionTable : examTable.getQuestions()) {
            SyncExam.SyncResponse syncResponse = new SyncExam.SyncResponse();
            syncResponse.setAnswerId(questionTable.getAnswerId());
            syncResponse.setIsCorrect(questionTable.isSuccess());
            syncResponse.setQuestionId(questionTable.getRemoteId());
            // Each question must have a lesson here; a null lesson makes this call throw
            // NullPointerException.
            syncResponse.setTopicKey(questionTable.getLessonTable().getKey());
            syncResponseList.add(syncResponse);
        }

        SyncExam syncExam = new SyncExam();
        syncExam.setApproved(examTable.isApproved());
        syncExam.setCorrectAnswers(examTable.getSuccessQuestions());
        // Blank questions count as wrong in the synced form: 3 errors and 2 blanks give 5 wrong
        // answers.
        syncExam.setWrongAnswers(examTable.getErrorQuestions() + examTable.getBlankQuestions());
        syncExam.setDate(examTable.getDate());
        syncExam.setDuration(examTable.getTime());
        syncExam.setKindof(examTable.getType());
        syncExam.setResponses(syncResponseList);

        return syncExam;
    }

    @Override
    public ExamTable invertMap(SyncExam syncExam) {


        ExamTable examTable = new ExamTable();

        List<QuestionTable>  questionTableList = new ArrayList<>();
        for (SyncExam.SyncResponse syncResponse : syncExam.responses) {
            QuestionTable questionTable = new QuestionTable();
            questionTable.setAnswerId(syncResponse.answer_id);
            questionTable.setRemoteId(syncResponse.question_id);
            if(syncResponse.is_correct) {
                questionTable.setSuccess();
            } else {
                questionTable.setError();
            }
            // Each question points back to the exam being built, before the exam's question list
            // is set at the end.
            questionTable.setExamTable(examTable);

            LessonTable lessonTable = fetchLesson(syncResponse.topic);
            // A question whose topic has no stored lesson is skipped rather than saved without a
            // lesson.
            if(hasLesson(lessonTable)) {
                questionTable.setLessonTable(lessonTable);
                questionTableList.add(questionTable);
            }
        }

        examTable.setSync();
        if(syncExam.approved) {
            examTable.setApproved();
        } else {
            examTable.setSuspended();
        }
        // map folded blanks into wrong_answers, so they cannot be recovered: a sync with 5 wrong
        // answers is stored as 5 errors and 0 blanks.
        examTable.setBlankQuestions(0);
        examTable.setErrorQuestions(syncExam.wrong_answers);
        examTable.setSuccessQuestions(syncExam.correct_answers);
        examTable.setDate(syncExam.date);
        examTable.setType(syncExam.kind_of);
        examTable.setTime(syncExam.duration);
        examTable.setQuestions(questionTableList);

        return examTable;
    }

    /**
     * Queries LessonTable rows whose key equals the topic and returns the first match. An empty
     * result or a NotFoundException gives null, which hasLesson treats as no lesson.
     */
    private LessonTable fetchLesson(String topic) {
        Select<LessonTable> select = new Select<>(LessonTable.class);
        try {
            List<LessonTable> lessonTableList = select.tryWhereEquals("key", topic);
            return !lessonTableList.isEmpty() ? lessonTableList.get(0) : null;
        } catch (NotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    private boolean hasLesson(LessonTable lessonTable) {
        return lessonTable != null;
    }
}
