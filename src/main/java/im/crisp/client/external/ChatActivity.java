/*
 * Hosts the chat screen in a bottom sheet. onCreate checks that a website id is stored, builds the
 * layout and insets handling, then hands the launch intent to handleIntent, which either opens a
 * notification's session or resumes the stored one. Switching to another notification's session
 * removes the current chat fragment first; once that removal commits, configureFromIntent
 * reconfigures Crisp with the intent's website and re-enters handleIntent with fragment creation
 * enabled. Pause and resume forward to Crisp and PresenceManager in mirrored order.
 */
package im.crisp.client.external;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import im.crisp.client.R;
import im.crisp.client.external.notification.CrispNotificationClient;
import im.crisp.client.internal.util.ThreadUtils;
import im.crisp.client.internal.storage.ChatStorage;
import im.crisp.client.internal.chatui.ChatContainerFragment;
import im.crisp.client.internal.exception.ConfigurationException;
import im.crisp.client.internal.session.SessionState;
import im.crisp.client.internal.presence.PresenceManager;
import im.crisp.client.internal.network.events.inbound.SessionJoinedEvent;
import im.crisp.client.internal.ui.Theme;
import im.crisp.client.internal.ui.WindowInsetsListener;

/**
 * ChatActivity is an Activity that hosts and manages the chat interface using a {@link ChatContainerFragment}
 *
 */
public final class ChatActivity extends AppCompatActivity {

    /**
     * Assigned only in setupBottomSheet, so collapseBottomSheet must not run before it.
     */
    private BottomSheetBehavior<FrameLayout> bottomSheetBehavior;

    /**
     * Handles the intent data, determining whether to open or resume a session based on the intent's content.
     *
     * @param intent The intent containing session data.
     */
    private void handleIntent(Intent intent, boolean replaceFragment) {
        // Session and website ids are written into log lines only when the log level is DEBUG or
        // finer; otherwise an empty string is used.
        final boolean isDebug = Crisp.getLogLevel().isAtLeast(Logger.Level.DEBUG);

        boolean isSessionFound = false;
        String sessionStringOfDebug = "";

        // Only a notification intent that points to a session other than the current one takes
        // this branch; every other intent falls through to resuming the stored session.
        if (CrispNotificationClient.isCrispIntent(intent) && !CrispNotificationClient.isCurrentSession(this, intent)) {
            String intentWebsiteId = CrispNotificationClient.getWebsite(intent);
            String intentSessionId = CrispNotificationClient.getSessionId(intent);
            // Left null when either the website or the session id is absent from the intent.
            sessionStringOfDebug = intentWebsiteId == null || intentSessionId == null ? null : intentSessionId + " (website: " + intentWebsiteId + ") ";

            if (CrispNotificationClient.isSessionExist(this, intent)) {
                // Setting the flag keeps the resume block below from also running; the chat
                // fragment is added later by the handleIntent call that configureFromIntent makes
                // with replaceFragment set to true.
                isSessionFound = true;
                Crisp.log(Logger.Level.INFO, "Crisp", "Session " + (isDebug ? sessionStringOfDebug : "") + "exists, switching website and opening chatbox...");
                switchSessionFromIntent(intent);
            } else {
                Crisp.log(Logger.Level.WARN, "Crisp", "Session " + (isDebug ? sessionStringOfDebug : "") + "not found, abort chatbox opening...");
                // An unknown session opens no chat: the activity closes and nothing further in
                // this method runs.
                finish();
                return;
            }
        }

        if (!isSessionFound) {
            final ChatStorage storage = ChatStorage.getInstance(this);
            final String storageWebsiteId = storage.getWebsiteId();
            // No stored website means no joined event is looked up.
            SessionJoinedEvent joinedEvent = storageWebsiteId == null ? null : storage.getSessionJoinedEvent(storageWebsiteId);
            sessionStringOfDebug = storageWebsiteId != null && joinedEvent != null ? joinedEvent.getSessionId() + " (website: " + storageWebsiteId + ")" : null;

            Crisp.log(Logger.Level.INFO, "Crisp", "Resuming session " + (isDebug ? sessionStringOfDebug : "") + "...");
            // The session is marked opened before any fragment is added.
            SessionState.setOpened(true);
            // The flag is false when the activity is recreated, since the FragmentManager restores
            // the fragment itself, and false from onNewIntent. Because showChatFragment uses add,
            // a true value here with a fragment already present would stack a second chat
            // fragment.
            if (replaceFragment) showChatFragment();
        }
    }

