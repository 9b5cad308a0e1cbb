// Stand-in for a vendor store's install-referrer library (no registry serves it): only its listener
// type, which the attribution SDK's classes name and a plain JVM must be able to load. Its client
// class stays absent, so the SDK sees no such store and skips this referrer.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
