/*
 * Base ViewModel that keeps an optional FragmentOwner and passes activity and context lookups to
 * it; both return null until attachContextHelper runs.
 */
package app.details

import android.app.Activity
import android.content.Context
import androidx.lifecycle.ViewModel
import app.helper.FragmentOwner

open class ContextViewModel : ViewModel() {

    protected var contextHelper: FragmentOwner? = null
        private set

    fun getActivity(): Activity? = contextHelper?.getActivity()
    fun getContext(): Context? = contextHelper?.getContext()

    open fun attachContextHelper(contextHelper: FragmentOwner) {
        this.contextHelper = contextHelper
    }
}
