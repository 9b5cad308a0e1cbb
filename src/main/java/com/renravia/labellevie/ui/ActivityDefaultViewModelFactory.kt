/*
 * Function object that hands out the activity's default ViewModelProvider.Factory, reading it from
 * the activity on each invocation.
 */
package com.renravia.labellevie.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ActivityDefaultViewModelFactory(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
