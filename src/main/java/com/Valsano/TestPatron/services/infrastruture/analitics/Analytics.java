/*
 * Reports app usage to two analytics back ends, Firebase Analytics and Amplitude, through static
 * methods called at account, navigation, purchase and test milestones. The Firebase handle lives
 * in a static field that init fills, so init must run with a Context before any other method;
 * until then every Firebase call dereferences null. Amplitude is reached through its shared
 * getInstance singleton, which is configured elsewhere. Most methods send the same event name or
 * property to both back ends. Firebase calls skip null values, while the Amplitude side passes
 * them into JSONObject or Identify unchanged.
 */
package com.Valsano.TestPatron.services.infrastruture.analitics;

import android.content.Context;
import android.os.Bundle;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
import com.amplitude.api.Revenue;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

public class Analytics {

    /**
     * Shared by every method below and null until init runs; package-private, so classes in the
     * same package can also reach it.
     */
    static FirebaseAnalytics mFirebaseAnalytics;

    public static void  init(Context context){
         // Calling init again simply reassigns the field to the instance returned for the given
         // context.
         mFirebaseAnalytics =  FirebaseAnalytics.getInstance(context);
    }

    /*
    USUARIO / Destino
     */
    public static void sendFirstOpen(){
        // The Firebase event carries a "_custom" suffix while Amplitude gets the bare
        // "first_open", so the same moment has different names in the two dashboards.
        mFirebaseAnalytics.logEvent("first_open_custom", null);
        Amplitude.getInstance().logEvent("first_open");
    }

    public static void sendRegisterNew(String email, String name, boolean accept_gdpr){
        // The boolean is turned into "yes" or "no" because both the Bundle parameter and the user
        // property are stored as strings.
        String acceptStr = accept_gdpr ? "yes" : "no";
        Bundle params = new Bundle();
        if(email !=null) {
            params.putString("email", email);
        }
        if(name !=null) {
            params.putString("name", name);
        }
        params.putString("accept_gdpr", acceptStr);
        mFirebaseAnalytics.logEvent("register_new", params);

        // setUserProperty with a null value clears the property in Firebase, so these guards keep
        // a value recorded earlier instead of wiping it when the caller passes null.
        if(email !=null) {
            mFirebaseAnalytics.setUserProperty("email", email);
        }
        if(name !=null) {
            mFirebaseAnalytics.setUserProperty("name", name);
        }
        mFirebaseAnalytics.setUserProperty("accept_gdpr", acceptStr);

        // org.json drops a key when put is given null, so a null email or name leaves that key
        // absent rather than storing a null. A JSONException is swallowed, and the event still
        // goes out with whatever keys were already added.
        JSONObject args = new JSONObject();
        try {
            args.put("email", email);
            args.put("name", name);
            args.put("accept_gdpr", acceptStr);
        } catch (JSONException e) {
        }
        Amplitude.getInstance().logEvent("register_new", args);
        // The same JSONObject serves as the event's properties and as the user's properties, so
        // both carry identical keys.
        Amplitude.getInstance().setUserProperties(args);

    }

    public static void sendLogin(){
        mFirebaseAnalytics.logEvent("user_login", null);
        Amplitude.getInstance().logEvent("user_login");
    }

    /**
     * Only updates user properties and logs no event. The parameter order differs from
     * sendUpdatedProfile and sendInfoUser (degree and community come before convocatory and
     * academy here), so callers must match each signature. community_name is stored under the key
     * "exam_location".
     */
    public static void sendLoginResponse(String email, String name, String degree_name, String community_name, String convocatory_name,  String academy_name){
        if(email !=null) {
            mFirebaseAnalytics.setUserProperty("email", email);
        }
        if(name !=null) {
            mFirebaseAnalytics.setUserProperty("name", name);
        }
        if(degree_name !=null) {
            mFirebaseAnalytics.setUserProperty("degree", degree_name);
        }
        if(community_name !=null) {
            mFirebaseAnalytics.setUserProperty("exam_location", community_name);
        }
        if(convocatory_name !=null) {
            mFirebaseAnalytics.setUserProperty("convocatory", convocatory_name);
        }
        if(academy_name !=null) {
            mFirebaseAnalytics.setUserProperty("academy", academy_name);
        }

        // Keys mirror the Firebase property names above so both back ends describe the user the
        // same way; a null argument leaves its key out of the object.
        JSONObject args = new JSONObject();
        try {
            args.put("email", email);
            args.put("name", name);
            args.put("degree", degree_name);
            args.put("exam_location", community_name);
            args.put("convocatory", convocatory_name);
            args.put("academy", academy_name);
        } catch (JSONException e) {
        }
        Amplitude.getInstance().setUserProperties(args);
    }

