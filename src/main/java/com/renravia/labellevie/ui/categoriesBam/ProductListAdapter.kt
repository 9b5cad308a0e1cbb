/*
 * Feeds a RecyclerView from a flat list of ProductListItem rows whose boolean flags choose what
 * each row is: a product card, a subcategory title, an alcohol warning, a formula composition
 * panel or a trailing empty space. getItemViewType turns the flags into a layout id,
 * onCreateViewHolder inflates that layout, and ProductViewHolder.onBind fills it by checking the
 * flags again in its own fixed order. Add and remove requests from the quantity views come back
 * through the adapter and go on to ProductListListener, while loading callbacks change the opacity
 * of the card on screen. Two pieces of state are shared: the attached RecyclerView, used to reach
 * visible views directly, and subCatTitlePositions, which addItems rebuilds and clearItems
 * empties.
 */
package com.renravia.labellevie.ui.categoriesBam

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cart.CartManager
import app.domain.FormulaType
import app.products.ProductQtyListener
import app.resources2.DrawableRes
import app.resources2.LayoutIds
import app.resources2.ResourceIds
import app.resources2.StringResources
import app.ui.BaseViewHolder
import app.util.dpToPx
import app.util.loadFirstNonEmptyImage
import app.util.setMargins2
import app.util.setTextVisibleIf
import com.renravia.labellevie.AppState
import com.renravia.labellevie.data.entities.LabelUnitNotation
import com.renravia.labellevie.domain.entities.Formula
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.ui.common.PromoTextView
import com.renravia.labellevie.ui.components.AlcoholWarning
import com.renravia.labellevie.ui.components.productItem.ProductItemVerticalView
import com.renravia.labellevie.ui.components.productItem.formula.FormulaCreationView
import com.renravia.labellevie.ui.components.productItem.formula.FormulaProductListener
import com.renravia.labellevie.ui.products.ProductCartQuantityView
import java.util.Locale
import timber.log.Timber

/**
 * itemWidth is assigned straight to layout params, so it is in pixels. When hasEmptySpace is true,
 * the list keeps one empty-space row at its end, both from construction and after every addItems.
 */
