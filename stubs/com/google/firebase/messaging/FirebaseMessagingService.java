// Stand-in for com.google.firebase.messaging.FirebaseMessagingService. firebase-messaging is not
// served, and FCM itself is a push server plus Play services on the device. Here the host plays
// FCM: it creates the service and calls onMessageReceived / onNewToken on it.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.RemoteMessage;

/**
 * Unlike the library's service, intents started at this one never reach these callbacks.
 */
public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
