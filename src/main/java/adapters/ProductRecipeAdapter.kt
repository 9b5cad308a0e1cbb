/*
 * Shows a growing list of Product and Recipe items in ProductItemView rows. addItems appends
 * batches of items, and a tap passes the item back to OnItemClickListener as Any.
 */
package adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui2.ProductItemView
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.domain.entities.recipe.Recipe

/**
 * RecyclerView adapter pour les items mixtes (Product / Recipe)
 * avec le composant ProductItemView.
 */
class ProductRecipeAdapter(
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<Any>()

    fun addItems(data: List<Any>) {
        // The insert notification starts at the old size: with 5 items, adding 3 marks positions 5
        // to 7 as new.
        val start = itemCount
        items.addAll(data)
        notifyItemRangeInserted(start, data.size)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreviewViewHolder {
        val view = ProductItemView(parent.context)
        return PreviewViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as PreviewViewHolder, position)
    }

    fun bindItem(holder: PreviewViewHolder, position: Int) {
        val obj = items[position]

        // Items are held as Any, so their type is only checked here at bind time; anything other
        // than a Product or Recipe throws IllegalArgumentException when its row is shown.
        when (obj) {
            is Product -> holder.productOrRecipePreview.setData(obj)
            is Recipe -> holder.productOrRecipePreview.setData(obj)
            else -> {
                throw IllegalArgumentException("Unsupported item type: ${obj::class.java.name}")
            }
        }

        // The listener is set on each bind, so a reused view reports its current item, not an
        // earlier one.
        holder.productOrRecipePreview.setOnClickListener {
            listener.onItemClicked(obj)
        }
    }

    class PreviewViewHolder(
        val productOrRecipePreview: ProductItemView
    ) : RecyclerView.ViewHolder(productOrRecipePreview)

    interface OnItemClickListener {
        fun onItemClicked(item: Any)
    }
}
