package com.renravia.labellevie.ui

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import app.util.hideKeyboard
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.account.AccountViewModel
import com.renravia.labellevie.R
import com.renravia.labellevie.ui.components.ToolbarLbv

/**
 * Base of the app's activities: the progress overlay that fragments show while they load.
 */
open class BaseActivity : AppCompatActivity() {

    fun showProgress() {
        findViewById<View>(R.id.progressOverlay)?.visibility = View.VISIBLE
    }

    fun hideProgress() {
        findViewById<View>(R.id.progressOverlay)?.visibility = View.GONE
    }

    /**
     * The app's toolbar, for activities that have one.
     */
    open fun getToolbarLbv(): ToolbarLbv? = null

    /**
     * One account view model for the activity and its screens.
     */
    fun getAuthViewModel(): AccountViewModel = ViewModelProvider(this)[AccountViewModel::class.java]

    /**
     * Called by screens as they show or leave: the app's toolbar goes back to its plain state.
     */
    fun resetNavigation() {
        (this as? MainActivity)?.resetToolbar()
    }

    /**
     * Called by screens as they show again: the cart info they may have changed is brought up to
     * date.
     */
    fun refreshScreen() {
        (this as? MainActivity)?.updateVisibleCartInfo()
    }

    /** True while the consent reassurance sheet shows: the consent notice waits for it to close. */
    protected var isReassuranceShown = false

    fun onReassuranceDialogShown() {
        isReassuranceShown = true
    }

    fun onReassuranceDialogClosed() {
        isReassuranceShown = false
        (this as? MainActivity)?.showCmpIfNeeded()
    }

    /**
     * The keyboard's done / search key closes the keyboard and leaves the field.
     */
    fun setupEditText(editText: EditText) {
        editText.setOnEditorActionListener { view, actionId, _ ->
            val done = actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH
            if (done) {
                hideKeyboard(this)
                view.clearFocus()
            }
            done
        }
    }

    fun setupKeyboardHandling(editText: EditText) = setupEditText(editText)

    /** A bottom sheet covers the screen: the bottom navigation steps aside until it closes. */
    fun onBottomSheetShown() {
        (this as? MainActivity)?.setBottomNavVisible(false)
    }

    fun onBottomSheetHidden() {
        (this as? MainActivity)?.setBottomNavVisible(true)
    }
}
