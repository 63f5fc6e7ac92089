/*
 * Application subclass that configures networking and fonts when the process starts. It exposes
 * itself as a static singleton that holds shared state: the current activity, the loaded days, a
 * content type and a date string.
 */
package tr.gov.mirorio.takvim.Managers;

import android.app.Application;

import java.util.ArrayList;

import tr.gov.mirorio.takvim.Bases.BaseActivity;
import tr.gov.mirorio.takvim.Models.ContentType;
import tr.gov.mirorio.takvim.Models.MDay;

public class AppDelegate extends Application {

    public BaseActivity currentActivity;

    private static AppDelegate appDelegate;

    public ArrayList<MDay> days = new ArrayList<>();

    public ContentType contentType;
    public String date;

    @Override
    public void onCreate() {
        super.onCreate();
        APIManager.init(this);
        appDelegate = this;
        FontManager.initFont(this);
    }

    /**
     * Returns null until onCreate has run. AppPrefManager, DBManager and BroadcastManager take
     * their Context from it.
     */
    public static AppDelegate getAppDelegate() {
        return appDelegate;
    }

}
