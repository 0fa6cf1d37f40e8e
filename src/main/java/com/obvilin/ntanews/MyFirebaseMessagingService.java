/*
 * Turns incoming Firebase Cloud Messaging data messages into a custom-layout notification that
 * opens MainActivity when tapped. onMessageReceived reads a title and message from the data map
 * and puts them, with the current time, into a RemoteViews layout. It then takes the notification
 * sound from the default preferences, creates the notification channel on Android 8.0 and later,
 * and posts the result under a fixed id. A message that carries only a notification payload is
 * logged here but not shown.
 */
package com.obvilin.ntanews;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public static final String TAG = "MsgFirebaseServ";
    /**
     * The same id is used to register the channel on API 26 and later and to tag every builder, so
     * the two must match for the notification to appear on those versions.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "nta_news_channel_01";
    SharedPreferences notificationSwitchPref,sharedPref;
    @Override
    public void onNewToken(String token) {
        // A refreshed registration token is only logged; nothing here stores it or sends it
        // anywhere.
        Log.d(TAG, "Refreshed token: " + token);

    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        //Check if message contains data
        if (remoteMessage.getData().size()>0)
        {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
                Map<String,String> data = remoteMessage.getData();

            // Any exception while building or posting is caught below, so a bad payload drops this
            // notification without stopping the service.
            try {
                NotificationCompat.Builder notificationBuilder;
                // If the title or message key is absent, get returns null and toString throws, so
                // control jumps to the catch block and nothing is posted.
                String title = data.get("title").toString();
                String message = data.get("message").toString();

                long currentTime = new Date().getTime();
                // Formats the arrival time in 12-hour form, so 14:05 becomes 2:05 PM.
                CharSequence timeFormat = DateFormat.format("h:mm a", currentTime);

                RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.custom_push);
                remoteViews.setImageViewResource(R.id.image, R.mipmap.ic_launcher);
                remoteViews.setTextViewText(R.id.notification_app_name, "NTA News");
                remoteViews.setTextViewText(R.id.notification_title, title);
                // The message text is shown with " more news" appended, so a message of "5" reads
                // "5 more news".
                remoteViews.setTextViewText(R.id.notification_message, message + " more news");
                remoteViews.setTextViewText(R.id.notification_time, timeFormat);

                String ringtonePreference = getString(R.string.key_notifications_new_message_ringtone);
                // Falls back to the default notification sound when no ringtone preference has
                // been stored.
                Uri ringtoneUri = Uri.parse(PreferenceManager.getDefaultSharedPreferences(this).getString(ringtonePreference, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString()));


                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // Channels exist only from API 26; creating one that already exists keeps any
                // settings the user changed, so repeating it for every message does not reset
                // them.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NTA News Update Channel", importance);
                    notificationChannel.setDescription("Channel to send notifications to devices subscribed to news update topic");
                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(Color.YELLOW);
                    notificationChannel.enableVibration(true);
                    notificationManager.createNotificationChannel(notificationChannel);

                    notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID).setSmallIcon(R.mipmap.ic_launcher_round).setSound(ringtoneUri).setChannelId(NOTIFICATION_CHANNEL_ID).setContent(remoteViews);
                } else {
                    // On older versions the channel id has no effect, so this builder is identical
                    // to the one in the branch above.
                    notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID).setSmallIcon(R.mipmap.ic_launcher_round).setSound(ringtoneUri).setChannelId(NOTIFICATION_CHANNEL_ID).setContent(remoteViews);
                }

                Intent intent = new Intent(this, MainActivity.class);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every
                // notification and refreshes its extras each time.
                PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                notificationBuilder.setContentIntent(resultPendingIntent);

                Notification notification = notificationBuilder.build();
                // These flags go on the built Notification: auto-cancel removes it when tapped,
                // and default vibration is added alongside the chosen sound.
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notification.defaults |= Notification.DEFAULT_VIBRATE;

                // Because the id is always 1, each new message replaces the previous notification
                // instead of stacking.
                notificationManager.notify(1, notification);

            }catch (Exception e){
                e.printStackTrace();
                Log.d(TAG, "There was an error " +e.toString());
            }
        }
        //Check if message contains notification
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }



}
