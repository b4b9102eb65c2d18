/*
 * Holds one exam attempt: the exam, the responses keyed by question id, the elapsed time and
 * whether the no-navigation time applies. Responses are added with putQuestionResponse as
 * questions are answered. completeExamForNotAnswered then gives every question still missing a
 * response a blank one, so the map covers the whole question list. The object moves between
 * Android components as a Parcelable, and its write order and read order must stay the same.
 */
package com.Valsano.TestPatron.domain.exam;

import android.os.Parcel;
import android.os.Parcelable;

import com.Valsano.TestPatron.domain.model.api.Exam;
import com.Valsano.TestPatron.domain.model.api.Question;

import es.sw.util.ParcelableUtils;

import java.util.HashMap;
import java.util.Map;

public class DoneExam implements Parcelable {

    private Exam exam;
    /**
     * When true, getTimeForExam returns the exam's no-navigation time instead of its normal time.
     */
    private boolean avoidCarteExercises;
    /**
     * Keyed by question id, so each question holds at most one response and a later put replaces
     * an earlier one.
     */
    private Map<Integer, QuestionResponse> examResponseMap;
    /**
     * Stays 0 until setElapsedTime is called, since neither public constructor sets it.
     */
    private int elapsedTime;

    public DoneExam(Exam exam) {
        this.exam = exam;
        this.avoidCarteExercises = false;
        this.examResponseMap = new HashMap<>();
    }

    public DoneExam(Exam exam, boolean avoidCarteExercises) {
        this.exam = exam;
        this.avoidCarteExercises = avoidCarteExercises;
        this.examResponseMap = new HashMap<>();
    }

    /**
     * Reads fields in the same order writeToParcel writes them: elapsed time, exam, response map,
     * then the flag as a byte. Changing one side without the other corrupts the restored object.
     */
    private DoneExam(Parcel in) {
        this.elapsedTime = in.readInt();
        this.exam = in.readParcelable(Exam.class.getClassLoader());
        this.examResponseMap = ParcelableUtils.readMapWithIntegerKey(in, QuestionResponse.class.getClassLoader());
        this.avoidCarteExercises = in.readByte() != 0;
    }

    public Exam getExam() {
        return exam;
    }

    public int getNumberOfQuestions() {
        return exam.getQuestionList().size();
    }

    public int getTimeForExam() {
        if (avoidCarteExercises) {
            return this.getExam().getExamTimeWhitoutNavigation();
        } else {
            return this.getExam().getExamTime();
        }
    }

    public int getElapsedTime() {
        return this.elapsedTime;
    }

    public void setElapsedTime(int elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    /**
     * True when no response is stored for the id, including ids that are not in the exam.
     */
    public boolean hasntQuestionId(Integer questionId) {
        return !this.examResponseMap.containsKey(questionId);
    }

    /**
     * Returns null when the question has no stored response.
     */
    public QuestionResponse getQuestionResponse(int questionId) {
        return this.examResponseMap.get(questionId);
    }

    public void putQuestionResponse(QuestionResponse questionResponse) {
        this.examResponseMap.put(questionResponse.getId(), questionResponse);
    }

    /**
     * Returns the live map, so changes made by callers affect this attempt and what is later
     * parceled.
     */
    public Map<Integer, QuestionResponse> getExamResponseMap() {
        return examResponseMap;
    }

    /**
     * Adds a response built from the question itself for each question without one. Answered
     * questions are left untouched, so a second call adds nothing.
     */
    public void completeExamForNotAnswered() {
        for (Question question: this.getExam().getQuestionList()) {
            if (hasntQuestionId(question.getId())) {
                examResponseMap.put(question.getId(), new QuestionResponse(question));
            }
        }
    }

    public boolean isAvoidCarteExercises() {
        return avoidCarteExercises;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.elapsedTime);
        dest.writeParcelable(this.exam, flags);
        ParcelableUtils.writeMapWithIntegerKey(dest, this.examResponseMap, flags);
        // The boolean travels as one byte, 1 or 0, and is read back as true when non-zero.
        dest.writeByte((byte) (this.avoidCarteExercises ? 1 : 0));
    }

    public static final Creator<DoneExam> CREATOR = new Creator<DoneExam>() {
        @Override
        public DoneExam createFromParcel(Parcel in) {
            return new DoneExam(in);
        }

        @Override
        public DoneExam[] newArray(int size) {
            return new DoneExam[size];
        }
    };
}
