// Stand-in for the card-payment components SDK's look (the SDK is not served): colours, type and
// corner radii of the components' views.
package com.garvatro.components.interfaces.uicustomisation.designtoken;

import com.garvatro.components.interfaces.uicustomisation.BorderRadius;

import java.util.Map;

public final class DesignTokens {
    public final ColorTokens colorTokens;
    public final Map<String, Object> typeTokens;
    public final BorderRadius borders;
    public final BorderRadius pill;

    public DesignTokens(ColorTokens colorTokens, Map<String, Object> typeTokens, BorderRadius borders, BorderRadius pill) {
        this.colorTokens = colorTokens;
        this.typeTokens = typeTokens;
        this.borders = borders;
        this.pill = pill;
    }
}
