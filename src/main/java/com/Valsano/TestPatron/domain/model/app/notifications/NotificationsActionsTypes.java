/*
 * Holds the string values that identify a notification's action type, the kind of value
 * NotificationDialogs reads through getAction().getType(). Renaming a constant is harmless, but
 * changing its text breaks any comparison against values produced elsewhere.
 */
package com.Valsano.TestPatron.domain.model.app.notifications;

public class NotificationsActionsTypes {

    public final static String ACTION_OPEN_WHATSAPP = "open_whatsapp";
    public final static String ACTION_OPEN_TWITTER = "open_twitter_profile";
    public final static String ACTION_OPEN_INSTAGRAM = "open_instagram_profile";
    public final static String ACTION_OPEN_DEEPLINK = "open_deep_link";
    public final static String ACTION_OPEN_URL = "open_url";
    public final static String ACTION_OPEN_DIAL = "phone_call";
    public final static String ACTION_SEND_SMS = "send_sms";
    public final static String ACTION_ACTIVATE_DAILY_REMINDER = "activate_daily_reminder";
    public final static String ACTION_ASK_EXAM_RESULT = "ask_exam_result";
    public final static String ACTION_OPEN_FACEBOOK_PAGE = "open_facebook_page";
    public final static String ACTION_ASK_NAME_ACADEMY = "ask_name_academy";

}
