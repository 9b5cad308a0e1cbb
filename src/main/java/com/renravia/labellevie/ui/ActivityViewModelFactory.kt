/*
 * Yields the activity's default ViewModel factory when invoked, so the factory is looked up at
 * call time, not at construction.
 */
package com.renravia.labellevie.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactory(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
