/*
 * Holds a question and its answers; the A to D getters index into the list, and the correct-answer
 * and id lookups scan it in order. All of these read through getAnswers, which treats a null list
 * as empty. The picture is not parcelled, so a copy rebuilt from a Parcel has hasImage false.
 */
package com.Valsano.TestPatron.domain.model.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * An exam question with its four answers, A to D in list order.
 */
public class Question implements Parcelable {

    public int id;
    public String text;
    public String lesson_key;
    public String lesson_name;
    public String picture_base64;
    public List<Answer> answers;

    /**
     * Read order must match writeToParcel: id, the three texts, then the answers. The picture is
     * not parcelled; it reaches the screens through ImagesSingleton.
     */
    private Question(Parcel in) {
        id = in.readInt();
        text = in.readString();
        lesson_key = in.readString();
        lesson_name = in.readString();
        // readList adds to the list it is given, so a new list must exist first; after
        // unparcelling, answers is never null.
        answers = new ArrayList<>();
        in.readList(answers, Answer.class.getClassLoader());
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getLessonKey() {
        return lesson_key;
    }

    public String getLessonName() {
        return lesson_name;
    }

    public boolean hasImage() {
        // An empty string counts as no image, just like null.
        return picture_base64 != null && !picture_base64.isEmpty();
    }

    public String getPictureBase64() {
        return picture_base64;
    }

    /**
     * A missing answer throws IndexOutOfBoundsException, also when the list itself is missing.
     */
    public Answer getAnswerA() {
        return getAnswers().get(0);
    }

    public Answer getAnswerB() {
        return getAnswers().get(1);
    }

    public Answer getAnswerC() {
        return getAnswers().get(2);
    }

    public Answer getAnswerD() {
        return getAnswers().get(3);
    }

    /**
     * The first answer marked correct, or null when none is.
     */
    public Answer getCorrectAnswer() {
        // Scans in list order, so when several answers are marked correct, the earliest one is
        // returned.
        for (Answer answer : getAnswers()) {
            if (answer.isCorrect()) {
                return answer;
            }
        }
        return null;
    }

    /**
     * Null when no answer of this question has the id.
     */
    public Answer getAnswerById(int answerId) {
        // Linear scan by id; QuestionResponse uses it to find the chosen answer again after
        // unparcelling.
        for (Answer answer : getAnswers()) {
            if (answer.getId() == answerId) {
                return answer;
            }
        }
        return null;
    }

    private List<Answer> getAnswers() {
        // A null list gives a new empty list on every call, so anything added to that list is not
        // kept.
        return answers == null ? new ArrayList<Answer>() : answers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in this same order. Answers are written through getAnswers,
        // so a null list goes out as an empty list and comes back as an empty, non-null list.
        dest.writeInt(id);
        dest.writeString(text);
        dest.writeString(lesson_key);
        dest.writeString(lesson_name);
        // picture_base64 is left out: the Base64 pictures of a whole exam would make the Intent
        // too large to send.
        dest.writeList(getAnswers());
    }

    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };
}
