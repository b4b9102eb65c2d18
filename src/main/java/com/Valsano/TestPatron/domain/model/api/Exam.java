/*
 * Holds an exam's type, two time limits, questions, modules and optional degree, and passes it
 * between components as a Parcelable. The type string selects the mode through isRandom(),
 * isForLesson() and isSimulation(). Questions whose lesson key matches NAVIGATION_CARTE_KEY,
 * ignoring case, can be counted apart or removed in place, and time_box_reduced is the time
 * exposed for the exam without them. The parcel order is type, both times, questions, modules,
 * then degree.
 */
package com.Valsano.TestPatron.domain.model.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Exam implements Parcelable {

    /**
     * Lesson key that marks a question as a navigation-chart question; it is matched ignoring
     * case.
     */
    private final static String NAVIGATION_CARTE_KEY = "carta_de_navegacion";

    public String exam_type;
    public int time_box;
    public int time_box_reduced;
    public List<Question> questions;
    public List<Module> modules;
    public Degree degree;

    private Exam(Parcel in) {
        exam_type = in.readString();
        time_box = in.readInt();
        time_box_reduced = in.readInt();

        questions = new ArrayList<>();
        in.readList(this.questions, Question.class.getClassLoader());

        modules = new ArrayList<>();
        in.readList(this.modules, Module.class.getClassLoader());

        degree = in.readParcelable(Degree.class.getClassLoader());
    }

    public Exam() {
    }

    public String getType() {
        return exam_type;
    }

    /**
     * Each type check calls equals on exam_type, so a null type throws NullPointerException, and
     * an unknown type makes all three checks false.
     */
    public boolean isRandom() {
        return exam_type.equals("random");
    }

    public boolean isForLesson() {
        return exam_type.equals("topic");
    }

    public boolean isSimulation() {
        return exam_type.equals("simulation");
    }

    public List<Question> getQuestionList() {
        return questions;
    }

    public void setType(String exam_type) {
        this.exam_type = exam_type;
    }

    public int getExamTime() {
        return time_box;
    }

    public void setTime(int time_box) {
        this.time_box = time_box;
    }

    /**
     * True for a null list as well as an empty one; the counting and removal methods below need a
     * non-null list.
     */
    public boolean isEmpty() {
        return questions == null || questions.isEmpty();
    }

    public int getExamTimeWhitoutNavigation() {
        return time_box_reduced;
    }

    /**
     * Matches are collected first and removed afterwards, because removing inside the for-each
     * would throw ConcurrentModificationException. The exam's own list is changed, so
     * numberOfQuestionsWithNavigationCarte() then returns the remaining count.
     */
    public void removeNavigationCarte() {
        List<Question> cartas = new ArrayList<>();
        for (Question q : questions) {
            if (q.getLessonKey().equalsIgnoreCase(NAVIGATION_CARTE_KEY)) {
                cartas.add(q);
            }
        }
        questions.removeAll(cartas);
    }

    public int numberOfQuestionsWithNavigationCarte() {
        return questions.size();
    }

    /**
     * Subtracts chart questions from the total: 40 questions with 5 chart ones give 35. A question
     * with a null lesson key throws NullPointerException.
     */
    public int numberOfQuestionsWithOutNavigationCarte() {
        int cartaDeNavegacionCounter = 0;
        for (Question q : questions) {
            if (q.getLessonKey().equalsIgnoreCase(NAVIGATION_CARTE_KEY)) {
                cartaDeNavegacionCounter++;
            }
        }

        return questions.size() - cartaDeNavegacionCounter;
    }

    public List<Module> getModules() {
        return modules == null ? new ArrayList<Module>() : modules;
    }

    public void setDegree(Degree degree) {
        this.degree = degree;
    }

    public boolean hasDegree() {
        return degree != null;
    }

    public Degree getDegree() {
        return degree;
    }

    public void setModules(List<Module> modules) {
        this.modules = modules;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    public static final Creator<Exam> CREATOR = new Creator<Exam>() {
        @Override
        public Exam createFromParcel(Parcel in) {
            return new Exam(in);
        }

        @Override
        public Exam[] newArray(int size) {
            return new Exam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int f) {
        dest.writeString(exam_type);
        dest.writeInt(time_box);
        dest.writeInt(time_box_reduced);

        // Null lists are swapped for empty ones so the reading constructor's readList calls always
        // find a list; degree may be null, which writeParcelable records and readParcelable
        // restores as null.
        if (questions == null) {
            questions = new ArrayList<>();
        }
        dest.writeList(questions);
        if (modules == null) {
            modules = new ArrayList<>();
        }
        dest.writeList(modules);
        dest.writeParcelable(degree, f);
    }
}
