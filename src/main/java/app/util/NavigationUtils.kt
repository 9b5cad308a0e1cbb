/*
 * Navigation helpers built on the NavHostFragment found in the activity under
 * ResourceIds.navHostFragment. Fragment extensions resolve their activity with requireActivity and
 * delegate to the FragmentActivity versions, whose navigate calls catch every exception and report
 * it to Timber and Crashlytics instead of throwing. Results pass between screens through the back
 * stack's saved state: setSavedStateValue writes into the previous entry and readSavedStateValue
 * reads the current one. A screen therefore stores a value before popping, and the screen below
 * reads it once it is current again. NavigationUtils exposes the same helpers as plain functions.
 */
package app.util

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import app.resources2.NavigationActions
import app.resources2.ResourceIds
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.domain.entities.Order
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

fun FragmentActivity.getNavController2() = getNavHostFragment().navController

/**
 * The activity layout must contain a NavHostFragment with this id; otherwise the cast throws,
 * which the navigate helpers catch.
 */
fun FragmentActivity.getNavHostFragment() =
    supportFragmentManager.findFragmentById(ResourceIds.navHostFragment) as NavHostFragment

/**
 * Returns null when there is no current entry or the key was never set.
 */
fun Fragment.readSavedStateValue(key: String): Any? {
    return findNavController().currentBackStackEntry?.savedStateHandle?.get(key)
}

fun Fragment.getSavedStateValue(key: String): Any? {
    return readSavedStateValue(key)
}

fun Fragment.navigateByIdFromFragment(id: Int) = requireActivity().navigateById(id)

fun Fragment.navigateFromFragment(directions: NavDirections) =
    requireActivity().navigateWithDirections(directions)

/**
 * Failures, such as a destination not reachable from the current one, are logged and swallowed, so
 * the caller cannot tell whether navigation happened.
 */
fun FragmentActivity.navigateById(id: Int, args: Bundle? = null) {
    try {
        getNavController2().navigate(id, args)
    } catch (e: Exception) {
        Timber.e(e, "Failed to navigate")
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}

fun FragmentActivity.navigateWithDirections(directions: NavDirections) {
    try {
        getNavController2().navigate(directions)
    } catch (e: Exception) {
        Timber.e(e, "Failed to navigate to %s", directions)
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}

/**
 * The outer catch covers requireActivity throwing when the fragment is not attached; pop failures
 * are already handled inside popToHome.
 */
fun Fragment.navigateBackToHome() {
    try {
        requireActivity().popToHome()
    } catch (e: Exception) {
        Timber.e(e, "Failed to navigate back to home fragment")
        FirebaseCrashlytics.getInstance().log("Failed to navigate back to home fragment")
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}

fun FragmentActivity.popToHome() {
    try {
        getNavController2().apply {
            // Pops one entry at a time until no previous entry remains, leaving only the bottom of
            // the stack, whatever destination that is.
            while (previousBackStackEntry != null) {
                popBackStack()
            }
        }
    } catch (e: Exception) {
        Timber.e(e, "Failed to navigate back to home fragment")
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}

fun Fragment.navigateToHomeFromFragment() = requireActivity().navigateToHome()
fun FragmentActivity.navigateToHome() {
    // Logged-in members go to the home destination; everyone else is sent to login.
    if (MemberRepository.isLoggedIn()) {
        navigateById(ResourceIds.homeDestination)
    } else {
        navigateWithDirections(NavigationActions.login(false, null))
    }
}

fun FragmentActivity.navigateToCreditCards() {
    Timber.d("====> navigateToCreditCards")
    // The key must match the argument name that the credit cards destination reads.
    val args = Bundle().apply { putBoolean("isSelectMode", true) }

    try {
        navigateById(ResourceIds.creditCardsFragment, args)
    } catch (e: Exception) {
        Timber.e(e, "====> Failed to navigate to creditCardsFragment from MainActivity")
    }
}

fun FragmentActivity.navigateToOrderSuccess(order: Order?) {
    Timber.d("====> navigateToOrderSuccess: order=$order")

    // Crash keys are set before navigating so that a later crash carries the order context. A null
    // order records id -1, total "null", slot "unknown" and trustpilot false, and is logged as an
    // error without throwing.
    FirebaseCrashlytics.getInstance().apply {
        log("navigateToOrderSuccess invoked")
        setCustomKey("order_success_order_id", order?.id ?: -1)
        setCustomKey("order_success_total", order?.amount?.toPlainString() ?: "null")
        setCustomKey("order_success_slot", order?.shippingTimeFormated ?: "unknown")
        setCustomKey("order_success_trustpilot", order?.displayTrustpilot == true)
        if (order == null) {
            Timber.e(IllegalStateException("navigateToOrderSuccess called with null order"))
        }
    }

    // A null order still navigates, with empty strings and false flags; a total of 25.5 is passed
    // as "25,50€".
    val args = Bundle().apply {
        putString("orderAddress", order?.shippingAddress?.toString() ?: "")
        putString("orderSlot", order?.shippingTimeFormated ?: "")
        putString("orderTotal", order?.amount?.formatBigDecimalPrice() ?: "")
        putBoolean("showTrustpilot", order?.displayTrustpilot == true)
        putBoolean("showRatingAppDialog", order?.displayRateStore == true)
    }

    try {
        navigateById(ResourceIds.orderSuccessFragment, args)
    } catch (exception: Exception) {
        val wrapped = IllegalStateException(
            "Failed to navigate to orderSuccessFragment (orderId=${order?.id ?: -1})",
            exception
        )
        Timber.e(wrapped, "====> Failed to navigate to orderSuccessFragment from MainActivity")
    }
}

/**
 * Writes into the entry below the current one, so that screen can read the value after this one is
 * popped. Does nothing when there is no previous entry.
 */
fun Fragment.setSavedStateValue(key: String, value: Any?) {
    findNavController().previousBackStackEntry?.savedStateHandle?.set(key, value)
}

/** The navigation helpers for callers that name them as members of NavigationUtils. */
object NavigationUtils {
    fun getNavController2(activity: FragmentActivity) = activity.getNavController2()

    fun navigateById(activity: FragmentActivity, id: Int, args: Bundle? = null) = activity.navigateById(id, args)

    fun navigateWithDirections(activity: FragmentActivity, directions: NavDirections) = activity.navigateWithDirections(directions)

    fun navigateToHome(activity: FragmentActivity) = activity.navigateToHome()

    fun navigateToCreditCards(activity: FragmentActivity) = activity.navigateToCreditCards()

    fun navigateToOrderSuccess(activity: FragmentActivity, order: Order?) = activity.navigateToOrderSuccess(order)

    fun navigateByIdFromFragment(fragment: Fragment, id: Int) = fragment.navigateByIdFromFragment(id)

    fun navigateFromFragment(fragment: Fragment, directions: NavDirections) = fragment.navigateFromFragment(directions)

    /**
     * Same as navigateFromFragment.
     */
    fun navigate(fragment: Fragment, directions: NavDirections) = fragment.navigateFromFragment(directions)

    fun navigateToHomeFromFragment(fragment: Fragment) = fragment.navigateToHomeFromFragment()

    fun navigateBackToHome(fragment: Fragment) = fragment.navigateBackToHome()

    fun setSavedStateValue(fragment: Fragment, key: String, value: Any?) = fragment.setSavedStateValue(key, value)
}
