package payment

import com.stripe.android.Stripe

/**
 * Holds the Stripe client that App creates once its publishable key is known.
 */
object StripeProvider {
    private var stripe: Stripe? = null

    fun setStripe(stripe: Stripe) {
        this.stripe = stripe
    }
}
