/*
 * Converts between density-independent pixels and physical pixels and reports screen width and
 * height in either unit. Every method reads the display metrics of the application-wide context
 * held by TourGuideApplication, so that context has to be set before any call.
 */
package net.brivibex.tourguide.util;

import android.util.DisplayMetrics;

import net.brivibex.tourguide.application.TourGuideApplication;

public class DisplayUtils {

    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = TourGuideApplication.context.getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds to nearest: 3 dp at density 1.5 is 4.5, plus 0.5
        // gives 5, where plain truncation would give 4.
        return (int) (dp * displayMetrics.density + 0.5F);
    }

    public static int pxToDp(int px) {
        DisplayMetrics displayMetrics = TourGuideApplication.context.getResources().getDisplayMetrics();
        // Truncates rather than rounds: 5 px at density 1.5 is 3.33, giving 3.
        return (int) (px / displayMetrics.density);
    }

    public static int getWidthDp() {
        DisplayMetrics displayMetrics = TourGuideApplication.context.getResources().getDisplayMetrics();
        return pxToDp(displayMetrics.widthPixels);
    }

    public static int getWidthPx() {
        DisplayMetrics displayMetrics = TourGuideApplication.context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    public static int getHeightDp() {
        DisplayMetrics displayMetrics = TourGuideApplication.context.getResources().getDisplayMetrics();
        return pxToDp(displayMetrics.heightPixels);
    }

    public static int getHeightPx() {
        DisplayMetrics displayMetrics = TourGuideApplication.context.getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }
}
