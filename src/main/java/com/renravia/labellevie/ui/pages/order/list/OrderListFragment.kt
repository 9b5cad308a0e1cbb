/*
 * Lists the session's orders. onViewCreated sets up the adapter and scrolling before it starts
 * observing sessionLiveData. Each non-null list replaces the rows, hides the progress bar, and
 * shows either the placeholder or the list. Tapping a row's details opens that order's detail
 * page.
 */
package com.renravia.labellevie.ui.pages.order.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renravia.labellevie.domain.entities.Order
import com.renravia.labellevie.ui.components.ToolbarFrichti
import com.renravia.labellevie.ui.fragments.BaseFragment3
import databinding.OrderListBinding
import app.util.NavigationUtils
import app.resources2.StringResources
import app.ui.EndlessScrollListener
import toolbar.ToolbarType
import app.session.SessionViewModel

class OrderListFragment : BaseFragment3<OrderListBinding>() {

    /**
     * viewModels() scopes this instance to the fragment.
     */
    private val viewModel: SessionViewModel by viewModels()

    private lateinit var orderListAdapter: OrderAdapter

    private fun setupRecyclerView() {

        val context = requireContext()
        orderListAdapter = OrderAdapter(context)
        orderListAdapter.listener = object : OrderAdapter.OnOrderClickListener {
            override fun onOrderClick(order: Order) {
                val action = OrderListDirections.orderDetailAction(order.id)
                NavigationUtils.navigate(this@OrderListFragment, action)
            }

        }
        binding.recyclerView.adapter = orderListAdapter
        val linearLayoutManager = LinearLayoutManager(this.context)
        binding.recyclerView.layoutManager = linearLayoutManager
        // When the scroll listener asks for more items, the session is refreshed, but only while
        // it is active. The page number is not used.
        binding.recyclerView.addOnScrollListener(object : EndlessScrollListener(linearLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                if (viewModel.isSessionActive())
                    viewModel.refreshSession()
            }
        })

        // Stays visible until the first non-null list reaches showOrders.
        binding.progressBar.visibility = View.VISIBLE
    }

    private fun observeOrders() {
        viewModel.sessionLiveData.observe(viewLifecycleOwner) { orders ->
            showOrders(orders)
        }
    }

    private fun showOrders(orders: List<Order>?) {
        // A null value leaves the rows and the progress bar as they are.
        if (orders == null) return
        orderListAdapter.setOrders(orders)
        val itemCount = orderListAdapter.itemCount

        // With 0 orders the placeholder shows and the list hides. With 3 orders it is the other
        // way round.
        binding.placeholderText.visibility = if (itemCount == 0) View.VISIBLE else View.GONE
        binding.progressBar.visibility = View.GONE
        binding.recyclerView.visibility = if (orderListAdapter.itemCount > 0) View.VISIBLE else View.GONE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = OrderListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // showOrders uses the lateinit adapter, so this must run before observing starts.
        setupRecyclerView()
        observeOrders()
    }

    override fun setupToolbar() {
        setActivityToolbar(ToolbarType.TOOLBAR_BACK)
        requireAppCompatActivity().supportActionBar?.run {
            // The up arrow shows unless the toolbar is a ToolbarFrichti.
            setDisplayHomeAsUpEnabled(toolbar !is ToolbarFrichti)
            setTitle(StringResources.orderListTitle)
        }
    }

}
