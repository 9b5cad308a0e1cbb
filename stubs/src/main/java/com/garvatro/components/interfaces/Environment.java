// Stand-in for the card-payment components SDK's environment (the SDK is not served): which of the
// provider's services a session belongs to.
package com.garvatro.components.interfaces;

public enum Environment {
    PRODUCTION,
    SANDBOX
}
