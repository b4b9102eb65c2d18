/*
 * Resolves drawables and sets view backgrounds through the AndroidX compat helpers, so callers
 * need no API-level checks. Passing a null drawable to setBackgroundDrawable clears the
 * background.
 */
package es.sw.api;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

public class ApiDrawable {

    /**
     * Resolves a drawable resource with the context theme on every API level.
     */
    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    public static void setBackgroundDrawable(View view, Drawable drawable) {
        ViewCompat.setBackground(view, drawable);
    }
}