    public static void sendLogout(){
        mFirebaseAnalytics.logEvent("user_logout", null);
        Amplitude.getInstance().logEvent("user_logout");
    }

    public static void sendDeleteAccount(){
        mFirebaseAnalytics.logEvent("account_deleted", null);
        Amplitude.getInstance().logEvent("account_deleted");
    }

    /**
     * Logs the "profile_updated" event first and then refreshes the same six properties as
     * sendLoginResponse, skipping nulls on the Firebase side.
     */
    public static void sendUpdatedProfile(String email, String name, String convocatory_name, String academy_name, String degree_name, String community_name){
        mFirebaseAnalytics.logEvent("profile_updated", null);
        Amplitude.getInstance().logEvent("profile_updated");

        if(email !=null) {
            mFirebaseAnalytics.setUserProperty("email", email);
        }
        if(name !=null) {
            mFirebaseAnalytics.setUserProperty("name", name);
        }
        if(convocatory_name !=null) {
            mFirebaseAnalytics.setUserProperty("convocatory", convocatory_name);
        }
        if(academy_name !=null) {
            mFirebaseAnalytics.setUserProperty("academy", academy_name);
        }
        if(degree_name !=null) {
            mFirebaseAnalytics.setUserProperty("degree", degree_name);
        }
        if(community_name !=null) {
            mFirebaseAnalytics.setUserProperty("exam_location", community_name);
        }

        JSONObject args = new JSONObject();
        try {
            args.put("email", email);
            args.put("name", name);
            args.put("convocatory", convocatory_name);
            args.put("academy", academy_name);
            args.put("degree", degree_name);
            args.put("exam_location", community_name);
        } catch (JSONException e) {
        }
        Amplitude.getInstance().setUserProperties(args);
    }

    /**
     * Same property handling as sendUpdatedProfile; only the event name "resume_choice_exam"
     * differs.
     */
    public static void sendInfoUser(String email, String name, String convocatory_name, String academy_name, String degree_name, String community_name){
        mFirebaseAnalytics.logEvent("resume_choice_exam", null);
        Amplitude.getInstance().logEvent("resume_choice_exam");

        if(email !=null) {
            mFirebaseAnalytics.setUserProperty("email", email);
        }
        if(name !=null) {
            mFirebaseAnalytics.setUserProperty("name", name);
        }
        if(convocatory_name !=null) {
            mFirebaseAnalytics.setUserProperty("convocatory", convocatory_name);
        }
        if(academy_name !=null) {
            mFirebaseAnalytics.setUserProperty("academy", academy_name);
        }
        if(degree_name !=null) {
            mFirebaseAnalytics.setUserProperty("degree", degree_name);
        }
        if(community_name !=null) {
            mFirebaseAnalytics.setUserProperty("exam_location", community_name);
        }

        JSONObject args = new JSONObject();
        try {
            args.put("email", email);
            args.put("name", name);
            args.put("convocatory", convocatory_name);
            args.put("academy", academy_name);
            args.put("degree", degree_name);
            args.put("exam_location", community_name);
        } catch (JSONException e) {
        }
        Amplitude.getInstance().setUserProperties(args);
    }

    public static void sendCleanStatistics(){
        mFirebaseAnalytics.logEvent("statistics_cleaned", null);
        Amplitude.getInstance().logEvent("statistics_cleaned");
    }
    /**
     * Sent to Firebase only. t must be non-null because getMessage is called on it directly.
     * Arrays.toString joins the frames into one string, for example "[a.b.C.run(C.java:10),
     * a.b.D.main(D.java:4)]".
     */
    public static void sendErrorFetchingSetupData(Throwable t){
        Bundle params = new Bundle();
        if(t.getMessage() != null) {
            params.putString("message", t.getMessage());
        }
        if(t.getStackTrace() != null) {
            params.putString("stack_trace", Arrays.toString(t.getStackTrace()));
        }

        mFirebaseAnalytics.logEvent("error_fetch_setup_data", params);
    }

