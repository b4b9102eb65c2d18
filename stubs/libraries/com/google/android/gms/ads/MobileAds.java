// Stand-in for AdMob's MobileAds: lets the app's start-up call run; no ad service is reached.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
