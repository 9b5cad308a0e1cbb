/*
 * Shows a recipe's ingredients in a RecyclerView. Each row either describes the ingredient in
 * words or, when a product is selected for it, shows that product's price, picture and quantity
 * buttons. When in-stock alternatives exist, a row builds a nested ProductAdapter over them and
 * acts as its selection listener. A pick in that nested list is written into this adapter's
 * ingredients list, passed to IngredientListener and followed by a full redraw. The ingredients
 * list is held by reference and changed in place, so the caller's list sees every change.
 */
package recipes

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources2.LayoutIds
import app.resources2.ResourceIds
import app.ui.BaseViewHolder
import com.bumptech.glide.Glide
import com.renravia.labellevie.domain.entities.recipe.Ingredient
import com.renravia.labellevie.domain.entities.recipe.IngredientProduct
import java.text.DecimalFormat
import kotlin.math.min

/**
 * Only the final entry of ingredients should carry isLast, which hides that row's separator;
 * addIngredients keeps this flag on the tail.
 */
class IngredientAdapter(private val listener: IngredientListener, val ingredients: MutableList<Ingredient>): RecyclerView.Adapter<IngredientAdapter.IngredientViewHolder>(){

    fun addIngredients (productList: List<Ingredient>) {
        // Clears the flag on the old tail before appending and sets it on the new tail. For
        // example, with 2 items and 3 appended, index 1 loses isLast and index 4 gains it. An
        // empty productList just leaves the same tail flagged.
        if (ingredients.size > 0) ingredients[ingredients.size - 1].isLast = false
        ingredients.addAll(productList)
        if (ingredients.size > 0) ingredients[ingredients.size - 1].isLast = true
        notifyDataSetChanged()
    }

    fun refresh () {
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return ingredients.size
    }

    /**
     * Every row uses the same layout id as its view type, and onCreateViewHolder hands that id on
     * to the holder.
     */
    override fun getItemViewType(position: Int): Int {
        return LayoutIds.ingredientItem
    }

