// Stand-in for Google Pay's button options (play-services-wallet is not served): only the members
// the app calls.
package com.google.android.gms.wallet.button;

/**
 * Unlike Play services, this stub has no getters, so nothing ever reads these settings back.
 */
public final class ButtonOptions {

    private int buttonType;
    private int buttonTheme;
    private String allowedPaymentMethods;

    private ButtonOptions() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final ButtonOptions options = new ButtonOptions();

        public Builder setButtonType(int buttonType) {
            options.buttonType = buttonType;
            return this;
        }

        public Builder setButtonTheme(int buttonTheme) {
            options.buttonTheme = buttonTheme;
            return this;
        }

        public Builder setAllowedPaymentMethods(String allowedPaymentMethods) {
            options.allowedPaymentMethods = allowedPaymentMethods;
            return this;
        }

        public ButtonOptions build() {
            return options;
        }
    }
}
