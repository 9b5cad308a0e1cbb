/*
 * A RecyclerView adapter that shows one mixed list of rows: shop products as grid cells or
 * horizontal cards, products from a past order, recipes, title separators and order categories.
 * getItemViewType turns the flags on each CollectionItem into a layout id, and the view holder
 * dispatches on the same flags to one bind method per row kind. Cart actions from the rows come
 * back to the adapter as ProductQtyListener calls, which forward them to CollectionItemsListener
 * and refresh the whole list on success. The adapter keeps a RecyclerView reference between attach
 * and detach so loading callbacks can dim and restore the on-screen row of a product.
 */
package com.renravia.labellevie.ui.pages.collectionitems

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.BaseViewHolder
import com.bumptech.glide.Glide
import com.renravia.labellevie.App
import com.renravia.labellevie.domain.entities.Order
import com.renravia.labellevie.domain.entities.OrderProduct
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.domain.entities.ProductPromotion
import com.renravia.labellevie.domain.entities.recipe.Recipe
import com.renravia.labellevie.ui.components.productItem.ProductItemHorizontalView
import com.renravia.labellevie.ui.pages.orders.OrderQuantityView
import com.renravia.labellevie.ui.products.ProductCartQuantityView
import app.products.ProductQtyListener
import app.products.ProductQuantityHandler
import app.resources2.DrawableRes
import app.resources2.LayoutIds
import app.resources2.ResourceIds
import app.resources2.StringResources
import com.renravia.labellevie.domain.entities.ProductItem
import app.cart.CartManager
import timber.log.Timber
import app.util.PriceAndDisplayUtils
import app.util.loadFirstNonEmptyImage
import app.util.loadImage
import app.util.setTextVisibleIf

/**
 * isGrid picks the grid or list layouts for product and separator rows, originalList is the
 * starting content, and shouldShowRemoveConfirmation is passed to every horizontal product view.
 */
