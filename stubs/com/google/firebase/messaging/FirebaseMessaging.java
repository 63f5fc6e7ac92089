/*
 * Stand-in for Firebase Cloud Messaging, which needs Google Play services and Google's servers: a
 * topic subscription is recorded in the app's preferences.
 */
package com.google.firebase.messaging;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.StubContext;

import java.util.HashSet;
import java.util.Set;

public class FirebaseMessaging {

    public static FirebaseMessaging getInstance() {
        return new FirebaseMessaging();
    }

    public synchronized Task<Void> subscribeToTopic(String topic) {
        SharedPreferences preferences = StubContext.getPreferences("firebase_messaging");
        Set<String> topics = new HashSet<>(preferences.getStringSet("topics", new HashSet<String>()));
        topics.add(topic);
        preferences.edit().putStringSet("topics", topics).apply();
        return Tasks.forResult(null);
    }
}
