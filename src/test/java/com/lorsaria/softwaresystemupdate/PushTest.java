/*
 * Feeds two messages to FCMIntentService, the same data once with a notification part and once
 * without, and expects exactly one notification. The title comes from the data's "description"
 * entry and the text from the notification part's body. The notification is posted on the channel
 * named after the package plus "PUSH", and its content intent opens MainActivity. The
 * token-refresh service is only created and called, so passing means that call returns without
 * throwing.
 */
package com.lorsaria.softwaresystemupdate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.lorsaria.softwaresystemupdate.activities.MainActivity;
import com.lorsaria.softwaresystemupdate.notification.push.service.FCMInstanceIDListenerService;
import com.lorsaria.softwaresystemupdate.notification.push.service.FCMIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void onlyAMessageWithANotificationPartIsShownAndItsTapOpensTheApp() {
        FCMIntentService service = Robolectric.buildService(FCMIntentService.class).create().get();
        Map<String, String> data = new HashMap<>();
        data.put("description", "New version out");
        data.put("id", "7");
        service.onMessageReceived(new RemoteMessage(data, new RemoteMessage.Notification("Version 2.0 is ready")));
        service.onMessageReceived(new RemoteMessage(data, null));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        // Only one notification, which shows that the message with a null notification part posted
        // nothing.
        assertEquals(1, notifications.size());
        assertEquals("New version out", shadowOf(notifications.get(0)).getContentTitle());
        assertEquals("Version 2.0 is ready", shadowOf(notifications.get(0)).getContentText());
        assertEquals(app.getPackageName() + "PUSH", notifications.get(0).getChannelId());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notifications.get(0).contentIntent).getSavedIntent().getComponent().getClassName());

        // The push host asks for a fresh token through the other service.
        Robolectric.buildService(FCMInstanceIDListenerService.class).create().get().onTokenRefresh();
    }
}
