// Stand-in for part of the support chat SDK's message list (no registry serves the SDK; the app's
// copy lacks it). Built with the app: it binds the views of the layouts named in the copy's R.
package im.crisp.client.internal.messages;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import im.crisp.client.external.data.message.content.PickerContent.Choice;

/** The choices of a question, one button each, until one is picked. */
final class PickerOptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    interface Listener {
        void onOptionSelected(@NonNull Context context, @NonNull Choice option);
    }

    private final List<Choice> options;
    private final Listener listener;
    private boolean enabled = true;

    PickerOptionsAdapter(List<Choice> options, Listener listener) {
        this.options = options;
        this.listener = listener;
    }

    void disableOptions() {
        enabled = false;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new Button(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Button button = (Button) holder.itemView;
        Choice option = options.get(position);
        button.setText(option.getLabel());
        button.setEnabled(enabled);
        button.setOnClickListener(v -> listener.onOptionSelected(v.getContext(), option));
    }

    @Override
    public int getItemCount() {
        return options.size();
    }
}
