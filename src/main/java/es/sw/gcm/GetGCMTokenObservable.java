package es.sw.gcm;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;

import es.sw.rx.RxHelper;

import rx.Observable;

public class GetGCMTokenObservable {

    private static final String TAG = "GetGCMTokenObservable";

    /**
     * Package-private constructor; callers use the static getToken.
     */
    GetGCMTokenObservable() {}

    /**
     * The context argument is not used; the token is read inside the observable built by RxHelper.
     */
    private Observable<String> getTokenRX(Context context) {

        return RxHelper.createObservable(() -> FirebaseInstanceId.getInstance().getToken());
    }

    /*
     * Gets FCM Registration token. This method is used to handle the asynchronous
     * communication with Google's API and provide a deferred result to the rest of the app.
     *
     * @return a deferred with the Token
     */
    public static Observable<String> getToken(Context context) {

        return new GetGCMTokenObservable().getTokenRX(context);
    }
}
