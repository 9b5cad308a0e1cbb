/*
 * Lists the card and Google Pay components as ComponentName values.
 */
package com.garvatro.components.interfaces.model

enum class PaymentMethodName(override val value: String) : ComponentName {
    Card("card"),
    GooglePay("googlepay")
}
