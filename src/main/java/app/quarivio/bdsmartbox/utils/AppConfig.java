/*
 * Holds fixed web addresses used across the app, and a helper that works out how many columns of a
 * given width fit across the screen.
 */
package app.quarivio.bdsmartbox.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class AppConfig {

    public static final String OFFICIAL_WEBSITE = "https://tvportal.example/";
    public static final String BASE_URL = "https://admin.tvportal.example/";
    public static final String BILLING = "https://tvportal.example/";
    public static final String GSTL_OFFICIAL_WEBSITE = "https://vendor.example/";
    public static final String NEW_CONNECTION = "https://tvportal.example/";
    public static final String IMAGE_BASE_URL = "https://admin.tvportal.example/";

    public static int CalNoOfColumns(Context context, int columnWidthDp) {

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Converts the screen width from pixels to dp. For example, 1080 px at density 2.625 gives
        // about 411.4 dp, and with columnWidthDp 120 the cast truncates 3.43 to 3 columns.
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
        return (int) (dpWidth / columnWidthDp);

    }

}
