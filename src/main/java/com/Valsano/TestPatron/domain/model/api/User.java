/*
 * Plain holder for a user's profile, authentication token, reminder and marketing preferences, and
 * nested academy, degree and lesson data; it has no behaviour of its own.
 */
package com.Valsano.TestPatron.domain.model.api;

import java.util.List;

public class User {

    public String convocatory_id;
    public String exam_date;
    public String email;
    public String fullname;
    public String authentication_token;
    public String academy_name;
    public String degree_name;
    public String convocatory;
    public String community_name;
    public String community;
    public boolean daily_reminder;
    public boolean accepts_marketing;
    public Academy academy;
    public Degree degree;
    public List<Lesson> lessons;

}
