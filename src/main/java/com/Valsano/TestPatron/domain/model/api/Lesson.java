/*
 * Holds one lesson's name, key, thumbnail URL, question count, position and pass rules, plus a
 * flag exposed by applyIfSingleModule(), and carries it as a Parcelable. The reading constructor
 * and writeToParcel must keep the same order: three strings, four ints, then the flag as one byte.
 */
package com.Valsano.TestPatron.domain.model.api;

import android.os.Parcel;
import android.os.Parcelable;

public class Lesson implements Parcelable {

    public String name;
    public String key;
    public String icon_url_thumb;
    public int number_of_questions;
    public int position;
    public int wrong_answers_permited;
    public int minimun_number_of_corret_answers;
    public boolean apply_when_correction_is_by_a_single_module;

    /**
     * Private, so parcel reconstruction goes through CREATOR.
     */
    private Lesson(Parcel in) {
        name = in.readString();
        key = in.readString();
        icon_url_thumb = in.readString();
        number_of_questions = in.readInt();
        position = in.readInt();
        wrong_answers_permited = in.readInt();
        minimun_number_of_corret_answers = in.readInt();
        // Any non-zero byte reads as true, matching the 1 or 0 that writeToParcel writes.
        apply_when_correction_is_by_a_single_module = in.readByte() != 0;
    }

    public String getName() {
        return name;
    }

    public int getNumberOfQuestions() {
        return number_of_questions;
    }

    public int getWrongAnswersPermited() {
        return wrong_answers_permited;
    }

    public int getMinimunNumberOfCorretAnswers() {
        return minimun_number_of_corret_answers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(key);
        dest.writeString(icon_url_thumb);
        dest.writeInt(number_of_questions);
        dest.writeInt(position);
        dest.writeInt(wrong_answers_permited);
        dest.writeInt(minimun_number_of_corret_answers);
        dest.writeByte((byte) (apply_when_correction_is_by_a_single_module ? 1 : 0));
    }

    /**
     * Also rebuilds the lessons nested in Module, which reads them with Lesson's class loader.
     */
    public static final Creator<Lesson> CREATOR = new Creator<Lesson>() {
        @Override
        public Lesson createFromParcel(Parcel in) {
            return new Lesson(in);
        }

        @Override
        public Lesson[] newArray(int size) {
            return new Lesson[size];
        }
    };

    public boolean applyIfSingleModule() {
        return apply_when_correction_is_by_a_single_module;
    }
}
