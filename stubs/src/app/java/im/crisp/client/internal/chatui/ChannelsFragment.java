// Stand-in for part of the support chat SDK's screens (no registry serves the SDK; the app's copy
// lacks it). Opened only when the chat service lists other contact channels, which it does not here.
package im.crisp.client.internal.chatui;

import androidx.fragment.app.Fragment;

import java.util.List;

import im.crisp.client.internal.settings.Settings.SettingsValue;

public final class ChannelsFragment extends Fragment {
    public ChannelsFragment() {
    }

    ChannelsFragment(List<SettingsValue> channels) {
    }
}
