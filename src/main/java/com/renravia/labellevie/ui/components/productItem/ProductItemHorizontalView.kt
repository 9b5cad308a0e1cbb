/*
 * Shows one product as a horizontal row with its image, prices, tags, promotion badge and savings,
 * and quantity buttons. Child views are looked up lazily by id after the layout is inflated, and
 * setData fills them from a Product. Promotion savings come from a promotion set on the row or, if
 * none is set, from CartManager. The hot/cold indicators read the cart's own copy of the product.
 * Quantity events go from the buttons to the caller's listener, and an optional overlay can stop a
 * decrement that reaches zero and ask for confirmation. setData must run before getProductId,
 * because the product field has no value until then.
 */
package com.renravia.labellevie.ui.components.productItem

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.cart.CartManager
import androidx.core.content.ContextCompat as ColorResolver
import app.resources2.ColorRes as ColorResources
import app.resources2.FontRes as FontResources
import app.resources2.ResourceIds
import app.resources2.StringResources
import app.ui.binding.CartProductItemBinding
import app.util.TypefaceSpan as CustomTypefaceSpan
import app.util.formatBigDecimalPrice
import app.util.formatPrice
import app.util.loadImage
import app.util.setTextVisibleIf
import com.renravia.labellevie.data.repositories.AddressRepository
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.domain.entities.ProductPromotion
import com.renravia.labellevie.ui.components.RemoveCartProductItem
import com.renravia.labellevie.ui.components.WarningInfo
import com.renravia.labellevie.ui.components.productItem.formula.FormulaItemsView
import timber.log.Timber

/**
 * Needs an AttributeSet, so it is built from XML or with an explicit attrs argument, which may be
 * null.
 */
