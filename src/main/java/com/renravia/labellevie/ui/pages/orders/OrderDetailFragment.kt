/*
 * Shows the details of one order. On view creation it shows the progress indicator, observes the
 * order LiveData and asks OrdersViewModel to fetch the order whose id comes from the navigation
 * arguments. When the order arrives, the progress indicator is hidden and the fields, product list
 * and total are filled in. Optional text fields go through bindText, so blank values hide both
 * their label and their value.
 */
package com.renravia.labellevie.ui.pages.orders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.resources2.StringResources
import databinding.OrderDetailBinding
import com.renravia.labellevie.domain.entities.Order
import com.renravia.labellevie.ui.components.ToolbarFrichti
import com.renravia.labellevie.ui.fragments.BaseFragment3
import toolbar.ToolbarType
import orders.OrderDetailFragmentArgs
import orders.OrderProductAdapter
import orders.OrdersViewModel

class OrderDetailFragment : BaseFragment3<OrderDetailBinding>() {

    private val viewModelDelegate: OrderDetailFragmentArgs by navArgs()
    private val ordersViewModel: OrdersViewModel by viewModels()

    private fun getNavArgs(): OrderDetailFragmentArgs { return viewModelDelegate }
    private fun getDetailViewModel(): OrdersViewModel { return ordersViewModel }
    

    private fun setLoading(show: Boolean) {
        // The progress indicator and the scroll view are always shown in opposite states.
        binding.orderDetailProgress.visibility = if (show) View.VISIBLE else View.GONE
        binding.scrollview.visibility = if (show) View.GONE else View.VISIBLE
    }

    private fun bindOrder(order: Order) {
        val shipping = order.shippingAddress
        // The names block is shown only when the first and last names joined are non-empty, so two
        // empty strings hide it and a null shipping address gives null, which also hides it.
        val hasName = !(shipping?.let { it.firstname + it.lastname }).isNullOrEmpty()
        binding.namesContainer.visibility = if (hasName) View.VISIBLE else View.GONE
        bindText(binding.firstNameLabel, binding.firstNameValue, shipping?.firstname)
        bindText(binding.lastNameLabel, binding.lastNameValue, shipping?.lastname)
        // The address text comes from the address object's toString, and a null shipping address
        // hides the row.
        bindText(binding.addressLabel, binding.addressValue, shipping?.toString())
        bindText(binding.billingAddressLabel, binding.billingAddressValue, order.billingAddress?.toString())
        bindText(binding.shippingTimeLabel, binding.shippingTimeValue, order.shippingTimeFormated)
        bindText(binding.companyLabel, binding.companyValue, shipping?.company)
        binding.productsCountText.text = getString(StringResources.orderProductCount, order.products.size)
        // A new adapter is built on each emission, so the list always reflects the latest order.
        binding.productsList.adapter = OrderProductAdapter(order.products)
        // The euro sign is appended to the rounded amount, so "12.50" shows as "12.50€".
        binding.totalText.text = order.amountRounded + "€"
    }
    
    private fun setupLayoutManager() {
        binding.productsList.layoutManager = LinearLayoutManager(context)
    }

    private fun observeOrder() {
        // LiveData delivers to the observer only once the view is started, so setLoading(true) in
        // onViewCreated runs before this callback turns loading off.
        getDetailViewModel().order.observe(viewLifecycleOwner) { order ->
            setLoading(false)
            bindOrder(order!!)
        }
        // The id is converted to a string for the fetch call, and the fetch starts only after the
        // observer is registered.
        getDetailViewModel().fetchOrder(getNavArgs().orderId.toString())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = OrderDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupLayoutManager()
        observeOrder()
        // Loading is shown last, and the first observer callback replaces it with the content.
        setLoading(true)
    }

    override fun setupToolbar() {
        setActivityToolbar(ToolbarType.TOOLBAR_BACK)
        (requireAppCompatActivity()).supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(toolbar !is ToolbarFrichti)
            setTitle(StringResources.orderDetailTitle)
        }
    }

    companion object {
        // Shows label and value only when the value is not blank
        private fun bindText(labelView: TextView?, valueView: TextView?, value: String?) {
            // A blank value such as "  " hides both views, while null views are skipped through
            // the safe calls.
            labelView?.visibility = if (value.isNullOrBlank()) View.GONE else View.VISIBLE
            valueView?.visibility = if (value.isNullOrBlank()) View.GONE else View.VISIBLE
            valueView?.text = value
        }
    }
}
