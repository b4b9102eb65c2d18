/*
 * Adapts the synchronous user mapper to an Rx chain, so that code handling an access response can
 * compose the stored-user row into that chain instead of mapping it inline.
 */
package com.Valsano.TestPatron.domain.model.mapper.rx;

import com.Valsano.TestPatron.domain.model.database.model.UserTable;
import com.Valsano.TestPatron.domain.model.mapper.UserToUserTableMapper;
import com.Valsano.TestPatron.services.net.responses.AccessResponseWrapper;

import es.sw.mapper.RxMapper;

import rx.Observable;

/**
 * Emits the user of an access response as one UserTable. The mapping runs on subscription, and
 * a failure, such as a response without data, arrives as onError.
 */
public class AccessUserToUserTableRXMapper implements RxMapper<UserTable, AccessResponseWrapper> {

    @Override
    public Observable<UserTable> map(AccessResponseWrapper wrapper) {
        // A new UserToUserTableMapper is built for each call. Because wrapper.data is read inside
        // the callable, a null wrapper also fails at subscription and not at this call.
        return Observable.fromCallable(() -> new UserToUserTableMapper().map(wrapper.data));
    }
}
