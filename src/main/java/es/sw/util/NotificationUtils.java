/*
 * Maps a notification action's type string either to an Intent to launch or to a button label.
 * getIntentForAction compares the type, ignoring case, against seven web, social, call and SMS
 * types, and passes the action's parameter to the matching Utils builder. getTextForAction picks a
 * string resource for those seven plus deep link, daily reminder and two question types.
 * getIntentForDeeplinkAction matches on the parameter instead, against two app URIs. Anything
 * unmatched gives a null intent or an empty label.
 */
package es.sw.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.domain.model.app.notifications.Notification;
import com.Valsano.TestPatron.domain.model.app.notifications.NotificationAction;
import com.Valsano.TestPatron.presentation.activity.CompleteDataToDoExamActivity;
import com.Valsano.TestPatron.presentation.activity.subscription.SubscriptionInfoActivity;

public class NotificationUtils {

    public static Intent getIntentForAction(Context context, NotificationAction action) {

        // A null action gives null. Otherwise the type must be non-null, since the first
        // comparison calls a method on it.
        if (action == null)return null;

        Intent intent = null;
        String actionType;

        actionType = action.getType();

        String actionParam = action.getParam();

        // Matching ignores case, so "OPEN_URL" selects the URL branch. Types that only have a
        // label here, such as open_deep_link, fall through and return null.
        if (actionType.equalsIgnoreCase("open_facebook_page")) {
            intent = Utils.getOpenFacebookIntent(context, actionParam);
        } else if (actionType.equalsIgnoreCase("open_twitter_profile")){
            intent = Utils.getOpenTwitterIntent(context, actionParam);
        } else if (actionType.equalsIgnoreCase("open_instagram_profile")){
            intent = Utils.getOpenInstagramIntent(context, actionParam);
        } else if (actionType.equalsIgnoreCase("open_url")) {
            intent = Utils.getIntentOpenURL(context, actionParam);
        } else if (actionType.equalsIgnoreCase("open_whatsapp")) {
            intent = Utils.getOpenWhastAppIntent(context, actionParam);
        } else if (actionType.equalsIgnoreCase("phone_call")) {
            // The dial and SMS builders take only the parameter, not the context.
            intent = Utils.getOpenDialIntent(actionParam);
        } else if (actionType.equalsIgnoreCase("send_sms")) {
            intent = Utils.getOpenSMSIntent(actionParam);
        }
        return intent;
    }

    public static String getTextForAction(Context context, Notification notification) {

        String textForAction = "";

        // Without an action the label stays empty, and the lookup below runs only for a non-empty
        // type. The notification itself must not be null.
        if (notification.getAction() != null) {
            textForAction = notification.getAction().getType();
        }

        if (!textForAction.isEmpty()) {
            textForAction = getTextForActionType(context, textForAction);
        }

        return textForAction;
    }

    private static String getTextForActionType(Context context, String actionType) {

        String textForAction = "";

        if (actionType.equalsIgnoreCase("open_facebook_page")) {
            textForAction = context.getString(R.string.notifications_button_facebook);
        } else  if (actionType.equalsIgnoreCase("open_twitter_profile")){
            textForAction = context.getString(R.string.notifications_button_twitter);
        } else if (actionType.equalsIgnoreCase("open_instagram_profile")){
            textForAction = context.getString(R.string.notifications_button_instagram);
        } else if (actionType.equalsIgnoreCase("open_url")) {
            textForAction = context.getString(R.string.notifications_button_url);
        } else if (actionType.equalsIgnoreCase("open_whatsapp")) {
            textForAction = context.getString(R.string.notifications_button_whatsapp);
        } else if (actionType.equalsIgnoreCase("phone_call")) {
            textForAction = context.getString(R.string.notifications_button_dial);
        } else if (actionType.equalsIgnoreCase("send_sms")){
            textForAction = context.getString(R.string.notifications_button_sms);
        } else if (actionType.equalsIgnoreCase("open_deep_link")) {
            textForAction = context.getString(R.string.notifications_button_deeplink);
        } else if (actionType.equalsIgnoreCase("activate_daily_reminder")){
            textForAction = context.getString(R.string.notifications_button_activate_daily_reminder);
        } else if (actionType.equalsIgnoreCase("ask_name_academy") || actionType.equalsIgnoreCase("ask_exam_result")){
            textForAction = context.getString(R.string.notifications_button_answer);
        }

        return textForAction;
    }

    public static Intent getIntentForDeeplinkAction(Context context, NotificationAction action) {

        if (action == null)return null;

        Intent intent = null;

        action.getType();

        String actionParam = action.getParam();

        if (actionParam.equalsIgnoreCase("testpatron://updateprofile")) {
            intent = CompleteDataToDoExamActivity.newIntent(context);
        } else if (actionParam.equalsIgnoreCase("testpatron://subscription")) {
            // The context is cast to Activity, so this branch needs an Activity context to avoid a
            // ClassCastException.
            intent = SubscriptionInfoActivity.newIntent((Activity) context);
        }

        return intent;
    }
}
