/*
 * Tells whether the device has a connected network right now, using the system connectivity
 * service.
 */
package es.sw.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

  private Context context;

  public NetworkUtil(Context context) {
    this.context = context;
  }

  /**
   * True when the active network is connected, whatever its type.
   */
  public boolean isConnected() {
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // This is null when there is no default network, as in airplane mode, and that case counts as
    // offline.
    NetworkInfo networkInfo = manager.getActiveNetworkInfo();
    return networkInfo != null && networkInfo.isConnected();
  }
}