    /**
     * Expands the bottom sheet
     */
    private void collapseBottomSheet() {
        // Sets the state to expanded, whatever the method name suggests.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Adds the chat fragment to the content placeholder
     */
    private void showChatFragment() {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        final ChatContainerFragment chatFragment = new ChatContainerFragment();
        // Uses add, not replace, so the placeholder must be empty; switchSessionFromIntent ensures
        // this by removing the old fragment first.
        transaction.add(R.id.crisp_sdk_fragment_content_placeholder, chatFragment);
        transaction.commit();
    }

    /**
     * Sets up a chat bottom sheet view
     */
    public void setupBottomSheet() {
        final FrameLayout bottomSheet = findViewById(R.id.crisp_sdk_bottomsheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // The sheet starts hidden. With the collapsed state skipped, dragging down moves it
        // straight to hidden, which ends the activity in the callback below.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetBehavior.setSkipCollapsed(true);
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, final int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_HIDDEN:
                    {
                        finish();
                        // Passing 0, 0 disables the exit animation, because the sheet has already
                        // slid out of view.
                        overridePendingTransition(0, 0);
                        break;
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, final float slideOffset) {}
        });

        // Workaround to ensure the bottom sheet gets expanded
        ThreadUtils.postDelayed(this::collapseBottomSheet, 0L);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate. On failure it only calls finish, so the rest of onCreate
        // still executes.
        checkConfigured();
        Crisp.onChatActivityCreated(this);
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the layout inflates with it.
        setTheme(Theme.getThemeResId(this));

        setContentView(R.layout.crisp_sdk_activity_chat);

        final Window window = getWindow();
        final View overlay = findViewById(R.id.crisp_sdk_overlay);
        final WindowInsetsListener listener = new WindowInsetsListener(window);
        // One listener handles both static insets and inset animations, such as the keyboard, on
        // the overlay view.
        ViewCompat.setOnApplyWindowInsetsListener(overlay, listener);
        ViewCompat.setWindowInsetsAnimationCallback(overlay, listener);

        // A null savedInstanceState means a fresh start, the only case where the fragment is
        // created here.
        handleIntent(getIntent(), savedInstanceState == null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent, false);
    }

    @Override
    protected void onPause() {
        Crisp.onChatActivityPaused(this);
        PresenceManager.pause(getApplicationContext());
        super.onPause();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        PresenceManager.resume(getApplicationContext());
        Crisp.onChatActivityResumed(this);
    }

    /**
     * Processes the given intent and updates the current session
     *
     * @param intent Intent to process
     */
    private void processIntent(final Intent intent) {
        configureFromIntent(intent);
    }

    /**
     * Switches the current chat session to match the website ID from the provided intent
     *
     * @param intent Intent containing the new website ID
     */
    private void switchSessionFromIntent(final Intent intent) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final Fragment fragment = fragmentManager.findFragmentById(R.id.crisp_sdk_fragment_content_placeholder);
        if (fragment != null) {
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            // Reconfiguring waits until the removal is applied, so the new chat fragment is added
            // to an empty placeholder.
            transaction.runOnCommit(() -> processIntent(intent));
            transaction.commit();
        } else {
            configureFromIntent(intent);
        }
    }

    /**
     * Checks if SDK has been configured or not
     */
    private void checkConfigured() {
        // A stored website id is taken as proof that configuration already ran.
        final String websiteId = ChatStorage.getInstance(getApplicationContext()).getWebsiteId();
        if (websiteId != null) return;

        Crisp.logError("Crisp", new ConfigurationException(
                "Crisp ChatBox SDK has not been configured yet. "
                        + "Please make sure to call Crisp.configure(Context ctx, String websiteID) first!"
        ));
        finish();
    }

    /**
     * Extracts website data from intent and configures the chat session
     *
     * @param intent Intent to extract website data from
     */
    private void configureFromIntent(final Intent intent) {
        // Reconfigures Crisp for the intent's website, then re-runs handleIntent with true so a
        // new chat fragment is added.
        Crisp.configure(this, CrispNotificationClient.getWebsite(intent));
        handleIntent(intent, true);
    }

}
