/*
 * Chooses background, navigation-bar and status-bar colours: with no academy the getters return
 * fixed defaults, and with one they use the parsed application colour, blended with black for the
 * two bars. setAppColorStyle is the only place that changes the state the getters read.
 */
package com.Valsano.TestPatron.domain.ui;

import android.graphics.Color;

import es.sw.color.ColorUtil;

public class AppColorStyle {

    private static final String TAG = AppColorStyle.class.getSimpleName();

    public static final String defaultBackgroundColor = "#ececf3";
    public static final String defaultStatusColor = "#FF3E3E3E";
    public static final String defaultNavColor = "#595959";
    public static final String defaultColor = "#efeef4";
    public static final String whiteColor = "#FFFFFF";
    public static final int mixColor = Color.BLACK;
    public static final float ratioNav = 0.5f;
    public static final float ratioStatus = 0.6f;

    private int applicationColor;
    private boolean hasAcademy;

    public AppColorStyle() {
        // hasAcademy is still false here, so a new instance serves the defaults until
        // setAppColorStyle is called with true.
        setAppColorStyle(hasAcademy, defaultColor);
    }

    public int getBackgroundColor() {
        if (!hasAcademy) {
            return Color.parseColor(defaultBackgroundColor);
        }
        return applicationColor;
    }

    public int getNavigationColor() {
        if (!hasAcademy) {
            return Color.parseColor(defaultNavColor);
        }
        // Navigation blends with ratio 0.5 and status with 0.6, both against the same black mix
        // colour.
        return ColorUtil.blendColors(applicationColor, mixColor, ratioNav);

    }

    public int getStatusColor() {
        if (!hasAcademy) {
            return Color.parseColor(defaultStatusColor);
        }
        return ColorUtil.blendColors(applicationColor, mixColor, ratioStatus);
    }

    public int getDefaultBackgroundColor() {
        return Color.parseColor(defaultBackgroundColor);
    }

    public int getDefaultNavigationColor() {
        return Color.parseColor(defaultNavColor);
    }

    public int getDefaultStatusColor() {
        return Color.parseColor(defaultStatusColor);
    }

    public void resetColor() {
        // Keeps the current hasAcademy flag and only restores the default colour.
        setAppColorStyle(hasAcademy, defaultColor);
    }

    public void setAppColorStyle(boolean hasAcademy, String appColor) {
        try {
            // The flag is set before parsing, so if appColor is rejected the flag still changes
            // while applicationColor keeps its previous value.
            this.hasAcademy = hasAcademy;
            applicationColor = Color.parseColor(appColor);
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
