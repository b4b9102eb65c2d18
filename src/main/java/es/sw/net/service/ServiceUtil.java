/*
 * Checks whether a given Service class is among those the ActivityManager reports as running.
 */
package es.sw.net.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;

public class ServiceUtil {

  public static boolean isServiceRunning(Context context, Class<? extends Service> serivceClass) {
    ActivityManager manager = (ActivityManager) context.getSystemService(
        Context.ACTIVITY_SERVICE);
    // Integer.MAX_VALUE asks for every running service the system will report; matching is by
    // fully qualified class name.
    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(
        Integer.MAX_VALUE)) {
      if (service.service.getClassName().equals(serivceClass.getName())) return true;
    }
    return false;
  }

  public static boolean isServiceNotRunning(Context context, Class<? extends Service> serivceClass){
    return !isServiceRunning(context, serivceClass);
  }
}
