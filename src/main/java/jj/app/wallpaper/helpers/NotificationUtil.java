/*
 * Builds and posts a status-bar notification from a MyNotification, with two shorthand overloads
 * that fill in the remaining fields. The main overload wraps the optional intent in a
 * PendingIntent and sets auto-cancel, the default notification sound, the icon, title, text and
 * optional expanded text. It then makes sure a channel exists on Android O and later, and posts
 * under the notification's id. Any exception is printed and swallowed, so callers get no signal
 * that posting failed.
 */
package jj.app.wallpaper.helpers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import jj.app.wallpaper.R;

public class NotificationUtil {

    /**
     * Every call to this overload uses id 1, so each new notification replaces the last one posted
     * with id 1. The empty big text and icon 0 select the plain style and the default icon.
     */
    public static void setNotification(Context context, String title, String body, Intent intent) {
        setNotification(context, new MyNotification(1, title, body, "", 0, intent));
    }

    /**
     * Distinct uniqueIdentifier values let several notifications stay visible together, and the
     * same value is used as the PendingIntent request code.
     */
    public static void setNotification(Context context, String title, String body, Intent intent, int uniqueIdentifier) {
        setNotification(context, new MyNotification(uniqueIdentifier, title, body, "", 0, intent));
    }

    public static void setNotification(Context context, MyNotification notification) {
        try {
            PendingIntent pendingIntent = null;
            if (notification.getIntent() != null) {
                // The notification's id is the request code, so each notification keeps its own
                // PendingIntent even when intents differ only in extras. FLAG_ONE_SHOT lets it be sent
                // only once.
                pendingIntent = PendingIntent.getActivity(context, notification.getId(), notification.getIntent(), PendingIntent.FLAG_ONE_SHOT);
            }

            // One channel id, derived from the app name, serves every notification, so all
            // notifications share the settings fixed when that channel was first created.
            String channelId = context.getString(R.string.app_name) + "_";
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);
            notificationBuilder.setAutoCancel(true)
                    .setSound(defaultSoundUri);

            // Icon values of 0 or less fall back to the bundled ic_stat_name drawable.
            if (notification.getIcon() > 0) {
                notificationBuilder.setSmallIcon(notification.getIcon());
            } else {
                notificationBuilder.setSmallIcon(R.drawable.ic_stat_name);
            }

            if (pendingIntent != null) {
                notificationBuilder.setContentIntent(pendingIntent);
            }

            notificationBuilder.setContentTitle(notification.getTitle())
                    .setContentText(notification.getText());

            if (notification.getBigText() != null && !notification.getBigText().isEmpty()) {
                notificationBuilder.setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(notification.getBigText()));
            }

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager == null) {
                return;
            }

            //For android versions >= Oreo a notification must have a channel
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // The id also serves as the channel name the user sees. Creating a channel that
                // already exists does not reset its settings, so repeating this on every post
                // changes nothing after the first time.
                NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }

            // Posting with an id that is already showing updates that notification in place
            // instead of adding another.
            notificationManager.notify(notification.getId(), notificationBuilder.build());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
