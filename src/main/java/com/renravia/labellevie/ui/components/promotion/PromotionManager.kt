package com.renravia.labellevie.ui.components.promotion

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.cart.CartManager
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.domain.entities.Promotion
import app.cart.promotions.PromotionState
import timber.log.Timber

/**
 * PromotionManager - Computes promotion state and orchestrates how it is displayed
 */
object PromotionManager {

    /**
     * Result of one evaluation. shouldDisplay is adjusted per display mode afterwards, while
     * state, texts and showToast stay as computed.
     */
    data class PromotionDisplayResult(
        val shouldDisplay: Boolean,
        val state: PromotionState,
        val progressPercent: Int = 0,
        val progressText: String? = null,
        val savingsText: String? = null,
        val showToast: Boolean = false
    )

    /**
     * Display mode determines how the promotion should be shown
     */
    enum class DisplayMode {
        BANNER,
        EMBEDDED,
        TOOLTIP,
        NONE
    }

    /**
     * Context for orchestrating promotion display
     */
    data class PromotionContext(
        val activity: FragmentActivity,
        val containerView: ViewGroup,
        val displayMode: DisplayMode,
        val product: Product,
        val quantityInCart: Int,
        val isNewAddedProduct: Boolean = false,
        val isInitialLoad: Boolean = false  // True if items are being loaded initially (not user action)
    )


    /**
     * Orchestrate promotion display for a given context
     */
    fun orchestratePromotionDisplay(context: PromotionContext): PromotionDisplayResult {
        Timber.d("=====> PromotionManager: orchestratePromotionDisplay for product ${context.product.id}, isInitialLoad=${context.isInitialLoad}")

        // Never show banners during initial load
        if (context.isInitialLoad && context.displayMode == DisplayMode.BANNER) {
            Timber.d("=====> PromotionManager: Initial load detected - not showing banner")
            return PromotionDisplayResult(
                shouldDisplay = false,
                state = PromotionState.NONE
            )
        }

        // Check if promotions are supported for current brand
        if (!isPromotionSupported()) {
            Timber.d("=====> PromotionManager: Promotions not supported for this brand")
            return PromotionDisplayResult(
                shouldDisplay = false,
                state = PromotionState.NONE
            )
        }

        // Resolve promotion data
        val promotion = resolvePromotion(context.product)
        if (promotion == null) {
            Timber.d("=====> PromotionManager: No promotion found for product ${context.product.id}")
            return PromotionDisplayResult(
                shouldDisplay = false,
                state = PromotionState.NONE
            )
        }

        // Stop when the promotion limit is reached
        val isStillApplicable = CartManager.isPromotionStillApplicable(context.product.id)
        if (!isStillApplicable) {
            Timber.d("=====> PromotionManager: Promotion limit reached for ${context.product.id}")
            return PromotionDisplayResult(
                shouldDisplay = false,
                state = PromotionState.NONE
            )
        }

        // Compute promotion state
        val stateResult = computeState(promotion, context.product, context.quantityInCart, context.isNewAddedProduct, context)

        // Handle display based on mode
        return when (context.displayMode) {
            DisplayMode.BANNER -> handleBannerDisplay(stateResult, context)
            DisplayMode.EMBEDDED -> handleEmbeddedDisplay(stateResult, context)
            DisplayMode.TOOLTIP -> handleTooltipDisplay(stateResult, context)
            // Short-circuits after the state is computed, so NONE always yields a hidden result.
            DisplayMode.NONE -> PromotionDisplayResult(shouldDisplay = false, state = PromotionState.NONE)
        }
    }

