/*
 * Binds the fields of HomeActivity to views found by id under a root view, and clears them again.
 * The one-argument constructor searches the window's decor view. The two-argument constructor
 * assigns each field, and it fails at once if a view is missing or has the wrong type. unbind
 * nulls every field and works only once, because the target reference is cleared first.
 */
package com.Valsano.TestPatron.presentation.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.presentation.widget.SmartViewPager;
import com.google.android.material.tabs.TabLayout;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // The main content is kept as a plain View, so it has no cast. Both the "with academy" and the
    // "without academy" pager and tab pairs are bound, so both must exist in the layout.
    target.view = Utils.findRequiredView(source, R.id.main_content, "field 'view'");
    target.viewPagerWithAcademy = Utils.findRequiredViewAsType(source, R.id.container_with_academy, "field 'viewPagerWithAcademy'", SmartViewPager.class);
    target.viewPagerWithoutAcademy = Utils.findRequiredViewAsType(source, R.id.container_without_academy, "field 'viewPagerWithoutAcademy'", SmartViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayoutWithAcademy = Utils.findRequiredViewAsType(source, R.id.tabs_with_academy, "field 'tabLayoutWithAcademy'", TabLayout.class);
    target.tabLayoutWithoutAcademy = Utils.findRequiredViewAsType(source, R.id.tabs_without_academy, "field 'tabLayoutWithoutAcademy'", TabLayout.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind throws instead of quietly nulling fields of an activity that is already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view = null;
    target.viewPagerWithAcademy = null;
    target.viewPagerWithoutAcademy = null;
    target.toolbar = null;
    target.tabLayoutWithAcademy = null;
    target.tabLayoutWithoutAcademy = null;
  }
}
