// Stand-in for the support chat SDK's entry point (no registry serves it; the app's copy of the SDK
// lacks it): only the members the app calls. It keeps the website id, the visitor's data and the
// conversation in memory; there is no chat service behind it, so messages are only kept, not answered.
package im.crisp.client.external;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Crisp {
    private static String websiteId;
    private static String userEmail;
    private static String userNickname;
    private static final Map<String, Object> session = new LinkedHashMap<>();
    private static final List<String> messages = new ArrayList<>();

    private Crisp() {
    }

    public static void configure(Context context, String websiteId) {
        Crisp.websiteId = websiteId;
    }

    public static void setSessionString(String key, String value) {
        session.put(key, value);
    }

    public static void setSessionInt(String key, int value) {
        session.put(key, value);
    }

    public static void setUserEmail(String email) {
        userEmail = email;
    }

    public static void setUserNickname(String nickname) {
        userNickname = nickname;
    }

    static String getUserNickname() {
        return userNickname != null && !userNickname.isEmpty() ? userNickname : userEmail;
    }

    static List<String> getMessages() {
        return messages;
    }

    static void sendMessage(String text) {
        messages.add(text);
    }
}
