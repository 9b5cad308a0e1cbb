// Stand-in for part of the support chat SDK (no registry serves it; the app's copy lacks this part).
// The SDK's storage on the device: the website, its session, the visitor's data, the conversation
// (messages grouped by day) and the helpdesk. Kept for the life of the app's process.
package im.crisp.client.internal.storage;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.helpdesk.Helpdesk;
import im.crisp.client.internal.network.events.inbound.SessionJoinedEvent;
import im.crisp.client.internal.network.events.inbound.SettingsEvent;
import im.crisp.client.internal.settings.Settings;

public final class ChatStorage {
    private static final ChatStorage instance = new ChatStorage();

    private String websiteId;
    private String pushToken;
    private final Map<String, SessionJoinedEvent> sessions = new HashMap<>();
    private final Map<String, TreeMap<Date, ArrayList<ChatMessage>>> conversations = new HashMap<>();
    private final Map<String, Object> sessionData = new LinkedHashMap<>();
    private String userEmail;
    private String userNickname;
    private Helpdesk helpdesk;

    private ChatStorage() {
    }

    public static ChatStorage getInstance(Context context) {
        return instance;
    }

    public static ChatStorage getInstance() {
        return instance;
    }

    public synchronized String getWebsiteId() {
        return websiteId;
    }

    public synchronized void setWebsiteId(String websiteId) {
        this.websiteId = websiteId;
    }

    public synchronized SessionJoinedEvent getSessionJoinedEvent(String websiteId) {
        return sessions.get(websiteId);
    }

    public synchronized SessionJoinedEvent getCurrentSessionJoinedEvent() {
        return websiteId == null ? null : sessions.get(websiteId);
    }

    /** The current website's session, opened on the device the first time. */
    public synchronized SessionJoinedEvent joinSession() {
        return sessions.computeIfAbsent(websiteId, w -> new SessionJoinedEvent("session_" + UUID.randomUUID()));
    }

    /** Whether the token is new. */
    public synchronized boolean storeNotificationToken(String token) {
        if (token.equals(pushToken)) return false;
        pushToken = token;
        return true;
    }

    public synchronized String getPushToken() {
        return pushToken;
    }

    public synchronized void putSessionData(String key, Object value) {
        sessionData.put(key, value);
    }

    public synchronized void setUserEmail(String email) {
        userEmail = email;
    }

    public synchronized void setUserNickname(String nickname) {
        userNickname = nickname;
    }

    /** The visitor's name as shown on their messages: the nickname, else the email. */
    public synchronized String getUserName() {
        return userNickname != null && !userNickname.isEmpty() ? userNickname : userEmail;
    }

    public synchronized Helpdesk getHelpdesk() {
        if (helpdesk == null) helpdesk = Helpdesk.load();
        return helpdesk;
    }

    public synchronized SettingsEvent getSettings() {
        SettingsEvent settings = new SettingsEvent();
        settings.values.put(true, new Settings.SettingsValue(getHelpdesk().getDomain()));
        return settings;
    }

    /** A copy of the current session's messages by day. */
    public synchronized TreeMap<Date, ArrayList<ChatMessage>> getMessages() {
        TreeMap<Date, ArrayList<ChatMessage>> copy = new TreeMap<>();
        TreeMap<Date, ArrayList<ChatMessage>> messages = conversations.get(currentSessionId());
        if (messages != null) messages.forEach((day, list) -> copy.put(day, new ArrayList<>(list)));
        return copy;
    }

    public synchronized void addMessage(ChatMessage message) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(message.getTimestamp());
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        conversations.computeIfAbsent(currentSessionId(), s -> new TreeMap<>())
                .computeIfAbsent(day.getTime(), d -> new ArrayList<>()).add(message);
    }

    private String currentSessionId() {
        return joinSession().getSessionId();
    }
}
