/*
 * Shows one helpdesk article: its category label, its title and the article's compact reader page
 * inside a JavaScript-enabled WebView, plus a button that opens the full article URL outside the
 * app. The three URLs are built from the helpdesk domain in the stored settings, combined with the
 * article's locale and id, and are rebuilt whenever the article changes. Links that lead away from
 * the current article are handed to UrlLauncher instead of loading in the WebView. A back press or
 * the back button asks the parent HelpdeskFragment to show its list again. While the fragment is
 * resumed, a chat listener re-applies theme colors when new settings arrive.
 */
package im.crisp.client.internal.chatui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.TooltipCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;
import com.google.android.material.transition.MaterialSharedAxis;

import im.crisp.client.R;
import im.crisp.client.internal.controller.ChatController;
import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.data.Upload;
import im.crisp.client.internal.helpdesk.Helpdesk;
import im.crisp.client.internal.helpdesk.HelpdeskFeedback;
import im.crisp.client.internal.helpdesk.HelpdeskListing;
import im.crisp.client.internal.helpdesk.HelpdeskSearchResult;
import im.crisp.client.internal.network.events.inbound.SessionJoinedEvent;
import im.crisp.client.internal.network.events.inbound.SettingsEvent;
import im.crisp.client.internal.session.SessionData;
import im.crisp.client.internal.session.SessionUpdate;
import im.crisp.client.internal.settings.Settings.SettingsValue;
import im.crisp.client.internal.state.ChatState;
import im.crisp.client.internal.storage.ChatStorage;
import im.crisp.client.internal.support.BundleUtils;
import im.crisp.client.internal.ui.Theme.ThemeColor;
import im.crisp.client.internal.ui.Theme.ThemeStrings;
import im.crisp.client.internal.util.FragmentUtils;
import im.crisp.client.internal.util.ThreadUtils;
import im.crisp.client.internal.utils.ColorUtils;
import im.crisp.client.internal.utils.UrlLauncher;

import java.util.List;

public final class HelpdeskDetailFragment extends Fragment {

    /**
     * Bundle key under which the current article is saved in onSaveInstanceState and read back in
     * onCreateView.
     */
    private static final String stateArticleKey =
            "im.crisp.client.internal.ui.fragment.HelpdeskDetailFragment.STATE_ARTICLE";
    /**
     * Set by the package constructor, by setArticle or from saved state; showArticle and
     * resolveUrls dereference it, so it must be set before the view is created.
     */
    private Helpdesk.Article article;
    private MaterialButton backButton;
    private LinearLayout categoryLayout;
    private MaterialTextView categoryText;
    private MaterialTextView titleText;
    private WebView webView;
    private Button openButton;
    private LinearProgressIndicator progressIndicator;
    /**
     * baseUrl is "domain/locale"; for domain D, locale "en" and id "42", articleUrl becomes
     * "D/en/article/42" and compactUrl becomes "D/en/article/42/reader/compact".
     */
    private String baseUrl;
    private String articleUrl;
    /**
     * All three stay null when the settings give no domain; showArticle then loads nothing and the
     * open button does nothing.
     */
    private String compactUrl;