    /**
     * Compute promotion state from the cart data
     */
    private fun computeState(promotion: Promotion, product: Product, quantityInCart: Int, isNewAddedProduct: Boolean, context: PromotionContext): PromotionDisplayResult {
        Timber.d("=====> PromotionManager: Calculating state for ${product.id} with qty=$quantityInCart")

        val progress = CartManager.getPromotionProgress(product)
        val isApplied = CartManager.isPromotionAppliedForProduct(product.id)

        // Compute progress text for possible banner use
        val progressTextValue = buildProgressText(product, promotion, quantityInCart)

        // Detect transition into completion
        val bxgyQty = promotion.bxgyX + promotion.bxgyY
        // With bxgyX = 2 and bxgyY = 1 the group is 3. Adding the third unit gives 3 % 3 == 0
        // while 2 % 3 != 0, so justCompleted is true. A re-render at 3 with isNewAddedProduct
        // false does not toast again.
        val isCompleteNow = bxgyQty > 0 && quantityInCart > 0 && quantityInCart % bxgyQty == 0
        val wasCompleteBefore = if (bxgyQty > 0 && quantityInCart > 0) ((quantityInCart - 1) % bxgyQty == 0) else false
        val justCompleted = isCompleteNow && !wasCompleteBefore && isNewAddedProduct


        Timber.d("=====> PromotionManager: Progress=%s%%, isApplied=%s, justCompleted=%s", progress, isApplied, justCompleted)

        // Branch order matters. justCompleted must win over the silent "already applied" branch,
        // or the completing add would show nothing.
        return when {
            // Show applied toast when a promo was just completed by adding
            justCompleted -> {
                // Only this branch sets showToast, which tooltip mode depends on.
                val savingsTextValue = formatSavingsText(promotion, CartManager.getPromotionSavings(product), context.activity)
                PromotionDisplayResult(
                    shouldDisplay = true,
                    state = PromotionState.APPLIED_TOAST,
                    showToast = true,
                    savingsText = savingsTextValue
                )
            }

            // Stay silent when progress is complete, already applied and nothing was added
            progress >= 100.0 && isApplied && !isNewAddedProduct -> {
                PromotionDisplayResult(
                    shouldDisplay = false,
                    state = PromotionState.NONE
                )
            }

            // Progress building towards a promo (normal accumulating state)
            progress > 0 && progress < 100.0 -> {
                PromotionDisplayResult(
                    shouldDisplay = true,
                    state = PromotionState.IN_PROGRESS,
                    progressPercent = progress.toInt(),
                    progressText = progressTextValue ?: ""
                )
            }

            // Applied and a new unit was just added
            isApplied && isNewAddedProduct -> {
                // showToast stays false here, so tooltip mode hides this result and only banner
                // and embedded modes show it.
                PromotionDisplayResult(
                    shouldDisplay = true,
                    state = PromotionState.APPLIED_TOAST,
                    savingsText = formatSavingsText(promotion, CartManager.getPromotionSavings(product), context.activity)
                )
            }

            // Fallback: nothing to show
            else -> PromotionDisplayResult(shouldDisplay = false, state = PromotionState.NONE)
        }
    }

    /**
     * Format savings text using template
     */
    private fun formatSavingsText(promotion: Promotion, savings: Double, activity: Context): String {
        // A blank template gives an empty savings text, never null.
        if (promotion.appliedTemplate.isBlank()) return ""

        // Two decimals with a comma separator, so 12.5 becomes "12,50" whatever separator the
        // default locale produced.
        val formattedPrice = String.format("%.2f", savings).replace('.', ',')

        return promotion.appliedTemplate.replace("{price}", formattedPrice)
    }

    /**
     * Build progress text for partial promotion usage (X sur Y format)
     * @param product The product
     * @param promotion Current promotion
     * @param quantityInCart Current quantity in cart
     * @return Progress text or null if not applicable
     */
    private fun buildProgressText(product: Product, promotion: Promotion, quantityInCart: Int): String? {
        // Non-positive X or Y means no grouping, so no progress text. This also keeps the modulo
        // below from dividing by zero.
        if (promotion.bxgyX <= 0 || promotion.bxgyY <= 0) return null

        val bxgyQuantity = promotion.bxgyX + promotion.bxgyY
        val remainder = quantityInCart % bxgyQuantity

        // When a perfect multiple, show applied summary
        if (quantityInCart > 0 && remainder == 0) {
            if (promotion.appliedTemplate.isNullOrBlank()) return null

            // Applied only when the product is in the cart
            val isApplied = CartManager.getCartItem(product.id) != null
            if (!isApplied) return null

            // Applied template uses the computed savings
            val savings = CartManager.getPromotionSavings(product)
            val formattedPrice = String.format("%.2f", savings).replace('.', ',')
            return promotion.appliedTemplate.replace("{price}", formattedPrice)
        }

        // Otherwise show progressing template
        if (promotion.progressingTemplate.isNullOrBlank()) return null

        val effectiveRemainder = if (remainder == 0 && quantityInCart > 0) bxgyQuantity else remainder
        val progressText = "$effectiveRemainder sur $bxgyQuantity"
        // With a group of 3 and 4 in the cart, the text is "1 sur 3" and {quantity} becomes (4 / 3
        // + 1) * 3 = 6. With 0 in the cart it is "0 sur 3" and 3.
        val targetForTemplate = (quantityInCart / bxgyQuantity + 1) * bxgyQuantity

        return "$progressText " + promotion.progressingTemplate.replace("{quantity}", targetForTemplate.toString())
    }

