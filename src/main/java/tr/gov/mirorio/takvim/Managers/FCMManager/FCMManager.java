/*
 * Registers the device for push messaging. init starts an asynchronous token fetch and, on Android
 * O and later, creates a default-importance notification channel without waiting for that token. A
 * token that differs from the one saved in AppPrefManager is saved, the topic list is filled and
 * its first topic is subscribed. Each subscription's completion records its result in
 * AppPrefManager and starts the next one, so topics go one at a time and the topics list is the
 * shared state driving the chain.
 */
package tr.gov.mirorio.takvim.Managers.FCMManager;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

import tr.gov.mirorio.takvim.Managers.AppPrefManager;
import tr.gov.mirorio.takvim.R;

public class FCMManager {

    private FirebaseMessaging firebaseMessaging = null;
    /**
     * Pending topics. The head is the topic being subscribed, and it is removed once its
     * subscription completes.
     */
    private ArrayList<String> topics = new ArrayList<>();

    public FCMManager () {
        firebaseMessaging = FirebaseMessaging.getInstance();
    }

    public static void init (Activity context) {
        FCMManager fcmManager = new FCMManager();
        fcmManager.getToken();
        // NotificationChannel exists only from API 26, so older devices skip channel creation.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String channelId = "EğitimTakvimi";
            CharSequence name = context.getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
            mChannel.setDescription("");
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    private void getToken () {
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                if (task.isSuccessful()) {
                    String newToken = task.getResult().getToken();
                    sendTokenToServer(newToken);
                }
            }
        });
    }

    private void sendTokenToServer (String token) {
        // Runs only when the token changed, so topics are subscribed once per new token. The list
        // must be filled before topics.get(0), which throws on an empty list.
        if ( ! AppPrefManager.getSavedPushToken().equals(token)) {
            AppPrefManager.setSavedPushToken(token);
            getTopicsToBeSubscribe();
            subscribeToTopic(topics.get(0));
        }
    }

    private void getTopicsToBeSubscribe () {
        topics.add("android");
        topics.add("all");
    }

    public void subscribeToTopic (final String topic) {
        if (! AppPrefManager.isSubscribedToTopic(topic)) {
            firebaseMessaging.subscribeToTopic(topic).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()) {
                        AppPrefManager.setSubscribedToTopic(topic,true);
                    } else {
                        AppPrefManager.setSubscribedToTopic(topic,false);
                    }
                    subscribeToNextTopic(topic);
                }
            });
        } else {
            // An already subscribed topic is skipped, and the chain goes on to the next one.
            subscribeToNextTopic(topic);
        }
    }

    /**
     * Moves the chain on by removing the finished topic and subscribing the new head. Trace:
     * [android, all] → subscribe android → remove → [all] → subscribe all → remove → [] and stop.
     * A topic not in the list removes nothing, so the current head is handled next.
     */
    private void subscribeToNextTopic (String doneTopic) {
        topics.remove(doneTopic);
        if ( topics.size() > 0) {
            subscribeToTopic(topics.get(0));
        }
    }
}
