/*
 * Hosts the chat screen. On first creation it adds a header plus chat and helpdesk panes that
 * share one container, so only one of the two is visible at a time. Media, feedback and channel
 * overlay panes are added and removed on demand. A controller listener is registered only between
 * onResume and onPause; it receives events on any thread, posts most of them to the main thread,
 * and there drives pane switches, the loading, loaded and error states, theme changes, the
 * notification permission and push token sync. Every fragment transaction is skipped once the
 * child manager has saved its state, and visibility or header changes that depend on a transaction
 * run from its commit callback.
 */
package im.crisp.client.internal.chatui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import im.crisp.client.R;
import im.crisp.client.external.ChatActivity;
import im.crisp.client.external.Crisp;
import im.crisp.client.external.data.message.content.FileContent;
import im.crisp.client.external.notification.CrispNotificationClient;
import im.crisp.client.internal.content.AnimationContent2;
import im.crisp.client.internal.controller.ChatController;
import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.data.FormUpdate.ChatSession;
import im.crisp.client.internal.dialog.FeedbackDialog;
import im.crisp.client.internal.dialog.GalleryDialog;
import im.crisp.client.internal.error.ApiException;
import im.crisp.client.internal.event.ChatEvent;
import im.crisp.client.internal.helpdesk.ArticleList;
import im.crisp.client.internal.helpdesk.ArticleSearch;
import im.crisp.client.internal.helpdesk.Helpdesk;
import im.crisp.client.internal.helpdesk.Helpdesk.Article;
import im.crisp.client.internal.helpdesk.HelpdeskUpdate;
import im.crisp.client.internal.network.events.inbound.SessionJoinedEvent;
import im.crisp.client.internal.network.events.inbound.SettingsEvent;
import im.crisp.client.internal.settings.Settings.SettingsValue;
import im.crisp.client.internal.storage.ChatStorage;
import im.crisp.client.internal.ui.Theme;
import im.crisp.client.internal.util.DateConstants;
import im.crisp.client.internal.util.FragmentUtils;
import im.crisp.client.internal.util.LifecycleRegistry;
import im.crisp.client.internal.util.LifecycleRegistry.PermissionRequestType;
import im.crisp.client.internal.util.ThreadUtils;

import java.util.List;
import java.util.Map;

/**
 * The header, chat, helpdesk and gallery fragments are found by tag, and the overlay panes by
 * container id. Because the add methods check for an existing fragment first, each overlay
 * container holds at most one pane as long as only these methods add to it.
 */
public final class ChatContainerFragment extends Fragment {

    /**
     * These tags are used both to add the panes and to look them up again; after a restore the
     * child manager finds the restored fragments by these same strings, so changing a value breaks
     * lookups of fragments saved under the old one.
     */
    private static final String headerTag = "im.crisp.client.header";
    private static final String chatTag = "im.crisp.client.chat";
    private static final String helpdeskTag = "im.crisp.client.helpdesk";
    private static final String galleryTag = "im.crisp.client.gallery";

    /**
     * Theme resource id recorded at the first applyTheme call. Zero means it has not been read
     * yet, and any later, different id causes an activity recreate.
     */
    private int themeId = 0;

