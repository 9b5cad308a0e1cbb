/*
 * Maps navigation back stack destinations to the bottom-menu item that owns them, and restarts the
 * main activity. findTopLevelMenuId scans the stack through mapDestinationToMenuId, which is a
 * fixed table from destination ids to menu item ids. startMainActivity launches the main screen
 * and closes the caller when the caller is an Activity.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.navigation.NavBackStackEntry
import app.resources2.ResourceIds
import com.renravia.labellevie.ui.MainActivity
import timber.log.Timber

/**
 * Walks from the top of the stack down and returns the first mapped menu. For [homeDestination,
 * secondSectionFirstDestination, an unmapped id] it returns secondMenuItem; an empty or fully
 * unmapped stack gives null.
 */
fun findTopLevelMenuId(backStackEntries: List<NavBackStackEntry>): Int? {
    for (i in backStackEntries.indices.reversed()) {
        val entry = backStackEntries[i]
        val menuId = mapDestinationToMenuId(entry.destination.id)
        if (menuId != null) {
            return menuId
        }
    }
    return null
}

// Returns the top-level menu item that owns the given destination, or null.
fun mapDestinationToMenuId(destinationId: Int): Int? {
    if (destinationId == ResourceIds.homeSectionDestination) {
        return ResourceIds.homeMenuItem
    } else if (destinationId == ResourceIds.secondSectionFirstDestination) {
        return ResourceIds.secondMenuItem
    } else if (destinationId == ResourceIds.secondSectionSecondDestination) {
        return ResourceIds.secondMenuItem
    } else if (destinationId == ResourceIds.secondSectionThirdDestination) {
        return ResourceIds.secondMenuItem
    } else if (destinationId == ResourceIds.homeDestination) {
        return ResourceIds.homeMenuItem
    } else if (destinationId == ResourceIds.thirdSectionDestination) {
        return ResourceIds.thirdMenuItem
    } else if (destinationId == ResourceIds.fourthSectionDestination) {
        return ResourceIds.fourthMenuItem
    } else if (destinationId == ResourceIds.fifthSectionDestination) {
        return ResourceIds.fifthMenuItem
    }
    return null
}

fun startMainActivity(context: Context) {
    Timber.d("====> startMainActivity")
    context.startActivity(Intent(context, MainActivity::class.java))
    // Only an Activity caller is finished, so it leaves the task; any other context just starts
    // the activity.
    if (context is Activity) {
        context.finish()
    }
}
