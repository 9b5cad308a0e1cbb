package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder that inflates its own row (the view type is the layout id), keeps the bound item for
 * getItem() and listens to clicks on the whole row.
 * bindItem() and bind() keep the item and hand it on: bindItem() to bind(), bind() to onBind().
 * Subclasses override the one their adapter's call ends in.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

    private T item;

    public BaseViewHolder(ViewGroup container, @LayoutRes int layoutId) {
        super(LayoutInflater.from(container.getContext()).inflate(layoutId, container, false));
        itemView.setOnClickListener(this);
    }

    public T getItem() {
        return item;
    }

    public void bindItem(T item, int position) {
        this.item = item;
        bind(item, position);
    }

    public void bind(T item, int position) {
        this.item = item;
        onBind(item, position);
    }

    public void onBind(T item, int position) {
    }

    @Override
    public void onClick(View view) {
    }
}
