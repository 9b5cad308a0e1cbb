// Stand-in for the card-payment components SDK's corner radius (the SDK is not served), in dp.
package com.garvatro.components.interfaces.uicustomisation;

public final class BorderRadius {
    public final int radius;

    public BorderRadius(int radius) {
        this.radius = radius;
    }
}
