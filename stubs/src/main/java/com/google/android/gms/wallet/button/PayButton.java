// Stand-in for Google Pay's button (play-services-wallet is not served): a plain labelled button;
// the app's click listener decides what a tap does.
package com.google.android.gms.wallet.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PayButton extends FrameLayout {

    private ButtonOptions options;

    public PayButton(Context context) {
        this(context, null);
    }

    public PayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView label = new TextView(context);
        label.setText("Payer avec Google Pay");
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void initialize(ButtonOptions options) {
        this.options = options;
    }
}
