/*
 * Stores and reads the allowed exam total in a private SharedPreferences file, writing
 * synchronously through commit.
 */
package com.Valsano.TestPatron.services.infrastruture.shared;

import android.content.Context;
import android.content.SharedPreferences;

public class AppConfigurationPreferences {

  private SharedPreferences preferences;

  public AppConfigurationPreferences(Context context) {
    preferences = context.getSharedPreferences("app_configuration_prefs",
        Context.MODE_PRIVATE);
  }

  public void setTotalExamsAllowed(int totalExamsAllowed) {
    editor().putInt("total_exams_allowed", totalExamsAllowed).commit();
  }

  public int getTotalExamsAllowed() {
    // Returns 0 when no value has been stored yet, so callers see zero exams allowed until it is
    // set.
    return preferences.getInt("total_exams_allowed", 0);
  }

  private SharedPreferences.Editor editor() {
    return preferences.edit();
  }
}
