/*
 * Connects the activity's three toggle fields to their views by id and clears them again on
 * unbind. The one-argument constructor searches the activity window's decor view. A missing view,
 * or one of the wrong type, makes the lookup fail with the quoted field name.
 */
package com.Valsano.TestPatron.presentation.activity.notifications.preferences;

import android.view.View;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Valsano.TestPatron.R;

public class NotificationsPreferencesActivity_ViewBinding implements Unbinder {
  private NotificationsPreferencesActivity target;

  public NotificationsPreferencesActivity_ViewBinding(NotificationsPreferencesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NotificationsPreferencesActivity_ViewBinding(NotificationsPreferencesActivity target, View source) {
    this.target = target;

    target.switchMainNotis = Utils.findRequiredViewAsType(source, R.id.switch_main_notis, "field 'switchMainNotis'", ToggleButton.class);
    target.switchDailyReminder = Utils.findRequiredViewAsType(source, R.id.switch_daily_reminder, "field 'switchDailyReminder'", ToggleButton.class);
    target.switchOffersAndPromotions = Utils.findRequiredViewAsType(source, R.id.switch_offers_and_promotions, "field 'switchOffersAndPromotions'", ToggleButton.class);
  }

  @Override
  public void unbind() {
    NotificationsPreferencesActivity target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchMainNotis = null;
    target.switchDailyReminder = null;
    target.switchOffersAndPromotions = null;
  }
}
