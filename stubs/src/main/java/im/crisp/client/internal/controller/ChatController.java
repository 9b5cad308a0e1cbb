// Stand-in for part of the support chat SDK (no registry serves it; the app's copy lacks this part).
// The chat's controller, on the device only: it joins the session kept in ChatStorage, adds the
// visitor's messages to the conversation there and tells the listeners. There is no chat service,
// so no operator ever answers and no message is delivered.
package im.crisp.client.internal.controller;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import im.crisp.client.internal.content.AnimationContent2;
import im.crisp.client.external.data.message.content.FileContent;
import im.crisp.client.external.data.message.content.TextContent;
import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.data.FormUpdate.ChatSession;
import im.crisp.client.internal.data.MessageAuthor;
import im.crisp.client.internal.data.Upload;
import im.crisp.client.internal.event.ChatEvent;
import im.crisp.client.internal.helpdesk.ArticleList;
import im.crisp.client.internal.helpdesk.ArticleSearch;
import im.crisp.client.internal.helpdesk.Helpdesk;
import im.crisp.client.internal.helpdesk.HelpdeskFeedback;
import im.crisp.client.internal.helpdesk.HelpdeskListing;
import im.crisp.client.internal.helpdesk.HelpdeskSearchResult;
import im.crisp.client.internal.helpdesk.HelpdeskUpdate;
import im.crisp.client.internal.network.events.inbound.SessionJoinedEvent;
import im.crisp.client.internal.network.events.inbound.SettingsEvent;
import im.crisp.client.internal.session.SessionData;
import im.crisp.client.internal.session.SessionUpdate;
import im.crisp.client.internal.settings.Settings.SettingsValue;
import im.crisp.client.internal.state.ChatState;
import im.crisp.client.internal.storage.ChatStorage;

public final class ChatController {
    private static final ChatController instance = new ChatController();

    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<EventListener2> listeners2 = new CopyOnWriteArrayList<>();
    private long nextMessageId = 1;

    public static ChatController getInstance() {
        return instance;
    }

    /** A new listener learns the joined session, as after a connection. */
    public void addListener(EventListener2 listener) {
        listeners2.add(listener);
        listener.onJoined(ChatStorage.getInstance().joinSession());
    }

    public void removeListener(EventListener2 listener) {
        listeners2.remove(listener);
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    /** The visitor's text joins the conversation in ChatStorage. */
    public synchronized void sendMessage(String text) {
        ChatMessage message = new ChatMessage(nextMessageId++, ChatMessage.Type.TEXT, new TextContent(text), true,
                new MessageAuthor(ChatStorage.getInstance().getUserName()), System.currentTimeMillis());
        ChatStorage.getInstance().addMessage(message);
        for (EventListener2 l : listeners2) l.onMessageSent(message);
        for (EventListener l : listeners) l.onMessageSent(message);
    }

    // No message fails here (see ChatMessage.isFailed), so there is nothing to retry.
    public void retryMessage(ChatMessage message) {
    }

    public void retryUpdate(long id, Object content) {
    }

    // Notifications come from the chat service, which is not here.
    public void refreshNotificationState() {
    }

    public void acceptNotifications() {
    }

    public void declineNotifications() {
    }

    public void openChat() {
        for (EventListener2 l : listeners2) l.onOpenChat();
    }

    public void openHelpdesk() {
        for (EventListener2 l : listeners2) l.onOpenHelpdesk();
    }

    public void openArticle(Helpdesk.Article article) {
        for (EventListener2 l : listeners2) l.onOpenArticle(article);
    }

    public void close() {
        for (EventListener2 l : listeners2) l.onClose();
    }

    public void registerPushToken(Context context, String token) {
        ChatStorage.getInstance(context).storeNotificationToken(token);
    }

    public interface EventListener2 {
        default void onConnected() {}
        default void onDisconnected() {}
        default void onHelpdeskUpdateReceived(HelpdeskUpdate update) {}
        default void onHelpdeskReceived(Helpdesk helpdesk) {}
        default void onArticleListReceived(ArticleList articles) {}
        default void onMessageReceived(ChatMessage message) {}
        default void onMessageSent(ChatMessage message) {}
        default void onToggleMedia(boolean visible) {}
        default void onMessageRemoved(ChatMessage message) {}
        default void onMessageEdited(ChatMessage message) {}
        default void onMessageRead(ChatMessage message) {}
        default void onMessageDelivered(ChatMessage message) {}
        default void onOpenChat() {}
        default void onSessionCleared() {}
        default void onCloseChannels() {}
        default void onJoined(SessionJoinedEvent response) {}
        default void onClose() {}
        default void onChatEvent(ChatEvent event) {}
        default void onAnimationContent(AnimationContent2 media) {}
        default void onSettings(SettingsEvent settings) {}
        default void onChannels(List<SettingsValue> channels) {}
        default void onError(Throwable tr) {}
        default void onMessageUpdated(ChatMessage message) {}
        default void onChatSession(ChatSession session) {}
        default void onMessageIdsReceived(List<Long> messages) {}
        default void onAskNotificationPermission() {}
        default void onReturnToChat() {}
        default void onToggleFeedback(boolean open) {}
        default void onOpenPage(String title, String url) {}
        default void onOpenGallery(FileContent event) {}
        default void onCloseGallery() {}
        default void onTypingStarted() {}
        default void onTypingStopped() {}
        default void onOpenGame() {}
        default void onOpenHelpdesk() {}
        default void onOpenArticle(Helpdesk.Article article) {}
        default void onArticleSearch(ArticleSearch search) {}
    }

    public interface EventListener {
        default void onSocketConnected() {}
        default void onSocketDisconnected() {}
        default void onSocketReconnecting() {}
        default void onSessionLoading() {}
        default void onSessionLoaded() {}
        default void onSessionCleared() {}
        default void onChatOpened() {}
        default void onChatClosed() {}
        default void onOperatorTypingStarted() {}
        default void onOperatorTypingStopped() {}
        default void onMessagesLoaded() {}
        default void onHistoryEnded() {}
        default void onConnectionFailed() {}
        default void onMessageSent(ChatMessage message) {}
        default void onMessageReceived(ChatMessage message) {}
        default void onMessageUpdated(ChatMessage message) {}
        default void onMessageRemoved(ChatMessage message) {}
        default void onMessageRead(ChatMessage message) {}
        default void onMessageDelivered(ChatMessage message) {}
        default void onChatStateChanged(ChatState state) {}
        default void onMessageIdsUpdated(List<Long> ids) {}
        default void onSessionData(SessionData sessionData) {}
        default void onTypingChanged(boolean typing) {}
        default void onSessionUpdated(SessionUpdate sessionUpdate) {}
        default void onMessageAdded(ChatMessage message) {}
        default void onUploadStatus(Upload.Status status) {}
        default void onHelpdeskSearchResult(HelpdeskSearchResult result) {}
        default void onHelpdeskArticle(Helpdesk.Article helpdeskArticle) {}
        default void onHelpdeskLoaded(Helpdesk helpdesk) {}
        default void onHelpdeskFeedback(HelpdeskFeedback feedback) {}
        default void onHelpdeskListing(HelpdeskListing listing) {}
        default void onSessionJoined(SessionJoinedEvent event) {}
        default void onCustomEvent(String name, String value) {}
        default void onError(Throwable error) {}
        default void onSettingsValuesUpdated(List<SettingsValue> values) {}
        default void onAvailabilityChanged(boolean available) {}
        default void onSettingsReceived(SettingsEvent event) {}
    }
}
