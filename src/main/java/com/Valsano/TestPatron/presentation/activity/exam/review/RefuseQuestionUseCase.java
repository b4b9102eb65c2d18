/*
 * Reports to the remote service a question that the user rejects during review. refuse reads the
 * first stored user and sends its token and email together with the reason and the question and
 * answer ids. It reports success or failure through Callback on the main thread.
 */
package com.Valsano.TestPatron.presentation.activity.exam.review;

import com.Valsano.TestPatron.domain.exam.QuestionResponse;
import com.Valsano.TestPatron.domain.model.database.model.UserTable;
import com.Valsano.TestPatron.services.net.sw.SoftwhisperService;
import com.Valsano.TestPatron.services.net.sw.SwApiFactory;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import es.sw.database.core.Select;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RefuseQuestionUseCase {

    public interface Callback {
        void onRefused();

        void onError(Throwable throwable);

    }

    public void refuse(RxAppCompatActivity activity, QuestionResponse questionResponse, String reason,
                       RefuseQuestionUseCase.Callback callback) {
        Select<UserTable> select = new Select<>(UserTable.class);
        SoftwhisperService softwhisperService = SwApiFactory.createRX();
        select
                .findFirstRX()
                .flatMap(userTable ->
                        softwhisperService.refuseQuestionRX(
                                userTable.getToken(),
                                userTable.getEmail(),
                                reason,
                                questionResponse.getQuestion().getId(),
                                questionResponse.hasAnswer()?questionResponse.getAnswer().getId():0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle())
                .subscribe(refuseResponse -> callback.onRefused(),
                        err -> callback.onError(err));
    }

}
