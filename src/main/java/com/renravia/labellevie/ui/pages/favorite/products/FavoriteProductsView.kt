/*
 * Serves as the root view of the favorites screen: it inflates the recycler layout into itself,
 * owns the list adapter and sets which parts are visible by whether the product list is empty.
 * setupRecyclerView must run before setProducts or refreshAdapter, because both use the adapter
 * that only it creates.
 */
package com.renravia.labellevie.ui.pages.favorite.products

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.renravia.labellevie.domain.entities.Product
import app.ui.binding.ConstraintRecyclerBinding

class FavoriteProductsView(context: Context?) : RelativeLayout(context) {

    private lateinit var adapter: FavoriteProductAdapter

    /**
     * Passing true attaches the layout inside this RelativeLayout, so the view itself can serve as
     * a fragment root.
     */
    private val binding = ConstraintRecyclerBinding.inflate(LayoutInflater.from(context), this, true)

    fun refreshAdapter() {
        adapter.notifyDataSetChanged()
    }

    fun getBinding(): ConstraintRecyclerBinding {
        return binding
    }

    fun setProducts(items: List<Product>) {
        adapter.submitProducts(items)
        binding.let { binding ->
            binding.firstButton.visibility =
                if (items.isNotEmpty()) View.VISIBLE else View.GONE
            binding.secondButton.visibility =
                if (items.isNotEmpty()) View.VISIBLE else View.GONE
            // Hidden on every call, for an empty or a full list alike.
            binding.progressBar.visibility = View.GONE
            binding.recyclerView.visibility =
                if (items.isNotEmpty()) View.VISIBLE else View.GONE
            // The empty text is the only part left visible for an empty list.
            binding.textView.visibility =
                if (items.isNotEmpty()) View.GONE else View.VISIBLE
        }
    }


    fun setupRecyclerView(productListAdapterListener: FavoriteProductAdapter.ProductActionListener) {
        adapter = FavoriteProductAdapter(productListAdapterListener)
        binding.recyclerView.adapter = adapter
    }
}
