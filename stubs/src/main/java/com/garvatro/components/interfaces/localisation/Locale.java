// Stand-in for the card-payment components SDK's languages (the SDK is not served).
package com.garvatro.components.interfaces.localisation;

public enum Locale {
    Fr
}
