/*
 * Gives screen tests a common start and helpers. Before each test, static fields that would still
 * hold the last test's database, preferences, remote config, broadcast manager and AppDelegate
 * state are cleared by reflection, so each test builds them afresh. waitFor and settle drive the
 * paused main looper. currentPage, rowTexts and texts read the screen as strings. storeDay and day
 * save a day whose texts are easy to recognise.
 */
package tr.gov.mirorio.takvim;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Date;
import java.util.function.BooleanSupplier;

import tr.gov.mirorio.takvim.Fragments.DayFragment;
import tr.gov.mirorio.takvim.Managers.AppDelegate;
import tr.gov.mirorio.takvim.Managers.AppPrefManager;
import tr.gov.mirorio.takvim.Managers.DBManager;
import tr.gov.mirorio.takvim.Managers.DateManager;
import tr.gov.mirorio.takvim.Models.MDay;

/**
 * Resets the app's static singletons, which outlive one test's Application, and waits for work
 * that ends on background threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void resetSingletons() throws Exception {
        // The field is read before being cleared, so an open database is closed rather than left
        // behind.
        Field manager = DBManager.class.getDeclaredField("manager");
        manager.setAccessible(true);
        if (manager.get(null) != null) {
            ((DBManager) manager.get(null)).close();
        }
        manager.set(null, null);
        setStatic(AppPrefManager.class, "pref", null);
        setStatic(AppPrefManager.class, "prefEditor", null);
        setStatic(AppPrefManager.class, "contentOrder", null);
        // Nulling these makes their next use create them again for the new test's Application.
        setStatic(FirebaseRemoteConfig.class, "instance", null);
        setStatic(LocalBroadcastManager.class, "mInstance", null);
        AppDelegate.getAppDelegate().date = null;
        AppDelegate.getAppDelegate().contentType = null;
    }

    @After
    public void clearConfigUrl() {
        System.clearProperty(FirebaseRemoteConfig.URL_PROPERTY);
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // A null target works only for static fields. A wrong name throws NoSuchFieldException and
        // fails setup.
        field.set(null, value);
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // idle runs what is already due, which is how results posted back from background
            // threads arrive. The sleep lets those threads progress. A condition that already
            // holds returns on the first pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Lets posted work and the next layout pass run.
     */
    protected static void settle() {
        // Moves the looper clock 100 ms forward, running tasks delayed within that window too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * The view of the day page the pager shows, the one resumed page.
     */
    protected static View currentPage(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DayFragment && fragment.isResumed()) {
                return fragment.getView();
            }
        }
        throw new AssertionError("No day page is shown");
    }

    /**
     * The texts of each row a list's adapter makes, bound one by one, joined by " | ".
     */
    protected static List<String> rowTexts(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is made and bound for every position, so off-screen rows are read too
            // and scrolling does not matter.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(texts(holder.itemView, new StringBuilder()).toString());
        }
        return rows;
    }

    protected static StringBuilder texts(View view, StringBuilder out) {
        // Hidden views are skipped with all they contain, so a GONE title stays out.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            // The separator goes only between texts; a say card reads "GÜNÜN SÖZÜ | say t\nwho t |
            // PAYLAŞ".
            out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * One day whose texts all carry the given tag, so a test can tell which day is shown.
     */
    protected static void storeDay(Date date, String tag) {
        DBManager.getManager().insertDay(day(date, tag));
    }

    protected static MDay day(Date date, String tag) {
        // Single quotes are swapped for double quotes, then TAG and DATE are filled in. The date
        // uses formatOnlyDate, as the calendar's broadcast does. The reason list has two entries.
        String json = ("{'date':'DATE','specialSay':{'say':'say TAG','whoSaid':'who TAG'},"
                + "'word':{'title':'word TAG','desc':'word desc TAG'},'proverb':{'title':'proverb TAG','desc':'proverb desc TAG'},"
                + "'game':{'title':'game TAG','desc':'game desc TAG'},'value':{'name':'value TAG','desc':'value desc TAG','date':''},"
                + "'suggestion':{'title':'suggestion TAG','desc':'suggestion desc TAG'},'solution':{'title':'solution TAG','desc':'solution desc TAG'},"
                + "'reason':[{'title':'reason1 TAG','desc':'reason1 desc TAG'},{'title':'reason2 TAG','desc':'reason2 desc TAG'}],"
                + "'spelling':{'correct':'correct TAG','wrong':'wrong TAG'},'expression':{'title':'expression TAG','desc':'expression desc TAG'},"
                + "'preference':{'correct':'pcorrect TAG','wrong':'pwrong TAG'}}")
                .replace('\'', '"').replace("TAG", tag).replace("DATE", DateManager.convertDateTo(date, DateManager.formatOnlyDate));
        return new Gson().fromJson(json, MDay.class);
    }
}
