/*
 * Describes a degree's exam rules, namely question count, allowed wrong answers, required correct
 * answers and two time limits, plus its modules, and carries them as a Parcelable. getModules()
 * never returns null, so getExamTime() can loop over it without a check. The parcel holds the six
 * ints first, then the two strings, then the module list; reading and writing must keep that
 * order.
 */
package com.Valsano.TestPatron.domain.model.api;

import android.os.Parcel;
import android.os.Parcelable;

import es.sw.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class Degree implements Parcelable {
    
    public int id;
    public String name;
    public String code;
    public int number_of_questions;
    public int wrong_answers_permited;
    public int minimun_number_of_corret_answers;
    public int time_box;
    public int time_box_reduced;

    public List<Module> modules;

    /**
     * Always leaves modules non-null, since readList fills the list created just before it.
     */
    private Degree(Parcel in) {
        this.id = in.readInt();
        this.number_of_questions = in.readInt();
        this.wrong_answers_permited = in.readInt();
        this.minimun_number_of_corret_answers = in.readInt();
        this.time_box = in.readInt();
        this.time_box_reduced = in.readInt();
        this.name = in.readString();
        this.code = in.readString();

        this.modules = new ArrayList<>();
        in.readList(this.modules, Module.class.getClassLoader());
    }

    public List<Module> getModules() {
        // Falls back to a new empty list on each call, so adding to the result is not kept when
        // modules is null.
        return modules == null ? new ArrayList<Module>() : modules;
    }

    public int getMinimunNumberOfCorretAnswers() {
        return minimun_number_of_corret_answers;
    }

    public int getNumberOfQuestions() {
        return number_of_questions;
    }

    public int getWrongAnswersPermited() {
        return wrong_answers_permited;
    }

    /**
     * Sums the time of every module, optional ones included, then formats the total. For example,
     * modules of 30 and 45 give minutesFor(75); no module list gives minutesFor(0).
     */
    public String getExamTime() {

        int time = 0;

        for (Module module : getModules()) {
            time += module.getTime();
        }

        return TimeUtil.minutesFor(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(number_of_questions);
        dest.writeInt(wrong_answers_permited);
        dest.writeInt(minimun_number_of_corret_answers);
        dest.writeInt(time_box);
        dest.writeInt(time_box_reduced);
        dest.writeString(name);
        dest.writeString(code);

        // A null list is replaced with an empty one before writing, so the reader's readList
        // always finds a list; this changes the object itself.
        if (modules == null) {
            modules = new ArrayList<>();
        }
        dest.writeList(modules);
    }

    public static final Creator<Degree> CREATOR = new Creator<Degree>() {
        @Override
        public Degree createFromParcel(Parcel in) {
            return new Degree(in);
        }

        @Override
        public Degree[] newArray(int size) {
            return new Degree[size];
        }
    };
}
