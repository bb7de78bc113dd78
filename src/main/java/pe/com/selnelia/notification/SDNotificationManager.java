/*
 * Registers notification channels described by a BeanChannel and hands out compat builders for
 * them, using the Context given at construction both for the system service and for the builders.
 * On API 26+ a channel must exist for an id before a builder for that id can post anything
 * visible. Older versions skip channel creation and the builder ignores the id.
 */
package pe.com.selnelia.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import pe.com.selnelia.bean.BeanChannel;

/**
 * Notification channels and builders of the app.
 */
public class SDNotificationManager {

    private final Context context;

    public SDNotificationManager(Context context) {
        this.context = context;
    }

    /**
     * Creates (or updates the name and description of) the channel on API 26+; does nothing on
     * older versions, which have no channels. A secret channel hides its notifications on the lock
     * screen; a null sound keeps the default notification sound.
     */
    public void creatNotificationChannel(BeanChannel beanChannel) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        // A null manager ends the call without creating the channel, so later posts on that id
        // stay invisible on API 26+.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(beanChannel.getIdChannel(),
                beanChannel.getNameChannel(), beanChannel.getImportance());
        channel.setDescription(beanChannel.getDescriptionChannel());
        // Lock-screen visibility and sound are fixed the first time an id is registered, so
        // changing them in the bean later has no effect on an existing channel.
        if (beanChannel.isSecret()) {
            channel.setLockscreenVisibility(NotificationCompat.VISIBILITY_SECRET);
        }
        if (beanChannel.getSound() != null) {
            // Sonification attributes with notification usage make the custom sound play on the
            // notification stream, following the user's notification volume.
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            channel.setSound(beanChannel.getSound(), attributes);
        }
        manager.createNotificationChannel(channel);
    }

    /**
     * A builder posting to the channel (ignored before API 26).
     */
    public NotificationCompat.Builder createNotificationCompatBuilder(String channelId) {
        return new NotificationCompat.Builder(context, channelId);
    }
}
