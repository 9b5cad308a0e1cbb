package im.crisp.client.external.notification;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import im.crisp.client.R;
import im.crisp.client.external.ChatActivity;
import im.crisp.client.external.Crisp;
import im.crisp.client.external.Logger;
import im.crisp.client.internal.network.events.inbound.SessionJoinedEvent;
import im.crisp.client.internal.store.ChannelRegistry;
import im.crisp.client.internal.storage.ChatStorage;
import im.crisp.client.internal.ui.Theme;
import im.crisp.client.internal.utils.PermissionUtils;
import app.util.ResourceUtils;

import java.util.Map;
import java.util.Objects;

/**
 * Crisp push notification client.
 * <p>
 * Allows to set up push notification support for Crisp Chat SDK.
 */
public final class CrispNotificationClient {

    /**
     * The notification permission state.
     */
    public enum PermissionState {
        /**
         * The notification permission was not yet asked.
         */
        NONE,

        /**
         * The notification permission was asked and user did not respond yet.
         */
        ASKED,

        /**
         * The user has responded to the notification permission.
         */
        REPLIED
    }

    /**
     * The FCM registration token callback.
     */
    public interface TokenCallback {

        /**
         * The FCM registration token.
         *
         * @param token The token to use to push to FCM.
         */
        void onToken(String token);
    }

    /**
     * The default value for notification channel version and notification settings.
     */
    private static final int DEFAULT_VALUE = 1;

    /**
     * The notification title key.
     */
    private static final String TITLE_KEY = "title";

    /**
     * The notification body key.
     */
    private static final String BODY_KEY = "body";

    /**
     * The notification website ID key.
     */
    private static final String WEBSITE_ID_KEY = "website_id";

    /**
     * The notification session ID key.
     */
    private static final String SESSION_ID_KEY = "session_id";

    /**
     * The notification sender key.
     */
    private static final String SENDER_KEY = "sender";

    /**
     * The notification sender Crisp.
     */
    private static final String CRISP_SENDER = "crisp";

    /**
     * The default icon key.
     */
    private static final String DEFAULT_ICON_KEY = "com.google.firebase.messaging.default_notification_icon";

    /**
     * The default color key.
     */
    private static final String DEFAULT_COLOR_KEY = "com.google.firebase.messaging.default_notification_color";

    /**
     * Creates the notification channel if needed.
     *
     * @param context     The application context.
     * @param websiteId   The website ID.
     * @param websiteName The website name.
     */
    private static void createNotificationChannel(@NonNull Context context, @NonNull String websiteId, @NonNull String websiteName) {
        // Creates at most one channel per website. The registry version is written only after the
        // channel exists, so a failure before that point leaves the version unset and the next
        // call retries.
        ChannelRegistry channelRegistry = ChannelRegistry.getInstance(context);

        // DEFAULT_VALUE also sets the light timings and a builder argument in handleNotification.
        // Raising it to force channel re-creation changes those as well.
        if (channelRegistry.getChannelVersion(websiteId) >= DEFAULT_VALUE) {
            return;
        }

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Id and name are formatted with the website, so each website gets its own channel.
        // handleNotification must build the same id string from the same resource.
        NotificationChannel channel = new NotificationChannel(
                context.getString(R.string.crisp_sdk_notification_channel_id, websiteId),
                context.getString(R.string.crisp_sdk_notification_channel_name, websiteName),
                NotificationManager.IMPORTANCE_HIGH
        );

        // Configure the notification channel
        channel.setLockscreenVisibility(0);
        // Android lets an app change a channel's sound, lights and vibration only before the
        // channel is created. Together with the version guard above, edits here do not reach
        // channels that already exist.
        channel.setShowBadge(false);
        channel.setSound(
                getNotificationSound(context),
                new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build()
        );
        channel.enableVibration(true);
        channel.enableLights(true);
        channel.setLightColor(getNotificationColor(context, websiteId));
        notificationManager.createNotificationChannel(channel);

        // Log channel creation
        boolean isDebug = Crisp.getLogLevel().isAtLeast(Logger.Level.DEBUG);
        // The website ID appears in the log only at DEBUG level or more verbose.
        Crisp.log(Logger.Level.INFO, "Crisp",
                "Notification channel created for website" + (isDebug ? " " + websiteId : "")
        );

        channelRegistry.setChannelVersion(websiteId, DEFAULT_VALUE);
    }

