/*
 * Converts density-independent pixels to pixels for the given display metrics, dropping any
 * fraction.
 */
package cn.lanvenex.ey.ui;

import android.content.res.Resources;
import android.util.TypedValue;

public final class DimenUtil {


    public static int dpToPx(Resources resources, int dp){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }
}
