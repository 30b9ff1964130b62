// Stand-in for com.google.firebase.messaging.FirebaseMessaging. firebase-messaging is not served,
// and FCM itself is a push server plus Play services on the device. The token is made once per
// install (random) and kept in the app's private preferences until deleteToken(); the next
// getToken() then makes a new one, which the host hands to the service's onNewToken, as FCM would.
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    // The real library gets the application from its start-up provider; the stand-in asks the
    // process for it on each call.
    private static SharedPreferences prefs() {
        return ActivityThread.currentApplication().getSharedPreferences("fcm_stand_in", 0);
    }

    /**
     * The library fetches the token from FCM asynchronously and can fail; here the Task is already
     * complete with a locally made token.
     */
    public Task<String> getToken() {
        SharedPreferences prefs = prefs();
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).commit();
        }
        return Tasks.forResult(token);
    }

    public Task<Void> deleteToken() {
        prefs().edit().remove("token").commit();
        return Tasks.forResult(null);
    }
}
