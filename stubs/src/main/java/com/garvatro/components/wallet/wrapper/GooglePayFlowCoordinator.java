// Stand-in for the card-payment components SDK's Google Pay flow (the SDK is not served). It keeps
// the app's handler of Google Pay's result; Google Pay is never offered here (see the wallet
// stand-in), so no Google Pay sheet is opened and the handler is never called.
package com.garvatro.components.wallet.wrapper;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class GooglePayFlowCoordinator {
    public final Activity activity;
    public final Function2<Integer, String, Unit> onResult;

    public GooglePayFlowCoordinator(Activity activity, Function2<Integer, String, Unit> onResult) {
        this.activity = activity;
        this.onResult = onResult;
    }
}
