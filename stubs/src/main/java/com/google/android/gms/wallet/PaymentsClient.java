// Stand-in for Google Pay's payments client (play-services-wallet is not served). There is no wallet
// here, so no card is ever ready to pay and Google Pay stays unavailable.
package com.google.android.gms.wallet;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {
    private final int environment;

    PaymentsClient(int environment) {
        this.environment = environment;
    }

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return Tasks.forResult(false);
    }
}
