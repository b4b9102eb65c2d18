/*
 * Converts the degree of an access response into a DegreeTable, lazily on each subscription.
 */
package com.Valsano.TestPatron.domain.model.mapper.rx;

import com.Valsano.TestPatron.domain.model.database.model.DegreeTable;
import com.Valsano.TestPatron.domain.model.mapper.DegreeToDegreeTableMapper;
import com.Valsano.TestPatron.services.net.responses.AccessResponseWrapper;

import es.sw.mapper.RxMapper;

import rx.Observable;

/**
 * Emits the user's degree, with its modules, as one DegreeTable. A user without a degree gives an
 * empty DegreeTable, as DegreeToDegreeTableMapper does.
 */
public class AccessDegreeToDegreeTableRXMapper implements RxMapper<DegreeTable, AccessResponseWrapper> {

    @Override
    public Observable<DegreeTable> map(AccessResponseWrapper wrapper) {
        // Any exception thrown by the mapper is delivered as onError rather than thrown to the
        // caller of map.
        return Observable.fromCallable(() -> new DegreeToDegreeTableMapper().map(wrapper.data.degree));
    }
}
