/*
 * Models a payment's state: default, in progress, completed, or declined with a reason.
 */
package com.garvatro.components.interfaces.model

sealed class PaymentState {
    data object Default : PaymentState()
    data object Completed : PaymentState()
    data class Declined(val reason: String) : PaymentState()
    data object InProgress : PaymentState()
}
