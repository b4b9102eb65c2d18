/*
 * Wraps SyncExamMapper so that a stored exam can be turned into its upload form inside an Rx
 * chain, with the mapping deferred until subscription.
 */
package com.Valsano.TestPatron.domain.model.mapper.rx;

import com.Valsano.TestPatron.domain.model.api.SyncExam;
import com.Valsano.TestPatron.domain.model.database.model.ExamTable;
import com.Valsano.TestPatron.domain.model.mapper.SyncExamMapper;

import es.sw.mapper.RxMapper;

import rx.Observable;

/**
 * Emits a stored exam in its upload form, as one SyncExam.
 */
public class UploadExamRXMapper implements RxMapper<SyncExam, ExamTable> {

    @Override
    public Observable<SyncExam> map(ExamTable examTable) {
        // fromCallable runs the mapper only when subscribed and emits exactly one item, or the
        // mapper's exception as onError.
        return Observable.fromCallable(() -> new SyncExamMapper().map(examTable));
    }
}
