// Stand-in for the support chat SDK's chat screen (no registry serves the SDK; the app's copy of this
// screen needs the SDK's missing internals): the conversation so far, a field and a send button.
// A sent message joins the conversation kept by Crisp; no operator answers here.
package im.crisp.client.external;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class ChatActivity extends Activity {
    private LinearLayout conversation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Support");
        root.addView(title);
        ScrollView scroll = new ScrollView(this);
        conversation = new LinearLayout(this);
        conversation.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(conversation);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        EditText field = new EditText(this);
        root.addView(field);
        Button send = new Button(this);
        send.setText("Envoyer");
        send.setOnClickListener(v -> {
            String text = field.getText().toString().trim();
            if (text.isEmpty()) return;
            Crisp.sendMessage(text);
            field.setText("");
            showMessage(text);
        });
        root.addView(send);
        setContentView(root);
        for (String message : Crisp.getMessages()) showMessage(message);
    }

    private void showMessage(String text) {
        TextView view = new TextView(this);
        String from = Crisp.getUserNickname();
        view.setText(from != null ? from + " : " + text : text);
        conversation.addView(view);
    }
}
