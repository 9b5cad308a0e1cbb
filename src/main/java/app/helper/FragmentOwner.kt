package app.helper

import android.app.Activity
import android.content.Context

/**
 * The screen a view model works for, giving it the activity and context while the screen is
 * attached (null otherwise).
 */
interface FragmentOwner {
    fun getActivity(): Activity?
    fun getContext(): Context?
}
