// Stand-in for the support chat SDK's entry point (no registry serves it; the app's copy of the SDK
// lacks it): only the members the app and that copy call. The website, the visitor's data and the
// conversation are kept in the SDK's storage (ChatStorage); there is no chat service behind it, so
// messages are only kept, not answered. Built with the app: it names the copy's Logger.
package im.crisp.client.external;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import im.crisp.client.internal.controller.ChatController;
import im.crisp.client.internal.storage.ChatStorage;

public final class Crisp {
    private static final Logger.Level logLevel = Logger.Level.INFO;

    private Crisp() {
    }

    public static void configure(Context context, String websiteId) {
        ChatStorage.getInstance(context).setWebsiteId(websiteId);
    }

    public static void setSessionString(String key, String value) {
        ChatStorage.getInstance().putSessionData(key, value);
    }

    public static void setSessionInt(String key, int value) {
        ChatStorage.getInstance().putSessionData(key, value);
    }

    public static void setUserEmail(String email) {
        ChatStorage.getInstance().setUserEmail(email);
    }

    public static void setUserNickname(String nickname) {
        ChatStorage.getInstance().setUserNickname(nickname);
    }

    public static Logger.Level getLogLevel() {
        return logLevel;
    }

    public static void log(Logger.Level level, String tag, String message) {
        if (logLevel.isAtLeast(level)) Log.println(level.getLevel(), tag, message);
    }

    public static void log(String tag, Throwable tr) {
        Log.w(tag, tr);
    }

    public static void logError(String tag, Throwable tr) {
        Log.e(tag, tr.getMessage(), tr);
    }

    public static void onChatActivityCreated(Activity activity) {
    }

    public static void onChatActivityPaused(Activity activity) {
    }

    public static void onChatActivityResumed(Activity activity) {
    }

    public static void notifyChatClosed(Activity activity) {
    }

    // There is no chat service to send push notifications, so the token is only kept.
    public static void sendNotificationToken(Context context, String token) {
        ChatController.getInstance().registerPushToken(context, token);
    }
}
