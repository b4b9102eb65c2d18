// Stand-in for the Branch SDK's Branch: reads the deep link that opened an activity locally; no
// Branch service is reached.
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class Branch {

    private static Branch instance;

    private Branch() {
    }

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public static synchronized Branch getAutoInstance(Context context) {
        if (instance == null) {
            instance = new Branch();
        }
        return instance;
    }

    public static Branch getInstance(Context context) {
        return getAutoInstance(context);
    }

    /**
     * Hands the listener, at once and with no error, the query parameters of data as a JSON
     * object, e.g. {"academy_code":"X1"} for ...?academy_code=X1. Without data, or with a link that
     * has no query, the object is empty.
     */
    public boolean initSession(BranchReferralInitListener callback, Uri data, Activity activity) {
        JSONObject params = new JSONObject();
        if (data != null && data.isHierarchical()) {
            try {
                for (String name : data.getQueryParameterNames()) {
                    params.put(name, data.getQueryParameter(name));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (callback != null) {
            // The listener runs before initSession returns, whereas the real SDK calls it later,
            // once its service has answered.
            callback.onInitFinished(params, null);
        }
        return true;
    }
}