    /**
     * Enabled from the start, so while this fragment's lifecycle is active it consumes the back
     * press and returns to the list instead of leaving the screen.
     */
    private final OnBackPressedCallback backPressedCallback =
            new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    returnToList();
                }
            };

    /**
     * No-argument constructor used when the framework recreates the fragment; the article then
     * comes only from the saved state bundle.
     */
    public HelpdeskDetailFragment() {}

    /**
     * Used by HelpdeskFragment to create a detail panel for a chosen article.
     */
    HelpdeskDetailFragment(@NonNull Helpdesk.Article chosenArticle) {
        this.article = chosenArticle;
    }

    /**
     * Only onSettingsReceived does anything; every other callback is an empty stub. The listener
     * is registered in onResume and removed in onPause.
     */
    private final ChatController.EventListener eventListener =
            new ChatController.EventListener() {

                @Override
                public void onSocketConnected() {}

                @Override
                public void onSocketDisconnected() {}

                @Override
                public void onSocketReconnecting() {}

                @Override
                public void onSessionLoading() {}

                @Override
                public void onSessionLoaded() {}

                @Override
                public void onSessionCleared() {}

                @Override
                public void onChatOpened() {}

                @Override
                public void onChatClosed() {}

                @Override
                public void onOperatorTypingStarted() {}

                @Override
                public void onOperatorTypingStopped() {}

                @Override
                public void onMessagesLoaded() {}

                @Override
                public void onHistoryEnded() {}

                @Override
                public void onConnectionFailed() {}

                @Override
                public void onMessageSent(@NonNull ChatMessage message) {}

                @Override
                public void onMessageReceived(@NonNull ChatMessage message) {}

                @Override
                public void onMessageUpdated(@NonNull ChatMessage message) {}

                @Override
                public void onMessageRemoved(@NonNull ChatMessage message) {}

                @Override
                public void onMessageRead(@NonNull ChatMessage message) {}

                @Override
                public void onMessageDelivered(@NonNull ChatMessage message) {}

                @Override
                public void onChatStateChanged(@NonNull ChatState state) {}

                @Override
                public void onMessageIdsUpdated(@NonNull List<Long> ids) {}

                @Override
                public void onSessionData(SessionData sessionData) {}

                @Override
                public void onTypingChanged(boolean typing) {}

                @Override
                public void onSessionUpdated(@NonNull SessionUpdate sessionUpdate) {}

                @Override
                public void onMessageAdded(@NonNull ChatMessage message) {}

                @Override
                public void onUploadStatus(@NonNull Upload.Status status) {}

                @Override
                public void onHelpdeskSearchResult(@NonNull HelpdeskSearchResult result) {}

                @Override
                public void onHelpdeskArticle(@NonNull Helpdesk.Article helpdeskArticle) {}

                @Override
                public void onHelpdeskLoaded(@NonNull Helpdesk helpdesk) {}

                @Override
                public void onHelpdeskFeedback(@NonNull HelpdeskFeedback feedback) {}

                @Override
                public void onHelpdeskListing(@NonNull HelpdeskListing listing) {}

                @Override
                public void onSessionJoined(@NonNull SessionJoinedEvent event) {}

                @Override
                public void onCustomEvent(@NonNull String name, @NonNull String value) {}

                @Override
                public void onError(@NonNull Throwable error) {}

                @Override
                public void onSettingsValuesUpdated(@NonNull List<SettingsValue> values) {}

                @Override
                public void onAvailabilityChanged(boolean available) {}

                @Override
                public void onSettingsReceived(@NonNull SettingsEvent event) {
                    // Posted to the main thread because reapplyTheme touches views and the
                    // callback is not guaranteed to run there.
                    ThreadUtils.runOnMainThread(HelpdeskDetailFragment.this::reapplyTheme);
                }
            };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered with this fragment as lifecycle owner, so the callback is active only while
        // the fragment is started; it is also removed explicitly in onDestroy.
        requireActivity()
                .getOnBackPressedDispatcher()
                .addCallback(this, backPressedCallback);

        // Shared-axis transitions along X: forward on enter, backward on exit.
        setEnterTransition(new MaterialSharedAxis(MaterialSharedAxis.X, true));
        setExitTransition(new MaterialSharedAxis(MaterialSharedAxis.X, false));
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        final View fragmentView = inflater.inflate(
                R.layout.crisp_sdk_fragment_helpdesk_detail,
                container,
                /* attachToRoot = */ false
        );

        this.backButton = fragmentView.findViewById(R.id.crisp_sdk_helpdesk_detail_back);
        this.categoryLayout = fragmentView.findViewById(R.id.crisp_sdk_helpdesk_detail_category);
        this.categoryText = fragmentView.findViewById(R.id.crisp_sdk_helpdesk_detail_category_text);
        this.titleText = fragmentView.findViewById(R.id.crisp_sdk_helpdesk_detail_title);
        this.openButton = fragmentView.findViewById(R.id.crisp_sdk_helpdesk_detail_open);
        this.progressIndicator = fragmentView.findViewById(R.id.crisp_sdk_helpdesk_detail_progress);
        this.webView = fragmentView.findViewById(R.id.crisp_sdk_helpdesk_detail_web);
        // JavaScript is turned on for the helpdesk pages; the SetJavaScriptEnabled lint warning is
        // suppressed above.
        this.webView.getSettings().setJavaScriptEnabled(true);

        // After recreation the restored article replaces whatever the constructor set, which for
        // the no-argument constructor is nothing.
        if (savedInstanceState != null) {
            final Helpdesk.Article stored =
                    BundleUtils.getParcelable(savedInstanceState, stateArticleKey, Helpdesk.Article.class);
            this.article = stored;
        }

        // Order matters: URLs must exist before showArticle loads compactUrl, and the
        // WebViewClient must be bound before that first load so the progress indicator sees the
        // page events.
        resolveUrls();
        bindListeners();
        applyThemeColors(requireContext());
        showArticle();

        return fragmentView;
    }

    @Override
    public void onDestroy() {
        this.backPressedCallback.remove();

        super.onDestroy();
    }

    @Override
    public void onPause() {
        ChatController.getInstance().removeListener(this.eventListener);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        ChatController.getInstance().addListener(this.eventListener);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved so that an instance built with the no-argument constructor can recover its
        // article.
        outState.putParcelable(stateArticleKey, this.article);
    }

    /**
     * Called by HelpdeskFragment when a detail panel is already visible; it rebuilds the URLs for
     * the new locale and id, then reloads the same WebView.
     */
    void setArticle(@NonNull Helpdesk.Article newArticle) {
        this.article = newArticle;
        resolveUrls();
        showArticle();
    }

    private void bindListeners() {
        backButton.setOnClickListener(this::onBackClicked);
        // The progress bar is shown when a page starts and set INVISIBLE, keeping its layout
        // space, when it finishes.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressIndicator.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressIndicator.setVisibility(View.INVISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Pages of the current article stay in the web view, other links open outside
                if (url.startsWith(baseUrl) && url.contains(article.getArticleId())) {
                    return false;
                }

                // Returning true cancels the WebView navigation once the URL has been handed to
                // the external launcher.
                launchUrl(url);
                return true;
            }
        });

        openButton.setOnClickListener(this::onOpenClicked);
    }

    private void applyThemeColors(@NonNull Context context) {
        // The regular color tints the back button background and the progress bar; the reverse
        // color tints the back icon drawn on top of it.
        final ThemeColor themeColor = ThemeColor.getThemeColor();
        final int primaryColor = themeColor.getRegular(context);
        final int reverseColor = themeColor.getReverse(context);

        backButton.setBackgroundTintList(ColorUtils.toColorStateList(primaryColor));
        backButton.setIconTint(ColorUtils.toColorStateList(reverseColor));

        progressIndicator.setIndicatorColor(primaryColor);

        // One localized label serves both as the accessibility description and as the long-press
        // tooltip of the open button.
        final String openLabel = ThemeStrings.getHelpdeskOpenLabel(context);

        openButton.setContentDescription(openLabel);
        TooltipCompat.setTooltipText(openButton, openLabel);
    }

    private void reapplyTheme() {
        // Because this runs later from a posted task, the fragment may already be detached, and
        // requireContext would then throw.
        if (!FragmentUtils.isAttached(this)) { return; }

        applyThemeColors(requireContext());
    }

    private void showArticle() {
        final String categoryName = this.article.getCategory();
        // A null or empty category hides the whole category row with GONE, so it takes no space.
        final boolean hasCategory = categoryName != null && !categoryName.isEmpty();

        if (hasCategory) {
            categoryText.setText(categoryName);
            categoryLayout.setVisibility(View.VISIBLE);
        } else {
            categoryLayout.setVisibility(View.GONE);
        }

        titleText.setText(this.article.getTitle());

        // compactUrl is null when resolveUrls found no domain; the WebView then keeps whatever it
        // showed before.
        if (this.compactUrl != null) {
            this.webView.loadUrl(this.compactUrl);
        }
    }

    private void resolveUrls() {
        final SettingsEvent settings = ChatStorage.getInstance().getSettings();

        // Each missing step returns without touching the fields, so they keep values from an
        // earlier call or stay null.
        if (settings == null) { return; }

        // The settings section is looked up in the values map under the key true.
        final SettingsValue selfSection = settings.values.get(true);

        if (selfSection == null) { return; }

        final String helpdeskDomain = selfSection.getDomain();

        if (helpdeskDomain == null) { return; }

        this.baseUrl = helpdeskDomain + "/" + this.article.getLocale();
        this.articleUrl = this.baseUrl + "/article/" + this.article.getArticleId();
        this.compactUrl = this.articleUrl + "/reader/compact";
    }

    /**
     * Opens the full article page outside the app; this does nothing while articleUrl is null.
     */
    private void onOpenClicked(View v) { openUrl(this.articleUrl); }

    private void onBackClicked(View v) { returnToList(); }

    private void returnToList() {
        // Only a HelpdeskFragment parent is handled; under any other parent the back press is
        // still consumed and nothing happens.
        final Fragment parent = getParentFragment();

        if (parent instanceof HelpdeskFragment) {
            ((HelpdeskFragment) parent).showListPanel();
        }
    }

    private void launchUrl(String url) { openUrl(url); }

    private void openUrl(String url) {
        // The null check covers an articleUrl that was never resolved; the attachment check is
        // needed because requireContext throws once the fragment is detached.
        if (url == null) { return; }
        if (!FragmentUtils.isAttached(this)) { return; }

        UrlLauncher.open(requireContext(), url);
    }
}