@Suppress("PrivatePropertyName")
class CollectionItemsAdapter(val isGrid: Boolean = false, originalList: List<CollectionItem> = emptyList(), var listener: CollectionItemsListener? = null, val shouldShowRemoveConfirmation: Boolean = false) : RecyclerView.Adapter<CollectionItemsAdapter.CollectionItemViewHolder>(), ProductQtyListener {
    /**
     * Starts as a copy of originalList, so later changes here never reach the caller's list;
     * replaceItems and clear swap in a new list, while appendItems grows this one in place.
     */
    private var items: MutableList<CollectionItem> = originalList.toMutableList()
    /**
     * Non-null only while attached; when it is null, onProductLoading and onProductLoaded do
     * nothing.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * The number of 40dp slots that fit across the screen, computed once on first use by
     * bindCategory; for example, a 1080px screen with 40dp equal to 120px gives 9. Without an App
     * instance it is 0, and order categories then show no thumbnails.
     */
    private val columnCount by lazy {
        App.getInstance()?.applicationContext?.let {
            PriceAndDisplayUtils.getScreenWidth(it) / PriceAndDisplayUtils.dpToPx(40)
        } ?: 0
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * The reference is cleared before the super call, so no loading callback can reach a detached
     * RecyclerView.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * The click callbacks default to doing nothing; addProduct and removeProduct must be
     * implemented and must call onSuccess or onError when the cart call finishes.
     */
    interface CollectionItemsListener {
        fun onProductClicked(product: Product) {}

        fun onRecipeClicked(recipe: Recipe) {}

        fun onOrderCategoryClicked(order: Order) {}

        fun addProduct(product: Product, initialQuantity: Int, onSuccess: () -> Unit, onError: () -> Unit)

        fun removeProduct(product: Product, initialQuantity: Int, onSuccess: () -> Unit, onError: () -> Unit)
    }

    /**
     * One row of any kind, chosen by its boolean flags; only the payload field that matches the
     * flag is read. canAddToCart is treated as false when null.
     */
    data class CollectionItem(
        val title: String = "",
        val isTitleSeparator: Boolean = false,
        val isProduct: Boolean = false,
        val isProductQuantityButtonsSmaller: Boolean = false,
        val product: Product? = null,
        val orderQuantity: Int? = null,
        val isOrderProduct: Boolean = false,
        val orderProduct: OrderProduct? = null,
        val isOrderCategory: Boolean = false,
        val order: Order? = null,
        val canAddToCart: Boolean? = null,
        val isRecipe: Boolean = false,
        val recipe: Recipe? = null,
        val categoryName: String? = null,
        val isLastItem: Boolean = false,
        val promotion: ProductPromotion? = null,
        val quantityInCart: Int = 0 // Store current quantity in cart
    )

    /**
     * Replaces the rows with a copy of pItems and redraws every row.
     */
    fun replaceItems(pItems: List<CollectionItem>) {
        items = pItems.toMutableList()
        notifyDataSetChanged()
    }

    /**
     * Grows the current list in place and then redraws everything rather than only the new range.
     */
    fun appendItems(pItems: List<CollectionItem>) {
        Timber.d("====> addAll pItems.size=${pItems.size} thread=${Thread.currentThread().name}")
        items.addAll(pItems)
        notifyDataSetChanged()
    }

    fun clear() {
        Timber.d("====> clear thread=${Thread.currentThread().name}")
        items = mutableListOf()
        notifyDataSetChanged()
    }

    /**
     * Returns null when the list is empty.
     */
    fun lastItem(): CollectionItem? = items.lastOrNull()

    /**
     * Only rows flagged isProduct are searched; matching order products do not count.
     */
    fun findProductById(productId: String): Product? = items.firstOrNull { it.isProduct && it.product?.id == productId }?.product

    /**
     * Returns -1 when no separator has exactly this title.
     */
    fun indexOfCategory(name: String): Int = items.indexOfFirst { it.isTitleSeparator && it.title == name }

    @Suppress("unused")
    fun firstItemOrNull(): CollectionItem? = items.elementAtOrNull(0)

    /**
     * The layout id itself serves as the view type and is passed unchanged to the view holder.
     * Flags are tested in a fixed order and the first true one wins, so a row with both isProduct
     * and isRecipe is drawn as a product. A row with no flag set gets -1.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return if (item.isProduct) {
            if (isGrid) {
                LayoutIds.gridProductItem // grid product item
            } else {
                LayoutIds.listProductItem // list product item
            }
        } else if (item.isRecipe) {
            LayoutIds.recipeItem // recipe item
        } else if (item.isOrderProduct) {
            LayoutIds.orderProductItem // order product item
        } else if (item.isTitleSeparator) {
            if (isGrid) {
                LayoutIds.gridTitleSeparatorItem // grid title separator item
            } else {
                LayoutIds.titleSeparatorItem // title separator item
            }
        } else if (item.isOrderCategory) {
            LayoutIds.orderCategoryItem // order category item
        } else {
            -1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionItemViewHolder = CollectionItemViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: CollectionItemViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Each holder looks up its optional child views once, through ItemViews; views missing from
     * the inflated layout are null, and every bind step skips them through ?. calls.
     */
    inner class CollectionItemViewHolder(private val parent: ViewGroup, viewType: Int) : BaseViewHolder<Any>(parent, viewType) {
        private val views: ItemViews = ItemViews(itemView)
        /**
         * Cached per holder, so the string resource is read at most once for each holder.
         */
        private var originalPriceFormat: String? = null

        /**
         * Stays null when the view has no context; bindGridProduct then hides the original price
         * on sale items.
         */
        private fun ensureOriginalPriceFormat() {
            itemView.context?.run {
                if (originalPriceFormat == null) {
                    originalPriceFormat = resources.getString(StringResources.originalPriceFormat)
                }
            }
        }

        /**
         * With canAddToCart, an id of "0" hides every cart control, a stock of 0 shows only the
         * out-of-stock label, and any other stock shows the quantity picker and the add button.
         * Without it, all controls are hidden, and a quantity tag such as "3 x " appears only when
         * addToCartQuantity is above 1.
         */
        private fun bindOrderProduct(product: OrderProduct, canAddToCart: Boolean) {
            Timber.d("====> bindOrderProduct name=${product.name} stockQuantity: ${product.stockQuantity}")
            views.productNameTextView?.text = product.name
            // String.format uses the default locale, so an amount of 4.5 shows as "4.50 €" in
            // English and "4,50 €" in French.
            views.priceTextView?.text = String.format("%.2f €", product.amount)
            // reset thumbnail
            views.thumbnailImageView?.setImageDrawable(null)
            views.thumbnailImageView?.let {
                it.loadImage(product.picture)
            }
            // Order product rows never show a discount or an original price.
            views.originalPriceContainer?.visibility = GONE
            views.discountTextView?.visibility = GONE

            // Only some items can be added to cart
            if (canAddToCart) {
                // no quantity text view when product can be added to cart
                views.quantityTag?.visibility = GONE

                if (product.id == "0") {
                    views.outOfStockLabel?.visibility = GONE
                    views.orderQuantityView?.visibility = GONE
                    views.addToCartButton?.visibility = GONE
                } else if (product.stockQuantity == 0) {
                    views.outOfStockLabel?.visibility = VISIBLE
                    views.orderQuantityView?.visibility = GONE
                    views.addToCartButton?.visibility = GONE
                } else {
                    views.outOfStockLabel?.visibility = GONE
                    views.orderQuantityView?.visibility = VISIBLE
                    views.addToCartButton?.visibility = VISIBLE

                    // The conversion happens once per bind, and the click listener below captures
                    // the result.
                    val itemProduct = product.toProduct()
                    views.orderQuantityView?.orderProduct = product

                    // Setting the listener again on every bind makes a recycled holder add the
                    // product it shows now, not the one it showed before.
                    views.addToCartButton?.setOnClickListener { v ->
                        addProduct(itemProduct, this@CollectionItemsAdapter, this@CollectionItemViewHolder, v)
                    }
                }
            } else {
                views.outOfStockLabel?.visibility = GONE
                views.orderQuantityView?.visibility = GONE
                views.addToCartButton?.visibility = GONE
                if (product.addToCartQuantity > 1) {
                    views.quantityTag?.visibility = VISIBLE
                    views.quantityTag?.text = "${product.addToCartQuantity} x "
                } else {
                    views.quantityTag?.visibility = GONE
                }
            }
        }

        /**
         * The quantity comes from the order quantity picker, or 0 when the layout has none. The
         * call goes through the adapter, so a successful add also redraws the list.
         */
        private fun addProduct(product: Product, adapter: CollectionItemsAdapter, holder: CollectionItemViewHolder, v: View) {
            Timber.d("===> addProduct name = ${product.name}")
            val quantity = views.orderQuantityView?.getQuantity() ?: 0
            adapter.addProduct(product, quantity, {
                onAddSuccess()
            }, {
                onAddError()
            })
        }

        private fun onAddSuccess() {}

        private fun onAddError() {}

        /**
         * The horizontal card gets its cart quantity from CartManager's local count, not from the
         * row's quantityInCart. Its quantity buttons report through a ProductQuantityHandler that
         * wraps this adapter.
         */
        private fun bindHorizontalProduct(product: Product, showSmallerQuantityButtons: Boolean, promotion: ProductPromotion?, quantityInCart: Int) {
            views.productItemView?.run {
                setData(product)
                setCartItemPromotion(promotion)
                // Current cart quantity for this product
                setQuantityInCart(CartManager.getLocalQuantityOf(product))
                setShouldShowRemoveConfirmation(this@CollectionItemsAdapter.shouldShowRemoveConfirmation)
                setQuantityButtonsListener(ProductQuantityHandler(this@CollectionItemsAdapter, product))
                setQuantityButtonsSmaller(showSmallerQuantityButtons)
            }
        }

        private fun bindGridProduct(product: Product) {
            views.productNameTextView?.text = product.name
            views.priceTextView?.text = product.priceFormattedListing

            // reset thumbnail
            views.thumbnailImageView?.setImageDrawable(null)
            views.thumbnailImageView?.let {
                // The thumbnail is listed before the full picture, so the full picture is only a
                // fallback.
                it.loadFirstNonEmptyImage(arrayOf(product.pictureThumbnail, product.picture))
            }

            views.saleReasonTextView?.run {
                setTextVisibleIf(this, product.isOnSale, product.saleReasonLabel)
            }

            // The weight price view is hidden when the formatted value is null or blank.
            views.weightPriceTextView?.run {
                val formattedWeightPrice = product.labelUnitNotationListing?.formattedWeightPrice
                visibility = if (formattedWeightPrice.isNullOrBlank()) GONE else VISIBLE
            }
            views.weightPriceTextView?.text = product.labelUnitNotationListing?.formattedWeightPrice

            // bio label
            views.bioTag?.visibility = if (product.isBio) VISIBLE else GONE

            // On sale rows, the discount text is the format resource filled with saleRate. The
            // original price is shown struck through only when the format string was loaded;
            // otherwise the lambda after ?: is invoked and hides its container.
            if (product.isOnSale) {
                views.discountTextView?.visibility = VISIBLE

                views.discountTextView?.text = String.format(itemView.context.resources.getString(StringResources.discountFormat), "${product.saleRate}")
                originalPriceFormat?.let {
                    views.originalPriceContainer?.visibility = VISIBLE
                    views.originalPriceTextView?.text = String.format(it, product.originalPriceRounded)
                    views.originalPriceTextView?.let { textView ->
                        textView.paintFlags = textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    }
                } ?: {
                    views.originalPriceContainer?.visibility = GONE
                }()
            } else {
                views.originalPriceContainer?.visibility = GONE
                views.discountTextView?.visibility = GONE
            }

            // Bind product quantity view
            views.productCartQuantityView?.product = product
            // Making the adapter the listener lets quantity changes in a grid cell dim and restore
            // that cell through onProductLoading and onProductLoaded.
            views.productCartQuantityView?.productQtyListener = this@CollectionItemsAdapter
        }

        /**
         * Int.MIN_VALUE is Glide's value for loading at the original size. Any exception is
         * printed and dropped, which leaves the image empty.
         */
        private fun loadRecipeImage(url: String) {
            try {
                views.recipeImageView?.run {
                    Glide.with(itemView.context).asBitmap().override(Int.MIN_VALUE).load(url).into(this)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * The label is shown only for recipes whose isAvailable is false.
         */
        private fun bindRecipe(recipe: Recipe) {
            Timber.d("=====> bindRecipe recipe=${recipe.name}")
            Timber.d("=====> bindRecipe recipeName view=${views.recipeNameTextView}")

            views.recipeNameTextView?.text = recipe.name
            views.recipePriceTextView?.text = recipe.formatPrice()
            if (!recipe.isAvailable) {
                views.unavailableLabel?.visibility = VISIBLE
            } else {
                views.unavailableLabel?.visibility = GONE
            }

            // Clearing any pending Glide request first means a recipe without a 400 preset ends up
            // with an empty image, not the previous row's image.
            views.recipeImageView?.let { Glide.with(itemView.context).clear(it) }
            recipe.presetsThumb?.preset400?.run {
                loadRecipeImage(this)
            }
        }

        /**
         * In the grid layout the root view is the TextView itself, so the title goes through
         * itemAsTextView.
         */
        private fun bindTitleSeparator(item: CollectionItem, forGrid: Boolean) {
            Timber.d("=====> bindTitleSeparator")

            if (forGrid) {
                views.itemAsTextView?.text = item.title
            } else {
                views.titleSeparatorTextView?.text = item.title
            }
        }

        /**
         * The old thumbnails are removed before new ones are added, because the holder may be
         * recycled from another category.
         */
        private fun bindCategory(item: CollectionItem) {
            views.categoryNameTextView?.text = item.title

            views.orderThumbsLayout?.run {
                removeAllViews()

                // order thumbs
                val orderThumbs = item.order?.products?.map { it.picture }?.filterNotNull()?.let {
                    // The end index is size-1, floored at 0 and capped at columnCount. For
                    // example, 5 pictures with 9 columns give 4 thumbnails, 20 pictures give 9,
                    // and 1 picture gives none. Null pictures are dropped before counting.
                    it.subList(0, 0.coerceAtLeast(it.size - 1).coerceAtMost(columnCount))
                }

                val thumbsAdapter = OrderThumbsAdapter(itemView.context, orderThumbs ?: listOf())

                if (thumbsAdapter.count == 0) {
                    // INVISIBLE rather than GONE keeps the row height when there are no
                    // thumbnails.
                    visibility = View.INVISIBLE
                } else {
                    visibility = View.VISIBLE

                    for (i in 0 until thumbsAdapter.count) {
                        // A new view is inflated for each thumbnail, since no convert view is
                        // passed.
                        val view = thumbsAdapter.getView(i, null, this)
                        this.addView(view)
                    }
                }
            }
        }

        /**
         * The row arrives untyped and is cast; anything other than a CollectionItem throws
         * ClassCastException.
         */
        override fun onBind(o: Any?, position: Int) {
            bindItem(o as CollectionItem, position)
        }

        /**
         * Order products are tested before products here, while getItemViewType tests products
         * first. The item's position is stored as a string in the view tag.
         */
        @Suppress("UNCHECKED_CAST")
        fun bindItem(item: CollectionItem, position: Int) {
            itemView.tag = position.toString()

            ensureOriginalPriceFormat()

            if (item.isOrderProduct) {
                // argument used to decide if we can add product to cart
                item.orderProduct?.let {
                    bindOrderProduct(it, item.canAddToCart ?: false)
                }
            } else if (item.isProduct) {
                if (isGrid) {
                    val product = item.product

                    if (product != null) {
                        bindGridProduct(product)
                    }
                } else {
                    val product = item.product
                    if (product != null) {
                        bindHorizontalProduct(product, item.isProductQuantityButtonsSmaller, item.promotion, item.quantityInCart)
                    }
                }
            } else if (item.isRecipe) {
                item.recipe?.let {
                    bindRecipe(it)
                }
            } else if (item.isTitleSeparator) {
                bindTitleSeparator(item, isGrid)
            } else if (item.isOrderCategory) {
                bindCategory(item)
            }
        }

        /**
         * Only products with a non-null product, recipes and order categories report clicks.
         * Separators and order products are ignored, and so is everything when no listener is set.
         * The listener is read once into a local before dispatch.
         */
        @Suppress("UNCHECKED_CAST")
        override fun onClick(v: View) {
            val item = getItem() as CollectionItem?

            item?.run {
                val listenerReadOnly = listener
                val product: Product? = this@run.product
                when {
                    // Product click
                    this@run.isProduct && product != null -> {
                        listenerReadOnly?.onProductClicked(product)
                    }
                    // Recipe click
                    this@run.isRecipe -> {
                        recipe?.let {
                            listenerReadOnly?.onRecipeClicked(it)
                        }
                    }
                    // Category order click
                    this@run.isOrderCategory -> {
                        order?.let {
                            listenerReadOnly?.onOrderCategoryClicked(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * The cast follows isGrid; GridLayoutManager extends LinearLayoutManager, so either cast works
     * on a grid. The result is -1 when detached or when no layout manager is set.
     */
    private fun firstVisiblePosition(): Int = recyclerView?.layoutManager?.run { if (isGrid) (this as GridLayoutManager).findFirstVisibleItemPosition() else (this as LinearLayoutManager).findFirstVisibleItemPosition() } ?: -1

    @Suppress("RedundantNullableReturnType")
    private fun findViewAtPosition(position: Int): View? {
        var resultView: View? = null

        val childCount = recyclerView?.childCount ?: 0
        val firstVisiblePosition = firstVisiblePosition()

        for (i in 0 until childCount) {
            val pos = firstVisiblePosition + i

            if (pos == position) {
                resultView = recyclerView?.getChildAt(i)
                break
            }
        }

        return resultView
    }

    /**
     * Any row carrying a product with this id matches, whatever its flags; the result is -1 when
     * none does.
     */
    fun findPositionOfProduct(productId: String): Int {
        val found = items.firstOrNull { it.product?.id == productId } ?: return -1
        return items.indexOf(found)
    }

    /**
     * The parameter shadows the field, so this.items names the rows. Both passes match each row's
     * orderProduct id against the first ProductItem whose product has that id, and write its stock
     * into that OrderProduct in place. The filtered lists and map results are thrown away; the
     * change is seen only because the OrderProduct objects are shared with the rows. The full
     * redraw then shows the new out-of-stock state.
     */
    fun updateStockQuantity(items: List<ProductItem>) {
        Timber.d("=====> updateStockQuantity")

        this.items.filter { it.isProduct && it.product != null }.map {
            val updatedProduct = items.firstOrNull { stockItem ->
                stockItem.product?.id == it.orderProduct?.id
            }

            updatedProduct?.run {
                Timber.d("=====> updateStockQuantity product.id=${product?.id} stock=${product?.stockQuantity} quantityBought=${it.orderProduct?.quantityBought} addToCartQuantity=${it.orderProduct?.addToCartQuantity}")
                product?.run {
                    it.orderProduct?.stockQuantity = stockQuantity
                }
            }
            it
        }
        this.items.filter { it.isOrderProduct && it.orderProduct != null }.map {
            val updatedProduct = items.firstOrNull { stockItem ->
                stockItem.product?.id == it.orderProduct?.id
            }

            updatedProduct?.run {
                Timber.d("=====> updateStockQuantity product.id=${product?.id} stock=${product?.stockQuantity} quantityBought=${it.orderProduct?.quantityBought} addToCartQuantity=${it.orderProduct?.addToCartQuantity}")
                product?.run {
                    it.orderProduct?.stockQuantity = stockQuantity
                }
            }
            it
        }

        notifyDataSetChanged()
    }

    /**
     * Only a row on screen is dimmed; if it scrolled away, nothing changes.
     */
    override fun onProductLoading(productId: String) {
        Timber.d("====> onProductLoading product.id=$productId")

        val position = findPositionOfProduct(productId)

        recyclerView?.run {
            val view = findViewAtPosition(position)
            view?.let {
                // Reduce view alpha
                it.alpha = 0.5f
            }
        }
    }

    /**
     * Sets the same row back to full opacity; it does not check that the row was dimmed.
     */
    override fun onProductLoaded(productId: String) {
        Timber.d("====> onProductLoaded product.id=$productId")

        val position = findPositionOfProduct(productId)

        recyclerView?.run {
            val view = findViewAtPosition(position)
            view?.let {
                // Restore view alpha
                it.alpha = 1f
            }
        }
    }

    /**
     * Success also redraws the whole list so quantities refresh. With no listener set, neither
     * callback ever runs.
     */
    override fun addProduct(product: Product, initialQuantity: Int, onSuccess: () -> Unit, onError: () -> Unit) {
        listener?.addProduct(product, initialQuantity, { onSuccess(); notifyDataSetChanged() }, onError)
    }

    /**
     * Mirrors addProduct for removal, with the same refresh and the same behaviour when no
     * listener is set.
     */
    override fun removeProduct(product: Product, initialQuantity: Int, onSuccess: () -> Unit, onError: () -> Unit) {
        listener?.removeProduct(product, initialQuantity, { onSuccess(); notifyDataSetChanged() }, onError)
    }

    /**
     * Every view is looked up in every layout; each field is null when the inflated layout lacks
     * that id.
     */
    private class ItemViews(itemView: View) {
        // btn
        val outOfStockLabel: TextView? = itemView.findViewById(ResourceIds.outOfStockLabel)
        val addToCartButton: Button? = itemView.findViewById(ResourceIds.addToCartButton)
        val orderQuantityView: OrderQuantityView? = itemView.findViewById(ResourceIds.orderQuantityView)

        // misc
        val originalPriceContainer: LinearLayout? = itemView.findViewById(ResourceIds.originalPriceContainer)
        val orderThumbsLayout: LinearLayout? = itemView.findViewById(ResourceIds.orderThumbsLayout)

        // text
        val itemAsTextView: TextView? = itemView as? TextView
        val categoryNameTextView: TextView? = itemView.findViewById(ResourceIds.categoryName)
        val discountTextView: TextView? = itemView.findViewById(ResourceIds.discount)
        val productNameTextView: TextView? = itemView.findViewById(ResourceIds.productName)
        val priceTextView: TextView? = itemView.findViewById(ResourceIds.price)
        val weightPriceTextView: TextView? = itemView.findViewById(ResourceIds.weightPrice)
        val recipePriceTextView: TextView? = itemView.findViewById(ResourceIds.recipePrice)
        val originalPriceTextView: TextView? = itemView.findViewById(ResourceIds.originalPrice)
        val recipeNameTextView: TextView? = itemView.findViewById(ResourceIds.recipeName)
        val titleSeparatorTextView: TextView? = itemView.findViewById(ResourceIds.titleSeparator)
        val bioTag: TextView? = itemView.findViewById(ResourceIds.bioTag)
        val unavailableLabel: TextView? = itemView.findViewById(ResourceIds.unavailableLabel)
        val quantityTag: TextView? = itemView.findViewById(ResourceIds.quantityTag)
        val saleReasonTextView: TextView? = itemView.findViewById(ResourceIds.saleReason)

        // images
        val recipeImageView: ImageView? = itemView.findViewById(ResourceIds.recipeImage)
        val thumbnailImageView: ImageView? = itemView.findViewById(ResourceIds.thumbnail)

        // product item view
        val productItemView: ProductItemHorizontalView? = itemView.findViewById(ResourceIds.productItemView)

        // Product quantity button view
        val productCartQuantityView: ProductCartQuantityView? = itemView.findViewById(ResourceIds.productCartQuantityView)
    }

    /**
     * A BaseAdapter used here only to build thumbnail views by hand for bindCategory's layout.
     */
    class OrderThumbsAdapter(private val context: Context, private val orderThumbs: List<String?>) : BaseAdapter() {
        override fun getCount(): Int = orderThumbs.size

        override fun getItem(position: Int): Any? = orderThumbs[position]

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // A given convert view is reused, but bindCategory always passes null, so a new view
            // is inflated each time.
            val resultConvert = convertView ?: LayoutInflater.from(context).inflate(LayoutIds.orderThumbItem, parent, false)
            val image = resultConvert.findViewById<ImageView>(ResourceIds.orderThumbImage)

            image?.run {
                val url = getItem(position)
                // The placeholder drawable shows while the picture loads.
                Glide.with(context).load(url).placeholder(DrawableRes.orderThumb).into(this)
            }

            return resultConvert
        }
    }
}
