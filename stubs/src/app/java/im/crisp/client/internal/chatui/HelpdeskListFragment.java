// Stand-in for part of the support chat SDK's screens (no registry serves the SDK; the app's copy
// lacks it). Built with the app: it uses the copy's own classes and R.
package im.crisp.client.internal.chatui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import im.crisp.client.R;
import im.crisp.client.internal.controller.ChatController;
import im.crisp.client.internal.helpdesk.Helpdesk;
import im.crisp.client.internal.storage.ChatStorage;

/** The helpdesk's articles (ChatStorage's helpdesk data), each opening its detail panel. */
public final class HelpdeskListFragment extends Fragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout articles = new LinearLayout(requireContext());
        articles.setOrientation(LinearLayout.VERTICAL);
        for (Helpdesk.Article article : ChatStorage.getInstance(requireContext()).getHelpdesk().getArticles()) {
            View row = inflater.inflate(R.layout.crisp_sdk_row_helpdesk_article, articles, false);
            ((TextView) row.findViewById(R.id.crisp_sdk_helpdesk_article_title)).setText(article.getTitle());
            ((TextView) row.findViewById(R.id.crisp_sdk_helpdesk_article_description)).setText(article.getCategory());
            row.setOnClickListener(v -> ChatController.getInstance().openArticle(article));
            articles.addView(row);
        }
        ScrollView scroll = new ScrollView(requireContext());
        scroll.addView(articles);
        return scroll;
    }
}