class ProductListAdapter(
    originalList: List<ProductListAdapter.ProductListItem>,
    val listener: ProductListAdapter.ProductListListener?,
    val itemWidth: Int,
    val margin: Int,
    private val hasEmptySpace: Boolean
) : RecyclerView.Adapter<ProductListAdapter.ProductViewHolder>(),
    ProductQtyListener, FormulaProductListener {

    /**
     * A mutable copy of originalList, so addItems and clearItems never change the caller's list.
     */
    private var items = originalList.toMutableList()
    /**
     * Maps each non-blank title separator's text to its adapter index. It is filled by
     * rebuildSubCatTitlePositions and also whenever a title row is bound; a repeated title keeps
     * the index written last.
     */
    val subCatTitlePositions = mutableMapOf<String, Int>()

    /**
     * One row of the list. getItemViewType takes the first true flag in the order alcohol warning,
     * product, title, formula, empty space, and returns -1 when none is set.
     */
    data class ProductListItem(
        val isAlcoholWarning: Boolean = false,
        val title: String = "",
        val isTitleSeparator: Boolean = false,
        val isProduct: Boolean = false,
        val product: Product? = null,
        var isFtmTwoColumnsCategory: Boolean = false,
        var isFormulaComposition: Boolean = false,
        var formulaListener: FormulaCreationView.FormulaActionListener? = null,
        var formula: Formula? = null,
        val isEmptySpace: Boolean = false
    )

    interface ProductListListener {
        fun onProductClicked(product: Product)
        fun isCategoryFormula(): Boolean
        fun getFormulaType(): FormulaType?
        fun addProduct(product: Product, qty: Int, onSuccess: () -> Unit, onError: () -> Unit)
        fun removeProduct(product: Product, quantity: Int, onSuccess: () -> Unit, onError: () -> Unit)
    }

    /**
     * Runs only when the listener reports a category formula; a product with no formulaPartType is
     * ignored. With no formula type, the group is just the product's own part type, so for part
     * type "X" only other visible "X" products are deselected.
     */
    override fun onCategoryFormulaItemSelected(product: Product) {
        Timber.d("====> onCategoryFormulaItemSelected")
        listener?.takeIf { it.isCategoryFormula() }?.let { fl ->
            Timber.d("====> addProduct isCategoryFormula")
            val productPartType = product.formulaPartType ?: return
            val formulaType = fl.getFormulaType()
            Timber.d("====> addProduct productPartType=$productPartType formulaType=$formulaType")
            val partTypes = formulaType?.findPartGroup(productPartType) ?: listOf(productPartType)
            deselectPartTypes(partTypes, product)
            return
        }
    }

    /**
     * The removal itself reaches the cart through removeProduct; the formula row is refreshed by
     * updateFormulaComposition.
     */
    override fun onProductRemoved(product: Product) {}

    /**
     * Dims the product's card to half opacity while its cart change is in progress. A row that is
     * not currently on screen is left as it is.
     */
    override fun onProductLoading(productId: String) {
        Timber.d("====> onProductLoading product.id=$productId")
        val r = indexOfProductId(productId)
        recyclerView?.let {
            findViewAtPosition(r)?.alpha = 0.5F
        }
    }

    /**
     * Restores full opacity once the cart change finishes, through the same on-screen lookup used
     * by onProductLoading.
     */
    override fun onProductLoaded(productId: String) {
        Timber.d("====> onProductLoaded product.id=$productId")
        val r = indexOfProductId(productId)
        recyclerView?.let {
            findViewAtPosition(r)?.alpha = 1F
        }
    }

    /**
     * Passes the request to the host. With a null listener the request is dropped and neither
     * onSuccess nor onError is called.
     */
    override fun addProduct(product: Product, quantity: Int, onSuccess: () -> Unit, onError: () -> Unit) {
        Timber.d("====> addProduct product.id=${product.id} quantity=${quantity}")
        listener?.addProduct(product, quantity, onSuccess, onError)
    }

    override fun removeProduct(product: Product, quantity: Int, onSuccess: () -> Unit, onError: () -> Unit) {
        listener?.removeProduct(product, quantity, onSuccess, onError)
    }

    /**
     * Set in onAttachedToRecyclerView and cleared in onDetachedFromRecyclerView; while it is null,
     * every direct view lookup does nothing.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * items is declared above this block, so it already holds the original rows here and the empty
     * space is appended after them.
     */
    init {
        if (hasEmptySpace) addEmptySpace()
    }
    // Inflate the view based on the viewType provided.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        // viewType is the layout id from getItemViewType and goes on to BaseViewHolder as the
        // layout to inflate.
        return ProductViewHolder(parent, viewType)
    }
    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        holder.bind(items[position], position)
    }
    /**
     * An inner class, so it can read itemWidth, margin and listener and register the adapter
     * itself as the quantity listener.
     */
    inner class ProductViewHolder(private val parent: ViewGroup, layoutId: Int) : BaseViewHolder<Any>(parent, layoutId){

        private val views = ProductViews(itemView)
        /**
         * Loaded on the first bind and then reused by every later bind of this holder.
         */
        private var originalPriceFormat: String? = null

        /**
         * Only product rows that hold a product reach onProductClicked; clicks on every other row
         * are ignored.
         */
        override fun onClick(v: View) {
            val item = getItem() as ProductListItem?
            if (item != null && item.isProduct && item.product != null) {
                listener?.onProductClicked(item.product)
            }
        }

        override fun onBind(
            item: Any?,
            position: Int
        ) {

            itemView.tag = "$position"
            initOriginalPriceFormat()

            // The formula check comes first here, while getItemViewType checks it after the
            // alcohol, product and title flags.
            when {
                (item as ProductListItem).isFormulaComposition -> {
                    views.formulaCreationView.listener = item.formulaListener
                    item.formula?.let {
                        views.formulaCreationView.bindFormula(it)
                    }
                }
                item.isAlcoholWarning -> views.alcoholWarning?.adjustMargins()
                item.isProduct -> item.product?.let { bindProduct(it) }
                // Binding a non-blank title also records its position, so the map follows the rows
                // that have actually been bound.
                item.isTitleSeparator && item.title.isNotBlank() -> {
                    Timber.d("=====> add subCatTitlePositions position=$position name=${item.title}")
                    subCatTitlePositions[item.title] = position
                    bindTitle(item)
                }
                item.isTitleSeparator -> bindTitle(item)
                else -> { /* Empty space items need no binding */ }
            }
        }

        private fun bindTitle(item: ProductListItem) {
            val v = itemView as? TextView ?: return
            v.text = item.title
        }

        private fun bindProduct(product: Product) {
            // Example: itemWidth 300 gives an image and card width of (300 * 0.91).toInt() = 273,
            // and the image is square.
            views.container?.layoutParams?.width = itemWidth
            // Calculate image size based on the itemWidth
            val imageWidth = (itemWidth * 0.91).toInt()

            views.cardView?.layoutParams?.width = imageWidth
            views.imageView?.layoutParams?.width = imageWidth
            views.imageView?.layoutParams?.height = imageWidth
            views.container?.setMargins2(0, 0, margin, 4.dpToPx)

            views.saleReasonView?.let { setTextVisibleIf(it, product.isOnSale, product.saleReasonLabel) }

            // Hidden first so a recycled card does not keep the previous product's label; it is
            // shown only for a non-empty label.
            views.shippingView?.visibility = View.GONE
            product.minShippingTimeLabelShort?.let {    // Do only if NOT null or empty
                if (it.isNotEmpty()) {
                    views.shippingView?.text = product.minShippingTimeLabelShort
                    views.shippingView?.visibility = View.VISIBLE
                }
            }

            // Shows the unit notation next to the product name when one is available
            val labelUnitNotationListing: LabelUnitNotation? = product.labelUnitNotationListing
            val unitNotationText: String? = labelUnitNotationListing?.formattedSellingUnit
            // Example: name "Milk" with formattedSellingUnit "1 L" gives "Milk, 1 l"; a null or
            // blank unit leaves just the name.
            views.sellingUnitView?.text = if (!unitNotationText.isNullOrBlank()) {
                "${product.name}, ${unitNotationText.lowercase(Locale.getDefault())}"
            } else {
                product.name
            }

            views.priceView?.text = product.priceFormattedListing

            // Clearing the drawable before the new load keeps a recycled card from showing the
            // previous product's picture.
            views.imageView?.setImageDrawable(null); // Clears the old image
            var fontScale = AppState.fontScale
            // Applied only when the font scale is above 1; this branch sets no values for other
            // scales.
            if (fontScale > 1) {
                views.sellingUnitView?.maxLines = 3
                views.priceView?.setTextSize(14F)
            }

            // The background reflects whether the cart holds the product at bind time;
            // refreshProductId re-binds the row so it can change.
            val backDrawable: Int =
                if (CartManager.containsCartItem(product.id)) DrawableRes.HL_B else DrawableRes.HL_A
            views.cardView?.background = ContextCompat.getDrawable(itemView.context, backDrawable)

            // The thumbnail is listed before the full picture.
            views.imageView?.loadFirstNonEmptyImage(arrayOf(product.pictureThumbnail, product.picture))

            views.titleView?.visibility = if (product.isBio) View.VISIBLE else View.GONE
            // On sale, the badge shows saleRate through the explainer format string. The original
            // price line appears only once the format string has been loaded.
            if (product.isOnSale) {
                views.saleBadgeView?.visibility = View.VISIBLE
                views.saleBadgeView?.text = itemView.context.resources.getString(StringResources.OC_SALE_RATE_EXPLAINER)
                    .format(product.saleRate.toString())

                if(originalPriceFormat != null) {
                    views.promoView?.visibility = View.VISIBLE
                    views.promoView?.text = String.format(originalPriceFormat!!, product.originalPriceRounded)
                } else {
                    views.promoView?.visibility = View.GONE
                }
            } else {
                views.promoView?.visibility = View.GONE
                views.saleBadgeView?.visibility = View.GONE
            }

            // Registering the adapter routes this view's add, remove and loading callbacks through
            // the adapter's methods above.
            views.quantityView?.product = product
            views.quantityView?.productQtyListener = this@ProductListAdapter
        }

        private fun initOriginalPriceFormat() {
            // The string is fetched only once per holder.
            if (itemView.context != null && originalPriceFormat == null) {
                originalPriceFormat = itemView.context.resources.getString(StringResources.SEARCH_ORIGINAL_PRICE)
            }
        }
    }

    /**
     * Every getter runs findViewById on each access; nothing is cached. The views are nullable
     * because each row layout holds only some of them, and formulaCreationView is asserted
     * non-null because it is read only for formula rows.
     */
    private class ProductViews(private val itemView: View) {
        val alcoholWarning: AlcoholWarning? get() = itemView.findViewById(ResourceIds.PDC_ALCOHOL)
        val titleView: TextView? get() = itemView.findViewById(ResourceIds.BLM_TITLE)
        val formulaCreationView: FormulaCreationView get() = itemView.findViewById(ResourceIds.LPIVP_TEXT)!!
        val container: ConstraintLayout? get() =  itemView.findViewById(ResourceIds.QPV_CONTAINER)
        val shippingView: TextView? get() =  itemView.findViewById(ResourceIds.QPV_SHIPPING)
        val sellingUnitView: TextView? get() =  itemView.findViewById(ResourceIds.QPV_DESC)
        val promoView: PromoTextView? get() =  itemView.findViewById(ResourceIds.QPV_PROMO)
        val priceView: TextView? get() = itemView.findViewById(ResourceIds.QPV_PRICE)
        val quantityView: ProductCartQuantityView? get() = itemView.findViewById(ResourceIds.QPV_ADD_TO_CART)
        val saleBadgeView: TextView? get() = itemView.findViewById(ResourceIds.QPV_SALE_RATE)
        val saleReasonView: TextView? get() = itemView.findViewById(ResourceIds.QPV_SALE_REASON)
        val imageView: ImageView? get() = itemView.findViewById(ResourceIds.QPV_IMAGE)
        val cardView: View? get() = itemView.findViewById(ResourceIds.QPV_MAIN_LAYOUT)
    }
    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            items[position].isAlcoholWarning -> LayoutIds.N_ALCOHOL_WARNING
            items[position].isProduct -> LayoutIds.F_ITEM
            items[position].isTitleSeparator -> LayoutIds.J_TITLE
            items[position].isFormulaComposition -> LayoutIds.A1_FORMULA_COMPOSITION
            items[position].isEmptySpace -> LayoutIds.Z1_EMPTY_SPACE
            else -> -1
        }
    }

    val listSize: Int
        get() = items.size

    fun findProductById(productId: String): Product? =
        items.firstOrNull { it.isProduct && it.product?.id == productId }?.product

    /**
     * Counts every row that is not a title separator, so alcohol warning, formula and empty-space
     * rows are counted too.
     */
    fun countProducts(): Int = items.count { !it.isTitleSeparator }

    /**
     * Re-binds one product row, for example to update its cart background. An unknown id does
     * nothing.
     */
    fun refreshProductId(productId: String) {
        Timber.d("====> refreshProductId productId=$productId")
        val position = indexOfProductId(productId)
        if (position != -1) {
            notifyItemChanged(position)
        }
    }

    fun getItem(position: Int): ProductListItem {
        return this.items[position]
    }

    /**
     * Scans the live list and returns the first matching title, or -1; subCatTitlePositions
     * instead keeps the last one.
     */
    fun indexOfSubCategory(name: String): Int {
        return items.indexOfFirst { it.isTitleSeparator && it.title == name }
    }

    /**
     * Example: rows [title "Bases" (0), part X (1), part Y (2)] with partTypes ["Y"] find the
     * product at 2 and walk back to the title at 0, which is returned. With no non-blank title
     * above it, the product's own index comes back; an empty list or no match gives -1.
     */
    fun findFormulaPartPosition(partTypes: List<String>): Int {
        if(partTypes.isEmpty()) return -1
        val position = items.indexOfFirst { it.isProduct && it.product?.formulaPartType in partTypes }
        if(position == -1) return -1
        for(i in position downTo 0) {
            val item = items[i]
            if(item.isTitleSeparator && item.title.isNotBlank()) {
                return i
            }
        }
        return position
    }

    /**
     * Matches any row whose product has this id, whatever its flags. It returns the first such
     * index, or -1.
     */
    private fun indexOfProductId(productId: String): Int {
        val product = items.firstOrNull { it.product?.id == productId }?.product
        return if (product != null) items.indexOf(items.find { it.product?.id == productId }) else -1
    }

    /**
     * Only the first formula row is updated. Its visible view is re-bound at once, and
     * notifyItemChanged then re-binds it through onBind as well.
     */
    fun updateFormulaComposition(formulaUpdated: Formula) {
        Timber.d("====> updateFormulaComposition formulaUpdated.id=${formulaUpdated.id}")
        items.firstOrNull { it.isFormulaComposition }?.let { formulaItem ->
            formulaItem.formula = formulaUpdated
            val i = items.indexOf(formulaItem)
            recyclerView?.layoutManager?.findViewByPosition(i)?.let {
                it.findViewById<FormulaCreationView>(ResourceIds.LPIVP_TEXT)?.bindFormula(formulaUpdated)
            }
            notifyItemChanged(items.indexOf(formulaItem))
        }
    }

    private fun firstVisiblePosition(): Int {
        // The attached layout manager must be a GridLayoutManager, because the cast fails
        // otherwise; without a layout manager the result is -1.
        return if(recyclerView?.layoutManager != null) (recyclerView!!.layoutManager as GridLayoutManager).findFirstVisibleItemPosition() else -1
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    private fun addEmptySpace() {
        items.add(ProductListItem(isEmptySpace = true))
    }
    /**
     * Removes the existing empty-space row and appends a new one, so it stays last. Example: [A,
     * empty] plus [B] becomes [A, empty, B] and then [A, B, empty].
     */
    private fun replaceEmptySpace() {
        val existingEmptySpace = items.find { it.isEmptySpace }
        if (existingEmptySpace != null) {
            items.remove(existingEmptySpace)
        }
        items.add(ProductListItem(isEmptySpace = true))
    }
    /**
     * Appends rows, keeps the empty space last, rebuilds the title positions and then refreshes
     * the whole list, so every index held elsewhere must be looked up again afterwards.
     */
    fun addItems(pItems: List<ProductListItem>) {
        Timber.d("====> addAll pItems.size=${pItems.size} thread=${Thread.currentThread().name} hashcode=${this.hashCode()}")
        items.addAll(pItems)
        if (hasEmptySpace) {
            replaceEmptySpace()
        }
        rebuildSubCatTitlePositions()
        notifyDataSetChanged()
    }
    /**
     * The list is left with no rows at all, not even the empty space, until addItems runs again.
     */
    fun clearItems() {
        Timber.d("====> clear thread=${Thread.currentThread().name}")
        items = mutableListOf()
        subCatTitlePositions.clear()
        notifyDataSetChanged()
    }

    /**
     * Recomputes the title index map from the current list. When titles repeat, the later index
     * overwrites the earlier one.
     */
    private fun rebuildSubCatTitlePositions() {
        subCatTitlePositions.clear()
        items.forEachIndexed { index, productListItem ->
            if (productListItem.isTitleSeparator && productListItem.title.isNotBlank()) {
                Timber.d("=====> rebuild subCatTitlePositions position=${index} name=${productListItem.title}")
                subCatTitlePositions[productListItem.title] = index
            }
        }
    }

    /**
     * Only views that are on screen are deselected; rows outside the visible range are not changed
     * here. The selected product is skipped by comparing ids.
     */
    private fun deselectPartTypes(partTypes: List<String>, product: Product) {
        val productId = product.id
        Timber.d("====> deselectPartTypes partTypes=$partTypes except=$productId")
        items.forEachIndexed { index, item ->
            if (item.isProduct && item.product != null && item.product.id != productId) {
                val product = item.product
                if (product.formulaPartType != null && partTypes.contains(product.formulaPartType)) {
                    val viewHolder = recyclerView?.layoutManager?.findViewByPosition(index)
                    viewHolder?.let {
                        it.findViewById<ProductItemVerticalView>(ResourceIds.LPIV_CONTAINER)?.setIsSelected(false)
                    }
                }
            }
        }
    }
    /**
     * Walks back from the end and returns the last product row, skipping any trailing empty space
     * or title; it returns null when there is no product.
     */
    fun findLastSelectableItem(): ProductListItem? {
        return when {
            items.isEmpty() -> null
            else -> {
                for (i in items.size - 1 downTo 0) {
                    val item = items[i]
                    if (item.isProduct) {
                        return item
                    }
                }
                return null
            }
        }
    }
    /**
     * The child index is the position minus the first visible position. Example: with position 10
     * first visible, position 12 is child 2. A position outside the visible children gives null.
     */
    private fun findViewAtPosition(position: Int): View? {
        val childCount = recyclerView?.childCount ?: 0
        val firstVisible = firstVisiblePosition()
        var foundView: View? = null

        for (i in 0 until childCount) {
            if (firstVisible + i == position) {
                foundView = recyclerView?.getChildAt(i)
                break
            }
        }
        return foundView
    }
}
