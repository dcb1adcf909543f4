/*
 * Creates notification channels and posts system notifications. createNotificationChannels chooses
 * the low and high channel ids kept in two static fields, and createBuilder uses them on API 26
 * and above, so channels should be created before any notification is built. The notify methods
 * all lead to notifyWithBitmap, which builds through buildNotification and posts under the given
 * id. notifyWithImageUrl first downloads an image for the large icon. Night time, a vibration
 * preference and the alwaysNotify flag decide sound and vibration.
 */
package cn.weldalor.im.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.cydevex.webview.ResourceManager;
import cn.weldalor.im.R;

import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.AppHelper;
import com.obvalia.utils.LogEx;
import com.obvalia.utils.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class NotifyUtils {
    /**
     * Shared between channel creation and createBuilder. Until createNotificationChannels runs on
     * API 26 or above, they keep their initial values.
     */
    private static String lowChannelId = "";
    private static String highChannelId = "";

    public static void cancelNotification(Context context, int id) {
        // Cancels by the same id that the notify methods pass as notifyType.
        cancel2(context, id);
    }

    public static void cancel2(Context context, int id) {
        NotificationManager notifyManager = (NotificationManager) context.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notifyManager.cancel(id);
    }

    /**
     * Returns true when the ROM build property read below is non-empty, or when the upper-cased
     * manufacturer string equals the literal checked here.
     */
    private static boolean isOppoRom() {
        String rom = Build.MANUFACTURER.toUpperCase();
        if (!TextUtils.isEmpty(getSystemProperty("ro.build.version.opporom"))) {
            return true;
        }
        if (rom.equals("OPPO")) {
            return true;
        }

        return false;
    }

    public static void createNotificationChannels(Context context, String name, String groupName) {
        // Channels exist only from API 26; on older versions this method does nothing and the ids
        // are left unchanged.
        if (AndroidPlatformUtil.isSdkAtLeast(26)) {
            String channelDes = groupName;

            // Example: name "chat" gives "d.chat.d" for the low channel and "h.chat.h" for the
            // high one.
            lowChannelId = "d." + name + ".d";
            highChannelId = "h." + name + ".h";

            // For one ROM and one package name, fixed ids replace the derived ones. Low maps to
            // chat_msg_chan, and high maps to pmsg_app_notice, which in this branch has default
            // rather than high importance.
            if (isOppoRom() && context.getPackageName().equals("com.alvevel.reading")) {
                lowChannelId = "chat_msg_chan";
                highChannelId = "pmsg_app_notice";

                // Four channels are registered here, but createBuilder only ever picks the two
                // assigned above.
                NotificationChannel chan1 = new NotificationChannel("chat_msg_chan", context.getString(R.string.notify_channel_chat_msg_chan),
                        NotificationManager.IMPORTANCE_LOW);
                NotificationChannel chan2 = new NotificationChannel("pmsg_interact", context.getString(R.string.notify_channel_pmsg_interact),
                        NotificationManager.IMPORTANCE_LOW);
                NotificationChannel chan3 = new NotificationChannel("pmsg_app_notice", context.getString(R.string.notify_channel_pmsg_app_notice),
                        NotificationManager.IMPORTANCE_DEFAULT);
                NotificationChannel chan4 = new NotificationChannel("pmsg_operate", context.getString(R.string.notify_channel_pmsg_operate),
                        NotificationManager.IMPORTANCE_MIN);

                chan1.enableLights(false);
                chan1.setShowBadge(false);
                chan1.setDescription(context.getString(R.string.notify_channel_chat_msg_chan_desc));

                chan3.enableLights(false);
                chan3.setShowBadge(false);
                chan3.setDescription(context.getString(R.string.notify_channel_pmsg_app_notice_desc));

                chan4.enableLights(false);
                chan4.setShowBadge(false);
                chan4.setDescription(context.getString(R.string.notify_channel_pmsg_operate_notice_desc));

                chan2.enableLights(false);
                chan2.setShowBadge(false);
                chan2.setDescription(context.getString(R.string.notify_channel_pmsg_interact_desc));

                NotificationManager notificationManager = (NotificationManager) context.getApplicationContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(chan1);
                notificationManager.createNotificationChannel(chan3);
                notificationManager.createNotificationChannel(chan4);
                notificationManager.createNotificationChannel(chan2);
            } else {
                // Channel names are the group name plus a low or high suffix; lights and badges
                // are off on both channels.
                NotificationChannel chan1 = new NotificationChannel(lowChannelId, channelDes + "低级",
                        NotificationManager.IMPORTANCE_LOW);
                NotificationChannel chan2 = new NotificationChannel(highChannelId, channelDes + "高级",
                        NotificationManager.IMPORTANCE_HIGH);

                chan1.enableLights(false);
                chan2.enableLights(false);

                chan1.setShowBadge(false);
                chan2.setShowBadge(false);

                NotificationManager notificationManager = (NotificationManager) context.getApplicationContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(chan1);
                notificationManager.createNotificationChannel(chan2);
            }
        }
    }

    @TargetApi(17)
    public static Notification buildNotification(Context context, int iconId, Bitmap largeIcon, String contentTitle,
                                                 String contentText, PendingIntent pendingIntent,
                                                 String newContentTitle, String newContentText,
                                                 boolean alwaysNotify, boolean ignoreNightMode, boolean highPriority) {
        // A non-empty newContentTitle replaces the title. newContentText only feeds the ticker and
        // falls back to contentText; the body text is always contentText.
        if (!TextUtils.isEmpty(newContentTitle)) {
            contentTitle = newContentTitle;
        }
        if (TextUtils.isEmpty(newContentText)) {
            newContentText = contentText;
        }

        // On API 26 and above, the builder is bound to the high or low channel, and that channel
        // then governs importance.
        Notification.Builder builder = createBuilder(context, highPriority);
        builder.setContentTitle(contentTitle);
        builder.setContentText(contentText);
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(iconId);
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        builder.setTicker(newContentText);
        builder.setWhen(System.currentTimeMillis());

        if (AndroidPlatformUtil.isSdkAtLeast(17)) {
            builder.setShowWhen(true);
        }
        Notification notification = builder.getNotification();

        // At night, unless ignoreNightMode is set, all defaults are cleared so the notification
        // arrives without sound or vibration.
        if (!ignoreNightMode && Util.isNightTime()) {
            notification.defaults = 0;
        } else {
            AppHelper appHelper = new AppHelper(context);
            // Vibration follows the "vibrate_settings" preference, which counts as on when it was
            // never stored. Sound is added only when alwaysNotify is set.
            boolean canVibrate = appHelper.getPreferences().getBoolean("vibrate_settings", true);
            if (canVibrate) {
                notification.defaults |= Notification.DEFAULT_VIBRATE;
            } else {
                notification.defaults &= ~Notification.DEFAULT_VIBRATE;
            }

            if (alwaysNotify) {
                notification.defaults |= Notification.DEFAULT_SOUND;
            }
        }

        // This assignment replaces any flags the builder set: the notification cancels itself when
        // tapped and shows a green light, 500 ms on and 1000 ms off.
        notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
        notification.ledARGB = 0xff00ff00;
        notification.ledOnMS = 500;
        notification.ledOffMS = 1000;

        // Below API 26 there are no channels, so high priority is set through the notification's
        // priority field instead.
        if (!AndroidPlatformUtil.isSdkAtLeast(26)) {
            if(highPriority) {
                try {
                    notification.priority = 4;
                } catch (NoSuchFieldError e) {
                }
            }
        }
        return notification;
    }

    /**
     * highPriority selects a channel only on API 26 and above; older versions ignore it here.
     */
    public static Notification.Builder createBuilder(Context context, boolean highPriority) {
        Notification.Builder builder;
        if (AndroidPlatformUtil.isSdkAtLeast(26)) {
            if (highPriority) {
                builder = new Notification.Builder(context, highChannelId);
            }
            else {
                builder = new Notification.Builder(context, lowChannelId);
            }
        }
        else {
            builder = new Notification.Builder(context);
        }
        return builder;
    }

    /**
     * Runs the getprop command and returns the first line of its output. It returns null when the
     * command cannot be run or read, and also when it prints nothing.
     */
    private static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        java.lang.Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            // The reader is closed here and again in finally, and the process is destroyed in
            // every case.
            input.close();
        } catch (IOException ex) {
            LogEx.error("Unable to read sysprop " + propName);
            return null;
        } finally {
            if (p != null) {
                p.destroy();
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    LogEx.error("Exception while closing InputStream");
                }
            }
        }
        return line;
    }
    public static void notifyWithBitmap(Context context, int iconId, Bitmap largeIcon, String contentTitle,
                                        int notifyType, String contentText, PendingIntent pendingIntent,
                                        String newContentTitle, String newContentText,
                                        boolean alwaysNotify, boolean ignoreNightMode, boolean highPriority) {
        Notification notification = buildNotification(
                context, iconId, largeIcon, contentTitle, contentText,
                pendingIntent, newContentTitle, newContentText, alwaysNotify, ignoreNightMode, highPriority);

        NotificationManager notifyManager = (NotificationManager) context.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // notifyType is the notification id, so a later post with the same type replaces the
        // earlier notification.
        notifyManager.notify(notifyType, notification);
    }

    public static void notifyCustomView(Context context, int iconId, String contentText, int notifyType,
                                        int flags, RemoteViews remoteViews) {
        // Custom-view notifications always go to the low channel and skip the sound, vibration and
        // light handling of buildNotification.
        Notification.Builder builder = NotifyUtils.createBuilder(context, false);
        builder.setSmallIcon(iconId);
        builder.setTicker(contentText);

        // API 24 and later use setCustomContentView; older versions set the content view directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setCustomContentView(remoteViews);
        } else {
            builder.setContent(remoteViews);
        }

        builder.setWhen(System.currentTimeMillis());
        Notification notification = builder.getNotification();
        // Only a positive flags value replaces the builder's flags; zero or a negative value keeps
        // them.
        if (flags > 0) {
            notification.flags = flags;
        }
        NotificationManager notificationManager = (NotificationManager) context.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notifyType, notification);
    }

    public static void notify2(Context context, int iconId, String contentTitle,
                               int notifyType, String contentText, PendingIntent pendingIntent,
                               String newContentTitle, String newContentText,
                               boolean alwaysNotify, boolean highPriority) {
        // Same as notifyPlain, with night-mode silencing kept in effect.
        notifyPlain(context, iconId, contentTitle, notifyType, contentText, pendingIntent,
                newContentTitle, newContentText, alwaysNotify, false, highPriority);
    }

    public static void notifyPlain(Context context, int iconId, String contentTitle,
                                          int notifyType, String contentText, PendingIntent pendingIntent,
                                          String newContentTitle, String newContentText,
                                          boolean alwaysNotify, boolean ignoreNightMode, boolean highPriority) {
        // Posts through the common path without a large icon.
        notifyWithBitmap(context, iconId, null, contentTitle,
                notifyType, contentText, pendingIntent, newContentTitle, newContentText,
                alwaysNotify, ignoreNightMode, highPriority);
    }
    public static void notifyWithImage(Context context, String imagePath, int iconId, String contentTitle,
                                       int notifyType, String contentText, PendingIntent pendingIntent,
                                       String newContentTitle, String newContentText,
                                       boolean alwaysNotify, boolean highPriority) {
        // The image path is downloaded for the large icon, and night-mode silencing stays in
        // effect.
        NotifyUtils.notifyWithImageUrl(context, imagePath, iconId, contentTitle,
                notifyType, contentText, pendingIntent, newContentTitle, newContentText,
                alwaysNotify, false, highPriority);
    }

    /**
     * The chat form: the large icon is the message's image, or the sender's avatar when the
     * message has none.
     */
    public static void notifyWithImage(Context context, String imagePath, int iconId, String contentTitle,
                                       int notifyType, String contentText, PendingIntent pendingIntent,
                                       String newContentTitle, String newContentText, String avatar,
                                       boolean alwaysNotify) {
        // Night-mode silencing stays in effect, and highPriority is always false, so this form
        // uses the low channel.
        NotifyUtils.notifyWithImageUrl(context, TextUtils.isEmpty(imagePath) ? avatar : imagePath, iconId,
                contentTitle, notifyType, contentText, pendingIntent, newContentTitle, newContentText,
                alwaysNotify, false, false);
    }

    public static void notifyWithImageUrl(final Context context, String imagePath, final int iconId, final String contentTitle,
                                          final int notifyType, final String contentText, final PendingIntent pendingIntent,
                                          final String newContentTitle, final String newContentText,
                                          final boolean alwaysNotify, final boolean ignoreNightMode, final boolean highPriority) {
        // With no image path, the notification is posted at once without a large icon.
        if (!TextUtils.isEmpty(imagePath)) {
            ResourceManager.instance().downloadResource(imagePath, new ResourceManager.OnDownloadResourceCallback() {
                @Override
                public void onFail(String url, int reqCode, String errMsg) {
                    // A failed download still posts the notification, just without the large icon.
                    NotifyUtils.notifyWithBitmap(context, iconId, null, contentTitle,
                            notifyType, contentText, pendingIntent, newContentTitle, newContentText,
                            alwaysNotify, ignoreNightMode, highPriority);
                }

                @Override
                public void onSuccess(boolean fromLocal, String url, String file) {
                    if (TextUtils.isEmpty(file)) {
                        NotifyUtils.notifyWithBitmap(context, iconId, null, contentTitle,
                                notifyType, contentText, pendingIntent, newContentTitle, newContentText,
                                alwaysNotify, ignoreNightMode, highPriority);
                        return ;
                    }
                    if (file.startsWith("file://")) {
                        file = file.substring(7);
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Each branch of this callback posts the notification once. The decoded image
                    // becomes the large icon only when decoding returns a bitmap.
                    Bitmap largeIcon = com.obvalia.image.Util.decodeBitmap(file, options);
                    if (null != largeIcon) {
                        LogEx.debug("load bitmap success");
                        NotifyUtils.notifyWithBitmap(context, iconId, largeIcon, contentTitle,
                                notifyType, contentText, pendingIntent, newContentTitle, newContentText,
                                alwaysNotify, ignoreNightMode, highPriority);
                    } else {
                        LogEx.debug("load bitmap error");
                        NotifyUtils.notifyWithBitmap(context, iconId, null, contentTitle,
                                notifyType, contentText, pendingIntent, newContentTitle, newContentText,
                                alwaysNotify, ignoreNightMode, highPriority);
                    }
                }
            });
        } else {
            NotifyUtils.notifyWithBitmap(context, iconId, null, contentTitle,
                    notifyType, contentText, pendingIntent, newContentTitle, newContentText,
                    alwaysNotify, ignoreNightMode, highPriority);
        }
    }
}
