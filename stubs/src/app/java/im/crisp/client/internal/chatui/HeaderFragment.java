// Stand-in for part of the support chat SDK's screens (no registry serves the SDK; the app's copy
// lacks it). Built with the app: it uses the copy's own classes and R.
package im.crisp.client.internal.chatui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import im.crisp.client.R;
import im.crisp.client.internal.controller.ChatController;

/** The chat's header: the chat and helpdesk tabs, the title of an open page, and a close button. */
public final class HeaderFragment extends Fragment {
    enum HeaderPage { CHAT, HELPDESK }

    private Button chatTab;
    private Button helpdeskTab;
    private TextView pageTitle;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout header = new LinearLayout(requireContext());
        chatTab = tab(header, R.string.crisp_sdk_chat_chat_header_mode_chat, v -> ChatController.getInstance().openChat());
        helpdeskTab = tab(header, R.string.crisp_sdk_chat_chat_header_mode_helpdesk, v -> ChatController.getInstance().openHelpdesk());
        pageTitle = new TextView(requireContext());
        header.addView(pageTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        tab(header, R.string.crisp_sdk_common_close, v -> ChatController.getInstance().close());
        setPage(HeaderPage.CHAT);
        return header;
    }

    private Button tab(LinearLayout header, int label, View.OnClickListener onClick) {
        Button button = new Button(requireContext());
        button.setText(label);
        button.setOnClickListener(onClick);
        header.addView(button);
        return button;
    }

    void setPage(HeaderPage page) {
        chatTab.setSelected(page == HeaderPage.CHAT);
        helpdeskTab.setSelected(page == HeaderPage.HELPDESK);
        pageTitle.setText(null);
    }

    void setPageTitle(String title) {
        pageTitle.setText(title);
    }

    // No game and no page is opened here (no operator sends one); the chat tab stays shown.
    void showGameHeader() {
        setPage(HeaderPage.CHAT);
    }

    void showPageHeader() {
        setPage(HeaderPage.CHAT);
    }
}