    /*
    Interacciones / Navegación
     */
    public static void sendView(String nameView){
         // The caller's string is used as the event name itself, not as a parameter; a null name
         // sends nothing to either back end.
         if(nameView != null) {
             mFirebaseAnalytics.logEvent(nameView, null);
             Amplitude.getInstance().logEvent(nameView);
         }

    }
    public static void sendBuyInApp(String item, String state){
        // The event name is built by concatenation: item "premium" with state "done" gives
        // "buy_inapp_premium_done". A null item or state becomes the text "null" inside the name.
        mFirebaseAnalytics.logEvent("buy_inapp_" + item + "_" + state, null);
        Amplitude.getInstance().logEvent("buy_inapp_" + item + "_" + state);

        // The constant is on the left, so a null state just compares false. Only "done" marks the
        // user as paying in both back ends.
        if("done".equals(state)){
            mFirebaseAnalytics.setUserProperty("pay","yes");
            Identify identify = new Identify().set("pay", "yes");
            Amplitude.getInstance().identify(identify);
        }
    }
    public static void sendSubscription(String state){
        // Firebase skips a null state to avoid clearing the property, but Amplitude's Identify
        // receives the state as given.
        if(state !=null) {
            mFirebaseAnalytics.setUserProperty("subscription", state);
        }

        Identify identify = new Identify().set("subscription", state);
        Amplitude.getInstance().identify(identify);
    }
    public static void sendCouponRedeem(){
        mFirebaseAnalytics.logEvent("coupon_redeem", null);
        Amplitude.getInstance().logEvent("coupon_redeem");
    }
    /**
     * Logs the exchange event and then records the academy as a user property, using the same null
     * handling as sendSubscription.
     */
    public static void sendCouponExchange(String academy_name){
        mFirebaseAnalytics.logEvent("coupon_exchange", null);
        Amplitude.getInstance().logEvent("coupon_exchange");

        if(academy_name !=null) {
            mFirebaseAnalytics.setUserProperty("academy", academy_name);
        }
        
        Identify identify = new Identify().set("academy", academy_name);
        Amplitude.getInstance().identify(identify);
    }

    /*
    Preparación de examen
     */
    public static void sendPropUserLearningStatus(String status){

        // The four learning-status setters follow one pattern: a Firebase user property guarded
        // against null, then an Amplitude Identify that sets the same key without a guard.
        if(status !=null) {
            mFirebaseAnalytics.setUserProperty("user_initial_status", status);
        }

        Identify identify = new Identify().set("user_initial_status", status);
        Amplitude.getInstance().identify(identify);
    }
    public static void sendPropUserLearningMethod(String method){

        if(method !=null) {
            mFirebaseAnalytics.setUserProperty("user_learning_method", method);
        }

        Identify identify = new Identify().set("user_learning_method", method);
        Amplitude.getInstance().identify(identify);
    }
    public static void sendPropUserLearningMaterial(String material){

        if(material !=null) {
            mFirebaseAnalytics.setUserProperty("user_learning_material", material);
        }

        Identify identify = new Identify().set("user_learning_material", material);
        Amplitude.getInstance().identify(identify);
    }

    public static void sendPropUserRealExamResult(String result){

        if(result !=null) {
            mFirebaseAnalytics.setUserProperty("user_real_exam_result", result);
        }

        Identify identify = new Identify().set("user_real_exam_result", result);
        Amplitude.getInstance().identify(identify);

    }

    /**
     * The academy goes into the event's parameters rather than a user property; a null name sends
     * the event with an empty Bundle and a JSON object without the "academy" key.
     */
    public static void sendViewMapDetailWithAcademy(String academyName){
        Bundle params = new Bundle();
        if(academyName != null) {
            params.putString("academy",academyName );
        }

        mFirebaseAnalytics.logEvent("view_map_detail", params);

        JSONObject args = new JSONObject();
        try {
            args.put("academy", academyName);
        }   catch (JSONException e) {
        }

        Amplitude.getInstance().logEvent("view_map_detail", args);
    }