    /**
     * Resolve promotion data: the cart's promotion first, then the product's own
     */
    private fun resolvePromotion(product: Product): Promotion? {
        val brandPromotion = CartManager.getProductPromotion(product.id)

        return when {
            // Priority 1: promotion stored in the cart
            brandPromotion?.data != null -> {
                // A cart promotion takes precedence. If it is expired the result is null and the
                // product's own promotion is not tried.
                val promotion = brandPromotion.data
                val isValid = promotion.isValid()

                if (isValid) {
                    Timber.d("=====> PromotionManager: Using LocalCart promotion for ${product.id}")
                    promotion
                } else {
                    Timber.d("=====> PromotionManager: LocalCart promotion expired for ${product.id}, endDate: ${promotion.endDate}")
                    null
                }
            }

            // Priority 2: Product's own promotion
            product.promotion != null -> {
                // The product's promotion is used only when the cart holds none.
                val isValid = product.promotion!!.isValid()

                if (isValid) {
                    Timber.d("=====> PromotionManager: Using product's own promotion for ${product.id}")
                    product.promotion
                } else {
                    Timber.d("=====> PromotionManager: Product promotion expired for ${product.id}, endDate: ${product.promotion!!.endDate}")
                    null
                }
            }

            else -> {
                Timber.d("=====> PromotionManager: No promotion found for ${product.id}")
                null
            }
        }
    }

    /**
     * Handle banner display mode
     */
    private fun handleBannerDisplay(result: PromotionDisplayResult, context: PromotionContext): PromotionDisplayResult {
        Timber.d("=====> PromotionManager: Handling banner display, state=${result.state}")

        return when (result.state) {
            // Banner shows both progress and applied states, whether or not a toast was requested.
            PromotionState.IN_PROGRESS, PromotionState.APPLIED_TOAST -> {
                result.copy(shouldDisplay = true)
            }
            else -> result.copy(shouldDisplay = false)
        }
    }

    /**
     * Handle embedded display mode
     */
    private fun handleEmbeddedDisplay(result: PromotionDisplayResult, context: PromotionContext): PromotionDisplayResult {
        Timber.d("=====> PromotionManager: Handling embedded display, state=${result.state}")

        // Embedded mode keeps whatever computeState decided, including the IN_PROGRESS and applied
        // texts.
        return result // Computed state is used unchanged
    }

    /**
     * Handle tooltip display mode
     */
    private fun handleTooltipDisplay(result: PromotionDisplayResult, context: PromotionContext): PromotionDisplayResult {
        Timber.d("=====> PromotionManager: Handling tooltip display, state=${result.state}")

        return when (result.state) {
            PromotionState.APPLIED_TOAST -> {
                // Tooltip appears only on the add that just completed a group, where showToast is
                // true.
                result.copy(shouldDisplay = result.showToast)
            }

            else -> result.copy(shouldDisplay = false)
        }
    }


    /**
     * Clear all promotion banner states to prevent the persistence bug
     */
    fun clearAllBannerStates() {
        Timber.d("=====> PromotionManager: clearAllBannerStates() - Clearing all promotion banner states to prevent persistence bug")
        PromotionBannerView.clearCaches()
    }

    /**
     * Check if promotions are supported
     */
    fun isPromotionSupported(): Boolean {
        // Always true, so the brand check in orchestratePromotionDisplay never returns early.
        return true
    }

}
