/*
 * Base IntentService for both sync services. fetchUser returns the first stored UserTable row and
 * passes on any NotFoundException from the select.
 */
package com.Valsano.TestPatron.services.net.service;

import android.app.IntentService;

import com.Valsano.TestPatron.domain.model.database.model.UserTable;

import es.sw.database.core.Select;
import es.sw.database.exception.NotFoundException;

public abstract class SynchronizationService extends IntentService {

    public SynchronizationService(String name) {
        super(name);
    }

    protected UserTable fetchUser() throws NotFoundException {
        Select<UserTable> userSelect = new Select<>(UserTable.class);
        return userSelect.tryFindFirst();
    }
}