    override fun onBindViewHolder(holder: IngredientViewHolder, position: Int) {
        holder.bind(ingredients[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IngredientViewHolder {
        return IngredientViewHolder(parent, viewType)
    }

    /**
     * Implementing ProductSelectionListener lets each row be the receiver of its own nested
     * product list's picks.
     */
    inner class IngredientViewHolder(root: ViewGroup, viewType: Int): BaseViewHolder<Ingredient>(root, viewType), ProductAdapter.ProductSelectionListener{

        private val nameText: TextView = itemView.findViewById(ResourceIds.ingredientName)!!
        private val priceText: TextView = itemView.findViewById(ResourceIds.ingredientPrice)!!
        private val pictureView: ImageView = itemView.findViewById(ResourceIds.ingredientPicture)!!
        private val toggleButton: ImageView = itemView.findViewById(ResourceIds.productListToggle)!!
        private val detailsLabel: TextView = itemView.findViewById(ResourceIds.ingredientDetails)!!
        private val increaseButton: ImageView = itemView.findViewById(ResourceIds.increaseButton)!!
        private val decreaseButton: ImageView = itemView.findViewById(ResourceIds.decreaseButton)!!
        private val quantityText: TextView = itemView.findViewById(ResourceIds.ingredientQuantity)!!
        private val productList: RecyclerView = itemView.findViewById(ResourceIds.productList)!!
        private val separator: View = itemView.findViewById(ResourceIds.separator)!!
        private val controlsRow: View = itemView.findViewById(ResourceIds.quantityControls)!!
        private val countBadge: TextView = itemView.findViewById(ResourceIds.productCount)!!
        /**
         * Position captured at bind time; onProductSelected indexes ingredients with it, so it
         * only holds until the row is rebound.
         */
        private var position: Int = -1

        override fun onBind (item: Ingredient, position: Int) {
            this.position = position

            // Holders are recycled, so the toggle and badge start hidden on every bind and only
            // the branch with in-stock alternatives shows them again.
            toggleButton.visibility = View.INVISIBLE
            countBadge.visibility = View.GONE

            separator.visibility = if (!item.isLast) View.VISIBLE else View.INVISIBLE

            if (item.selectedProduct?.product != null) {
                nameText.text = item.selectedProduct?.product?.name ?: ""
                quantityText.text = item.selectedProduct?.quantity.toString()
                priceText.text = item.selectedProduct?.product?.priceFormattedListing
                Glide.with(itemView.context).load(item.selectedProduct?.product?.pictureThumbnail).into(pictureView)
                showQuantityControls()
                productList.visibility = View.GONE

                // Only alternatives that are in stock can be offered
                val products = item.products?.filter {
                    // Entries with a null product are dropped, and a null products list becomes an
                    // empty one. A product with stock 0 is excluded unless isUnlimitedStocks is
                    // true.
                    it.product?.let { product -> product.isUnlimitedStocks || product.stockQuantity > 0 } ?: false }?.toMutableList() ?: mutableListOf()
                if (products.isNotEmpty()) {
                    // A new nested adapter is built on each bind over this filtered list; the
                    // selected id, or an empty string if none, lets it dim the current pick.
                    val adapter = ProductAdapter(
                        this,
                        products,
                        item.selectedProduct?.product?.id ?: ""
                    )
                    productList.adapter = adapter
                    productList.layoutManager =
                        LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)

                    toggleButton.visibility = View.VISIBLE
                    countBadge.visibility = View.VISIBLE
                    countBadge.text = products.size.toString()
                    // Both the toggle and the picture open or close the nested list. The else
                    // branch removes these handlers so a recycled row keeps none from an earlier
                    // ingredient.
                    toggleButton.setOnClickListener(){
                        onToggleClick(this, it)
                    }
                    pictureView.setOnClickListener(){
                        onToggleListClick(this, it)
                    }
                } else {
                    toggleButton.setOnClickListener(null)
                    pictureView.setOnClickListener(null)
                    productList.adapter = null
                }
            } else {
                // Without a selected product the row reads as a sentence: quantity, measure name
                // and ingredient name. The quantity is formatted with at most two decimals, so 1.5
                // stays "1.5", 2.0 becomes "2" and 0.333 becomes "0.33".
                nameText.text = "${DecimalFormat("#.##").format(item.quantity)} ${item.measure?.name} de ${item.name}"
                hideQuantityControls()
            }
            // Increase / decrease clicks
            increaseButton.setOnClickListener {
                // Handlers are reattached on every bind so they capture this bind's item and
                // position.
                onIncreaseClick(item, this@IngredientAdapter, position, this, it) }
            decreaseButton.setOnClickListener {
                onDecreaseClick(item, this@IngredientAdapter, position, this, it) }
        }

        private fun hideQuantityControls() {
            detailsLabel.visibility = View.VISIBLE
            decreaseButton.visibility = View.GONE
            quantityText.visibility = View.GONE
            increaseButton.visibility = View.GONE
            controlsRow.visibility = View.GONE
            priceText.visibility = View.GONE
        }

        /**
         * Steps the quantity on item.product, then copies the result into the selected product at
         * the captured position and into the shown text. If item.product is null it returns before
         * the listener is called.
         */
        private fun onIncreaseClick(item: Ingredient, adapter: IngredientAdapter, position: Int, holder: IngredientViewHolder, view: View) {
            item.product?.increaseQuantity()
            val newQuantity = item.product?.quantity ?: return
            adapter.ingredients[position].selectedProduct?.quantity = newQuantity
            holder.quantityText.text = newQuantity.toString()
            listener.onIngredientQuantityChanged(item.product!!)
        }

        private fun onDecreaseClick(item: Ingredient, adapter: IngredientAdapter, position: Int, holder: IngredientViewHolder, view: View) {
            item.product?.decreaseQuantity()
            val newQuantity = item.product?.quantity ?: return
            adapter.ingredients[position].selectedProduct?.quantity = newQuantity
            holder.quantityText.text = newQuantity.toString()
            listener.onIngredientQuantityChanged(item.product!!)
        }

        private fun onToggleClick(it: IngredientViewHolder, view: View) {
            it.toggleProductList()
        }

        private fun onToggleListClick(it: IngredientViewHolder, view: View) {
            it.toggleProductList()
        }

        private fun showQuantityControls() {
            detailsLabel.visibility = View.GONE
            decreaseButton.visibility = View.VISIBLE
            quantityText.visibility = View.VISIBLE
            increaseButton.visibility = View.VISIBLE
            controlsRow.visibility = View.VISIBLE
            priceText.visibility = View.VISIBLE
        }

        /**
         * Flips between VISIBLE and GONE; any other state, such as INVISIBLE, becomes VISIBLE.
         * onBind resets the list to GONE whenever a product is selected.
         */
        private fun toggleProductList() {
            productList.visibility = if (productList.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        /**
         * Runs only when getItem() gives a non-null ingredient.
         */
        override fun onProductSelected(product: IngredientProduct) {
            getItem()?.let { ingredient ->
                // Keep the previous quantity, capped by the new product's stock
                ingredients[position].selectedProduct?.let {
                    // Example: a previous quantity of 5 with a new product's stock of 3 gives 3;
                    // if the product is unlimited it keeps 5; a null product counts as stock 0 and
                    // gives 0. With no previous selection, the new product's quantity is left as
                    // it came.
                    var quantity = it.quantity
                    product.quantity = if (product.product?.isUnlimitedStocks == true) {
                        quantity
                    } else {
                        min(
                            quantity,
                            product.product?.stockQuantity ?: 0
                        )
                    }
                }
                // Replaced only after the old quantity has been read. refresh then rebinds every
                // row, which rebuilds the nested list with the new pick dimmed and collapses it.
                ingredients[position].selectedProduct = product
                listener.onIngredientProductSelected(ingredient, product)
                refresh()

            }
        }
    }

    /**
     * onIngredientQuantityChanged is called after the adapter has already stored the new quantity
     * and updated the text.
     */
    interface IngredientListener{
        fun onIngredientProductSelected(ingredient: Ingredient, product: IngredientProduct)
        fun onIngredientQuantityChanged(product: IngredientProduct)
    }
}
