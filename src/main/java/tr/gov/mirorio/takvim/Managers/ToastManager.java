/*
 * Shows a short toast with the given message on the application context.
 */
package tr.gov.mirorio.takvim.Managers;

import android.widget.Toast;

public class ToastManager {

    public static void testToast ( String message ) {
        Toast.makeText(AppDelegate.getAppDelegate(),message, Toast.LENGTH_SHORT).show();
    }
}