    /**
     * Listener for chat events; most handlers are posted to the main thread
     * and only change the UI while the fragment is still attached.
     */
    private final ChatController.EventListener2 chatListener = new ChatController.EventListener2() {
        @Override
        public void onConnected() {
            // Do nothing...
        }

        @Override
        public void onDisconnected() {
            // Do nothing...
        }

        @Override
        public void onHelpdeskUpdateReceived(@NonNull HelpdeskUpdate update) {
            // Do nothing
        }

        @Override
        public void onHelpdeskReceived(@NonNull Helpdesk helpdesk) {
            // Do nothing...
        }

        @Override
        public void onArticleListReceived(@NonNull ArticleList articles) {
            // Do nothing...
        }

        @Override
        public void onMessageReceived(@NonNull ChatMessage message) {
            // Do nothing...
        }

        @Override
        public void onMessageSent(@NonNull ChatMessage message) {
            // Do nothing...
        }

        @Override
        public void onToggleMedia(boolean visible) {
            // The visible flag is not read; toggleMedia decides only by whether a media fragment
            // is already in its container.
            ThreadUtils.runOnMainThread(() -> onMediaToggleRequested());
        }

        private void onMediaToggleRequested() {
            // The isActive guard in these posted helpers matters because the runnable may run
            // after the fragment has detached, while the pane methods use the child manager, views
            // and requireActivity.
            if (!FragmentUtils.isActive(ChatContainerFragment.this)) return;
            toggleMedia();
        }

        @Override
        public void onMessageRemoved(@NonNull ChatMessage message) {
            // Do nothing...
        }

        @Override
        public void onMessageEdited(@NonNull ChatMessage message) {
            // Do nothing...
        }

        @Override
        public void onMessageRead(@NonNull ChatMessage message) {
            // Do nothing...
        }

        @Override
        public void onMessageDelivered(@NonNull ChatMessage message) {
            // Do nothing...
        }

        @Override
        public void onOpenChat() {
            ThreadUtils.runOnMainThread(() -> onChatRequested());
        }

        @Override
        public void onSessionCleared() {
            // Do nothing...
        }

        @Override
        public void onCloseChannels() {
            ThreadUtils.runOnMainThread(() -> onChannelsCloseRequested());
        }

        private void onChatRequested() {
            if (!FragmentUtils.isActive(ChatContainerFragment.this)) return;
            showChat(true);
        }

        private void onGameRequested() {
            if (!FragmentUtils.isActive(ChatContainerFragment.this)) return;
            openGame();
        }

        private void onChannelsCloseRequested() {
            if (!FragmentUtils.isActive(ChatContainerFragment.this)) return;
            removeChannelsFragment();
        }

        @Override
        public void onJoined(@NonNull SessionJoinedEvent response) {
            ThreadUtils.runOnMainThread(() -> onSessionJoined(response));
        }

        private void onSessionJoined(SessionJoinedEvent response) {
            if (!FragmentUtils.isActive(ChatContainerFragment.this)) return;
            // A join ends the loading or error state. The feedback pane is removed only when the
            // session status asks for it, and the push token is synced on every join.
            showLoadedState();
            if (response.getStatus().shouldCloseFeedback()) {
                removeFeedbackFragment();
            }
            syncNotificationToken();
        }

        @Override
        public void onClose() {
            // Runs on the calling thread, with no main-thread post and no isActive check. The
            // close is reported and the activity finished only when the host is a ChatActivity;
            // otherwise the event has no effect.
            Activity activity = ChatContainerFragment.this.getActivity();
            if (activity instanceof ChatActivity) {
                Crisp.notifyChatClosed(activity);
                activity.finish();
            }
        }

        @Override
        public void onChatEvent(@NonNull ChatEvent event) {
            // Any chat event, and likewise any animation content below, closes the media pane; the
            // payload itself is not read.
            ThreadUtils.runOnMainThread(() -> closeMediaOnEvent());
        }

        private void closeMediaOnEvent() {
            if (!FragmentUtils.isActive(ChatContainerFragment.this)) return;
            removeMediaFragment();
        }

        @Override
        public void onAnimationContent(AnimationContent2 media) {
            ThreadUtils.runOnMainThread(() -> closeMediaOnAnimation());
        }

        private void closeMediaOnAnimation() {
            if (!FragmentUtils.isActive(ChatContainerFragment.this)) return;
            removeMediaFragment();
        }

        @Override
        public void onSettings(@NonNull SettingsEvent settings) {
            // The settings payload is not read here; applyTheme compares the activity's current
            // theme id with the first one recorded and recreates the activity when they differ.
            ThreadUtils.runOnMainThread(() -> onThemeChanged());
        }

        private void onThemeChanged() {
            if (!FragmentUtils.isActive(ChatContainerFragment.this)) return;
            applyTheme();
        }

        @Override
        public void onChannels(@NonNull List<SettingsValue> channels) {
            // If a channels pane already exists, showChannelList only makes it visible again and
            // this new list is not used.
            ThreadUtils.runOnMainThread(() -> onChannelsLoaded(channels));
        }

        private void onChannelsLoaded(List<SettingsValue> channels) {
            if (!FragmentUtils.isActive(ChatContainerFragment.this)) return;
            showChannelList(channels);
        }

        @Override
        public void onError(@NonNull Throwable tr) {
            // Only ApiException errors reach the UI, and all other throwables are ignored. The
            // retry action carried by the exception becomes the retry button's handler.
            if (!(tr instanceof ApiException)) return;
            ThreadUtils.runOnMainThread(() -> onRequestError(tr));
        }

        private void onRequestError(Throwable tr) {
            showErrorState(((ApiException) tr).getRetryAction());
        }

        @Override
        public void onMessageUpdated(@NonNull ChatMessage message) {
            // Do nothing...
        }

        @Override
        public void onChatSession(@NonNull ChatSession session) {
            // Do nothing...
        }

        @Override
        public void onMessageIdsReceived(@NonNull List<Long> messages) {
            // Do nothing...
        }

        @Override
        public void onAskNotificationPermission() {
            ThreadUtils.runOnMainThread(() -> onNotificationPermissionNeeded());
        }

        private void onNotificationPermissionNeeded() {
            if (!FragmentUtils.isActive(ChatContainerFragment.this)) return;
            requestNotificationPermission();
        }

        @Override
        public void onReturnToChat() {
            ThreadUtils.runOnMainThread(() -> onChatReturnRequested());
        }

        @Override
        public void onToggleFeedback(boolean open) {
            // The open flag is not read; toggleFeedback adds or removes the pane by whether it is
            // present.
            ThreadUtils.runOnMainThread(() -> onFeedbackRequested());
        }

        private void onFeedbackRequested() {
            if (!FragmentUtils.isActive(ChatContainerFragment.this)) return;
            toggleFeedback();
        }

        @Override
        public void onOpenPage(@NonNull String title, @NonNull String url) {
            ThreadUtils.runOnMainThread(() -> onChatOpenRequested(title, url));
        }

        private void onChatOpenRequested(String title, String url) {
            if (!FragmentUtils.isActive(ChatContainerFragment.this)) return;
            showChatWith(title, url);
        }

        @Override
        public void onOpenGallery(@NonNull FileContent event) {
            ThreadUtils.runOnMainThread(() -> onGalleryRequested(event));
        }

        private void onGalleryRequested(FileContent event) {
            // No guard is needed here because showGallery and dismissGallery each check isActive
            // themselves.
            showGallery(event);
        }

        @Override
        public void onCloseGallery() {
            ThreadUtils.runOnMainThread(() -> onGalleryClosed());
        }

        private void onGalleryClosed() {
            dismissGallery();
        }

        private void onChatReturnRequested() {
            if (!FragmentUtils.isActive(ChatContainerFragment.this)) return;
            // Returning to chat uses the popup path, so the conversation is shown and the header
            // set to CHAT, exactly as for onOpenChat.
            showChat(true);
        }

        @Override
        public void onTypingStarted() {
            // Do nothing...
        }

        @Override
        public void onTypingStopped() {
            // Do nothing...
        }

        @Override
        public void onOpenGame() {
            ThreadUtils.runOnMainThread(() -> onGameRequested());
        }

        @Override
        public void onOpenHelpdesk() {
            ThreadUtils.runOnMainThread(() -> onHelpdeskRequested());
        }

        private void onHelpdeskRequested() {
            if (!FragmentUtils.isActive(ChatContainerFragment.this)) return;
            showHelpdesk(true);
        }

        @Override
        public void onOpenArticle(@NonNull Article article) {
            ThreadUtils.runOnMainThread(() -> onHelpdeskOpenRequested(article));
        }

        private void onHelpdeskOpenRequested(Article article) {
            if (!FragmentUtils.isActive(ChatContainerFragment.this)) return;
            showHelpdeskWith(article);
        }

        @Override
        public void onArticleSearch(@NonNull ArticleSearch search) {
            // Do nothing
        }
    };

