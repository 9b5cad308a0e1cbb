/*
 * Shows the candidate products for one ingredient, each with its name, price and thumbnail. The
 * row whose product id equals selectedProductId is dimmed. A selection goes to the
 * ProductSelectionListener, which in IngredientAdapter's row holder replaces the ingredient's
 * selected product and redraws. The adapter only reads its products list.
 */
package recipes

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources2.LayoutIds
import app.resources2.ResourceIds
import app.ui.BaseViewHolder
import com.bumptech.glide.Glide
import com.renravia.labellevie.domain.entities.recipe.IngredientProduct
import timber.log.Timber

/**
 * selectedProductId is compared with each product's id; an id that matches nothing leaves every
 * row at full opacity.
 */
class ProductAdapter(private val listener: ProductSelectionListener, private val products: List<IngredientProduct>, private val selectedProductId: String): RecyclerView.Adapter<ProductAdapter.ProductViewHolder>(){

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        holder.bind(products[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        return ProductViewHolder(parent, viewType)
    }

    override fun getItemCount(): Int {
        return products.size
    }

    override fun getItemViewType(position: Int): Int {
        return LayoutIds.ingredientProductItem
    }

    inner class ProductViewHolder(root: ViewGroup, viewType: Int): BaseViewHolder<IngredientProduct>(root, viewType){

        private val pictureView: ImageView = itemView.findViewById(ResourceIds.productPicture)!!
        private val nameText: TextView = itemView.findViewById(ResourceIds.productName)!!
        private val priceText: TextView = itemView.findViewById(ResourceIds.productPrice)!!
        private val container: LinearLayout = itemView.findViewById(ResourceIds.productContainer)!!

        override fun onBind (item: IngredientProduct, position: Int) {
            // An entry whose product is null is shown as an empty row.
            item.product?.let {
                Timber.d("======> item = ${it.name} position = $position quantity = ${it.quantity}")

                // The currently selected product is dimmed
                container.alpha = if (selectedProductId == it.id) 0.5f else 1f
                nameText.text = it.name
                priceText.text = it.priceFormattedListing

                Glide.with(itemView.context).load(it.pictureThumbnail).into(pictureView)
            } ?: run {
                container.alpha = 1f
                nameText.text = null
                priceText.text = null
                Glide.with(itemView.context).clear(pictureView)
                pictureView.setImageDrawable(null)
            }
        }

        /**
         * Sends the row's item from getItem() to the listener; a null item sends nothing. The
         * dimmed current pick can still be clicked and is reported again.
         */
        override fun onClick(view: View?) {
            getItem()?.let {
                listener.onProductSelected(it)
            }
        }
    }

    interface ProductSelectionListener{
        fun onProductSelected(product: IngredientProduct)
    }
}
