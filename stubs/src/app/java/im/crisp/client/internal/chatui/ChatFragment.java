// Stand-in for part of the support chat SDK's screens (no registry serves the SDK; the app's copy
// lacks it). Built with the app: it uses the copy's own classes and R.
package im.crisp.client.internal.chatui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import im.crisp.client.R;
import im.crisp.client.internal.controller.ChatController;
import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.messages.MessageListAdapter;
import im.crisp.client.internal.storage.ChatStorage;

/** The conversation (the copy's MessageListAdapter over ChatStorage) and the field to write in. */
public final class ChatFragment extends Fragment {
    private MessageListAdapter adapter;
    private RecyclerView list;
    private EditText field;

    private final ChatController.EventListener listener = new ChatController.EventListener() {
        @Override
        public void onMessageSent(@NonNull ChatMessage message) {
            adapter.onMessageAdded(message);
            list.scrollToPosition(adapter.getItemCount() - 1);
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ChatStorage storage = ChatStorage.getInstance(requireContext());
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        list = new RecyclerView(requireContext());
        list.setId(R.id.crisp_sdk_fragment_messages);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new MessageListAdapter(storage.getMessages(), storage.getSettings());
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout compose = new LinearLayout(requireContext());
        field = new EditText(requireContext());
        field.setId(R.id.crisp_sdk_compose_input_edittext);
        field.setHint(R.string.crisp_sdk_chat_chat_form_send_hint);
        field.setImeOptions(EditorInfo.IME_ACTION_SEND);
        field.setSingleLine();
        field.setOnEditorActionListener((v, action, event) -> send());
        compose.addView(field, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        ImageButton sendButton = new ImageButton(requireContext());
        sendButton.setImageResource(R.drawable.crisp_sdk_send);
        sendButton.setContentDescription(getString(R.string.crisp_sdk_chat_chat_form_send_hint));
        sendButton.setOnClickListener(v -> send());
        compose.addView(sendButton);
        root.addView(compose);
        return root;
    }

    private boolean send() {
        String text = field.getText().toString().trim();
        if (text.isEmpty()) return false;
        field.setText(null);
        ChatController.getInstance().sendMessage(text);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        ChatController.getInstance().addListener(listener);
    }

    @Override
    public void onPause() {
        ChatController.getInstance().removeListener(listener);
        super.onPause();
    }

    void showConversation() {
        list.scrollToPosition(Math.max(0, adapter.getItemCount() - 1));
    }

    // No operator sends a page or a game here: the conversation stays shown.
    void openUrl(String url) {
        showConversation();
    }

    void openGame() {
        showConversation();
    }

    boolean isShowingUrl() {
        return false;
    }

    boolean isShowingGame() {
        return false;
    }
}
