package tr.gov.mirorio.takvim.Managers;

import android.content.res.Resources;

/**
 * Screen measurements in pixels, from the device's display metrics.
 */
public class DimentionManager {

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
