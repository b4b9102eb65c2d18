/*
 * Builds a non-cancelable MaterialDialog for a Notification, with the title, content and buttons
 * centered, but does not show it. show picks one of two builders. Without an action, the dialog
 * has a single close button wired to closeButtonCallback. With an action, it adds a second button
 * that runs actionButtonCallback and takes its label from NotificationUtils. The caller must still
 * call show or build on the returned builder.
 */
package com.Valsano.TestPatron.domain.model.app.notifications;

import android.content.Context;

import com.Valsano.TestPatron.R;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import es.sw.util.NotificationUtils;

public class NotificationDialogs {

    public static MaterialDialog.Builder show(Context context, Notification notification, MaterialDialog.SingleButtonCallback closeButtonCallback, MaterialDialog.SingleButtonCallback actionButtonCallback) {
        // getAction is checked first, so getAction().getType() is reached only when an action
        // exists.
        if (notification.getAction() != null) {
            return getBuilder(context, notification.getTitle(), notification.getMessage(), NotificationUtils.getTextForAction(context, notification), notification.getAction().getType(), closeButtonCallback, actionButtonCallback);
        } else {
            return getBuilder(context, notification.getTitle(), notification.getMessage(), closeButtonCallback);
        }
    }

    /**
     * cancelable(false) keeps back presses and outside taps from dismissing the dialog, so it
     * closes only through its button.
     */
    private static MaterialDialog.Builder getBuilder(Context context, String title, String body, MaterialDialog.SingleButtonCallback closeButtonCallback) {
        return new MaterialDialog.Builder(context)
                .title(title)
                .content(body)
                .cancelable(false)
                .positiveText(context.getString(R.string.action_close))
                .onPositive(closeButtonCallback)
                .titleGravity(GravityEnum.CENTER)
                .contentGravity(GravityEnum.CENTER)
                .btnStackedGravity(GravityEnum.CENTER);
    }

    /**
     * The close action sits on the positive button and the notification action on the negative
     * button, each with its own callback.
     */
    private static MaterialDialog.Builder getBuilder(Context context, String title, String body, String actionMessage, final String notificationAction, MaterialDialog.SingleButtonCallback closeButtonCallback, MaterialDialog.SingleButtonCallback actionButtonCallback) {
        return new MaterialDialog.Builder(context)
                .title(title)
                .content(body)
                .cancelable(false)
                .positiveText(context.getString(R.string.action_close))
                .negativeText(actionMessage)
                .onPositive(closeButtonCallback)
                .negativeText(actionMessage)
                .onNegative(actionButtonCallback)
                .titleGravity(GravityEnum.CENTER)
                .contentGravity(GravityEnum.CENTER)
                .btnStackedGravity(GravityEnum.CENTER);
    }

}
