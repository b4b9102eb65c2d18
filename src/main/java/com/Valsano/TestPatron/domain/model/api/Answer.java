/*
 * Parcelable answer with public fields and matching getters. It is written and read as an int id,
 * a string text and one byte for the correctness flag, always in that order.
 */
package com.Valsano.TestPatron.domain.model.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One of the four answers of a question. is_correct marks the right one.
 */
public class Answer implements Parcelable {

    public int id;
    public String text;
    public boolean is_correct;

    /**
     * Read order must match writeToParcel: id, text, then the flag byte.
     */
    private Answer(Parcel in) {
        id = in.readInt();
        text = in.readString();
        // Any non-zero byte reads as correct.
        is_correct = in.readByte() != 0;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public boolean isCorrect() {
        return is_correct;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(text);
        // The boolean is written as a single byte, 1 or 0, because it is stored through writeByte
        // here.
        dest.writeByte((byte) (is_correct ? 1 : 0));
    }

    public static final Creator<Answer> CREATOR = new Creator<Answer>() {
        @Override
        public Answer createFromParcel(Parcel in) {
            return new Answer(in);
        }

        @Override
        public Answer[] newArray(int size) {
            return new Answer[size];
        }
    };
}
