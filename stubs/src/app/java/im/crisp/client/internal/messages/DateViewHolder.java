// Stand-in for part of the support chat SDK's message list (no registry serves the SDK; the app's
// copy lacks it). Built with the app: it binds the views of the layouts named in the copy's R.
package im.crisp.client.internal.messages;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;

import im.crisp.client.R;

final class DateViewHolder extends RecyclerView.ViewHolder {
    DateViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    void bind(Date date) {
        ((TextView) itemView.findViewById(R.id.crisp_sdk_date)).setText(DateFormat.getLongDateFormat(itemView.getContext()).format(date));
    }
}
