// Stand-in for part of the support chat SDK's screens (no registry serves the SDK; the app's copy
// lacks it). Built with the app: it uses the copy's own classes and R.
package im.crisp.client.internal.chatui;

import androidx.fragment.app.Fragment;

// Opened only by the chat service's events (media picker, operator's feedback request), which are not here.
public final class MediaFragment extends Fragment {
}
