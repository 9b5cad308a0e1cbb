package handlers

import android.view.View
import androidx.fragment.app.FragmentActivity

/**
 * Makes a toolbar's back arrow go back in the activity.
 */
class BackArrowHandler(view: View, activity: FragmentActivity) {
    init {
        view.setOnClickListener { activity.onBackPressedDispatcher.onBackPressed() }
    }
}
