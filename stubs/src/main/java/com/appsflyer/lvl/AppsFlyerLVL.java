// Stand-in for the attribution SDK's optional licence-check library (no registry serves it): the
// attribution SDK links against it and, without it, cannot be loaded on a plain JVM. There is no
// licence service here, so every check reports a failure.
package com.appsflyer.lvl;

import android.content.Context;

public class AppsFlyerLVL {

    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception e);
    }

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        listener.onLvlFailure(new Exception("No licence service"));
    }
}
