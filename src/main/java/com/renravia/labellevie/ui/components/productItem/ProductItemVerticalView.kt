/*
 * Renders one product as a vertical card. setData fills the image, texts and badges from a
 * Product, and reads CartManager, AddressRepository and CategoryRepository for the cart and
 * hot-choice state. setSelectMode picks which of the two embedded controls is shown and which one
 * productQuantityButton returns. It should therefore run before setData and setQuantityInCart, so
 * that their selectMode branches match what is on screen. setQuantityInCart then adjusts the price
 * labels and the control's size for the cart quantity. It reads product in both of its branches,
 * so setData must have run first.
 */
package com.renravia.labellevie.ui.components.productItem

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.renravia.labellevie.data.repositories.AddressRepository
import com.renravia.labellevie.data.repositories.CategoryRepository
import com.renravia.labellevie.domain.entities.Product
import app.cart.CartManager
import app.cart.FormulaCart
import app.ui.binding.ProductItemBinding
import app.util.formatBigDecimalPrice
import app.util.formatPrice
import app.util.loadImage
import app.util.setTextVisibleIf
import app.util.setViewSize

class ProductItemVerticalView(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {

    private var selectMode = false
    private val binding = ProductItemBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Set only by setData. Reading productId, or calling setQuantityInCart, before setData throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var product: Product

    private val productQuantityButtonsCompact: ProductQuantityButtonsCompact
        get() = binding.compactQuantityButtons
    private val productSelectButton: ProductSelectButton
        get() = binding.selectButton
    val productId: String get() = product.id
    /**
     * Resolved on each access from the current selectMode. Toggling the mode therefore changes
     * which control getQuantityInCart reads and setQuantityInCart writes.
     */
    val productQuantityButton: ProductQuantityButton
        get() =
            if (selectMode) productSelectButton
            else productQuantityButtonsCompact

    private val useCenterCrop: Boolean
        get() = false

    fun getQuantityInCart(): Int = productQuantityButton.quantity

    fun setData(product: Product) {
        this.product = product
        var thumbnailSize: Int? = null
        if (selectMode) {
            thumbnailSize = 15
        }
        // Cleared here and set again by setQuantityInCart when the quantity is above zero, so a
        // reused view does not keep the previous product's activated look.
        binding.image.isActivated = false

        binding.image.loadImage(product.pictureThumbnail, if(useCenterCrop) DownsampleStrategy.FIT_CENTER else null)

        // Libellé de la raison de la promotion, visible si le produit est en promotion
        setTextVisibleIf(
            binding.labelText,
            product.isOnSale,
            product.saleReasonLabel
        )

        // Promotion du produit, sinon celle du panier (valeur non utilisée)
        if (product.promotion != null || CartManager.getProductPromotion(product.id) != null) {
            val promotion = product.promotion ?: CartManager.getProductPromotion(product.id)?.data
        }

        binding.priceText.isActivated = product.isOnSale
        binding.priceText.text = product.priceFormattedListing
        binding.infoText.text = product.name
        binding.unitText.text = product.weightAndWeightPriceFormattedListing
        // Hides the unit line when the formatted weight text is empty or blank, and shows it
        // otherwise; setUnitVisible can later override this.
        binding.unitText.isVisible = !binding.unitText.text.isNullOrBlank()
        binding.brandText.isVisible = false
        binding.brandText.text = product.brand
        binding.badgeText.isVisible = product.isBio
        binding.noteText.isVisible = product.isOnSale
        binding.noteText.text = product.originalPrice.formatBigDecimalPrice()
        binding.discountText.isVisible = product.isOnSale
        // The doubled percent sign is a literal percent in the format, so a saleRate of 20 renders
        // as "-20%".
        binding.discountText.text = String.format("-%s%%", product.saleRate.toString())
        binding.detailsLayout.isVisible = !product.minShippingTimeLabelShort.isNullOrEmpty()

        binding.titleText.text = product.minShippingTimeLabelShort

        val promotionData = product.promotion
        // Prefers the promotion's shortLabel and falls back to label. With no promotion the text
        // is empty, which hides nameText on the next line.
        val promotionText = if(promotionData == null) {
            ""
        } else {
            promotionData.shortLabel ?: promotionData.label
        }
        binding.nameText.text = promotionText
        binding.nameText.isVisible = promotionText.isNotBlank()

        // MODE CHOIX CHAUD
        // On vérifie si le mode choix chaud est actif pour afficher le badge stock
        // ou l'ancien prix.
        if (AddressRepository.isHotChoiceEnabled && product.isHotChoiceEnabled) {
            // The hot-choice state comes from the current formula when browsing a formula
            // category, and from the cart entry otherwise.
            val cat = CategoryRepository.currentCategory
            if (cat?.isFormulaCategory == true) {
                // Chercher l'item choix chaud correspondant à ce produit dans la formule
                val formulaProduct = FormulaCart.buildProductFromFormula(
                    CategoryRepository.currentCategory?.formulaId ?: "")
                // Takes the first formula item with this product's id. It is null when the formula
                // cannot be built or does not contain the product, and that case falls through to
                // the else branch.
                val hotProduct = formulaProduct?.formulaContent
                    ?.firstOrNull { it.id == product.id }
                when {
                    // Choix chaud actif : afficher badge stock, masquer ancien prix
                    hotProduct?.isHotChoice == true -> {
                        binding.stockText.visibility = View.VISIBLE
                        binding.oldPriceText.visibility = View.INVISIBLE
                    }
                    // Produit spécifié mais pas choix chaud : masquer badge stock, afficher ancien prix
                    hotProduct?.isHotChoice == false -> {
                        binding.stockText.visibility = View.INVISIBLE
                        binding.oldPriceText.visibility = View.VISIBLE
                    }
                    // Sinon : les deux invisibles, réservent l'espace
                    else -> {
                        binding.stockText.visibility = View.INVISIBLE
                        binding.oldPriceText.visibility = View.INVISIBLE
                    }
                }
            } else {
                // Outside a formula category the flag comes from this product's cart entry. With
                // no cart entry, cartProduct is null and both views end up INVISIBLE.
                val cartProduct = CartManager.getCartItem(product.id)?.product
                when {
                    cartProduct?.isHotChoice == true -> {
                        binding.stockText.visibility = View.VISIBLE
                        binding.oldPriceText.visibility = View.INVISIBLE
                    }
                    cartProduct?.isHotChoice == false -> {
                        binding.stockText.visibility = View.INVISIBLE
                        binding.oldPriceText.visibility = View.VISIBLE
                    }
                    else -> {
                        binding.stockText.visibility = View.INVISIBLE
                        binding.oldPriceText.visibility = View.INVISIBLE
                    }
                }
            }
        } else {
            // Without hot choice: neither the stock badge nor the old price
            binding.stockText.visibility = View.INVISIBLE
            binding.oldPriceText.visibility = View.INVISIBLE
        }
    }

    /**
     * Always targets the select button, whatever the current mode.
     */
    fun setIsSelected(isSelected: Boolean) {
        productSelectButton.setIsSelected(isSelected)
    }

    fun setQuantityInCart(quantity: Int) {
        // Marks the image as activated while the product is in the cart; setData resets it to
        // false.
        binding.image.isActivated = quantity > 0
        productQuantityButton.quantity = quantity
        if (selectMode) {
            binding.noteText.isVisible = false
            // In select mode the price label shows only the formula extra price, and it is hidden
            // when that price is null.
            binding.priceText.isVisible = product.formulaExtraPrice != null
            binding.priceText.text =
                product.formulaExtraPrice?.formatPrice()
        } else {
            // Example: for an on-sale product at quantity 0, both the original price (noteText)
            // and the price stay visible. At quantity 2 both are hidden and the expanded control
            // takes their place.
            val displayPriceInOldPriceText: Boolean = quantity == 0 && product.isOnSale

            binding.noteText.isVisible = displayPriceInOldPriceText
            binding.priceText.isVisible = quantity == 0
        }

        // A filled quantity outside select mode stretches the control and its inner root to
        // MATCH_PARENT. Zero, or select mode, keeps them at WRAP_CONTENT.
        if (quantity == 0 || selectMode) {
            setViewSize(productQuantityButton.view, WRAP_CONTENT)
            setViewSize(productQuantityButton.rootChildView, WRAP_CONTENT)
        } else {
            setViewSize(productQuantityButton.view, MATCH_PARENT)
            setViewSize(productQuantityButton.rootChildView, MATCH_PARENT)
        }
    }

    fun setSelectMode(value: Boolean) {
        // Only stores the flag and toggles visibility. Texts already filled by setData are not
        // recomputed, so setData is called again afterwards to refresh them.
        selectMode = value

        productSelectButton.isVisible = value
        productQuantityButtonsCompact.isVisible = !value
    }

    fun setUnitVisible(isVisible: Boolean) {
        // Overrides the visibility that setData derived from the unit text.
        binding.unitText.isVisible = isVisible
    }
}
