/*
 * Carries one Exam in a package-private field, read through getExam, which may return null.
 */
package com.Valsano.TestPatron.services.net.responses;

import com.Valsano.TestPatron.domain.model.api.Exam;

import es.sw.net.response.ResponseWrapper;

public class ExamResponseWrapper extends ResponseWrapper {

    Exam data;

    public Exam getExam() {
        return data;
    }

}
