/*
 * Shows a paged list of notifications. The fragment builds a NotificationsView, puts it into a
 * loading state, subscribes to the view model's LiveData and asks for the first page. While the
 * view model reports that more is available, scrolling the list requests further pages. Each
 * emission clears the loading state and replaces the shown items.
 */
package com.renravia.labellevie.ui.pages.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.renravia.labellevie.ui.components.ToolbarFrichti
import com.renravia.labellevie.ui.fragments.BaseFragment3
import app.ui.binding.ListLoadingBinding
import listeners.CollectionItemsAdapter
import notifications.NotificationsView
import notifications.NotificationsViewModel
import app.resources2.StringResources
import toolbar.ToolbarType

class NotificationsFragment : BaseFragment3<ListLoadingBinding>() {
    /**
     * Holds the NotificationsView built in onCreateView; being lateinit, setupList and
     * applyNotifications must only run after onCreateView has assigned it.
     */
    private lateinit var view: NotificationsView
    private val viewModel: NotificationsViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        view = NotificationsView(requireContext())
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // setupList runs before loadNotifications, so the loading state is set before any observed
        // result can clear it.
        setupList()
        loadNotifications()
    }

    override fun setupToolbar() {
        setActivityToolbar(ToolbarType.TOOLBAR_BACK)
        requireAppCompatActivity().supportActionBar?.apply {
            // The up arrow is enabled only when the activity's toolbar is not a ToolbarFrichti.
            setDisplayHomeAsUpEnabled(toolbar !is ToolbarFrichti)
            setTitle(StringResources.notificationsTitle)
        }
    }

    private fun setupList() {
        view.binding.itemList.setOnScrollListener(object : CollectionItemsAdapter {
            // The listener returns whatever loadMoreIfPossible returns, which is true only when a
            // further page was actually requested.
            override fun onScroll(firstVisibleItem: Int, visibleItemCount: Int): Boolean = loadMoreIfPossible()
        })
        view.setLoading(true)
    }

    private fun loadNotifications() {
        // Observing with viewLifecycleOwner ties the subscription to the fragment's view, so
        // updates stop once that view is destroyed.
        viewModel.notificationsLiveData().observe(viewLifecycleOwner) {
            applyNotifications(it)
        }
        viewModel.loadFirstPage()
    }

    // Requests the next page when the view model still has more to load.
    private fun loadMoreIfPossible(): Boolean {
        if (!viewModel.canLoadMore()) return false

        viewModel.loadMore()
        return true
    }

    private fun applyNotifications(result: List<NotificationElement>?) {
        view.setLoading(false)
        // A null result is shown as an empty list, so the loading indicator is cleared even when
        // no data arrives.
        view.setNotifications(result ?: emptyList())
    }

}
