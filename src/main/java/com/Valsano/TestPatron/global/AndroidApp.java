/*
 * Sets up process-wide services in onCreate: the permission helper, an ORMLite database helper
 * handed to DatabaseManager, icon fonts, the shared executor, Branch, AdMob, Amplitude and
 * Analytics. It then builds the colour style and the analytics Event, and increments a stored
 * launch counter. Other code reaches the Event and the colour style through the application
 * object; getAnalyticsEventTracker casts a context's application context to this class for that.
 * Academy branding data is cached in a field and mirrored in Preferences: getBranchdata loads it
 * lazily, setBranchdata writes both copies, and cleanBranchData resets the preferences to sentinel
 * values and drops the cache.
 */
package com.Valsano.TestPatron.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.domain.model.app.BranchData;
import com.Valsano.TestPatron.domain.model.database.DatabaseHelper;
import com.Valsano.TestPatron.domain.shared.Const;
import com.Valsano.TestPatron.domain.ui.AppColorStyle;
import com.Valsano.TestPatron.presentation.activity.access.SplashActivity;
import com.Valsano.TestPatron.services.infrastruture.analitics.Analytics;
import com.Valsano.TestPatron.services.infrastruture.analitics.Event;
import com.Valsano.TestPatron.services.infrastruture.shared.Preferences;
import com.amplitude.api.Amplitude;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.karumi.dexter.Dexter;

import es.sw.database.core.DatabaseManager;

import io.branch.referral.Branch;

/**
 * Custom Application class that extends MultiDexApplication and initializes the app-wide libraries.
 */
public class AndroidApp extends MultiDexApplication {

    private static final String TAG = AndroidApp.class.getSimpleName();

    private Event event;
    private AppColorStyle appColorStyle;
    private Tracker mTracker;
    private BranchData branchdata;

    @Override
    public void onCreate() {
        super.onCreate();

        Dexter.initialize(this);

        // The helper is registered with DatabaseManager before any other startup step, so database
        // access through DatabaseManager has a helper from the first query.
        DatabaseHelper helper = OpenHelperManager.getHelper(getApplicationContext(),DatabaseHelper.class);
        DatabaseManager.newInstance(helper);

        //Open the database here so it is created at startup
        helper.getReadableDatabase();

        //Icon Fonts
        Iconify.with(new FontAwesomeModule());

        //Initalize Executor
        ExecutorSingleton.intance();

        //Initalize BranchIo
        Branch.getAutoInstance(this);

        MobileAds.initialize(this, Const.getAdmobAppID());

        Amplitude.getInstance().initialize(this, Const.getAmplitudeApiKey()).enableForegroundTracking(this);

        Analytics.init(this);

        initAppColor();

        // The Event wraps the tracker from getDefaultTracker, so creating the Event here also
        // creates the Google Analytics tracker at startup.
        createEvent();

        launchCount();
    }

    private void launchCount(){

        Preferences preferences=new Preferences(AndroidApp.this);

        // The counter continues from the stored value: a stored 4 becomes 5, is written back and
        // then logged.
        int varLaunch = preferences.getLaunchCount()+1;

        preferences.putLaunchCount(varLaunch);

        Log.d(getClass().getName(),"Total Application counter Reach to :"+varLaunch);

        // The first-open event depends only on the stored first-time flag; this method reads that
        // flag but does not change it.
        if(preferences.getIsFirstTime()){
            Analytics.sendFirstOpen();
        }
    }


    private void createEvent() {
        event = new Event(this.getDefaultTracker());
    }

    public Event getEvent() {
        return event;
    }

    /**
     * Synchronized so that concurrent first calls create exactly one Tracker; later calls return
     * the cached one.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(R.xml.global_tracker);
        }
        return mTracker;
    }



    private void initAppColor() {
        appColorStyle = new AppColorStyle();
    }

    public AppColorStyle getAppColorStyle() {
        return appColorStyle;
    }

    /**
     * The context's application context must be an AndroidApp, or the cast throws
     * ClassCastException.
     */
    public static Event getAnalyticsEventTracker(Context context) {
        AndroidApp application = (AndroidApp) context.getApplicationContext();
        return application.getEvent();
    }


    public BranchData getBranchdata() {

        // A cached object is returned as is. After cleanBranchData the next call rebuilds the data
        // from preferences, which then hold -1 and "none".
        if (branchdata != null ) return branchdata;

        Preferences preferences = new Preferences(getApplicationContext());
        branchdata = new BranchData(preferences.getBranchAcademyCode(), preferences.getBranchAcademyImage(), preferences.getBranchAcademyColor(), preferences.getBranchAcademyID());
        return branchdata;
    }



    /**
     * Preferences are written before the cache is replaced, so a later process start reloads the
     * same values through getBranchdata.
     */
    public void setBranchdata(BranchData theData) {
        Preferences preferences = new Preferences(getApplicationContext());
        preferences.storeBranchAcademyID(theData.getID());
        preferences.storeBranchAcademyCode(theData.getAcademyCode());
        preferences.storeBranchAcademyColor(theData.getAcademyColor());
        preferences.storeBranchAcademyImage(theData.getAcademyImage());

        branchdata = theData;
    }
    public void cleanBranchData() {
        Preferences preferences = new Preferences(getApplicationContext());
        preferences.storeBranchAcademyID(-1);
        preferences.storeBranchAcademyCode("none");
        preferences.storeBranchAcademyColor("none");
        preferences.storeBranchAcademyImage("none");

        branchdata = null;
    }

    /**
     * Starts SplashActivity in a new task and finishes the calling activity when one is passed. It
     * then ends the process with exit status 0, so nothing after this call runs in the current
     * process.
     */
    public static void restartApp(Context context){
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if(context instanceof Activity){
            ((Activity)context).finish();
        }
        Runtime.getRuntime().exit(0);

    }
}
