/*
 * Converts the academy of an access response into an AcademyTable and marks it as last updated.
 * The conversion runs lazily, each time the returned Observable is subscribed to.
 */
package com.Valsano.TestPatron.domain.model.mapper.rx;

import com.Valsano.TestPatron.domain.model.database.model.AcademyTable;
import com.Valsano.TestPatron.domain.model.mapper.AcademyToAcademyTableMapper;
import com.Valsano.TestPatron.services.net.responses.AccessResponseWrapper;

import es.sw.mapper.RxMapper;

import rx.Observable;

/**
 * Emits the user's academy as one AcademyTable, stamped as updated today since it has just come
 * from the server. The academy must be present.
 */
public class AccessAcademyToAcademyTableTableRXMapper implements RxMapper<AcademyTable, AccessResponseWrapper> {

    @Override
    public Observable<AcademyTable> map(AccessResponseWrapper wrapper) {
        // fromCallable waits until subscription to run the mapping, and any exception it throws
        // reaches the subscriber as onError.
        return Observable.fromCallable(() -> {
            AcademyTable academyTable = new AcademyToAcademyTableMapper().map(wrapper.data.academy);
            // Stamped here, after mapping, so the table records when the data arrived.
            academyTable.setAsLastUpdated();
            return academyTable;
        });
    }
}
