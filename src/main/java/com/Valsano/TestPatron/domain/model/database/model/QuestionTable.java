/*
 * Records one answered question of an exam: whether it was right, wrong or left blank, the chosen
 * answer id if there is one, and the question's remote id. Each row is linked to its exam and its
 * lesson.
 */
package com.Valsano.TestPatron.domain.model.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import es.sw.database.table.Table;

@DatabaseTable
public class QuestionTable extends Table {

    @DatabaseField(generatedId = true)
    int id;
    @DatabaseField
    boolean success;
    @DatabaseField
    boolean blank;
    /**
     * Boxed so that null can mean no answer was chosen; setNoAnswerId clears it back to null.
     */
    @DatabaseField
    Integer answerId;
    @DatabaseField
    int remoteId;
    /**
     * Both foreign links are required, so an exam and a lesson must be set before the row is
     * inserted.
     */
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true, maxForeignAutoRefreshLevel = 1)
    ExamTable examTable;

    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true, maxForeignAutoRefreshLevel = 1)
    LessonTable lessonTable;

    public QuestionTable() {
    }

    public LessonTable getLessonTable() {
        return lessonTable;
    }

    public int getId() {
        return id;
    }

    public int getRemoteId() {
        return remoteId;
    }

    public ExamTable getExamTable() {
        return examTable;
    }

    public void setExamTable(ExamTable examTable) {
        this.examTable = examTable;
    }

    /**
     * Each of the three setters writes both flags together, so success and blank are never both
     * true when set through them.
     */
    public void setSuccess() {
        success = true;
        blank = false;
    }

    public void setError() {
        success = false;
        blank = false;
    }

    public void setBlank() {
        success = false;
        blank = true;
    }

    public void setRemoteId(int remoteId) {
        this.remoteId = remoteId;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Only negates success, so a blank question also returns true here; check isBlank first to
     * tell a blank answer from a wrong one.
     */
    public boolean isError() {
        return !success;
    }

    public boolean isBlank() {
        return blank;
    }

    public void setLessonTable(LessonTable lessonTable) {
        this.lessonTable = lessonTable;
    }

    public Integer getAnswerId() {
        return answerId;
    }

    public void setAnswerId(int answerId) {
        this.answerId = answerId;
    }

    public void setNoAnswerId() {
        this.answerId = null;
    }
}
