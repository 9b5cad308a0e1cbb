/*
 * Fills one product row from a Product. It seeds the quantity buttons from the local cart count
 * and shows the name, price, per-weight price and thumbnail. The sale views (struck original
 * price, sale reason, sale rate) appear only when the product is on sale, and the minimum-delivery
 * warning is shown or hidden last. The quantity listener is kept here as well as handed to the
 * buttons, so getProductQuantityButtonsListener returns the same instance the buttons call.
 */
package com.renravia.labellevie.ui.components.productItem

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.cart.CartManager
import app.ui.binding.ProductItemDetailBinding
import com.renravia.labellevie.domain.entities.Product
import app.resources2.StringResources
import app.util.loadFirstNonEmptyImage
import app.util.setTextVisibleIf

class ProductItemView(context: Context) : RelativeLayout(context) {

    private val binding = ProductItemDetailBinding.inflate(LayoutInflater.from(context), this, true)

    fun getProductQuantityButtonsListener() = listener

    /**
     * Passing null stores null and detaches the buttons' callbacks as well, so both views stay in
     * step.
     */
    fun setProductQuantityButtonsListener(listener: ProductQuantityButtons.ProductQuantityButtonsListener?) {
        this.listener = listener
        binding.quantityButtons.setListener(listener)
    }

    private var listener: ProductQuantityButtons.ProductQuantityButtonsListener? = null

    fun setProduct(product: Product) {
        // Reads the cart once per bind, so the buttons show the quantity at the time of binding
        // and do not follow later cart changes by themselves.
        binding.quantityButtons.quantity = CartManager.getLocalQuantityOf(product)
        binding.bio.visibility = if (product.isBio) VISIBLE else GONE

        binding.originalPriceText.text = product.name

        setTextVisibleIf(binding.saleReasonLabel, product.isOnSale, product.saleReasonLabel)

        binding.subtitleText.visibility = if (product.isOnSale) VISIBLE else GONE
        // Always matches isOnSale, since the visibility was set from it on the line above.
        if (binding.subtitleText.visibility == VISIBLE) {
            // Strike-through is added to the existing paint flags.
            binding.subtitleText.paintFlags = binding.subtitleText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            // The rounded original price fills the originalPriceFormat resource, so the
            // struck-through text shows the price before the sale.
            binding.subtitleText.text = binding.subtitleText.resources.getString(StringResources.originalPriceFormat, product.originalPriceRounded)
        }

        binding.originalPriceContainer.visibility = if (product.isOnSale) VISIBLE else GONE


        val currency = product.priceFormattedListing
        binding.quantityLabel.text = currency

        // Hidden when labelUnitNotationListing is null or its formattedWeightPrice is null, empty
        // or only whitespace.
        binding.priceWeight.visibility = if (product.labelUnitNotationListing?.formattedWeightPrice.isNullOrBlank()) GONE else VISIBLE

        // Wraps the value in parentheses, so "2,50 €/kg" becomes "(2,50 €/kg)". A null notation
        // leaves the text null, which the hidden view above covers.
        binding.priceWeight.text = product.labelUnitNotationListing?.formattedWeightPrice?.let { "($it)" }

        binding.totalText.visibility = if (product.isOnSale) VISIBLE else GONE
        // The sale-rate text is formatted on every bind, but the view is hidden when the product
        // is not on sale.
        binding.totalText.text = binding.totalText.resources.getString(StringResources.saleRateFormat, product.saleRate.toString())


        // The thumbnail comes before the full picture in the candidates passed to the loader.
        binding.thumbnail.loadFirstNonEmptyImage(arrayOf(product.pictureThumbnail, product.picture))


        // The warning needs both a minimum delivery time and a non-blank label. Every other path
        // sets it to GONE, so a reused row never keeps an earlier warning.
        if (product.hasMinimumDeliveryTime()) {
            val minShippingTimeLabel = product.minShippingTimeLabel
            // With a blank label the warning is hidden
            if (!minShippingTimeLabel.isNullOrBlank()) {
                binding.listItemProductContainerMinWarning.visibility = VISIBLE
                binding.unitText.text = minShippingTimeLabel
            } else {
                binding.listItemProductContainerMinWarning.visibility = GONE
            }
        } else {
            binding.listItemProductContainerMinWarning.visibility = GONE
        }
    }
}
