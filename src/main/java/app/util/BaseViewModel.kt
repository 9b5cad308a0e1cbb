/*
 * Gives view models a typed App reference and protected helpers that resolve color and string
 * resource IDs against the application context.
 */
package app.util

import android.app.Application
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import com.renravia.labellevie.App
import androidx.core.content.ContextCompat

open class BaseViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Throws ClassCastException if the Application passed in is not an App.
     */
    val app = application as App

    protected fun getColor(@ColorRes colorRes: Int): Int {
        return ContextCompat.getColor(app, colorRes)
    }

    protected fun getStringRes(@StringRes stringRes: Int): String {
        return app.resources.getString(stringRes)
    }

}