    public static void sendPropUserAcceptNotifications(boolean accept){
        // A primitive boolean cannot be null, so no guard is needed and the property is always
        // "yes" or "no".
        String acceptStr = accept ? "yes" : "no";
        mFirebaseAnalytics.setUserProperty("notification_push", acceptStr);

        Identify identify = new Identify().set("notification_push", acceptStr);
        Amplitude.getInstance().identify(identify);

    }

    public static void sendPropUserDailyNotification(boolean accept){
        // Kept separate from notification_push, so a user can show different states for daily and
        // push notifications.
        String acceptStr = accept ? "yes" : "no";
        mFirebaseAnalytics.setUserProperty("notification_daily", acceptStr);

        Identify identify = new Identify().set("notification_daily", acceptStr);
        Amplitude.getInstance().identify(identify);
    }

    /*
    Progresión en test
     */
    public static void sendExamStart(){
        // The start and finish events for exams, random tests and topic tests come in matching
        // pairs, so each finish count can be compared with its start.
        mFirebaseAnalytics.logEvent("exam_start", null);
        Amplitude.getInstance().logEvent("exam_start");
    }
    public static void sendTestRandomStart(){
        mFirebaseAnalytics.logEvent("test_random_start", null);
        Amplitude.getInstance().logEvent("test_random_start");
    }
    public static void sendTestTopicStart(){
        mFirebaseAnalytics.logEvent("test_topic_start", null);
        Amplitude.getInstance().logEvent("test_topic_start");
    }
    public static void sendExamFinish(){
        mFirebaseAnalytics.logEvent("exam_finished", null);
        Amplitude.getInstance().logEvent("exam_finished");
    }
    public static void sendTestRandomFinish(){
        mFirebaseAnalytics.logEvent("test_random_finished", null);
        Amplitude.getInstance().logEvent("test_random_finished");
    }
    public static void sendTestTopicFinish(){
        mFirebaseAnalytics.logEvent("test_topic_finished", null);
        Amplitude.getInstance().logEvent("test_topic_finished");
    }

    /**
     * Same shape as sendViewMapDetailWithAcademy but under the "view_academy_detail" event name.
     */
    public static void sendViewAcademyDetail(String academyName){
        Bundle params = new Bundle();
        if(academyName != null) {
            params.putString("academy", academyName);
        }

        mFirebaseAnalytics.logEvent("view_academy_detail", params);

        JSONObject args = new JSONObject();
        try {
            args.put("academy", academyName);
        }   catch (JSONException e) {
        }

        Amplitude.getInstance().logEvent("view_academy_detail", args);
    }

    /**
     * The chosen option is attached as "option_selected" on both back ends; a null option sends
     * the event without it.
     */
    public static void sendHelpMenuOpenWithOption(String option){
        Bundle params = new Bundle();
        if(option != null) {
            params.putString("option_selected", option);
        }

        mFirebaseAnalytics.logEvent("help_menu_open", params);

        JSONObject args = new JSONObject();
        try {
            args.put("option_selected", option);
        }   catch (JSONException e) {
        }

        Amplitude.getInstance().logEvent("help_menu_open", args);
    }

    public static void sendRevenueOfProduct(String productId, double amount){
        // Sent to Amplitude only. Quantity is fixed at 1, so amount is recorded as the price of a
        // single unit; a purchase of 4.99 logs revenue of 4.99.
        Revenue revenue = new Revenue().setProductId(productId).setPrice(amount).setQuantity(1);
        Amplitude.getInstance().logRevenueV2(revenue);
    }


    public static void sendClickOnEmptySpinnerDegree(){
        // Both spinner-click events go to Firebase only and never reach Amplitude.
        mFirebaseAnalytics.logEvent("onclick_empty_spinner_degree", null);
    }

    public static void sendClickOnEmptySpinnerCommunity(){
        mFirebaseAnalytics.logEvent("onclick_empty_spinner_community", null);
    }
}
