/*
 * Binds a ConstraintLayout root holding a card, a progress bar, a RecyclerView and an empty-state
 * text into one object with final, typed fields. inflate creates the view tree from
 * LayoutIds.card_list and hands it to bind. bind can also be used alone on a tree that was
 * inflated elsewhere.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;

import com.google.android.material.card.MaterialCardView;

public final class CardListBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final MaterialCardView cardView;

    public final ProgressBar progressBar;

    public final RecyclerView recyclerView;

    public final TextView emptyText;

    private CardListBinding(ConstraintLayout root, MaterialCardView cardView, ProgressBar progressBar,
                            RecyclerView recyclerView, TextView emptyText) {
        this.root = root;
        this.cardView = cardView;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates with attachToRoot false, so parent only supplies layout parameters for the root.
     * When attachToParent is true, the root is added to parent afterward, before the lookups in
     * bind run.
     */
    public static CardListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.card_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the four children in a fixed order, and a null check guards each lookup. A single
     * missing child ends the chain and falls through to the exception after the block.
     */
    public static CardListBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = ResourceIds.card_view;
            MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView != null) {
                id = ResourceIds.progress_bar;
                ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                if (progressBar != null) {
                    id = ResourceIds.recycler_view;
                    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                    if (recyclerView != null) {
                        id = ResourceIds.empty_text;
                        TextView emptyText = ViewBindings.findChildViewById(rootView, id);
                        if (emptyText != null) {
                            // Casts the root to ConstraintLayout only here, so a root of the wrong
                            // type shows up only after every lookup has succeeded.
                            return new CardListBinding((ConstraintLayout) rootView, cardView, progressBar, recyclerView, emptyText);
                        }
                    }
                }
            }
        }
        // id holds the id tried last, so the message names the first child not found; with the
        // card and progress bar present but no RecyclerView, it names ResourceIds.recycler_view.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
