/*
 * Ties a question to the answer chosen for it, or to no answer. The blank, success and error
 * states are all derived from that answer and its isCorrect flag, so exactly one of them is true.
 * In a Parcel it stores the question, a flag byte and then the answer id, and rebuilds the answer
 * by looking that id up in the unparcelled question.
 */
package com.Valsano.TestPatron.domain.exam;

import android.os.Parcel;
import android.os.Parcelable;

import com.Valsano.TestPatron.domain.model.api.Answer;
import com.Valsano.TestPatron.domain.model.api.Question;

/**
 * The answer given to one question, or none for a blank. It is a success when the answer is the
 * one marked correct, and an error when another answer was given.
 */
public class QuestionResponse implements Parcelable {

    private Question question;
    private Answer answer;

    public QuestionResponse(Question question, Answer answer) {
        this.question = question;
        this.answer = answer;
    }

    /**
     * A blank response.
     */
    public QuestionResponse(Question question) {
        this(question, null);
    }

    /**
     * Reads the question, then the answer id written after a flag byte. The answer is taken back
     * from the question's own answers, so it stays the same object as one of them.
     */
    private QuestionResponse(Parcel in) {
        this.question = in.readParcelable(Question.class.getClassLoader());
        // A zero flag means no answer id follows, and the answer stays null.
        if (in.readByte() != 0) {
            // If the id is not among the question's answers, getAnswerById gives null and the
            // response reads back as blank.
            this.answer = question.getAnswerById(in.readInt());
        }
    }

    /**
     * The question's id, the key of this response in DoneExam.
     */
    public int getId() {
        return question.getId();
    }

    public Question getQuestion() {
        return question;
    }

    public Answer getAnswer() {
        return answer;
    }

    public boolean hasAnswer() {
        return answer != null;
    }

    public boolean isSuccess() {
        // For example, an answer with is_correct false gives isSuccess false and isError true; a
        // null answer makes both false.
        return hasAnswer() && answer.isCorrect();
    }

    public boolean isError() {
        return hasAnswer() && !answer.isCorrect();
    }

    public boolean isBlank() {
        return !hasAnswer();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(question, flags);
        // The flag byte stands in for a null answer so that no special id value is needed; answer
        // id 7 is written as the question, then 1, then 7.
        dest.writeByte((byte) (hasAnswer() ? 1 : 0));
        if (hasAnswer()) {
            dest.writeInt(answer.getId());
        }
    }

    public static final Creator<QuestionResponse> CREATOR = new Creator<QuestionResponse>() {
        @Override
        public QuestionResponse createFromParcel(Parcel in) {
            return new QuestionResponse(in);
        }

        @Override
        public QuestionResponse[] newArray(int size) {
            return new QuestionResponse[size];
        }
    };
}
