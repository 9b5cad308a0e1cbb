// Stand-in for part of the support chat SDK (no registry serves it; the app's copy lacks this part).
// Asks for runtime permissions on behalf of the chat's fragments: an explanation dialog first, then
// the system's request; the answer goes to the callback.
package im.crisp.client.internal.util;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Consumer;

public final class LifecycleRegistry {
    public enum PermissionRequestType { LAUNCH_PERMISSION }

    private static final LifecycleRegistry instance = new LifecycleRegistry();

    private final Map<Fragment, ActivityResultLauncher<String[]>> launchers = new WeakHashMap<>();
    private final Map<Fragment, Consumer<Map<String, Boolean>>> callbacks = new WeakHashMap<>();

    public static LifecycleRegistry getInstance() {
        return instance;
    }

    /** Called from onAttach: a launcher can only be registered before the fragment is created. */
    public void register(Fragment fragment) {
        launchers.put(fragment, fragment.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                results -> {
                    Consumer<Map<String, Boolean>> callback = callbacks.remove(fragment);
                    if (callback != null) callback.accept(results);
                }));
    }

    public void unregister(Fragment fragment) {
        ActivityResultLauncher<String[]> launcher = launchers.remove(fragment);
        if (launcher != null) launcher.unregister();
        callbacks.remove(fragment);
    }

    public void requestPermissions(Fragment fragment, String[] permissions, String title, String why, int color,
                                   String ok, String no, PermissionRequestType type, Consumer<Map<String, Boolean>> callback) {
        ActivityResultLauncher<String[]> launcher = launchers.get(fragment);
        if (launcher == null) return;
        new AlertDialog.Builder(fragment.requireContext())
                .setTitle(title)
                .setMessage(why)
                .setPositiveButton(ok, (d, w) -> {
                    callbacks.put(fragment, callback);
                    launcher.launch(permissions);
                })
                .setNegativeButton(no, null)
                .show();
    }
}
