/*
 * Thin wrapper around LocalBroadcastManager for in-process events named by the string constants
 * below. A receiver registers for one action. It then gets the Intents sent with justBroadcast
 * (action only) or with broadcast (a caller-built Intent that can carry extras). The overloads
 * without a Context use the AppDelegate singleton, so they need the Application to exist.
 */
package tr.gov.mirorio.takvim.Managers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class BroadcastManager {

    /**
     * Action names shared by senders and receivers; a receiver hears only the action it registered
     * with.
     */
    public static final String settingsDidChange = "settingsDidChange";
    public static final String goToDate = "goToDate";
    public static final String goToPrevDay = "goToPrevDay";
    public static final String goToNextDay = "goToNextDay";

    public static void register(Context context, BroadcastReceiver receiver, String identifier) {
        IntentFilter intentFilter = new IntentFilter(identifier);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
    }

    public static void registerWithIntentAction(Context context, BroadcastReceiver receiver, String identifier) {
        // Builds the same single-action filter as register, through addAction instead of the
        // constructor.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(identifier);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
    }

    public static void unregister(BroadcastReceiver broadcastReceiver) {
        // LocalBroadcastManager keeps one instance per process, so unregistering through the
        // application context matches receivers registered with any Context.
        LocalBroadcastManager.getInstance(AppDelegate.getAppDelegate()).unregisterReceiver(broadcastReceiver);
    }

    public static void unregister(Context context, BroadcastReceiver broadcastReceiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
    }

    public static void justBroadcast(String identifier) {
        justBroadcast(AppDelegate.getAppDelegate(), identifier);
    }

    public static void justBroadcast(Context context, String identifier) {
        Intent intent = new Intent(identifier);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void broadcast(Intent intent) {
        broadcast(AppDelegate.getAppDelegate(), intent);
    }

    public static void broadcast(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
