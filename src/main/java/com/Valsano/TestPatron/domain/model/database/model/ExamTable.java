/*
 * Stores one test attempt as an ORMLite row: its kind, date, duration, counts of correct, wrong
 * and blank answers, a pass flag and a sync flag. Each attempt belongs to one user and owns the
 * question rows that point back at it. Callers raise the three counters through the add methods or
 * set them outright. The percentage and isPerfect are worked out from those counters, not from the
 * question collection.
 */
package com.Valsano.TestPatron.domain.model.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import es.sw.database.table.Table;
import es.sw.date.DateUtil;
import es.sw.util.TimeUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@DatabaseTable
public class ExamTable extends Table {

    /**
     * Values stored in the type column; isRandom, isForLesson and isSimulation compare the field
     * against these exact strings.
     */
    public static final String TYPE_SIMULATION = "simulation";
    public static final String TYPE_LESSON = "for_lesson";
    public static final String TYPE_RANDOM = "random";
    public static final String COLUMN_NAME_TYPE = "type";
    public static final String COLUMN_NAME_SYNC = "sync";

    @DatabaseField(generatedId = true)
    int id;
    @DatabaseField
    int time;
    @DatabaseField
    String date;
    @DatabaseField(columnName = COLUMN_NAME_TYPE)
    String type;
    @DatabaseField
    int successQuestions;
    @DatabaseField
    int errorQuestions;
    @DatabaseField
    int blankQuestions;
    @DatabaseField
    boolean approved;
    @DatabaseField(columnName = COLUMN_NAME_SYNC)
    boolean sync;
    /**
     * ORMLite fills this with the QuestionTable rows whose examTable points at this exam;
     * setQuestions puts a plain list in its place.
     */
    @ForeignCollectionField
    Collection<QuestionTable> questionTableCollection;
    /**
     * The user is required; with auto refresh, loading an exam also loads its user row.
     */
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true, maxForeignAutoRefreshLevel = 1)
    UserTable userTable;

    public ExamTable() {
    }

    /**
     * Share of correct answers among all three counts, as a double from 0 to 100: 7 correct, 2
     * wrong and 1 blank give 7 / 10.0 * 100 = 70.0. The cast forces floating-point division; with
     * all counts at zero the result is 0 / 0.0, which is NaN.
     */
    public double getSuccesPercentage() {
        return (successQuestions / (double) (successQuestions + blankQuestions + errorQuestions)) * 100;
    }

    /**
     * Rounds the percentage to a whole number with the pattern "0": 2 correct out of 3 gives
     * 66.67, shown as "67".
     */
    public String getSuccesPercentageFormatted() {
        try {
            return new DecimalFormat("0").format(getSuccesPercentage());
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /**
     * Depends only on the wrong and blank counts being zero, so an exam with no answers counted at
     * all is also perfect.
     */
    public boolean isPerfect() {
        return (errorQuestions + blankQuestions) == 0;
    }

    public void addSuccessQuestion() {
        successQuestions++;
    }

    public void addErrorQuestion() {
        errorQuestions++;
    }

    public void addBlankQuestion() {
        blankQuestions++;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDateAsNow() {
        date = DateUtil.now("dd/MM/yyyy");
    }

    /**
     * A string that DateUtil rejects for the dd/MM/yyyy pattern is replaced by today's date
     * instead of being stored.
     */
    public void setDate(String date) {
        if (DateUtil.isInvalidDate(date, "dd/MM/yyyy")) {
            this.date = DateUtil.now("dd/MM/yyyy");
        } else {
            this.date = date;
        }
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setNotSync() {
        sync = false;
    }

    public ExamTable setSync() {
        sync = true;
        return this;
    }

    public void setSuspended() {
        approved = false;
    }

    public void setApproved() {
        approved = true;
    }

    public String getTimeFormatted() {
        return TimeUtil.timeForPatternHHMMSS(time);
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public int getTime() {
        return time;
    }

    public int getSuccessQuestions() {
        return successQuestions;
    }

    public int getBlankQuestions() {
        return blankQuestions;
    }

    public int getErrorQuestions() {
        return errorQuestions;
    }

    public void setQuestions(List<QuestionTable> questionTableList) {
        this.questionTableCollection = questionTableList;
    }

    public boolean isApproved() {
        return approved;
    }

    public boolean isSync() {
        return sync;
    }

    public boolean isRandom() {
        return type.equals(TYPE_RANDOM);
    }

    public boolean isForLesson() {
        return type.equals(TYPE_LESSON);
    }

    public boolean isSimulation() {
        return type.equals(TYPE_SIMULATION);
    }

    public String getDate() {
        return date;
    }

    public void setUserTable(UserTable userTable) {
        this.userTable = userTable;
    }


    /**
     * Copies the collection into a new list, so changes to the result do not reach the ORMLite
     * collection. If the collection was never set, addAll throws on null, the stack trace is
     * printed and an empty list is returned.
     */
    public List<QuestionTable> getQuestions() {
        List<QuestionTable> questions = new ArrayList<>();
        try {
            questions.addAll(questionTableCollection);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return questions;
    }


    public int getId() {
        return id;
    }

    public UserTable getUserTable() {
        return userTable;
    }

    public void setSuccessQuestions(int successQuestions) {
        this.successQuestions = successQuestions;
    }

    public void setErrorQuestions(int errorQuestions) {
        this.errorQuestions = errorQuestions;
    }

    public void setBlankQuestions(int blankQuestions) {
        this.blankQuestions = blankQuestions;
    }
}
