/*
 * Turns incoming Firebase messages into local notifications. onMessageReceived reads the data map
 * into instance fields and picks a notification id, then sendOtherNotification builds the tap
 * intent and passes everything to ApkUtils.showNotification. Messages that carry no notification
 * payload show nothing.
 */
package com.lorsaria.softwaresystemupdate.notification.push.service;

import android.content.Intent;

import com.lorsaria.softwaresystemupdate.activities.MainActivity;
import com.lorsaria.softwaresystemupdate.application.BaseApplication;
import com.lorsaria.softwaresystemupdate.utils.ApkUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;
import java.util.Map;
import java.util.Random;

public class FCMIntentService extends FirebaseMessagingService {


    /**
     * These instance fields keep their last values between messages handled by the same service
     * object.
     */
    public int NOTIFICATION_ID = 0;
    public long id;
    String action = "";
    String channelId = null;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage != null) {
            channelId = getPackageName().concat("PUSH");
            Map<String, String> data = remoteMessage.getData();
            action = data.get("action");
            try {
                // A missing or non-numeric id throws NumberFormatException, which is printed and
                // leaves id at its previous value.
                id = Long.parseLong(data.get("id"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            try {
                long totalSecs = new Date().getTime() / 1000;
                // Seconds since the epoch wrapped into int range, for example 3,000,000,000 %
                // 2,147,483,647 gives 852,516,353.
                NOTIFICATION_ID = (int) (totalSecs % Integer.MAX_VALUE);
            } catch (Exception e) {
                e.printStackTrace();
                // The fallback id falls between 10 and 9008.
                NOTIFICATION_ID = 10 + new Random().nextInt(8999);
            }
            sendOtherNotification(data, remoteMessage);
        }
    }

    private void sendOtherNotification(Map<String, String> data, RemoteMessage remoteMessage) {
        if (remoteMessage.getNotification() != null) {
            String description = remoteMessage.getNotification().getBody();

            boolean appEnabled;
            try {
                appEnabled = BaseApplication.appEnabled;
            } catch (ExceptionInInitializerError | Exception | NoClassDefFoundError e) {
                e.printStackTrace();
                appEnabled = true;
            }
            // The title comes from the data map's description key, while the notification text is
            // the payload body.
            String title = data.get("description");
            Intent intent = null;
            if (appEnabled) {
                intent = new Intent(getApplicationContext(), MainActivity.class);
            }
            if (intent == null) {
                intent = new Intent();
            }
            ApkUtils.showNotification(FCMIntentService.this, channelId, NOTIFICATION_ID, description, title, intent);
        }
    }

}
