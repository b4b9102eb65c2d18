/*
 * Represents an exam module with its time, optional flag, questions, topic names and lessons, plus
 * a mutable isAdded mark, and carries it as a Parcelable. Equality and hash use the id alone, so
 * two modules with the same id match in lists and sets whatever their other fields hold. The list
 * getters never return null, and writeToParcel replaces null lists with empty ones before writing.
 */
package com.Valsano.TestPatron.domain.model.api;

import android.os.Parcel;
import android.os.Parcelable;

import es.sw.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class Module implements Parcelable {

    public int id;
    public String name;
    public int position;
    public int time;
    public boolean optional;
    public List<Question> questions;
    public List<String> topics;
    public List<Lesson> lessons;

    /**
     * Starts false and setAsAdded() only ever turns it on; it is written to the parcel, so the
     * mark survives a round trip.
     */
    public boolean isAdded = false;

    /**
     * Field order must mirror writeToParcel, where the isAdded byte sits between topics and
     * lessons.
     */
    private Module(Parcel in) {
        id = in.readInt();
        name = in.readString();
        position = in.readInt();
        time = in.readInt();
        optional = in.readByte() != 0;
        // readArrayList creates the list itself, while readStringList below needs an existing
        // list, hence the separate allocation for topics.
        questions = in.readArrayList(Question.class.getClassLoader());
        topics = new ArrayList<>();
        in.readStringList(topics);
        isAdded = in.readByte() != 0;
        lessons = in.readArrayList(Lesson.class.getClassLoader());
    }

    public List<Question> getQuestions() {
        // A null list yields a new empty list on each call, so changes made to it are not kept.
        return questions == null ? new ArrayList<Question>() : questions;
    }

    public String getName() {
        return name;
    }

    public boolean isOptional() {
        return optional;
    }

    public int getTime() {
        return time;
    }

    public String getTimeInMinutes() {
        return TimeUtil.minutesFor(time);
    }

    @Override
    public boolean equals(Object o) {
        // Only the id is compared: two modules with id 3 but different names are equal.
        if (!(o instanceof Module)) {
            return false;
        } else {
            return id == ((Module) o).id;
        }
    }

    @Override
    public int hashCode() {
        // Returns the id itself, so equal modules always share a hash as equals requires.
        return id;
    }

    public List<String> getTopics() {
        return topics == null ? new ArrayList<String>() : topics;
    }

    public List<Lesson> getLessons() {
        return lessons == null ? new ArrayList<Lesson>() : lessons;
    }

    public void setAsAdded() {
        isAdded = true;
    }

    public boolean isAdded() {
        return isAdded;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(position);
        dest.writeInt(time);
        dest.writeByte((byte) (optional ? 1 : 0));

        if (questions == null) {
            questions = new ArrayList<>();
        }
        dest.writeList(questions);

        if (topics == null) {
            topics = new ArrayList<>();
        }
        dest.writeStringList(topics);

        dest.writeByte((byte) (isAdded ? 1 : 0));

        if (lessons == null) {
            lessons = new ArrayList<>();
        }

        dest.writeList(lessons);
    }

    public static final Creator<Module> CREATOR = new Creator<Module>() {
        @Override
        public Module createFromParcel(Parcel in) {
            return new Module(in);
        }

        @Override
        public Module[] newArray(int size) {
            return new Module[size];
        }
    };
}
