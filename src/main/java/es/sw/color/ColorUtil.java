/*
 * Mixes two packed colors into one opaque color, channel by channel.
 */
package es.sw.color;

import android.graphics.Color;

public class ColorUtil {

    /**
     * The ratio weights color1 and 1 - ratio weights color2, so 0.25 on red 200 and 40 gives 50 +
     * 30 = 80; fractions truncate and alpha becomes fully opaque.
     */
    public static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;

        final float r = Color.red(color1) * ratio + Color.red(color2) * inverseRatio;
        final float g = Color.green(color1) * ratio + Color.green(color2) * inverseRatio;
        final float b = Color.blue(color1) * ratio + Color.blue(color2) * inverseRatio;

        return Color.rgb((int) r, (int) g, (int) b);
    }

}
