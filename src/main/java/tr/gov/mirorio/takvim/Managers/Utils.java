/*
 * Static helpers that read this app's own package info and show dialogs on the activity held in
 * AppDelegate's currentActivity.
 */
package tr.gov.mirorio.takvim.Managers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.pm.PackageInfoCompat;

import tr.gov.mirorio.takvim.Bases.BaseActivity;

public class Utils {

    /**
     * Returns the version code narrowed to int, or 1 when the package lookup fails.
     */
    public static int getVersionCode () {
        try {
            PackageInfo pinfo = AppDelegate.getAppDelegate().getPackageManager().getPackageInfo(AppDelegate.getAppDelegate().getPackageName(), 0);
            // getLongVersionCode combines versionCode with versionCodeMajor, and the cast keeps
            // only the low 32 bits.
            return (int) PackageInfoCompat.getLongVersionCode(pinfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * Returns the version name, or an empty string when the package lookup fails.
     */
    public static String getVersionName () {
        try {
            PackageInfo pinfo = AppDelegate.getAppDelegate().getPackageManager().getPackageInfo(AppDelegate.getAppDelegate().getPackageName(), 0);
            return pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }


    public static void showShareAlert () {

    }

    /**
     * Shows a Turkish update prompt on the current activity. Its single button opens the store
     * page for this app's package name and then finishes that activity.
     */
    public static void showUpdateAlert () {
        final Activity context = AppDelegate.getAppDelegate().currentActivity;
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle("");
        alertDialog.setMessage("Uygulamanın yeni bir sürümü mevcuttur. Lütfen güncelleyiniz.");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"GÜNCELLE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
                context.startActivity(intent);
                context.finish();
            }
        });
        alertDialog.show();
    }

    public static void showAlert (String message) {
        BaseActivity context = AppDelegate.getAppDelegate().currentActivity;
        // The dialog is shown only when an activity is current and it reports isSavedInstanceSafe.
        // Otherwise the message is dropped without notice.
        if ( context != null && context.isSavedInstanceSafe()) {
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle("");
            alertDialog.setMessage(message);
            // The click handler is empty, so pressing the button only dismisses the dialog.
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "TAMAM", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            alertDialog.show();
        }
    }
}
