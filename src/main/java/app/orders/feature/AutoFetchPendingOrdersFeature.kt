/*
 * Requests a pending-orders fetch whenever the orders may have changed: the app returns to the
 * foreground, the session token or member alternates change, payment methods update, or one of two
 * listed pages resumes. Every trigger goes through maybeFetchPendingOrders, which does nothing
 * while logged out. All hooks are registered from init, so building an instance is what arms the
 * feature, and each instance adds its own full set of hooks.
 */
package app.orders.feature

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.asLiveData
import androidx.navigation.fragment.NavHostFragment
import com.renravia.labellevie.App
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.data.repositories.PaymentMethodRepository
import com.renravia.labellevie.data.repositories.PendingOrderRepository
import com.renravia.labellevie.data.repositories.SessionRepository
import com.renravia.labellevie.data.models.response.ApiAlternate
import com.renravia.labellevie.ui.pages.category.list.CategoryListPageFragment
import com.renravia.labellevie.ui.pages.pendingorderstate.PendingOrderStateFragment
import lifecycle.ActivityLifecycleTracker
import timber.log.Timber
import util.ActivityLifecycleCallbacksAdapter

class AutoFetchPendingOrdersFeature {

    init {
        setup()
    }

    private fun setup() {
        Timber.d("=====> AutoFetchPendingOrdersFeature init")
        ActivityLifecycleTracker.addListener(
            object : ActivityLifecycleTracker.Listener {
                override fun onBecameForeground() {
                    Timber.d("====> AutoFetchPendingOrdersFeature onBecameForeground")
                    maybeFetchPendingOrders()
                }
            }
        )

        // asLiveData collects only while observed, so observeForever keeps both flows collected
        // from here on, and LiveData requires this call on the main thread.
        SessionRepository.getSessionTokenLiveData().asLiveData().observeForever(::onSessionTokenChanged)
        MemberRepository.memberAlternatesFlow.asLiveData().observeForever(::onMemberChanged)
        // Throws if App has no instance yet, so this class must be built after the application
        // object exists.
        val application = App.getInstance()!!
        application.registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacksAdapter() {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                Timber.d("====> AutoFetchPendingOrdersFeature onActivityCreated")
                // Only activities created after this registration are hooked; an activity already
                // alive when the feature is built never reaches fragmentCallback.
                if (activity is FragmentActivity) {
                    // Non-recursive, so only fragments added directly to the activity's manager
                    // are seen here.
                    activity.supportFragmentManager
                        .registerFragmentLifecycleCallbacks(fragmentCallback, false)
                    // The pages are the navigation host's own fragments: the callback watches its manager too.
                    activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                        override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
                            if (f is NavHostFragment) f.childFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallback, false)
                        }
                    }, false)
                }
            }
        })

        PaymentMethodRepository.paymentMethods.add(object : PaymentMethodRepository.PaymentMethodListener {
            override fun onPaymentMethodsUpdated() {
                maybeFetchPendingOrders(true)
            }
        })
    }

    private fun onSessionTokenChanged(token: String?) {
        Timber.d("====> AutoFetchPendingOrdersFeature sessionTokenLiveData.observeForever")
        maybeFetchPendingOrders()
    }

    private fun onMemberChanged(alternates: List<ApiAlternate>?) {
        Timber.d("====> AutoFetchPendingOrdersFeature memberLiveData.observeForever")
        maybeFetchPendingOrders()
    }

    /**
     * Defaults to true, so every trigger except a page resume asks the repository to ignore its
     * fetch interval; only fragmentCallback passes false.
     */
    private fun maybeFetchPendingOrders(ignoreFetchInterval: Boolean = true) {
        Timber.d("====> AutoFetchPendingOrdersFeature maybeFetchPendingOrders ignoreFetchInterval=$ignoreFetchInterval")
        if (!SessionRepository.isLoggedIn()) {
            return
        }
        PendingOrderRepository.fetchPendingOrders(ignoreFetchInterval)
    }

    /**
     * Declared after init, so this field is still null while setup runs; it is read only inside
     * lifecycle callbacks that fire after construction.
     */
    private val fragmentCallback = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            Timber.d("====> AutoFetchPendingOrdersFeature  onFragmentResumed")
            // Compares exact class names, so a subclass of either listed page does not trigger a
            // fetch.
            if (fragmentClassNames.contains(f.javaClass.name)) {
                maybeFetchPendingOrders(false)
            }
        }
    }

    companion object {
        private val fragmentClassNames = arrayOf(
            CategoryListPageFragment::class.java.name,
            PendingOrderStateFragment::class.java.name
        )
    }
}
