/*
 * Mutable pair of a Module and whether its entry is enabled, both replaceable through setters.
 */
package com.Valsano.TestPatron.presentation.activity.exam.preparation;

import com.Valsano.TestPatron.domain.model.api.Module;

public class ModuleViewState {
    private Module module;
    /**
     * Set at construction and changed only through setEnabled.
     */
    private boolean enabled;

    public ModuleViewState(Module module, boolean enabled) {
        this.module = module;
        this.enabled = enabled;
    }

    public Module getModule() {
        return module;
    }

    public void setModule(Module module) {
        this.module = module;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
