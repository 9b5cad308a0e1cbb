// Stand-in for the card-payment components SDK's colours (the SDK is not served): the action
// colour (ARGB) of the pay button.
package com.garvatro.components.interfaces.uicustomisation.designtoken;

public final class ColorTokens {
    public final long action;

    public ColorTokens(long action) {
        this.action = action;
    }
}
