// Stand-in for the consent SDK (no registry serves it): only the members the app calls. It keeps
// the user's choices in the app's shared preferences, is ready as soon as initialize returns (no
// remote notice configuration), and shows its notice and preferences as plain dialogs.
package io.didomi.sdk;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import io.didomi.sdk.events.EventListener;
import io.didomi.sdk.events.HideNoticeEvent;
import io.didomi.sdk.events.SyncReadyEvent;
import io.didomi.sdk.functionalinterfaces.DidomiCallable;
import io.didomi.sdk.models.CurrentUserStatus;
import io.didomi.sdk.models.UserStatus;
import io.didomi.sdk.user.model.UserAuthWithHashParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Didomi {
    private static final String TAG = "Didomi";
    private static final String PREFS = "didomi_standin";
    private static final String KEY_VENDORS = "vendors";
    private static final String KEY_CONSENT = "consent";
    private static final String KEY_CHOSEN = "chosen";

    /** The notice's vendors: ids and the names the dialogs show. */
    private static final String[] VENDOR_IDS = {"google", "c:googleana-4TXnJigR"};
    private static final String[] VENDOR_NAMES = {"Google Advertising Products", "Google Analytics"};

    private static Didomi instance;

    private SharedPreferences prefs;
    private boolean initialized;
    private boolean ready;
    private String userId;
    private final List<DidomiCallable> readyCallbacks = new ArrayList<>();
    private final List<EventListener> listeners = new ArrayList<>();
    private AlertDialog notice;

    public static synchronized Didomi getInstance() {
        if (instance == null) instance = new Didomi();
        return instance;
    }

    public void initialize(Application application, DidomiInitializeParameters parameters) {
        if (TextUtils.isEmpty(parameters.apiKey)) throw new IllegalArgumentException("apiKey is empty");
        prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        initialized = true;
        ready = true;
        Log.d(TAG, "initialized, notice " + parameters.noticeId);
        List<DidomiCallable> callbacks = new ArrayList<>(readyCallbacks);
        readyCallbacks.clear();
        for (DidomiCallable callback : callbacks) call(callback);
        if (userId != null) sync();
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isReady() {
        return ready;
    }

    /** Runs the callback once the SDK is ready, at once when it already is. */
    public void onReady(DidomiCallable callback) {
        if (ready) call(callback);
        else readyCallbacks.add(callback);
    }

    public void addEventListener(EventListener listener) {
        listeners.add(listener);
    }

    public CurrentUserStatus getCurrentUserStatus() {
        List<String> vendors = new ArrayList<>();
        String consent = "";
        if (prefs != null) {
            String stored = prefs.getString(KEY_VENDORS, "");
            if (!stored.isEmpty()) vendors.addAll(Arrays.asList(stored.split(",")));
            consent = prefs.getString(KEY_CONSENT, "");
        }
        return new CurrentUserStatus(userId, consent, vendors);
    }

    public UserStatus getUserStatus() {
        return new UserStatus(getCurrentUserStatus());
    }

    /** Applies a status saved earlier; false until the SDK is ready. */
    public boolean setCurrentUserStatus(CurrentUserStatus status) {
        if (!ready || status == null) return false;
        store(status.getEnabledVendors(), status.getConsentString());
        return true;
    }

    /** True while the user has made no choice yet. */
    public boolean shouldUserStatusBeCollected() {
        return prefs == null || !prefs.getBoolean(KEY_CHOSEN, false);
    }

    public void reset() {
        if (prefs != null) prefs.edit().remove(KEY_VENDORS).remove(KEY_CONSENT).remove(KEY_CHOSEN).apply();
    }

    /** Ties the choices to a user: a choice stored for that user earlier is applied when none is made here. */
    public void setUser(UserAuthWithHashParams params) {
        userId = params.getId();
        if (ready) sync();
    }

    /** Shows the notice when the user has not chosen yet. */
    public void setupUI(FragmentActivity activity) {
        if (!ready || !shouldUserStatusBeCollected() || (notice != null && notice.isShowing())) return;
        notice = new AlertDialog.Builder(activity)
                .setTitle("Your privacy")
                .setMessage("We and our partners use cookies and similar technologies to measure the audience "
                        + "of the app and to show you relevant offers. You can change your choice at any time.")
                .setCancelable(false)
                .setPositiveButton("Agree and close", (d, w) -> choose(Arrays.asList(VENDOR_IDS), true))
                .setNegativeButton("Disagree and close", (d, w) -> choose(new ArrayList<>(), true))
                .setNeutralButton("Learn more", (d, w) -> showPreferences(activity, true))
                .show();
    }

    public void showPreferences(FragmentActivity activity) {
        showPreferences(activity, false);
    }

    /**
     * The public SDK's preferences screen lists purposes and vendors from the notice
     * configuration; this dialog offers only the two fixed vendors in VENDOR_IDS, with no
     * purposes.
     */
    private void showPreferences(FragmentActivity activity, boolean fromNotice) {
        List<String> enabled = getCurrentUserStatus().getEnabledVendors();
        boolean[] checked = new boolean[VENDOR_IDS.length];
        for (int i = 0; i < VENDOR_IDS.length; i++) checked[i] = enabled.contains(VENDOR_IDS[i]);
        new AlertDialog.Builder(activity)
                .setTitle("Privacy preferences")
                .setCancelable(false)
                .setMultiChoiceItems(VENDOR_NAMES, checked, (d, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton("Save", (d, w) -> {
                    List<String> vendors = new ArrayList<>();
                    for (int i = 0; i < VENDOR_IDS.length; i++) if (checked[i]) vendors.add(VENDOR_IDS[i]);
                    choose(vendors, fromNotice);
                })
                .show();
    }

    private void choose(List<String> vendors, boolean fromNotice) {
        // The consent string stored here is "standin:" + time + ":" + the vendor ids joined by
        // commas (for example "standin:T:google" after agreeing only to "google"), whereas the
        // public SDK stores an IAB TCF consent string, so nothing that decodes TCF can read this
        // value.
        store(vendors, "standin:" + System.currentTimeMillis() + ":" + TextUtils.join(",", vendors));
        if (userId != null) saveFor(userId);
        if (fromNotice) {
            for (EventListener listener : new ArrayList<>(listeners)) listener.hideNotice(new HideNoticeEvent());
        }
    }

    private void store(List<String> vendors, String consent) {
        prefs.edit()
                .putString(KEY_VENDORS, TextUtils.join(",", vendors))
                .putString(KEY_CONSENT, consent)
                .putBoolean(KEY_CHOSEN, true)
                .apply();
    }

    private void saveFor(String user) {
        prefs.edit()
                .putString(KEY_VENDORS + ":" + user, prefs.getString(KEY_VENDORS, ""))
                .putString(KEY_CONSENT + ":" + user, prefs.getString(KEY_CONSENT, ""))
                .apply();
    }

    /**
     * The public SDK syncs a user's choices through its servers, so a choice made on another
     * device can be found; here only the per-user copies kept on this device under "vendors:<id>"
     * and "consent:<id>" are used.
     */
    private void sync() {
        boolean applied = false;
        if (prefs.getBoolean(KEY_CHOSEN, false)) {
            saveFor(userId);
        } else if (prefs.contains(KEY_CONSENT + ":" + userId)) {
            String vendors = prefs.getString(KEY_VENDORS + ":" + userId, "");
            store(vendors.isEmpty() ? new ArrayList<>() : Arrays.asList(vendors.split(",")),
                    prefs.getString(KEY_CONSENT + ":" + userId, ""));
            applied = true;
        }
        for (EventListener listener : new ArrayList<>(listeners)) listener.syncReady(new SyncReadyEvent(applied));
    }

    private static void call(DidomiCallable callback) {
        try {
            callback.call();
        } catch (Exception e) {
            Log.e(TAG, "onReady callback failed", e);
        }
    }
}
