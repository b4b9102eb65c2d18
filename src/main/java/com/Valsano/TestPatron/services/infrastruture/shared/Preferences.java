/*
 * Wraps the private "prefs" SharedPreferences file with typed getters and setters for the user
 * email, subscription, launch count, exam count, academy flags, per-version votes and academy
 * branch data. Every setter commits synchronously through a fresh editor, and every getter
 * supplies a default for a missing key. getIsFirstTime depends on the launch count having been
 * stored first through putLaunchCount.
 */
package com.Valsano.TestPatron.services.infrastruture.shared;

import android.content.Context;
import android.content.SharedPreferences;

import com.Valsano.TestPatron.domain.model.app.BranchData;

/**
 * Application Preference
 */
public class Preferences {

    private SharedPreferences preferences;

    public Preferences(Context context) {
        preferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public void storeEmail(String email) {
        editor().putString("email", email).commit();
    }

    public String getEmail() {
        return preferences.getString("email", "");
    }

    public void putIsSubscribed(boolean subscription) {
        editor().putBoolean("isSubscribed", subscription).commit();
    }

    public boolean getIsSubscribed() {
        return preferences.getBoolean("isSubscribed", false);
    }

    public void putLaunchCount(int launchCount) {
        editor().putInt("LaunchCount", launchCount).commit();
    }

    public int getLaunchCount() {
        return preferences.getInt("LaunchCount", 0);
    }

    public void putAskedFlashOffer(boolean asked) {
        editor().putBoolean("asked_for_flashoffer", asked).commit();
    }

    public boolean getAskedFlashOffer() {
        return preferences.getBoolean("asked_for_flashoffer", false);
    }

    public int getNumberOfExams() {
        return preferences.getInt("num_exams", 0);
    }

    public void updateNumberOfExams(int number) {
        editor().putInt("num_exams", number).commit();
    }

    public void putIsFirstTime(boolean isFirstTime) {
        editor().putBoolean("is_first_time", isFirstTime).commit();
    }

    /**
     * Derives the flag from the stored launch count instead of reading is_first_time: a count of
     * exactly 1 yields true, anything else (including the default 0 when nothing was stored)
     * yields false, and the result is written back under is_first_time on each call.
     */
    public boolean getIsFirstTime() {
        boolean first = false;
        if (getLaunchCount() == 1) {
            first = true;
            putIsFirstTime(true);
        } else {
            putIsFirstTime(false);
        }
        return first;
    }

    public boolean getUserHasAcademy() {
        return preferences.getBoolean("user_has_academy", false);
    }

    public void setUserHasAcademy(boolean value) {
        editor().putBoolean("user_has_academy", value).commit();
    }

    public boolean getUserAnswerDialogAcademy() {
        return preferences.getBoolean("user_answered_dialog_academy", false);
    }

    /**
     * Only ever sets the flag to true; nothing in this class clears it again.
     */
    public void setUserAnswerDialogAcademy() {
        editor().putBoolean("user_answered_dialog_academy", true).commit();
    }

    /**
     * Each call opens a new editor; callers chain a single put and commit on it.
     */
    private SharedPreferences.Editor editor() {
        return preferences.edit();
    }

    /**
     * The key is the prefix with the version name appended, e.g. "1.2" gives "voted_version1.2",
     * so each version keeps its own flag and a version not yet voted reads false.
     */
    public boolean votedVersion(String versionName) {
        return  preferences.getBoolean("voted_version" + versionName, false);
    }

    public void updateVotedVersion(String versionName) {
        editor().putBoolean("voted_version" + versionName, true).commit();
    }

    public void storeBranchAcademyID(int academyId) {
        editor().putInt(BranchData.CODE_BRANCH_ACADEMYID, academyId).commit();
    }

    public void storeBranchAcademyCode(String academy_code) {
        editor().putString(BranchData.CODE_BRANCH_ACADEMYCODE, academy_code).commit();
    }

    public void storeBranchAcademyImage(String academy_image) {
        editor().putString(BranchData.CODE_BRANCH_ACADEMYIMAGE, academy_image).commit();
    }

    public void storeBranchAcademyColor(String academyColor) {
        editor().putString(BranchData.CODE_BRANCH_ACADEMYCOLOR, academyColor).commit();
    }

    /**
     * The three branch string getters return "none" and the ID getter returns -1 when nothing was
     * stored, so callers test those sentinels rather than null.
     */
    public String getBranchAcademyCode() {
        return preferences.getString(BranchData.CODE_BRANCH_ACADEMYCODE, "none");
    }

    public String getBranchAcademyImage() {
        return preferences.getString(BranchData.CODE_BRANCH_ACADEMYIMAGE, "none");
    }

    public String getBranchAcademyColor() {
        return preferences.getString(BranchData.CODE_BRANCH_ACADEMYCOLOR, "none");
    }

    public int getBranchAcademyID() {
        return preferences.getInt(BranchData.CODE_BRANCH_ACADEMYID, -1);
    }
}
