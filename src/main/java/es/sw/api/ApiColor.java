/*
 * Thin wrapper over ContextCompat.getColor, which throws Resources.NotFoundException for an
 * unknown id.
 */
package es.sw.api;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class ApiColor {

    /**
     * Resolves a color resource with the context theme on every API level.
     */
    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
