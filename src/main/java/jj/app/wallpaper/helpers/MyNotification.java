/*
 * Holds the fields of one notification, set once in the constructor and read back through getters
 * by NotificationUtil.
 */
package jj.app.wallpaper.helpers;

import android.content.Intent;

public class MyNotification {
    private int id;
    private String title;
    private String text;
    private String bigText;
    private int icon;
    private Intent intent;

    /**
     * The id serves as both the notification id and the PendingIntent request code. An icon of 0
     * or less selects the default icon, and a null or empty bigText skips the expanded style.
     */
    public MyNotification(int id, String title, String text, String bigText, int icon, Intent intent) {
        this.id = id;
        this.title = title;
        this.text = text;
        this.bigText = bigText;
        this.icon = icon;
        this.intent = intent;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getBigText() {
        return bigText;
    }

    public int getIcon() {
        return icon;
    }

    public Intent getIntent() {
        return intent;
    }

}
