/*
 * A RecyclerView adapter over a fixed list of ProductItem. It creates one full-width, wrap-height
 * ProductItemView per holder, then binds the item data and separator visibility by position.
 */
package app.cart

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renravia.labellevie.domain.entities.ProductItem

class ProductListAdapter(private val items: List<ProductItem>) : RecyclerView.Adapter<ProductListAdapter.ItemViewHolder>() {

    override fun getItemCount(): Int {
        return items.size
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val productItemView = ProductItemView(parent.context)
        productItemView.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        return ItemViewHolder(productItemView)
    }

    public override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        bindItem(holder, position)
    }

    /**
     * Public, so binding can be triggered directly as well as through onBindViewHolder.
     */
    fun bindItem(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        holder.productItemView.setData(item)
        // Every row but the last shows a separator. With 3 items, positions 0 and 1 show it and
        // position 2 hides it.
        holder.productItemView.setSeparatorVisible(position < itemCount - 1)
    }

    class ItemViewHolder(removedItemView: ProductItemView) : RecyclerView.ViewHolder(removedItemView) {
        val productItemView: ProductItemView = removedItemView
    }
}