    /**
     * Initializes the notification client.
     *
     * @param context     The application context.
     * @param websiteId   The website ID.
     * @param websiteName The website name.
     */
    public static void initialize(@NonNull Context context, @NonNull String websiteId, @NonNull String websiteName) {
        Crisp.log(Logger.Level.INFO, "Crisp", "FCM init");

        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        createNotificationChannel(context, websiteId, websiteName);
    }

    /**
     * Determines whether the given parameters are matching the current session.
     *
     * @param context   The application context.
     * @param websiteId The website ID.
     * @param sessionId The session ID.
     * @return True if the parameters match the current session, false otherwise.
     */
    private static boolean matchesCurrentSession(@NonNull Context context, String websiteId, String sessionId) {
        ChatStorage chatStorage = ChatStorage.getInstance(context);
        String currentWebsiteId = chatStorage.getWebsiteId();
        SessionJoinedEvent sessionJoinedEvent = chatStorage.getCurrentSessionJoinedEvent();
        String currentSessionId = sessionJoinedEvent != null ? sessionJoinedEvent.getSessionId() : null;
        // Both ids must match. Objects.equals treats two nulls as equal, so an intent without
        // extras matches when nothing is stored and no session was joined.
        return Objects.equals(websiteId, currentWebsiteId) && Objects.equals(sessionId, currentSessionId);
    }

