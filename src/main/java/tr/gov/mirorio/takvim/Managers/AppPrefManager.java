/*
 * Stores app settings in one private SharedPreferences file, reached through the AppDelegate
 * singleton, so it works only after the Application's onCreate. Typed private setters and getters
 * wrap the key/value calls. The public pairs cover the calendar JSON, the remote file URL and
 * version, the content order, per-widget content types, the onboarding flag, the push token and
 * topic subscriptions. The content order is also cached in a static list, so after the first read
 * or write, later reads skip the preferences.
 */
package tr.gov.mirorio.takvim.Managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;

import tr.gov.mirorio.takvim.Models.ContentType;
import tr.gov.mirorio.takvim.Models.MDay;

public class AppPrefManager {

    private static SharedPreferences.Editor prefEditor;
    private static SharedPreferences pref;

    /**
     * Lazily creates one shared Editor; the method is synchronized so two threads cannot each
     * create their own.
     */
    private synchronized static SharedPreferences.Editor getPrefEditor() {
        if (prefEditor == null) {
            prefEditor = AppDelegate.getAppDelegate().getSharedPreferences("meb_maarif_data", Context.MODE_PRIVATE).edit();
        }
        return prefEditor;
    }

    private synchronized static SharedPreferences getPref() {
        if (pref == null) {
            pref = AppDelegate.getAppDelegate().getSharedPreferences("meb_maarif_data", Context.MODE_PRIVATE);
        }
        return pref;
    }

    private static void setLong(String key, long value) {
        getPrefEditor().putLong(key, value);
        // apply writes to disk in the background, but getters see the new value at once.
        getPrefEditor().apply();
    }

    private static void setString(String key, String value) {
        getPrefEditor().putString(key, value);
        getPrefEditor().apply();
    }

    private static void setBool(String key, boolean value) {
        getPrefEditor().putBoolean(key, value);
        getPrefEditor().apply();
    }

    private static long getLong(String key, long defaultValue) {
        return getPref().getLong(key, defaultValue);
    }

    private static long getLong(String key) {
        // A missing long key reads as 0, so getFileVersion returns 0 before any version has been
        // saved.
        return getLong(key, 0);
    }

    private static String getString(String key, String defaultValue) {
        return getPref().getString(key, defaultValue);
    }

    private static String getString(String key) {
        return getString(key, null);
    }

    private static boolean getBool(String key, boolean defaultValue) {
        return getPref().getBoolean(key, defaultValue);
    }

    private static boolean getBool(String key) {
        return getBool(key, false);
    }

    public static void setCalendarData(String data) {
        setString("calendar_data", data);
    }

    public static ArrayList<MDay> getCalendar() {
        // Returns null both when nothing is stored and when the stored string is empty; any other
        // text is parsed by MDay.parseData.
        String data = getString("calendar_data", null);

        if (data != null && !data.isEmpty()) {
            return MDay.parseData(data);
        }

        return null;
    }

    public static void setFileUrl(String url) {
        setString("fileUrl", url);
    }

    public static String getFileUrl() {
        return getString("fileUrl", null);
    }

    public static void setFileVersion(long version) {
        setLong("fileVersion", version);
    }

    public static long getFileVersion() {
        return getLong("fileVersion");
    }

    /**
     * In-memory copy of the order; once it is set, getContentOrder returns it without reading
     * preferences.
     */
    private static ArrayList<ContentType> contentOrder;

    public static void setContentOrder(ArrayList<ContentType> contentsOrder) {
        // The caller's list itself is cached, not a copy, so later changes to that list show in
        // getContentOrder.
        contentOrder = contentsOrder;
        ArrayList<Integer> orders = new ArrayList<>();

        for (ContentType ct : contentsOrder) {
            // Only the numeric values are persisted, so a list [SAY, WORD] is stored as a JSON
            // array of their two getValue results.
            orders.add(ct.getValue());
        }

        Gson gson = new Gson();
        String json = gson.toJson(orders);
        setString("content_order", json);
    }

    public static ArrayList<ContentType> getContentOrder() {

        if (contentOrder != null) {
            return contentOrder;
        }

        String data = getString("content_order");

        if (data != null && !data.isEmpty()) {
            Gson gson = new Gson();
            Integer[] list = gson.fromJson(data, Integer[].class);
            contentOrder = new ArrayList<>();

            for (Integer stored : list) {
                // Duplicate stored numbers are dropped, and each type keeps its first position.
                if (!contentOrder.contains(ContentType.getByValue(stored))) {
                    contentOrder.add(ContentType.getByValue(stored));
                }
            }

            // EXPRESSION and PREFERENCE are appended if missing, so an order saved without them
            // still lists them, at the end.
            if (!contentOrder.contains(ContentType.EXPRESSION)) {
                contentOrder.add(ContentType.EXPRESSION);
            }

            if (!contentOrder.contains(ContentType.PREFERENCE)) {
                contentOrder.add(ContentType.PREFERENCE);
            }

        } else {
            // With nothing stored, a default order of eleven types is used. It is cached in memory
            // but not saved until setContentOrder runs.
            contentOrder = new ArrayList<>();
            contentOrder.add(ContentType.SAY);
            contentOrder.add(ContentType.WORD);
            contentOrder.add(ContentType.PROVERB);
            contentOrder.add(ContentType.EXPRESSION);
            contentOrder.add(ContentType.GAME);
            contentOrder.add(ContentType.VALUE);
            contentOrder.add(ContentType.SUGGESTION);
            contentOrder.add(ContentType.SOLUTION);
            contentOrder.add(ContentType.REASON);
            contentOrder.add(ContentType.SPELLING);
            contentOrder.add(ContentType.PREFERENCE);
        }

        return contentOrder;

    }

    public static ContentType getWidgetContentType(int appWidgetId) {
        // A widget with no saved type defaults to the type whose value is 1; the stored long is
        // narrowed to int for the lookup.
        long value = getLong("widgetContentType-" + appWidgetId, 1);
        return ContentType.getByValue((int) value);
    }

    public static void setWidgetContentType(int appWidgetId, ContentType contentType) {
        // The key is per widget id, so widget 7 uses "widgetContentType-7".
        setLong("widgetContentType-" + appWidgetId, contentType.getIntValue());
    }

    public static boolean didSeeOnboarding() {
        return getBool("didSeeOnBoarding");
    }

    public static void setSeeOnboarding(boolean value) {
        setBool("didSeeOnBoarding", value);
    }

    public static String getSavedPushToken() {
        // Unlike the other string getters, a missing token reads as an empty string rather than
        // null.
        return getString("pushToken", "");
    }

    public static void setSavedPushToken(String token) {
        setString("pushToken", token);
    }

    public static boolean isSubscribedToTopic(String topic) {
        // One boolean per topic name; a topic never set reads as false.
        return getBool("topic-" + topic);
    }

    public static void setSubscribedToTopic(String topic, boolean value) {
        setBool("topic-" + topic, value);
    }
}
