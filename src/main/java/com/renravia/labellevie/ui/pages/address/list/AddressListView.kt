/*
 * Shows a list of addresses with an add button and a progress bar, and passes item taps, edit taps
 * and add taps to one listener. The view starts in the loading state. A caller ends loading with
 * setLoading(false) and supplies rows with setItems, which hands them to AddressListAdapter and
 * switches between the list and the empty-title text.
 */
package com.renravia.labellevie.ui.pages.address.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.renravia.labellevie.domain.entities.Address
import app.ui.binding.ListScreenBinding
import timber.log.Timber

class AddressListView(context: Context) : RelativeLayout(context) {

    private val binding = ListScreenBinding.inflate(LayoutInflater.from(context), this, true)

    private val adapter: AddressListAdapter = AddressListAdapter()

    private var selectMode = false

    /**
     * Once hideButton sets this, later setLoading calls keep the add button gone.
     */
    private var isButtonHidden = false

    var listener: AddressListViewListener? = null

    init {
        bindClickListeners()
        setupRecyclerView()
        // Starting in loading hides the button, the title and the list until the first data
        // arrives.
        setLoading(true)
    }

    fun bindClickListeners() {
        binding.listActionButton.setOnClickListener(::onButtonClicked)
    }

    private fun onButtonClicked(v: View) {
        val l = listener
        if (l != null) {
            l.onAddClicked()
        }
    }

    private fun setupRecyclerView() {
        // The adapter's callbacks go through the current listener field, so a listener assigned
        // later still receives them.
        adapter.listener = object : AddressListAdapter.AddressListAdapterListener {
            override fun onItemClicked(address: Address) {
                Timber.d("====> AddressListView.onItemClicked address: ${address}")
                listener?.onItemClicked(address)
            }
            override fun onEditClicked(address: Address) {
                listener?.onEditClicked(address)
            }
        }
        binding.listRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.listRecyclerView.adapter = adapter
    }

    fun hideButton() {
        isButtonHidden = true
        binding.listActionButton.visibility = View.GONE
    }

    fun setItems(items: List<Address>) {
        adapter.setItems(items)
        // setLoading(false) makes both the title and the list visible whatever the items, so it
        // has to run before setItems for this switch to hold. An empty list then shows only the
        // title.
        binding.listTitleText.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        binding.listRecyclerView.visibility = if (items.isNotEmpty()) View.VISIBLE else View.GONE
    }

    fun setSelectMode(value: Boolean) {
        selectMode = value
    }

    fun setLoading(loading: Boolean) {
        // Example: with loading false the button shows, but after hideButton it stays gone.
        binding.listActionButton.visibility = if (!loading && !isButtonHidden) View.VISIBLE else View.GONE
        binding.listTitleText.visibility = if (!loading) View.VISIBLE else View.GONE
        binding.listProgressBar.visibility = if (loading) View.VISIBLE else View.GONE
        binding.listRecyclerView.visibility = if (loading) View.GONE else View.VISIBLE
    }


    interface AddressListViewListener : AddressListAdapter.AddressListAdapterListener {
        fun onAddClicked()
    }
}