    /**
     * Assigned in onCreateView; the state, pane and hide methods all assume the view has been
     * created.
     */
    private ViewGroup loadingContainer;
    private View skeletonCloseButton;
    private ViewGroup loadedContainer;
    private ViewGroup failedContainer;
    private View retryButton;
    private View cancelButton;
    private FrameLayout channelsPlaceholder;
    private FrameLayout mediaPlaceholder;
    private FrameLayout feedbackPlaceholder;
    /**
     * Kept as one instance so showMediaView can cancel a pending hide, since removeCallbacks
     * matches the same Runnable object. For example, if media is removed and re-added within the
     * delay, the queued hide would otherwise set the placeholder GONE after the new pane had
     * appeared.
     */
    private final Runnable hideMediaRunnable = this::hideMedia;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Registering in onAttach and unregistering in onDetach keeps this fragment in the
        // registry only while attached; requestNotificationPermission goes through the same
        // registry.
        LifecycleRegistry.getInstance().register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.crisp_sdk_fragment_content, container, false);
        loadingContainer = view.findViewById(R.id.crisp_sdk_content_loading);
        skeletonCloseButton = view.findViewById(R.id.crisp_sdk_skeleton_close_button);
        loadedContainer = view.findViewById(R.id.crisp_sdk_content_loaded);
        failedContainer = view.findViewById(R.id.crisp_sdk_content_failed);
        retryButton = view.findViewById(R.id.crisp_sdk_error_button_retry);
        cancelButton = view.findViewById(R.id.crisp_sdk_error_button_cancel);
        channelsPlaceholder = view.findViewById(R.id.crisp_sdk_fragment_channels_placeholder);
        mediaPlaceholder = view.findViewById(R.id.crisp_sdk_fragment_media_placeholder);
        feedbackPlaceholder = view.findViewById(R.id.crisp_sdk_fragment_feedback_placeholder);

        final FloatingActionButton fabDebug = view.findViewById(R.id.crisp_sdk_fab_debug);
        // The debug button starts hidden, so its click handler, which opens a FeedbackDialog, runs
        // only if something makes the button visible.
        fabDebug.setVisibility(View.GONE);
        fabDebug.setOnClickListener(this::onDebugClicked);

        // Runs only on a fresh create. On restore, the child manager rebuilds the panes from saved
        // state, and adding them again would put duplicates under the same tags.
        if (savedInstanceState == null) addInitialFragments();
        // The theme is applied first, since it may set up the bottom sheet or recreate the
        // activity. The screen always starts in the loading state until a join or an API error
        // arrives.
        applyTheme();
        bindClickListeners();
        showLoadingState();
        return view;
    }

    @Override
    public void onDetach() {
        LifecycleRegistry.getInstance().unregister(this);
        super.onDetach();
    }

    @Override
    public void onPause() {
        // Removing the listener on pause means the UI gets no controller events while the fragment
        // is not resumed; onResume adds it back.
        ChatController.getInstance().removeListener(chatListener);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ChatController.getInstance().addListener(chatListener);
    }

    private void addInitialFragments() {
        if (!FragmentUtils.isActive(this)) return;
        final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.crisp_sdk_fragment_header_placeholder, new HeaderFragment(), headerTag);
        final Fragment helpdeskFragment = new HelpdeskFragment();
        // The helpdesk is added hidden, and the chat is added after it to the same container, so
        // chat is the visible pane at start. The switch methods then only hide one pane and show
        // the other.
        ft.add(R.id.crisp_sdk_fragment_content_placeholder, helpdeskFragment, helpdeskTag).hide(helpdeskFragment);
        ft.add(R.id.crisp_sdk_fragment_content_placeholder, new ChatFragment(), chatTag);
        ft.commit();
    }

    private void applyTheme() {
        // requireActivity throws when the fragment is detached, which is why the listener helpers
        // guard with isActive first. Outside a ChatActivity, theme handling is skipped entirely.
        Activity activity = requireActivity();
        if (!(activity instanceof ChatActivity)) return;
        // Example: the first call reads id X, stores it and sets up the bottom sheet. A later call
        // where getThemeId returns Y, with Y not equal to X, recreates the activity, and the
        // recreated fragment instance starts again with themeId zero.
        if (themeId == 0) {
            themeId = Theme.getThemeId(activity);
            ((ChatActivity) activity).setupBottomSheet();
        } else if (Theme.getThemeId(activity) != themeId) {
            activity.recreate();
        }
    }

    private void bindClickListeners() {
        // Both the skeleton close button and the error cancel button finish the activity; the
        // retry button is bound separately for each error in showErrorState.
        skeletonCloseButton.setOnClickListener(this::onCloseClicked);
        cancelButton.setOnClickListener(this::onCancelClicked);
    }

    private void onCloseClicked(View view) {
        finishActivity();
    }

    private void onCancelClicked(View view) {
        finishActivity();
    }

    private void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) activity.finish();
    }

    private void onDebugClicked(View view) {
        if (!FragmentUtils.isActive(this)) return;
        FeedbackDialog.newInstance().show(getParentFragmentManager(), null);
    }

    private void runThenShowLoading(Runnable runnable, View view) {
        // The retry action runs synchronously on the click, and only then does the screen return
        // to the loading state.
        runnable.run();
        showLoadingState();
    }

    private void showLoadingState() {
        // Each state method makes exactly one of the three containers visible. The loading and
        // loaded states also drop the retry handler, so a retry action from an earlier error
        // cannot run.
        loadingContainer.setVisibility(View.VISIBLE);
        loadedContainer.setVisibility(View.GONE);
        failedContainer.setVisibility(View.GONE);
        retryButton.setOnClickListener(null);
    }

    private void showLoadedState() {
        loadedContainer.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);
        failedContainer.setVisibility(View.GONE);
        retryButton.setOnClickListener(null);
    }

    private void showErrorState(Runnable retryRunnable) {
        // The handler captures this error's retry action; a later error replaces it with its own.
        retryButton.setOnClickListener(view -> runThenShowLoading(retryRunnable, view));
        failedContainer.setVisibility(View.VISIBLE);
        loadedContainer.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.GONE);
    }

    void showChat(boolean popup) {
        // With popup true, applyChatState takes its first branch: the conversation is shown and
        // the header set to CHAT.
        switchToChat(popup, null, null);
    }

    void showChatWith(@NonNull String title, @NonNull String url) {
        switchToChat(false, title, url);
    }

    private void switchToChat(boolean popup, String title, String url) {
        if (!FragmentUtils.isActive(this)) return;
        final FragmentManager fm = getChildFragmentManager();
        // Committing after the state is saved throws IllegalStateException, so the switch is
        // dropped instead.
        if (fm.isStateSaved()) return;
        final FragmentTransaction ft = fm.beginTransaction();
        final Fragment helpdesk = fm.findFragmentByTag(helpdeskTag);
        if (helpdesk != null && helpdesk.isVisible())
            ft.hide(helpdesk);
        final Fragment chat = fm.findFragmentByTag(chatTag);
        if (chat instanceof ChatFragment) {
            if (!chat.isVisible()) ft.show(chat);
            final Fragment header = fm.findFragmentByTag(headerTag);
            // The header is updated only when both the chat and the header are of the expected
            // types. runOnCommit defers that update until the show and hide have been applied,
            // because commit itself is asynchronous.
            if (header instanceof HeaderFragment)
                ft.runOnCommit(() -> applyChatState(popup, chat, header, title, url));
        }
        ft.commit();
    }

    /**
     * The branch order decides the mode: popup wins over title and url; title with url opens a
     * page; url alone is the game case from openGame; and with neither, the header is restored to
     * match what the chat already shows. Example: showChatWith("Help", u) passes popup false with
     * title and url set, so openUrl(u) runs and the header title becomes "Help".
     */
    private static void applyChatState(boolean popup, Fragment chat, Fragment header, String title, String url) {
        if (popup) {
            ((ChatFragment) chat).showConversation();
            ((HeaderFragment) header).setPage(HeaderFragment.HeaderPage.CHAT);
            return;
        }
        if (title != null && url != null) {
            ((ChatFragment) chat).openUrl(url);
            ((HeaderFragment) header).setPageTitle(title);
            return;
        }
        if (url != null) {
            ((ChatFragment) chat).openGame();
            ((HeaderFragment) header).showGameHeader();
            return;
        }
        if (((ChatFragment) chat).isShowingUrl()) {
            ((HeaderFragment) header).showPageHeader();
        } else if (((ChatFragment) chat).isShowingGame()) {
            ((HeaderFragment) header).showGameHeader();
        } else {
            ((HeaderFragment) header).setPage(HeaderFragment.HeaderPage.CHAT);
        }
    }

    void showHelpdesk(boolean popup) {
        switchToHelpdesk(popup, null);
    }

    void showHelpdeskWith(@NonNull Article article) {
        switchToHelpdesk(false, article);
    }

    private void switchToHelpdesk(boolean popup, Article article) {
        final FragmentManager fm = getChildFragmentManager();
        // Unlike switchToChat, the header type is checked inside applyHelpdeskState, so the
        // helpdesk pane is still shown even without a HeaderFragment.
        if (fm.isStateSaved()) return;
        final FragmentTransaction ft = fm.beginTransaction();
        final Fragment chat = fm.findFragmentByTag(chatTag);
        if (chat != null && chat.isVisible()) ft.hide(chat);
        final Fragment helpdesk = fm.findFragmentByTag(helpdeskTag);
        if (helpdesk instanceof HelpdeskFragment) {
            if (!helpdesk.isVisible()) ft.show(helpdesk);
            final Fragment header = fm.findFragmentByTag(headerTag);
            ft.runOnCommit(() -> applyHelpdeskState(popup, helpdesk, article, header));
        }
        ft.commit();
    }

    /**
     * popup opens the article list and an article opens that article; with neither, the helpdesk
     * keeps its current panel. The header is set to HELPDESK in every case where a HeaderFragment
     * is found.
     */
    private static void applyHelpdeskState(boolean popup, Fragment helpdesk, Article article, Fragment header) {
        if (popup) ((HelpdeskFragment) helpdesk).showListPanel();
        else if (article != null) ((HelpdeskFragment) helpdesk).showArticle(article);
        if (header instanceof HeaderFragment) ((HeaderFragment) header).setPage(HeaderFragment.HeaderPage.HELPDESK);
    }

    private void showGallery(@NonNull FileContent event) {
        if (!FragmentUtils.isActive(this)) return;
        final FragmentManager fm = getChildFragmentManager();
        // The tag lookup stops a second gallery dialog from opening while one is already present;
        // the request is also dropped once state is saved.
        if (!fm.isStateSaved() && fm.findFragmentByTag(galleryTag) == null) {
            GalleryDialog.newInstance(event).show(fm, galleryTag);
        }
    }

    private void dismissGallery() {
        if (!FragmentUtils.isActive(this)) return;
        final FragmentManager fm = getChildFragmentManager();
        if (fm.isStateSaved()) return;
        final Fragment fragment = fm.findFragmentByTag(galleryTag);
        // Dismisses only when the tag holds a GalleryDialog; with no gallery open, nothing
        // happens.
        if (fragment instanceof GalleryDialog) {
            ((GalleryDialog) fragment).dismiss();
        }
    }

    private void addMediaFragment() {
        final FragmentManager fm = getChildFragmentManager();
        if (fm.isStateSaved()) return;
        // A new pane's placeholder is made visible from the commit callback, so it appears once
        // the fragment is in it; an existing pane only has its placeholder shown. The feedback and
        // channels methods below follow the same pattern.
        if (fm.findFragmentById(R.id.crisp_sdk_fragment_media_placeholder) == null) {
            final FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.crisp_sdk_fragment_media_placeholder, new MediaFragment());
            ft.runOnCommit(this::showMediaView);
            ft.commit();
        } else {
            showMediaView();
        }
    }

    private void addFeedbackFragment() {
        final FragmentManager fm = getChildFragmentManager();
        if (fm.isStateSaved()) return;
        if (fm.findFragmentById(R.id.crisp_sdk_fragment_feedback_placeholder) == null) {
            final FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.crisp_sdk_fragment_feedback_placeholder, new FeedbackFragment());
            ft.runOnCommit(this::showFeedbackView);
            ft.commit();
        } else {
            showFeedbackView();
        }
    }

    private void showChannelList(@NonNull List<SettingsValue> channels) {
        final FragmentManager fm = getChildFragmentManager();
        if (fm.isStateSaved()) return;
        // An existing channels pane is kept as is, and the channels passed to this call are not
        // given to it.
        if (fm.findFragmentById(R.id.crisp_sdk_fragment_channels_placeholder) == null) {
            final FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.crisp_sdk_fragment_channels_placeholder, new ChannelsFragment(channels));
            ft.runOnCommit(this::showChannelsView);
            ft.commit();
        } else {
            showChannelsView();
        }
    }

    private void showMediaView() {
        // A pending delayed hide from an earlier removal is cancelled first, so it cannot hide the
        // pane that is being shown now.
        mediaPlaceholder.removeCallbacks(hideMediaRunnable);
        mediaPlaceholder.setVisibility(View.VISIBLE);
    }

    private void showFeedbackView() {
        feedbackPlaceholder.setVisibility(View.VISIBLE);
    }

    private void showChannelsView() {
        channelsPlaceholder.setVisibility(View.VISIBLE);
    }

    // Removes the media fragment when present, adds it otherwise.
    private void toggleMedia() {
        // Presence is checked by container id, not by visibility. A pane whose removal has been
        // applied counts as absent even while its delayed hide is still pending, so the next
        // toggle adds it again.
        if (hasMediaFragment()) {
            removeMediaFragment();
        } else {
            addMediaFragment();
        }
    }

    // Removes the feedback fragment when present, adds it otherwise.
    private void toggleFeedback() {
        if (hasFeedbackFragment()) {
            removeFeedbackFragment();
        } else {
            addFeedbackFragment();
        }
    }

    private boolean hasMediaFragment() {
        return getChildFragmentManager().findFragmentById(R.id.crisp_sdk_fragment_media_placeholder) != null;
    }

    private boolean hasFeedbackFragment() {
        return getChildFragmentManager().findFragmentById(R.id.crisp_sdk_fragment_feedback_placeholder) != null;
    }

    private void removeMediaFragment() {
        final FragmentManager fm = getChildFragmentManager();
        if (fm.isStateSaved()) return;
        final Fragment fragment = fm.findFragmentById(R.id.crisp_sdk_fragment_media_placeholder);
        // With a fragment present, it is removed and the placeholder hidden after the theme delay;
        // with none present, the placeholder is hidden at once. The feedback and channels removals
        // below do the same.
        if (fragment != null) {
            final FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragment);
            ft.runOnCommit(this::scheduleHideMedia);
            ft.commit();
        } else {
            mediaPlaceholder.setVisibility(View.GONE);
        }
    }

    private void removeFeedbackFragment() {
        final FragmentManager fm = getChildFragmentManager();
        if (fm.isStateSaved()) return;
        final Fragment fragment = fm.findFragmentById(R.id.crisp_sdk_fragment_feedback_placeholder);
        if (fragment != null) {
            final FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragment);
            ft.runOnCommit(this::scheduleHideFeedback);
            ft.commit();
        } else {
            feedbackPlaceholder.setVisibility(View.GONE);
        }
    }

    private void removeChannelsFragment() {
        final FragmentManager fm = getChildFragmentManager();
        if (fm.isStateSaved()) return;
        final Fragment fragment = fm.findFragmentById(R.id.crisp_sdk_fragment_channels_placeholder);
        if (fragment != null) {
            final FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragment);
            ft.runOnCommit(this::scheduleHideChannels);
            ft.commit();
        } else {
            channelsPlaceholder.setVisibility(View.GONE);
        }
    }

    private void hideMedia() {
        mediaPlaceholder.setVisibility(View.GONE);
    }

    private void hideFeedback() {
        feedbackPlaceholder.setVisibility(View.GONE);
    }

    private void hideChannels() {
        channelsPlaceholder.setVisibility(View.GONE);
    }

    private void scheduleHideMedia() {
        // The delay is read from the placeholder theme's crisp_sdk_delay_long attribute and falls
        // back to 200 when the attribute is unset; postDelayed treats it as milliseconds. The
        // TypedArray must be recycled after reading.
        final TypedArray attrs = mediaPlaceholder.getContext().getTheme().obtainStyledAttributes(
                new int[]{R.attr.crisp_sdk_delay_long}
        );
        final int delay = attrs.getInt(0, 200);
        attrs.recycle();
        mediaPlaceholder.postDelayed(hideMediaRunnable, delay);
    }

    private void scheduleHideFeedback() {
        final TypedArray attrs = feedbackPlaceholder.getContext().getTheme().obtainStyledAttributes(
                new int[]{R.attr.crisp_sdk_delay_long}
        );
        final int delay = attrs.getInt(0, 200);
        attrs.recycle();
        feedbackPlaceholder.postDelayed(this::hideFeedback, delay);
    }

    private void scheduleHideChannels() {
        final TypedArray attrs = channelsPlaceholder.getContext().getTheme().obtainStyledAttributes(
                new int[]{R.attr.crisp_sdk_delay_short}
        );
        // Channels use the short delay attribute, with a fallback of 150 ms.
        final int delay = attrs.getInt(0, 150);
        attrs.recycle();
        channelsPlaceholder.postDelayed(this::hideChannels, delay);
    }

    void openGame() {
        // Only url is non-null here, so applyChatState takes its game branch: openGame on the chat
        // and the game header. The url value itself is not passed on in that branch.
        switchToChat(false, null, "https://game.example/");
    }

    private void requestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33. Below that, nothing is
        // requested and no result callback runs, so no token sync starts from here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            final Context context = requireContext();
            final LifecycleRegistry registry = LifecycleRegistry.getInstance();
            final String[] permission = {Manifest.permission.POST_NOTIFICATIONS};
            // The arguments give a title built with the app name, an explanation, the theme's
            // regular color, accept and decline labels and the LAUNCH_PERMISSION request type; the
            // result map arrives in the final callback.
            registry.requestPermissions(
                    this,
                    permission,
                    context.getString(R.string.crisp_sdk_permission_notification_title, DateConstants.getAppName(context)),
                    context.getString(R.string.crisp_sdk_permission_notification_why),
                    Theme.ThemeColor.getThemeColor().getRegular(context),
                    context.getString(R.string.crisp_sdk_chat_chat_message_text_notification_pick_ok),
                    context.getString(R.string.crisp_sdk_chat_chat_message_text_notification_pick_nothanks),
                    PermissionRequestType.LAUNCH_PERMISSION,
                    results -> onNotificationPermissionResult(results)
            );
        }
    }

    private void onNotificationPermissionResult(Map<String, Boolean> results) {
        // The notification state is refreshed whether or not the permission was granted. Token
        // sync runs only while the fragment is active, because syncNotificationToken calls
        // requireContext.
        ChatController.getInstance().refreshNotificationState();
        if (FragmentUtils.isActive(this)) syncNotificationToken();
    }

    private void syncNotificationToken() {
        // Nothing happens when the notification client is not configured. If settings are stored,
        // their push ids initialize the client first; a saved token is then re-registered, and
        // only without one is a new token fetched asynchronously.
        if (!CrispNotificationClient.isFirebaseConfigured()) return;
        final Context context = requireContext();
        final ChatStorage chatStorage = ChatStorage.getInstance(context);
        final SettingsEvent settings = chatStorage.getSettings();
        if (settings != null) {
            CrispNotificationClient.initialize(context, settings.getPushProjectId(), settings.getPushApplicationId());
        }
        final String savedToken = chatStorage.getPushToken();
        if (savedToken != null) {
            ChatController.getInstance().registerPushToken(context, savedToken);
        } else {
            // The fetch callback may run after the fragment detaches, so it uses the captured
            // context; sendPushToken is static and does not touch the fragment.
            CrispNotificationClient.fetchToken(token -> sendPushToken(context, token));
        }
    }

    private static void sendPushToken(Context context, String token) {
        // A null token from the fetch means nothing is sent.
        if (token != null) {
            CrispNotificationClient.sendTokenToCrisp(context, token);
        }
    }

}
