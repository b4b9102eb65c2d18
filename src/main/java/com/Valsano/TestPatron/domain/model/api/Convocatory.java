/*
 * Plain holder of a sitting's id and name, set through the constructor.
 */
package com.Valsano.TestPatron.domain.model.api;

/**
 * Exam sitting offered for a degree and community.
 */
public class Convocatory {

    public int id;
    public String name;

    public Convocatory(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
