// Stand-in for part of the support chat SDK's message list (no registry serves the SDK; the app's
// copy lacks it). Built with the app: it binds the views of the layouts named in the copy's R.
package im.crisp.client.internal.messages;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import im.crisp.client.R;
import im.crisp.client.internal.data.MessageAuthor;

/** A message row: the author's name, the content, and a footer telling a failed message. */
class MessageRowViewHolder extends RecyclerView.ViewHolder {
    private final LinearLayout row;
    private final TextView author;
    private final TextView status;

    MessageRowViewHolder(@NonNull View itemView) {
        super(itemView);
        row = itemView.findViewById(R.id.crisp_sdk_message_content);
        author = itemView.findViewById(R.id.crisp_sdk_message_operator_nickname);
        status = itemView.findViewById(R.id.crisp_sdk_message_status);
    }

    void setFromUser(boolean fromUser) {
        row.setGravity(fromUser ? Gravity.END : Gravity.START);
    }

    void setAvatar(MessageAuthor messageAuthor, boolean frame) {
        author.setText(messageAuthor.getNickname());
    }

    void setAvatarVisible(boolean visible) {
        author.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void setStatus(boolean failed, boolean retrying) {
        status.setText(failed && !retrying ? itemView.getContext().getString(R.string.crisp_sdk_chat_chat_message_send_abort_warn) : null);
    }

    void setDeliveryStatus(boolean lastDelivered, boolean avatarEnabled, boolean failed, boolean retrying) {
        setStatus(failed, retrying);
    }

    void setFooterVisible(boolean visible, boolean lastInGroup) {
        status.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void refresh() {
        itemView.invalidate();
    }
}
