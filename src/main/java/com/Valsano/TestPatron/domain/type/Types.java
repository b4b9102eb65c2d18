/*
 * String codes for the three exam kinds; ExamType has SOURCE retention and no members, so compiled
 * classes keep nothing of it.
 */
package com.Valsano.TestPatron.domain.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Types {

    public final static String SIMULATION = "simulation";
    /**
     * Exam associated to a lesson
     */
    public final static String TOPIC = "for_lesson";
    public final static String RANDOM = "random";

    public Types() {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ExamType {

    }
}
