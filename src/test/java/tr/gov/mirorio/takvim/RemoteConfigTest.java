/*
 * Runs the main and settings screens against a local MockWebServer that answers the remote config
 * at /config and the content file at /file. The config sets the latest app version and, for the
 * current year, the file's URL and version. The tests check when the file is downloaded and that
 * its days replace the stored ones. They also check that the version is saved only after a full
 * insert and that a newer app version brings up the store alert. Finally, fifteen quick taps on
 * the settings logo row must load the test file.
 */
package tr.gov.mirorio.takvim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import tr.gov.mirorio.takvim.Activities.MainActivity;
import tr.gov.mirorio.takvim.Activities.SettingsActivity;
import tr.gov.mirorio.takvim.Managers.AppPrefManager;
import tr.gov.mirorio.takvim.Managers.DBManager;
import tr.gov.mirorio.takvim.Managers.DateManager;
import tr.gov.mirorio.takvim.Models.MDay;

/**
 * A local server plays the remote config and the content files.
 */
public class RemoteConfigTest extends AppTestBase {

    /**
     * One server per test instance, shut down after each test by stopServer.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Responses are keyed by request path, and the dispatcher reads this map on every request, so
     * a test can swap the /file answer later without a new dispatcher.
     */
    private final Map<String, MockResponse> responses = new HashMap<>();
    private final int year = DateManager.getCurrentYear();

    /**
     * A null file makes /file answer 404, which drives the failure cases. The system property
     * points the remote config fetch at this server's /config path, so it must be set before the
     * activity is built.
     */
    private void serve(String config, String file) throws Exception {
        responses.put("/config", new MockResponse().setBody(config));
        responses.put("/file", file == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(file));
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return responses.get(request.getPath());
            }
        });
        System.setProperty(FirebaseRemoteConfig.URL_PROPERTY, server.url("/config").toString());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * The app's file format: Base64 of the days' JSON with 15 characters of padding at each end.
     */
    private static String padded(MDay... days) {
        // For any list of days the result is 15 P's, the Base64 text, then 15 Q's, so the padding
        // alone is 30 characters.
        return "PPPPPPPPPPPPPPP" + Base64.getEncoder().encodeToString(new Gson().toJson(days).getBytes(StandardCharsets.UTF_8)) + "QQQQQQQQQQQQQQQ";
    }

    /**
     * latestVersion goes in as a string and fileVersion as a number, and both URLs point at /file;
     * for a year Y the keys are fileUrl_Y and fileVersion_Y.
     */
    private String config(long latestVersion, long fileVersion) {
        return "{\"latestVersion\":\"" + latestVersion + "\",\"fileUrl_" + year + "\":\"" + server.url("/file")
                + "\",\"fileVersion_" + year + "\":" + fileVersion + ",\"fileTestUrl\":\"" + server.url("/file") + "\"}";
    }

    @Test
    public void aNewFileVersionReplacesTheDaysStoresTheVersionAndRefreshesThePages() throws Exception {
        storeDay(new Date(), "old");
        serve(config(0, 7), padded(day(new Date(), "remote")));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The stored file version reaching 7 marks the download as applied; the card check then
        // shows the open page was refreshed, with row 1 as the say card.
        waitFor(() -> AppPrefManager.getFileVersion() == 7);
        assertEquals(server.url("/file").toString(), AppPrefManager.getFileUrl());
        assertEquals("word remote", DBManager.getManager().getDayContent(new Date()).word.title);
        waitFor(() -> {
            RecyclerView cards = currentPage(activity).findViewById(R.id.dayContentRecyclerView);
            return cards.getAdapter().getItemCount() > 1 && rowTexts(cards).get(1).contains("say remote");
        });
    }

    @Test
    public void anUnchangedVersionDownloadsNothing() throws Exception {
        AppPrefManager.setFileVersion(7);
        serve(config(0, 7), padded(day(new Date(), "remote")));
        Robolectric.buildActivity(MainActivity.class).setup();
        // A saved URL shows the config was handled; the pause and settle give any download time to
        // start, and the count must still be one, the config request alone.
        waitFor(() -> server.getRequestCount() == 1 && !AppPrefManager.getFileUrl().isEmpty());
        Thread.sleep(300);
        settle();
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void versionZeroAlwaysDownloads() throws Exception {
        serve(config(0, 0), padded(day(new Date(), "remote")));
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> DBManager.getManager().isThereAData());
        // Two requests, the config and then the file: a file version of 0 is downloaded regardless
        // of what is stored.
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void theVersionIsKeptWhenTheFileCannotBeFullyInserted() throws Exception {
        storeDay(new Date(), "old");
        MDay broken = day(new Date(), "broken");
        // A date that cannot be parsed keeps this second day, and so the file, from being inserted
        // in full.
        broken.date = "not a date";
        serve(config(0, 7), padded(day(DateManager.getStartDate(), "first"), broken));
        Robolectric.buildActivity(MainActivity.class).setup();

        waitFor(() -> server.getRequestCount() == 2);
        Thread.sleep(300);
        settle();
        // The version stays unsaved at 0, so it still differs from the config's 7.
        assertEquals(0, AppPrefManager.getFileVersion());
    }

    @Test
    public void aNewerAppVersionShowsTheUpdateAlertThatOpensTheStore() throws Exception {
        // latestVersion 99 exceeds the app's version, and the file answers 404, so only the update
        // alert is in play.
        serve(config(99, 0), null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Uygulamanın yeni bir sürümü mevcuttur. Lütfen güncelleyiniz.", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=tr.gov.mirorio.takvim", store.getDataString());
        assertTrue(activity.isFinishing());
    }

    /**
     * Scrolls to the last row, the logo row, so its view holder exists, then clicks it the given
     * number of times with no time passing between clicks.
     */
    private static void tapLogoRow(SettingsActivity activity, int times) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        for (int i = 0; i < times; i++) {
            list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.performClick();
        }
    }

    @Test
    public void testModeLoadsTheTestFileAndSubscribesToTheTestTopic() throws Exception {
        storeDay(new Date(), "old");
        serve(config(0, 0), padded(day(new Date(), "test")));
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Fifteen taps without a pause turn test mode on.
        tapLogoRow(activity, 15);
        assertTrue(ShadowToast.showedToast("Test Modu Aktif"));

        waitFor(() -> ShadowToast.showedToast("Test yuklendi"));
        assertTrue(ShadowToast.showedToast(server.url("/file").toString()));
        assertEquals("word test", DBManager.getManager().getDayContent(new Date()).word.title);
        SharedPreferences messaging = RuntimeEnvironment.getApplication().getSharedPreferences("firebase_messaging", 0);
        // Test mode also subscribes to the test_v1 topic, recorded in the messaging preferences.
        assertTrue(messaging.getStringSet("topics", null).contains("test_v1"));
    }

    @Test
    public void testModeReportsAFailedDownloadAndAnUnreadableFile() throws Exception {
        serve(config(0, 0), null);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        tapLogoRow(activity, 15);
        waitFor(() -> ShadowToast.showedToast("FAIL"));

        // After a pause of over a second the count starts again; the config is served from cache.
        responses.put("/file", new MockResponse().setBody("too short"));
        // Idling the main looper past one second resets the tap count, so fifteen new taps start
        // test mode again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        tapLogoRow(activity, 15);
        waitFor(() -> ShadowToast.showedToast("Test HATA"));
    }
}