    /**
     * Returns true if the app has the notification permission.
     *
     * @param context The application context.
     * @return True if the app has the notification permission.
     */
    public static boolean hasNotificationPermission(@NonNull Context context) {
        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU). Older
        // versions grant it at install, so this branch reports true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return PermissionUtils.getInstance().hasPermission(context, Manifest.permission.POST_NOTIFICATIONS);
        } else {
            return true;
        }
    }

    /**
     * Returns the website ID from the intent.
     *
     * @param intent The intent to get the website ID from.
     * @return The website ID, or null if the intent does not contain it.
     */
    public static String getWebsite(@NonNull Intent intent) {
        return intent.getStringExtra(WEBSITE_ID_KEY);
    }

    /**
     * Handles the notification from a Firebase message.
     *
     * @param context The application context.
     * @param message The Firebase message.
     */
    public static void handleNotification(@NonNull Context context, @NonNull RemoteMessage message) {
        handleNotification(context, message, null, true);
    }

    /**
     * Returns true if the intent is a Crisp intent.
     *
     * @param intent The intent to check.
     * @return True if the intent is a Crisp intent.
     */
    public static boolean isCrispIntent(@NonNull Intent intent) {
        // Only the sender extra is checked. putCrispExtras sets it to "crisp" on every intent this
        // class builds.
        return CRISP_SENDER.equals(intent.getStringExtra(SENDER_KEY));
    }

    /**
     * Returns true if the Firebase message is a Crisp message.
     *
     * @param message The Firebase message.
     * @return True if the Firebase message is a Crisp message.
     */
    public static boolean isCrispNotification(@NonNull RemoteMessage message) {
        return CRISP_SENDER.equals(message.getData().get(SENDER_KEY));
    }

    /**
     * Returns true if the intent session is the current session.
     *
     * @param context The application context.
     * @param intent  The intent to check.
     * @return True if the intent session is the current session.
     */
    public static boolean isCurrentSession(@NonNull Context context, @NonNull Intent intent) {
        String intentWebsiteId = intent.getStringExtra(WEBSITE_ID_KEY);
        String intentSessionId = intent.getStringExtra(SESSION_ID_KEY);
        return matchesCurrentSession(context, intentWebsiteId, intentSessionId);
    }

    /**
     * Returns true if the intent session exists.
     *
     * @param context The application context.
     * @param intent  The intent to check.
     * @return True if the intent session exists.
     */
    public static boolean isSessionExist(@NonNull Context context, @NonNull Intent intent) {
        String intentWebsiteId = intent.getStringExtra(WEBSITE_ID_KEY);
        String intentSessionId = intent.getStringExtra(SESSION_ID_KEY);
        return sessionExists(context, intentWebsiteId, intentSessionId);
    }

    /**
     * Opens the chatbox for the given intent.
     *
     * @param context The application context.
     * @param intent  The intent containing the website ID and session ID.
     * @return True if the chatbox was opened, false otherwise.
     */
    public static boolean openChatbox(@NonNull Context context, @NonNull Intent intent) {
        // Intents without the Crisp sender are rejected before any storage lookup.
        if (!isCrispIntent(intent)) {
            Crisp.log(Logger.Level.WARN, "Crisp", "Intent is not a Crisp one, abort chatbox opening...");
            return false;
        }

        String websiteId = intent.getStringExtra(WEBSITE_ID_KEY);
        String sessionId = intent.getStringExtra(SESSION_ID_KEY);

        boolean isDebug = Crisp.getLogLevel().isAtLeast(Logger.Level.DEBUG);
        // Ends with a space so the following word reads correctly when it is printed.
        String sessionInfo = websiteId != null && sessionId != null
                ? sessionId + " (website: " + websiteId + ") "
                : null;

        // The current session is checked first and opens the chat without reconfiguring. A
        // different but stored session switches the website through Crisp.configure before
        // opening.
        if (matchesCurrentSession(context, websiteId, sessionId)) {
            Crisp.log(Logger.Level.INFO, "Crisp",
                    "Session " + (isDebug ? sessionInfo : "") + "is current, opening chatbox...");
            context.startActivity(new Intent(context, ChatActivity.class));
            return true;
        }

        if (sessionExists(context, websiteId, sessionId)) {
            Crisp.log(Logger.Level.INFO, "Crisp",
                    "Session " + (isDebug ? sessionInfo : "") + "exists, switching website and opening chatbox...");
            Crisp.configure(context, websiteId);
            context.startActivity(new Intent(context, ChatActivity.class));
            return true;
        }

        Crisp.log(Logger.Level.WARN, "Crisp",
                "Session " + (isDebug ? sessionInfo : "") + "not found, abort chatbox opening...");
        return false;
    }

    /**
     * Send the given token to Crisp.
     *
     * @param context The application context.
     * @param token   The token to send to Crisp.
     */
    public static void sendTokenToCrisp(@NonNull Context context, @NonNull String token) {
        // The token is sent only when storeNotificationToken returns true.
        if (ChatStorage.getInstance(context).storeNotificationToken(token)) {
            Crisp.sendNotificationToken(context, token);
        }
    }

    /**
     * Returns true if a notification is active for the given website.
     *
     * @param context   The application context.
     * @param websiteId The website ID used as notification tag.
     * @return True if a notification is active for the given website.
     */
    private static boolean hasActiveNotification(@NonNull Context context, @NonNull String websiteId) {
        // Notifications are posted with the website ID as tag (see notify below), so a tag match
        // finds one from the same website.
        for (StatusBarNotification notification : NotificationManagerCompat.from(context).getActiveNotifications()) {
            if (websiteId.equals(notification.getTag())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handles the notification from a Firebase message.
     *
     * @param context           The application context.
     * @param message           The Firebase message.
     * @param allowChatbox      Whether to allow opening the chatbox.
     */
    public static void handleNotification(@NonNull Context context, @NonNull RemoteMessage message, boolean allowChatbox) {
        handleNotification(context, message, null, allowChatbox);
    }

    /**
     * Returns true if the session is found in local storage.
     *
     * @param context   The application context.
     * @param websiteId The website ID.
     * @param sessionId The session ID.
     * @return True if the session is found in local storage.
     */
    private static boolean sessionExists(@NonNull Context context, String websiteId, String sessionId) {
        // A null website never matches. With a website but no stored joined event, a null
        // sessionId still matches, since both sides are null.
        if (websiteId == null) {
            return false;
        }
        ChatStorage chatStorage = ChatStorage.getInstance(context);
        SessionJoinedEvent sessionJoinedEvent = chatStorage.getSessionJoinedEvent(websiteId);
        String currentSessionId = sessionJoinedEvent != null ? sessionJoinedEvent.getSessionId() : null;
        return Objects.equals(sessionId, currentSessionId);
    }

    /**
     * Handles the notification from a Firebase message.
     *
     * @param context           The application context.
     * @param message           The Firebase message.
     * @param taskStackBuilder  The task stack builder which will be used if the message intent
     *                          needs to be created.
     */
    public static void handleNotification(@NonNull Context context, @NonNull RemoteMessage message, TaskStackBuilder taskStackBuilder) {
        handleNotification(context, message, taskStackBuilder, true);
    }

    /**
     * Returns the notification icon resource id.
     *
     * @param context The application context.
     * @return The notification icon resource id.
     */
    private static int getNotificationIcon(@NonNull Context context) {
        Bundle metaData = getAppMetaData(context);
        if (metaData != null) {
            // An icon declared under the Firebase default-icon meta-data key overrides the SDK
            // drawable. Missing meta-data or a missing key falls back to it.
            return metaData.getInt(DEFAULT_ICON_KEY, R.drawable.crisp_sdk_notification_icon);
        }
        return R.drawable.crisp_sdk_notification_icon;
    }

    /**
     * Handles the notification from a Firebase message.
     *
     * @param context           The application context.
     * @param message           The Firebase message.
     * @param taskStackBuilder  The task stack builder which will be used if the message intent
     *                          needs to be created.
     * @param allowChatbox      Whether to allow opening the chatbox.
     */
    @SuppressLint("MissingPermission")
    public static void handleNotification(@NonNull Context context, @NonNull RemoteMessage message, TaskStackBuilder taskStackBuilder, boolean allowChatbox) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Returns before reading the message when either check fails, so nothing is posted and
        // only a warning is logged.
        if (!notificationManager.areNotificationsEnabled() || !hasNotificationPermission(context)) {
            Crisp.log(Logger.Level.WARN, "Crisp", "Notifications are disabled or permission is denied");
            return;
        }

        Map<String, String> dataMap = message.getData();
        String title = dataMap.get(TITLE_KEY);
        String body = dataMap.get(BODY_KEY);
        String websiteId = dataMap.get(WEBSITE_ID_KEY);
        String sessionId = dataMap.get(SESSION_ID_KEY);
        long timestamp = message.getSentTime();

        boolean isDebug = Crisp.getLogLevel().isAtLeast(Logger.Level.DEBUG);
        // Only sessions stored locally for that website produce a notification; all others are
        // dropped with a log line.
        if (sessionExists(context, websiteId, sessionId)) {
            String channelId = context.getString(R.string.crisp_sdk_notification_channel_id, websiteId);
            int notificationIcon = getNotificationIcon(context);
            int notificationColor = getNotificationColor(context, websiteId);
            // A new notification replaces the shown one for the same website, so "[…]\n" marks
            // that earlier text was hidden. E.g. body "Hi" becomes "[…]\nHi".
            String hiddenPreviousCount = (hasActiveNotification(context, websiteId)) ? "[\u2026]\n" : "";

            // Tag websiteId with id 0 keeps one notification per website; each message replaces
            // the previous one.
            notificationManager.notify(
                    websiteId,
                    0,
                    new NotificationCompat.Builder(context, channelId)
                            .setSmallIcon(notificationIcon)
                            .setContentTitle(title)
                            .setContentText(hiddenPreviousCount + body)
                            .setWhen(timestamp)
                            .setShowWhen(true)
                            .setAutoCancel(true)
                            .setCategory("msg")
                            .setContentIntent(createContentIntent(context, taskStackBuilder, allowChatbox, websiteId, sessionId))
                            .setColor(notificationColor)
                            .setLights(notificationColor, DEFAULT_VALUE * 500, DEFAULT_VALUE * 2000)
                            .setPriority(DEFAULT_VALUE)
                            .setVisibility(0)
                            .setSound(getNotificationSound(context))
                            .setDefaults(Notification.DEFAULT_ALL)
                            .build()
            );
        } else {
            Crisp.log(Logger.Level.WARN, "Crisp",
                    "Notification session " + (isDebug ? sessionId + " (website: " + websiteId + ") " : "") +
                            "not found, ignoring..."
            );
        }
    }

    /**
     * Returns the notification sound source.
     *
     * @param context The application context.
     * @return The notification sound source.
     */
    private static Uri getNotificationSound(@NonNull Context context) {
        return Uri.parse(
                ContentResolver.SCHEME_ANDROID_RESOURCE +
                        "://" +
                        context.getApplicationContext().getPackageName() +
                        "/" +
                        ResourceUtils.getRawResourceId(context, "crisp_chat_message_receive")
        );
    }

    /**
     * Builds a task stack starting with the app's launch activity.
     *
     * @param context The context to use to build the task stack.
     * @return The built task stack, or null if the app has no launch activity.
     */
    private static TaskStackBuilder buildTaskStack(@NonNull Context context) {
        // Returns null when the package has no launch intent. The caller then posts the
        // notification without a content intent.
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);

        // Add the main activity to the task stack
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            taskStackBuilder.addNextIntent(intent);
            return taskStackBuilder;
        }

        return null;
    }

    /**
     * Creates a chat intent for the given website ID and session ID.
     *
     * @param context   The application context.
     * @param websiteId The website ID.
     * @param sessionId The session ID.
     * @return The chat intent.
     */
    @NonNull
    private static Intent createChatIntent(@NonNull Context context, String websiteId, String sessionId) {
        Intent intent = new Intent(context, ChatActivity.class);
        // SINGLE_TOP with CLEAR_TOP reuses an existing ChatActivity and removes activities above
        // it, instead of stacking a second chat screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        putCrispExtras(intent, websiteId, sessionId);
        return intent;
    }

    /**
     * Returns true if Firebase has been configured.
     *
     * @return True if Firebase has been configured.
     */
    public static boolean isFirebaseConfigured() {
        // An IllegalStateException from FirebaseApp.getInstance() is treated as Firebase not being
        // configured. Other exceptions propagate.
        try {
            FirebaseApp.getInstance();
            return true;
        } catch (IllegalStateException e) {
            Crisp.log(Logger.Level.WARN, "Crisp", "Firebase is not configured, notifications are disabled.");
            return false;
        }
    }

    /**
     * Fetches the FCM registration token.
     *
     * @param callback The callback to call when the token has been fetched.
     */
    public static void fetchToken(@NonNull TokenCallback callback) {
        // The callback runs once per fetch, on success or failure.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> onTokenFetched(callback, task));
    }

    /**
     * Called when the FCM token has been fetched.
     *
     * @param callback The callback to call when the task has been completed.
     * @param task     The task that has fetched the FCM token.
     */
    private static void onTokenFetched(TokenCallback callback, Task<String> task) {
        String token = null;
        if (task.isSuccessful()) {
            // Get the FCM registration token
            token = task.getResult();
            if (token != null) {
                boolean isDebug = Crisp.getLogLevel().isAtLeast(Logger.Level.DEBUG);
                Crisp.log(Logger.Level.INFO, "Crisp",
                        "FCM registration token fetched" + (isDebug ? " " + token : "")
                );
                callback.onToken(token);
                return;
            }
        }

        // Reached on failure and also on success with a null token. The cause is logged only when
        // the exception and its message are both non-null.
        Exception exception = task.getException();
        String exceptionMessage = exception == null ? null : exception.getLocalizedMessage();
        Crisp.log(Logger.Level.WARN, "Crisp", "FCM registration token fetch failed" +
                        (exceptionMessage != null ? " (cause: " + exceptionMessage + ")" : "")
        );
        // Token is always null here, so callers must handle a null token.
        callback.onToken(token);
    }

    /**
     * Returns the session ID from the intent.
     *
     * @param intent The intent.
     * @return The session ID.
     */
    public static String getSessionId(@NonNull Intent intent) {
        return intent.getStringExtra(SESSION_ID_KEY);
    }

    /**
     * Returns the notification color.
     *
     * @param context The application context.
     * @param websiteId The website ID.
     * @return The notification color.
     */
    private static int getNotificationColor(@NonNull Context context, @NonNull String websiteId) {
        Bundle metaData = getAppMetaData(context);
        // A colour id of 0, or missing meta-data, means none was declared. The colour then comes
        // from the website's theme.
        int colorId = metaData != null ? metaData.getInt(DEFAULT_COLOR_KEY, 0) : 0;
        if (colorId != 0) {
            return context.getResources().getColor(colorId);
        }
        return Theme.ThemeColor.getThemeColor(context, websiteId).getRegular(context, websiteId);
    }

    /**
     * Returns the app meta data.
     *
     * @param context The application context.
     * @return The app meta data.
     */
    private static Bundle getAppMetaData(@NonNull Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA
            );
            // metaData is null when the app declares none, and callers check for that. An unknown
            // package name also yields null.
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Creates the content intent for the notification.
     *
     * @param context           The application context.
     * @param taskStackBuilder  The task stack builder for the notification, or null to create it.
     * @param allowChatbox      Whether to allow opening the chatbox.
     * @param websiteId         The website ID.
     * @param sessionId         The session ID.
     * @return The content intent, or null if there is no task stack to start.
     */
    private static PendingIntent createContentIntent(@NonNull Context context, TaskStackBuilder taskStackBuilder, boolean allowChatbox, String websiteId, String sessionId) {
        // With no builder passed in, a stack starting at the launch activity is built. With no
        // launch activity there is no stack and the method returns null.
        if (taskStackBuilder == null) {
            taskStackBuilder = buildTaskStack(context);
        }

        // Append Crisp chat activity intent (if user chose to)
        if (taskStackBuilder != null) {
            // When allowed, ChatActivity is pushed on top of the stack. Otherwise the Crisp extras
            // go on the top intent, so the app can detect it with isCrispIntent and open the chat
            // via openChatbox.
            if (allowChatbox) {
                taskStackBuilder.addNextIntent(createChatIntent(context, websiteId, sessionId));
            } else {
                // An index of -1, i.e. when getIntentCount() returns 0, is skipped, so nothing is changed.
                int taskStackIndex = taskStackBuilder.getIntentCount() - 1;
                if (taskStackIndex >= 0) {
                    Intent intent = taskStackBuilder.editIntentAt(taskStackIndex);
                    if (intent != null) {
                        putCrispExtras(intent, websiteId, sessionId);
                    }
                }
            }
        }
        // The request code is derived from the website ID, so each website gets its own pending
        // intent, whose extras are replaced by that website's newest notification. FLAG_IMMUTABLE
        // is mandatory when targeting Android 12 or later.
        return taskStackBuilder == null ? null : taskStackBuilder.getPendingIntent(
                Objects.hashCode(websiteId),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
    }

    /**
     * Puts the Crisp extras into the intent.
     *
     * @param intent    The intent to put the extras into.
     * @param websiteId The website ID.
     * @param sessionId The session ID.
     */
    private static void putCrispExtras(@NonNull Intent intent, String websiteId, String sessionId) {
        // These three extras are read back by isCrispIntent, getWebsite, getSessionId,
        // isCurrentSession, isSessionExist and openChatbox; the key names must stay in sync.
        intent.putExtra(SENDER_KEY, CRISP_SENDER);
        intent.putExtra(WEBSITE_ID_KEY, websiteId);
        intent.putExtra(SESSION_ID_KEY, sessionId);
    }
}