class ProductItemHorizontalView(
    context: Context,
    attrs: AttributeSet?,
) : RelativeLayout(context, attrs) {

    /**
     * Each lookup uses a nullable type, so a layout can leave out any of these views and every use
     * goes through a safe call.
     */
    private val productItemContainer by lazy { findProductItemContainer() }
    private val imageView by lazy { findImageView() }
    /**
     * This is the only lookup that is not nullable. If the layout has neither quantity-button id,
     * the cast in findQuantityButtons throws on first access.
     */
    private val quantityButtons: ProductQuantityButton by lazy { findQuantityButtons() }
    private val tvQuantityAndWeightPrice by lazy { findTvQuantityAndWeightPrice() }
    private val tvBioTag by lazy { findTvBioTag() }
    private val tvBrandName by lazy { findTvBrandName() }
    private val tvDiscountTag by lazy { findTvDiscountTag() }
    private val tvName by lazy { findTvName() }
    private val tvPrice by lazy { findTvPrice() }
    private val tvHot by lazy { findTvHot() }
    private val tvCold by lazy { findTvCold() }
    private val tvOriginalPrice by lazy { findTvOriginalPrice() }
    private val minDeliveryContainer by lazy { findMinDeliveryContainer() }
    private val tvMinDeliveryMsg by lazy { findTvMinDeliveryMsg() }
    private val formulaItemsView by lazy { findFormulaItemsView() }
    private val labelUnitNotationTv by lazy { findLabelUnitNotationTv() }
    private val saleReasonLabel by lazy { findSaleReasonLabel() }
    private val warningInfo by lazy { findWarningInfo() }
    private val warningInfoAndLabelUnitNotationContainer by lazy { findWarningInfoAndLabelUnitNotationContainer() }
    private val removeCartProductOverlayView by lazy { findRemoveCartProductOverlayView() }
    private val promoLabelLbv by lazy { findPromoLabelLbv() }
    private val tvPromotionSavingsCart by lazy { findTvPromotionSavingsCart() }

    /**
     * Set only by setData. Reading it earlier, for example through getProductId, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var product: Product
    /**
     * When true, a decrement that leaves the buttons at 0 shows the remove overlay instead of
     * being passed to the listener.
     */
    private var shouldShowRemoveConfirmation = false
    /**
     * When not null, this takes precedence over CartManager's promotion for the product in
     * updatePromotionSavings.
     */
    private var cartItemPromotion: ProductPromotion? = null

    init {
        // Must run before any lazy view is read, because every lookup searches the views inflated
        // here.
        inflateLayout()
        FontLoader.loadWeightFont(context)
    }

    /**
     * Throws if setData has not been called yet.
     */
    fun getProductId() = product.id

    fun getQuantityInCart(): Int = quantityButtons.quantity

    fun setShouldShowRemoveConfirmation(shouldShow: Boolean) {
        shouldShowRemoveConfirmation = shouldShow
    }

    /**
     * Can be called before setData. The promotion is then only stored and is shown when setData
     * later calls updatePromotionSavings.
     */
    fun setCartItemPromotion(promotion: ProductPromotion?) {
        cartItemPromotion = promotion
        val id = if (::product.isInitialized) product.id else "unknown"
        Timber.d("====> bogo ProductItemHorizontalView: setCartItemPromotion for $id: $promotion")
        if (::product.isInitialized) {
            updatePromotionSavings()
        }
    }

    fun setData(product: Product) {
        this.product = product
        removeCartProductOverlayView?.visibility = View.GONE
        imageView?.isActivated = false
        imageView?.loadImage(product.pictureThumbnail)
        // Sets the sale-reason text and shows it only while the product is on sale.
        saleReasonLabel?.let { setTextVisibleIf(it, product.isOnSale, product.saleReasonLabel) }
        tvPrice?.isActivated = product.isOnSale
        // A formula with extras shows the pack price plus the extras total. For example, a
        // packPrice of 10.00 with 2.50 of extras is formatted as 12.50.
        tvPrice?.text = if (product.isFormula && product.hasExtras()) {
            Product.formatPrice(
                false, product.labelUnitNotationListing, product.packPrice.add(
                    product.computeExtrasTotalPrice().toBigDecimal()
                )
            )
        } else product.priceFormattedListing

        // For the same formula case, a second line with the extras price is added under the name.
        // The span step at the end of setData still works because the name is a prefix of this
        // text.
        tvName?.text = if (product.isFormula && product.hasExtras()) {
            "${product.name}\n${
                resources.getString(
                    StringResources.formula_extras_price, product.computeExtrasTotalPrice()
                        .formatPrice()
                )
            }"
        } else product.name
        tvQuantityAndWeightPrice?.text = product.weightAndWeightPriceFormattedListing
        // Hides the weight line when the formatted text is null or blank.
        tvQuantityAndWeightPrice?.visibility = if (!tvQuantityAndWeightPrice?.text.isNullOrBlank()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The brand text is filled in, but the view is always hidden here.
        tvBrandName?.visibility = View.GONE
        tvBrandName?.text = product.brand
        tvBioTag?.visibility = if (product.isBio) View.VISIBLE else View.GONE

        tvOriginalPrice?.visibility = if (product.isOnSale) View.VISIBLE else View.GONE
        tvOriginalPrice?.text = product.originalPrice.formatBigDecimalPrice()
        val color = if (product.isOnSale) ColorResources.price_sale else ColorResources.price_default
        tvPrice?.setTextColor(ColorResolver.getColor(context, color))

        // Both the global address setting and the product flag must be on. Otherwise both
        // indicators are hidden.
        if (AddressRepository.isHotChoiceEnabled && product.isHotChoiceEnabled) {
            // Shadows the parameter. The hot or cold choice comes from the cart's copy of the
            // product, and a product that is not in the cart hides both indicators.
            val product = CartManager.getCartItem(product.id)?.product
            when (product?.isHotChoice) {
                true -> {
                    tvHot?.visibility = View.VISIBLE
                    // INVISIBLE rather than GONE keeps the indicators' space in the layout, so the
                    // row does not shift when one is toggled.
                    tvCold?.visibility = View.INVISIBLE
                }

                false -> {
                    tvHot?.visibility = View.INVISIBLE
                    tvCold?.visibility = View.VISIBLE
                }

                else -> {
                    tvHot?.visibility = View.INVISIBLE
                    tvCold?.visibility = View.INVISIBLE
                }
            }
        } else {
            tvHot?.visibility = View.INVISIBLE
            tvCold?.visibility = View.INVISIBLE
        }

        tvDiscountTag?.visibility = if (product.isOnSale) View.VISIBLE else View.GONE
        // "%%" is a literal percent sign, so a saleRate of 20 shows as "-20%". The text is set
        // even when the tag is hidden.
        tvDiscountTag?.text = "-%s%%".format(product.saleRate.toString())

        // The first matching case wins. A minimum delivery time takes priority over a sale reason.
        // If that time has a blank label, the warning is hidden even for a product on sale.
        when {
            product.hasMinimumDeliveryTime() -> {
                val minDeliveryText = product.minShippingTimeLabel
                if (!minDeliveryText.isNullOrBlank()) {
                    minDeliveryContainer?.visibility = View.VISIBLE
                    tvMinDeliveryMsg?.text = minDeliveryText
                    warningInfo?.visibility = View.VISIBLE
                    // Passes a different color argument from the sale-reason branch below.
                    warningInfo?.setColor(2)
                    warningInfo?.setText(minDeliveryText)
                } else {
                    minDeliveryContainer?.visibility = View.GONE
                    warningInfo?.visibility = View.GONE
                }
            }

            product.isOnSale && !product.saleReasonLabel.isNullOrBlank() -> {
                minDeliveryContainer?.visibility = View.GONE
                warningInfo?.visibility = View.VISIBLE
                warningInfo?.setColor(1)
                warningInfo?.setText(product.saleReasonLabel)
            }

            else -> {
                minDeliveryContainer?.visibility = View.GONE
                warningInfo?.visibility = View.GONE
            }
        }

        Timber.d("====> setData: product.isFormula(): ${product.isFormula}")
        if (product.isFormula) {
            formulaItemsView?.setFormulaContent(product.formulaContent)
            formulaItemsView?.visibility = View.VISIBLE
        } else {
            formulaItemsView?.visibility = View.GONE
        }

        // The unit notation text is set, but the view is always hidden. So the container check
        // below depends only on warningInfo.
        labelUnitNotationTv?.run {
            val labelUnitNotation = product.labelUnitNotationListing?.formattedSellingUnit
            text = labelUnitNotation
            visibility = View.GONE
        }

        // Must run after the warning and unit-notation steps above, because it reads their final
        // visibility.
        warningInfoAndLabelUnitNotationContainer?.visibility =
            if (warningInfo?.isVisible == true || labelUnitNotationTv?.isVisible == true) {
                View.VISIBLE
            } else View.GONE

        val promo = product.promotion
        // Uses the short label first, then the full label, then an empty string. An empty string
        // hides the badge.
        val badgeText = promo?.shortLabel
            ?: promo?.label
            ?: ""
        promoLabelLbv?.text = badgeText
        promoLabelLbv?.visibility = if (badgeText.isNotBlank()) {
            View.VISIBLE
        } else View.GONE

        updatePromotionSavings()

        // Calculate the start index of the parentheses
        val productName = product.name
        // Puts the weight font on everything from the first '(' to the end of the name. For
        // example, in "Tomatoes (500 g)" the span covers "(500 g)". Names that do not end in ')'
        // are left unstyled.
        if (productName.endsWith(')')) {
            val startIndex = productName.indexOf('(')
            if (startIndex != -1) {
                val spannableString = SpannableString(tvName?.text)
                spannableString.setSpan(
                    CustomTypefaceSpan(PRODUCT_WEIGHT_FONT),
                    startIndex,
                    productName.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                tvName?.text = spannableString
            }
        }
    }

    /**
     * Marks the image as activated only while the quantity is positive.
     */
    fun setQuantityInCart(quantity: Int) {
        Timber.d("====> bogo ProductItemHorizontalView: setQuantityInCart: $quantity")
        imageView?.isActivated = quantity > 0
        quantityButtons.quantity = quantity
    }

    /**
     * Wraps the caller's listener so that the remove overlay can sit between the buttons and the
     * caller.
     */
    fun setQuantityButtonsListener(listener: ProductQuantityButtons.ProductQuantityButtonsListener) {
        removeCartProductOverlayView?.setListener(object : RemoveCartProductItem.CartItemListener {
            // Confirming passes the delayed decrement on to the caller.
            override fun onConfirm() {
                removeCartProductOverlayView?.visibility = View.GONE
                listener.onDecrement()
            }

            override fun onCancel() {
                // Cancelling puts the buttons back to 1, which undoes the drop to 0 that opened
                // the overlay.
                quantityButtons.quantity = 1
                removeCartProductOverlayView?.visibility = View.GONE
            }
        })

        quantityButtons.setListener(object : ProductQuantityButtons.ProductQuantityButtonsListener {
            override fun onDecrement() {
                // Reads the buttons' quantity when the callback runs. A value of 0 there opens the
                // overlay, but only when confirmation is turned on and the overlay view exists.
                if (shouldShowRemoveConfirmation && quantityButtons.quantity == 0 && removeCartProductOverlayView != null) {
                    removeCartProductOverlayView?.visibility = View.VISIBLE
                    return
                }
                listener.onDecrement()
            }

            override fun onIncrement() {
                listener.onIncrement()
            }

            override fun onQuantityCleared() {
                listener.onQuantityCleared()
            }
        })
    }

    fun setQuantityButtonsSmaller(smaller: Boolean) {
        quantityButtons.setSmaller(smaller)
    }

    /**
     * Shows the savings text only when a promotion has a discount, a non-blank template and an
     * amount above zero. For example, 3.5 becomes "3,50", so a template "You save {price}" shows
     * "You save 3,50".
     */
    private fun updatePromotionSavings() {
        val promo = cartItemPromotion ?: CartManager.getProductPromotion(product.id)

        if (promo != null && promo.hasDiscount()) {
            // Extract discount amount from totalDiscountPrice field
            val discountAmount = promo.totalDiscountPrice ?: 0f
            val data = promo.data
            // Format savings text using the appliedTemplate
            val savingsText = if (data.appliedTemplate.isNotBlank() && discountAmount > 0f) {
                // The number is formatted to two decimals with the default locale, and any '.' is
                // then replaced by ','.
                val formattedAmount = "%.2f".format(discountAmount).replace('.', ',')
                data.appliedTemplate.replace("{price}", formattedAmount)
            } else ""

            tvPromotionSavingsCart?.text = savingsText
            tvPromotionSavingsCart?.visibility = if (savingsText.isNotBlank()) View.VISIBLE else View.GONE
            Timber.d("====> bogo ProductItemHorizontalView: Showing savings for ${product.name}: $discountAmount text='$savingsText'")
        } else {
            tvPromotionSavingsCart?.visibility = View.GONE
            Timber.d("====> bogo ProductItemHorizontalView: No savings to show for ${product.name} (promo=$promo, hasDiscount=${promo?.hasDiscount()})")
        }
    }

    private fun inflateLayout() {
        // Attaches the inflated views directly to this RelativeLayout.
        CartProductItemBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private fun findImageView() = findViewById<ImageView?>(ResourceIds.incl_pii_iv_product_image)
    private fun findTvName() = findViewById<TextView?>(ResourceIds.incl_pii_tv_product_name)

    private fun findTvPrice() = findViewById<TextView?>(ResourceIds.incl_pii_tv_product_price)
    private fun findTvOriginalPrice() =
        findViewById<TextView?>(ResourceIds.incl_pii_tv_product_original_price)

    private fun findTvBrandName() = findViewById<TextView?>(ResourceIds.incl_pii_tv_brand_name)
    private fun findTvBioTag() = findViewById<TextView?>(ResourceIds.incl_pii_tv_biologic)
    private fun findTvHot() = findViewById<TextView?>(ResourceIds.incl_pii_tv_temperature_hot)
    private fun findTvCold() = findViewById<TextView?>(ResourceIds.incl_pii_tv_temperature_cold)

    private fun findTvQuantityAndWeightPrice() =
        findViewById<TextView?>(ResourceIds.incl_pii_tv_product_quantity_and_weight_price)

    private fun findTvDiscountTag() =
        findViewById<TextView?>(ResourceIds.incl_pii_tv_discount_tag)

    private fun findTvMinDeliveryMsg() =
        findViewById<TextView?>(ResourceIds.incl_pii_tv_min_delivery_msg)

    private fun findMinDeliveryContainer() =
        findViewById<LinearLayout?>(ResourceIds.incl_pii_layout_min_delivery_container)

    // Layouts contain either the regular or the small quantity buttons
    private fun findQuantityButtons() =
        (findViewById<View>(ResourceIds.incl_pii_quantity_buttons)
            ?: findViewById<View>(ResourceIds.incl_pii_quantity_buttons_small)) as ProductQuantityButton

    private fun findProductItemContainer() =
        findViewById<ConstraintLayout?>(ResourceIds.incl_pii_layout_product_item_container)

    private fun findFormulaItemsView() =
        findViewById<FormulaItemsView?>(ResourceIds.incl_pii_formula_items_view)

    private fun findLabelUnitNotationTv() =
        findViewById<TextView?>(ResourceIds.incl_pii_label_unit_notation)

    private fun findSaleReasonLabel() =
        findViewById<TextView?>(ResourceIds.incl_pii_sale_reason_label)

    private fun findWarningInfo() = findViewById<WarningInfo?>(ResourceIds.incl_pii_warning_info)
    private fun findPromoLabelLbv() = findViewById<TextView?>(ResourceIds.incl_pii_promo_label_lbv)
    private fun findTvPromotionSavingsCart() = findViewById<TextView?>(ResourceIds.incl_pii_tv_promotion_savings_cart)
    private fun findWarningInfoAndLabelUnitNotationContainer(): ConstraintLayout? {
        return findViewById(ResourceIds.incl_pii_constraint_layout_warning_info_and_label_unit_notation_container)
    }

    private fun findRemoveCartProductOverlayView(): RemoveCartProductItem? {
        return findViewById(ResourceIds.incl_pii_cart_item)
    }

    /**
     * Holds one process-wide weight font that every instance shares.
     */
    companion object FontLoader {
        /**
         * lateinit, so it is only safe to read after loadWeightFont has run. Each constructor
         * calls that method in init.
         */
        lateinit var PRODUCT_WEIGHT_FONT: Typeface

        fun loadWeightFont(context: Context) {
            // Loads the font only the first time it is needed. Later calls reuse the stored
            // typeface.
            if (!this::PRODUCT_WEIGHT_FONT.isInitialized) {
                val arialNarrow = context.resources.getFont(FontResources.product_weight)
                PRODUCT_WEIGHT_FONT = arialNarrow
            }
        }
    }


}
