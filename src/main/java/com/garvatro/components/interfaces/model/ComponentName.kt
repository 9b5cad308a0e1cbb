/*
 * Names the components a caller can ask for: the fixed "flow" name, an address component carrying
 * its configuration, or a PaymentMethodName entry.
 */
package com.garvatro.components.interfaces.model

import com.garvatro.components.interfaces.component.ComponentConfiguration

sealed interface ComponentName {

    val value: String

    data object Flow : ComponentName {
        override val value: String = "flow"
    }

    data class Address(
        val configuration: ComponentConfiguration
    ) : StandaloneComponentName("address", configuration)
}
