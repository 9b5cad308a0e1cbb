/*
 * Hosts the helpdesk list and article detail as child fragments in one placeholder container and
 * switches between them by tag. The list is added once, when the fragment is first created.
 * showArticle hides the list and either updates a visible detail panel or adds a new one, and
 * showListPanel removes the detail panel and shows the list again. Every transaction is skipped
 * when the fragment is detached or the child manager has saved its state, because committing after
 * that point throws.
 */
package im.crisp.client.internal.chatui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import im.crisp.client.R;
import im.crisp.client.internal.helpdesk.Helpdesk;
import im.crisp.client.internal.util.FragmentUtils;

public final class HelpdeskFragment extends Fragment {

    /**
     * The tags are how both panels are found again, including after recreation, since the class
     * holds no references to them.
     */
    private static final String listTag = "im.crisp.client.helpdesk.list";
    private static final String detailTag = "im.crisp.client.helpdesk.detail";

    public HelpdeskFragment() { }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View fragmentView = inflater.inflate(
                R.layout.crisp_sdk_fragment_helpdesk,
                container,
                /* attachToRoot = */ false
        );

        // On recreation the child fragment manager restores the list itself; adding it again would
        // put a second list into the same container.
        if (savedInstanceState == null) {
            addListFragment();
        }

        return fragmentView;
    }

    void showArticle(@NonNull Helpdesk.Article article) {
        if (!FragmentUtils.isAttached(this)) { return; }

        final FragmentManager fm = getChildFragmentManager();

        // commit after the state is saved throws IllegalStateException, so the request is dropped
        // instead.
        if (fm.isStateSaved()) { return; }

        final FragmentTransaction transaction = fm.beginTransaction();
        final Fragment listFragment = fm.findFragmentByTag(listTag);

        // The list is hidden rather than removed, so it keeps its state for when the user comes
        // back.
        if (listFragment != null && listFragment.isVisible()) {
            transaction.hide(listFragment);
        }

        final Fragment existing = fm.findFragmentByTag(detailTag);

        // A visible detail panel is reused and only its article is swapped; otherwise a new panel
        // is added under the detail tag.
        if (existing instanceof HelpdeskDetailFragment && existing.isVisible()) {
            ((HelpdeskDetailFragment) existing).setArticle(article);
        } else {
            final HelpdeskDetailFragment detailFragment = new HelpdeskDetailFragment(article);
            transaction
                    .add(
                            R.id.crisp_sdk_fragment_helpdesk_placeholder,
                            detailFragment,
                            detailTag
                    )
                    .show(detailFragment);
        }

        transaction.commit();
    }

    void showListPanel() {
        if (!FragmentUtils.isAttached(this)) { return; }

        final FragmentManager fm = getChildFragmentManager();

        if (fm.isStateSaved()) { return; }

        final FragmentTransaction transaction = fm.beginTransaction();
        final Fragment detailFragment = fm.findFragmentByTag(detailTag);

        // The detail is removed rather than hidden, so the next showArticle call creates a fresh
        // panel.
        if (detailFragment != null && detailFragment.isVisible()) {
            transaction.remove(detailFragment);
        }

        final Fragment listFragment = fm.findFragmentByTag(listTag);

        // The list is shown again only if it was hidden, for example by showArticle.
        if (listFragment != null && !listFragment.isVisible()) {
            transaction.show(listFragment);
        }

        transaction.commit();
    }

    private void addListFragment() {
        if (!FragmentUtils.isAttached(this)) { return; }

        // Called only when there is no saved state, so the commit here cannot run after the state
        // is saved.
        final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        final HelpdeskListFragment listFragment = new HelpdeskListFragment();

        transaction
                .add(R.id.crisp_sdk_fragment_helpdesk_placeholder, listFragment, listTag)
                .show(listFragment);
        transaction.commit();
    }
}
