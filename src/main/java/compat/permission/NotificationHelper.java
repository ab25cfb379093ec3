/*
 * Static wrappers over Notification builders: one builds an action from icon, title and
 * PendingIntent, the other sets a small icon.
 */
package compat.permission;

import android.app.Notification;
import android.app.PendingIntent;
import android.graphics.drawable.Icon;

/* Notification 相关操作辅助类 */
public abstract class NotificationHelper {

    public static Notification.Action.Builder createActionBuilder(
            Icon icon, CharSequence title, PendingIntent intent) {
        return new Notification.Action.Builder(icon, title, intent);
    }

    /**
     * The icon argument must be an Icon, or the cast throws ClassCastException.
     */
    public static Notification.Builder setSmallIcon(
            Notification.Builder builder, Object icon) {
        return builder.setSmallIcon((Icon) icon);
    }
}
