// Stand-in for the card-payment components SDK's name of a component created on its own (the SDK
// is not served). It stands here rather than in stubs/ because ComponentName is sealed: its
// subtypes must be in its package and module.
package com.garvatro.components.interfaces.model

import com.garvatro.components.interfaces.component.ComponentConfiguration

abstract class StandaloneComponentName(
    override val value: String,
    configuration: ComponentConfiguration
) : ComponentName
