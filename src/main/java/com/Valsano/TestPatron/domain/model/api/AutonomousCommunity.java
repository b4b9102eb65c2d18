/*
 * Plain holder of a community's id, name and code, with public fields and getters.
 */
package com.Valsano.TestPatron.domain.model.api;

/**
 * Autonomous community from the setup payload. code is "ALL" for the all-communities option.
 */
public class AutonomousCommunity {

    public int id;
    public String name;
    public String code;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
