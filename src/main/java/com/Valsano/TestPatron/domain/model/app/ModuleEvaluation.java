/*
 * Wraps an api Module as an EvaluationItem. isDegree returns true here as well, so the flags alone
 * cannot tell a module entry from a degree entry, and only the type returned by data can.
 */
package com.Valsano.TestPatron.domain.model.app;

import com.Valsano.TestPatron.domain.model.api.Module;

public class ModuleEvaluation implements EvaluationItem<Module> {

    private Module module;

    public ModuleEvaluation(Module module) {
        this.module = module;
    }

    @Override
    public Module data() {
        return module;
    }

    @Override
    public String header() {
        return null;
    }

    @Override
    public boolean isDegree() {
        return true;
    }

    @Override
    public boolean isHeader() {
        return false;
    }

    @Override
    public boolean isLessonWithLimitations() {
        return false;
    }

    @Override
    public boolean isLessonWithoutLimitations() {
        return false;
    }

}
