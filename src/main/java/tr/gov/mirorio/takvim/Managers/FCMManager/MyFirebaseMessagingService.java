package tr.gov.mirorio.takvim.Managers.FCMManager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import tr.gov.mirorio.takvim.Activities.SplashActivity;
import tr.gov.mirorio.takvim.R;

/**
 * Builds a local notification for each received message. The link, date and shareTypeId data
 * fields are passed on to SplashActivity as extras.
 */
public class MyFirebaseMessagingService extends  FirebaseMessagingService{

    /**
     * Incremented for each notification and used as both the notification ID and the PendingIntent
     * request code. Each notification therefore keeps its own extras. As a static field it starts
     * again from 0 when the process restarts; a reused ID replaces that notification and its
     * extras.
     */
    public static int notId = 0;

    @Override
    public void onMessageReceived (final RemoteMessage remoteMessage) {
        try {
            String body = remoteMessage.getNotification().getBody();
            String title = remoteMessage.getNotification().getTitle();
            String channel = remoteMessage.getNotification().getChannelId();

            String rLink = remoteMessage.getData().get("link");
            String rDate = remoteMessage.getData().get("date");
            String rShareTypeId = remoteMessage.getData().get("shareTypeId");
            if ( title == null) {
                title = "";
            }
            // A missing or empty channel falls back to default_notification_channel_id.
            if ( channel == null || channel.isEmpty()) {
                channel = getString(R.string.default_notification_channel_id);
            }
            sendNotification(channel, title, body, rLink, rDate, rShareTypeId);
        } catch ( Exception e) {

        }
    }

    private void sendNotification (String channel, String title, String messageBody, String link, String date, String shareTypeId) {
        ++notId;
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if ( link != null) {
            intent.putExtra("link", link);
        }
        if ( date != null ) {
            intent.putExtra("date", date);
        }
        if ( shareTypeId != null ) {
            intent.putExtra("shareTypeId", shareTypeId);
        }
        // The per-notification request code keeps these PendingIntents from matching one another.
        // FLAG_ONE_SHOT lets each one be used only once. FLAG_UPDATE_CURRENT gives a PendingIntent
        // left under the same code before a restart this message's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notId, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_round);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The app name is the default title. A non-empty title from the message replaces it below.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channel)
                        .setLargeIcon(icon)
                        .setContentTitle(getString(R.string.app_name))
                        .setColor(ContextCompat.getColor(this, R.color.colorAccent))
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);
        if ( title != null && ! title.isEmpty()) {
            notificationBuilder.setContentTitle(title);
        }
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // If a channel with this ID already exists, its importance is not changed by this
            // call.
            NotificationChannel channelObj = new NotificationChannel(channel,
                    getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channelObj);
            notificationBuilder.setChannelId(channel);
        }
        // A new ID each time means every message gets its own notification instead of replacing
        // the previous one.
        notificationManager.notify(notId, notificationBuilder.build());
    }
}
