/*
 * Common setup and teardown calls for a pull-to-refresh layout.
 */
package es.sw.ui.swiperefresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SwipeRefreshLayoutHelper {

  /**
   * Sets the listener and the spinner color, and whether the pull gesture is enabled.
   */
  public static void configure(SwipeRefreshLayout layout, SwipeRefreshLayout.OnRefreshListener listener, int color, boolean enabled) {
    // This replaces any listener set earlier on the layout.
    layout.setOnRefreshListener(listener);
    // Expects a resolved color value, not a color resource id.
    layout.setColorSchemeColors(color);
    layout.setEnabled(enabled);
  }

  /**
   * Stops the spinner once the refresh has finished.
   */
  public static void hide(SwipeRefreshLayout layout) {
    layout.setRefreshing(false);
  }
}
