/*
 * Exercises push handling through Robolectric. Building the main screen must save the messaging
 * token, subscribe to the android and all topics and create the notification channel; a relaunch
 * with the same token subscribes to nothing. Messages delivered to the messaging service become
 * notifications numbered from the static counter notId and titled from the message or a default.
 * Each notification's tap intent opens the splash screen with the message's date, share type and
 * link.
 */
package tr.gov.mirorio.takvim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import tr.gov.mirorio.takvim.Activities.MainActivity;
import tr.gov.mirorio.takvim.Activities.SplashActivity;
import tr.gov.mirorio.takvim.Managers.AppPrefManager;
import tr.gov.mirorio.takvim.Managers.FCMManager.MyFirebaseMessagingService;

public class PushTest extends AppTestBase {

    /**
     * Both fields use the application context of the app under test, so notifications the service
     * posts appear in this manager's shadow.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void theMainScreenSavesANewTokenSubscribesBothTopicsAndMakesTheChannel() {
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();

        // The token the messaging layer wrote to its own preferences must match the one the app
        // saved.
        String token = context.getSharedPreferences("firebase_instance_id", 0).getString("token", null);
        assertNotNull(token);
        assertEquals(token, AppPrefManager.getSavedPushToken());
        assertTrue(AppPrefManager.isSubscribedToTopic("android"));
        assertTrue(AppPrefManager.isSubscribedToTopic("all"));
        SharedPreferences messaging = context.getSharedPreferences("firebase_messaging", 0);
        assertEquals(2, messaging.getStringSet("topics", null).size());
        assertNotNull(notifications.getNotificationChannel("EğitimTakvimi"));

        // The same token again subscribes nothing.
        messaging.edit().clear().commit();
        AppPrefManager.setSubscribedToTopic("android", false);
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        assertEquals(null, messaging.getStringSet("topics", null));
    }

    /**
     * Starts the messaging service with the message as its start intent and sends it one start
     * command, as a delivered push arrives.
     */
    private static void receive(Intent message) {
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void aMessageBecomesANotificationThatOpensTheSplashWithItsData() {
        // After this reset the two messages below get ids 1 and 2, so the counter is incremented
        // before each notification is posted.
        MyFirebaseMessagingService.notId = 0;
        receive(new Intent().putExtra("notification.title", "Yeni içerik").putExtra("notification.body", "Bugünün kelimesi")
                .putExtra("date", "05.03.2026").putExtra("shareTypeId", "9").putExtra("link", "https://share.app.example/x"));
        receive(new Intent().putExtra("notification.body", "Başlıksız"));

        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(2, shown.size());
        Notification first = shadowOf(notifications).getNotification(1);
        assertEquals("Yeni içerik", shadowOf(first).getContentTitle().toString());
        assertEquals("Bugünün kelimesi", shadowOf(first).getContentText().toString());
        assertEquals("EğitimTakvimi", first.getChannelId());
        Intent tap = shadowOf(first.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("05.03.2026", tap.getStringExtra("date"));
        assertEquals("9", tap.getStringExtra("shareTypeId"));
        assertEquals("https://share.app.example/x", tap.getStringExtra("link"));

        // The second message carried no title, so its notification falls back to the default
        // title.
        assertEquals("Eğitim Takvimi", shadowOf(shadowOf(notifications).getNotification(2)).getContentTitle().toString());

        // After a restart the count begins again, and the reused notification opens the new day.
        MyFirebaseMessagingService.notId = 0;
        receive(new Intent().putExtra("notification.body", "Yarın").putExtra("date", "06.03.2026"));
        // Id 1 now belongs to the newest message, and its tap intent must carry the new date, not
        // the one saved for the first message.
        assertEquals("06.03.2026", shadowOf(shadowOf(notifications).getNotification(1).contentIntent).getSavedIntent().getStringExtra("date"));
    }
}
