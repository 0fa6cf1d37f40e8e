/*
 * Hands MyFirebaseMessagingService RemoteMessages built from bundles, as FCM delivery would, and
 * reads back what it posted through Robolectric's notification manager shadow. One test checks the
 * posted notification's channel, auto-cancel flag, target activity and custom view. The other
 * checks that a message lacking a message text, or carrying only notification keys, posts nothing.
 */
package com.obvilin.ntanews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** Job 7: push notifications, handed to the service as FCM would. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    /**
     * JUnit makes a new test instance and Robolectric a fresh application for each test, so every
     * test starts with no notifications.
     */
    private final MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    private final ShadowNotificationManager notifications = shadowOf((NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

    /**
     * Takes alternating keys and values; an odd count, such as ("title", "A", "message"), reads
     * past the end at i + 1 and throws ArrayIndexOutOfBoundsException.
     */
    private void receive(String... keysAndValues) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "/topics/news");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        service.onMessageReceived(new RemoteMessage(bundle));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aDataMessagePostsTheCustomNotificationThatOpensTheApp() {
        receive("title", "Budget passed", "message", "Parliament votes");
        receive("title", "Cup final won", "message", "Local team");

        // Two messages but one notification, and its view shows the second title, so the second
        // post replaced the first under id 1.
        assertEquals(1, notifications.size());
        Notification notification = notifications.getNotification(1);
        assertEquals("nta_news_channel_01", notification.getChannelId());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        Context context = RuntimeEnvironment.getApplication();
        // contentView is a RemoteViews; applying it inflates real views whose texts can be read.
        View view = notification.contentView.apply(context, new FrameLayout(context));
        assertEquals("NTA News", text(view, R.id.notification_app_name));
        assertEquals("Cup final won", text(view, R.id.notification_title));
        // The service appends " more news" to the message text.
        assertEquals("Local team more news", text(view, R.id.notification_message));
        // A 12-hour time, for example "9:05 PM".
        assertTrue(text(view, R.id.notification_time).matches("\\d{1,2}:\\d\\d [AP]M"));
    }

    @Test
    public void aMessageWithoutTextOrWithoutDataPostsNothing() {
        receive("title", "Only a title");
        receive("gcm.n.e", "1", "gcm.n.body", "A notification message");
        assertEquals(0, notifications.size());
    }
}
