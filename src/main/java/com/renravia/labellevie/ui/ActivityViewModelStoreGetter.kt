/*
 * Function object returning the activity's ViewModelStore, fetched from the activity on every call
 * rather than captured.
 */
package com.renravia.labellevie.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreGetter(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
