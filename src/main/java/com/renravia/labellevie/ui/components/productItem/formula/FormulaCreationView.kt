/*
 * Renders a formula as a row of up to four part icons joined by up to three connector lines, with
 * name, type, an extras total and an add-to-cart button styled by completeness. bindFormula drives
 * everything: it sets the texts and button style, then bindExtrasPrice and bindParts walk the
 * formula type's slots in order, asking ConfigRepository for icons and labels. FormulaViews adapts
 * two generated layouts to one set of lists indexed by slot, and the preview layout leaves its
 * text views null. Line geometry is read once per view id into two maps that later binds reuse.
 */
package com.renravia.labellevie.ui.components.productItem.formula

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.viewbinding.ViewBinding
import app.resources2.AppStyles
import app.resources2.DimenRes
import app.resources2.DrawableRes
import app.resources2.StringResources
import app.ui.binding.DetailScreenBinding2
import app.ui.binding.ImageGridBinding
import app.util.PriceAndDisplayUtils
import app.util.loadImage
import com.renravia.labellevie.R
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.data.repositories.UserWorkAddressRepository
import com.renravia.labellevie.domain.entities.Formula
import java.util.Locale

/**
 * Open so a subclass can swap the layout through inflateBinding; the layout is inflated and
 * attached to this FrameLayout.
 */
open class FormulaCreationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle) {
    /**
     * Assigned by inflateBinding during init; every access goes through ?., so while it is null
     * binding calls do nothing.
     */
    protected var binding: FormulaViews? = null
    /**
     * Receives add-to-cart clicks; while null, clicks are ignored.
     */
    var listener: FormulaActionListener? = null

    /**
     * Called from init, so an override runs before its own class's property initializers and must
     * not rely on them.
     */
    open fun inflateBinding() {
        binding = FormulaViews(
            DetailScreenBinding2.inflate(LayoutInflater.from(context), this, true),
        )
    }

    /**
     * Runs in declaration order, before the two caches below are initialized; nothing here touches
     * them.
     */
    init {
        inflateBinding()

        binding?.addToCartButton?.setOnClickListener { view ->
            handleAddToCartClick(view)
        }

        // Hidden first so it stays gone for previews and when no work address is known.
        binding?.exclusionLabel?.visibility = View.GONE

        // Preview layouts have no exclusion label, and a null binding counts as not interactive.
        if (isInteractive()) {
            UserWorkAddressRepository.getWorkAddress()?.let { address ->
                if (address.isCanteen || address.isCafet) {
                    binding?.exclusionLabel?.text = "Exclu " + address.ecommerceDisplayTypeLabel
                    binding?.exclusionLabel?.visibility = View.VISIBLE
                } else {
                    binding?.exclusionLabel?.text = ""
                    binding?.exclusionLabel?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Keyed by line view id and filled on first use, never refreshed, so later layout param
     * changes are not seen and views sharing an id share one entry.
     */
    private val separatorLayoutCache = mutableMapOf<Int, SeparatorBaseLayout>()
    /**
     * Start margins of the icons right of a line, keyed by icon id and also computed once.
     */
    private val marginStartCache = mutableMapOf<Int, Int>()

    /**
     * baseWidth is the line's unscaled width in pixels, marginStart the gap before the line.
     */
    private data class SeparatorBaseLayout(val baseWidth: Int, val marginStart: Int)

    /**
     * Each step overwrites the texts, styles and visibilities it touches, so the same view can be
     * rebound with another formula.
     */
    fun bindFormula(formula: Formula) {
        binding?.let { formulaViews ->
            formulaViews.nameView?.text = formula.name
            // A formula with no type shows an empty type here and gets no slots in bindParts.
            formulaViews.typeView?.text = formula.type?.label ?: ""
        }

        if (formula.isComplete) {
            applyCompleteStyle()
        } else {
            applyIncompleteStyle()
        }

        bindExtrasPrice(formula)
        bindParts(formula)
    }

    /**
     * Dims every icon and hides prices, labels, containers and the extras total; line views keep
     * their last tint and scale.
     */
    fun resetParts() {
        binding?.let {
            it.partIcons.forEach { icon -> setPartSelected(icon, false) }
            it.partPrices.forEach { label -> label?.visibility = View.GONE }
            it.partLabels.forEach { label -> label?.visibility = View.GONE }
            it.partContainers.forEach { container -> container?.visibility = View.GONE }
            it.extraPriceView?.visibility = View.GONE
        }
        applyIncompleteStyle()
    }

    private fun bindParts(formula: Formula) {
        val b = binding ?: return
        // Slot order decides which icon, label, price and container index each part uses.
        val slots = formula.type?.slots.orEmpty()

        // Icons past the slot count are hidden with their label, price and container, e.g. two
        // slots show icons 0 and 1 and hide 2 and 3.
        b.partIcons.forEachIndexed { index, icon ->
            if (index < slots.size) {
                val slot = slots[index]
                val partType = slot.partType
                icon.visibility = View.VISIBLE
                loadPartIcon(icon, partType)
                val isSelected = formula.containsPartType(partType)
                setPartSelected(icon, isSelected)

                val label = getPartLabel(partType)
                // Hidden when getPartLabel returns null or blank.
                val hideLabel = label.isNullOrBlank()
                b.partLabels.getOrNull(index)?.run {
                    text = label ?: ""
                    visibility = if (hideLabel) View.GONE else View.VISIBLE
                }

                val extraPrice = formula.extraPriceForPartType(partType)
                val formattedPrice = extraPrice?.let { PriceAndDisplayUtils.formatPriceValue(it) }
                // A null extra price yields no text and a hidden price view.
                val hidePrice = formattedPrice.isNullOrBlank()
                b.partPrices.getOrNull(index)?.run {
                    text = formattedPrice
                    visibility = if (hidePrice) View.GONE else View.VISIBLE
                }

                // The container collapses only when it has neither a label nor a price to show.
                b.partContainers.getOrNull(index)?.visibility =
                    if (hideLabel && hidePrice) View.GONE else View.VISIBLE
            } else {
                icon.visibility = View.GONE
                b.partLabels.getOrNull(index)?.visibility = View.GONE
                b.partPrices.getOrNull(index)?.visibility = View.GONE
                b.partContainers.getOrNull(index)?.visibility = View.GONE
            }
        }

        // Slots of the same group are joined by a text separator instead of a line
        b.lineViews.forEachIndexed { index, lineView ->
            val separatorTextView = b.separatorLabels.getOrNull(index)
            if (index < slots.size - 1) {
                val current = slots[index]
                val next = slots[index + 1]
                if (current.groupIndex == next.groupIndex) {
                    // INVISIBLE keeps the line's space in the layout; tint and scale are reset so
                    // a later bind that shows it starts from the base state.
                    lineView.visibility = View.INVISIBLE
                    separatorTextView?.visibility = View.VISIBLE
                    tintLineView(lineView, false)
                    resetLineScale(lineView)
                } else {
                    lineView.visibility = View.VISIBLE
                    separatorTextView?.visibility = View.GONE
                    val leftSelected = formula.containsPartType(current.partType)
                    val rightSelected = formula.containsPartType(next.partType)
                    // The line is tinted when either neighbouring part is chosen.
                    val active = leftSelected || rightSelected
                    tintLineView(lineView, active)
                    scaleLineView(
                        lineView = lineView,
                        leftSelected = leftSelected,
                        rightSelected = rightSelected,
                        rightIcon = b.partIcons.getOrNull(index + 1)
                    )
                }
            } else {
                // Lines past the last slot pair are hidden and reset.
                lineView.visibility = View.GONE
                separatorTextView?.visibility = View.GONE
                tintLineView(lineView, false)
                resetLineScale(lineView)
            }
        }
    }

    /**
     * Bundled fallback icons; unknown part types reuse the MAIN drawable.
     */
    private fun getPartIconRes(partType: String): Int = when (partType) {
        "STARTER" -> DrawableRes.picto_entrees
        "MAIN" -> DrawableRes.picto_plat
        "DESSERT" -> DrawableRes.picto_dessert
        "DRINK" -> R.drawable.picto_drink
        else -> DrawableRes.picto_plat
    }

    // Falls back to a readable form of the part type when the config has no label
    private fun getPartLabel(partType: String): String? {
        // The takeIf turns a whitespace-only config label into null so it falls through to the
        // derived name.
        val labelFromConfig = ConfigRepository
            .getFormulaPartTypeDefinition(partType)
            ?.label
            ?.takeIf { it.isNotBlank() }
        if (!labelFromConfig.isNullOrBlank()) {
            return labelFromConfig
        }
        if (partType.isBlank()) {
            return null
        }
        // Example: "SIDE_DISH" becomes "side dish", then "Side dish"; a type made only of
        // underscores trims to blank and yields null.
        return partType.replace('_', ' ')
            .lowercase(Locale.getDefault())
            .trim()
            .takeIf { it.isNotBlank() }
            ?.replaceFirstChar { char ->
                if (char.isLowerCase()) char.titlecase(Locale.getDefault()) else char.toString()
            }
    }

    /**
     * A config icon URL wins; otherwise the bundled drawable from getPartIconRes is used.
     */
    private fun loadPartIcon(imageView: ImageView, partType: String) {
        val iconUrl = ConfigRepository
            .getFormulaPartTypeDefinition(partType)
            ?.primaryIconUrl()
        if (!iconUrl.isNullOrBlank()) {
            imageView.loadImage(iconUrl)
        } else {
            imageView.setImageResource(getPartIconRes(partType))
        }
    }

    /**
     * Selected icons are fully opaque with a background and colour filter; unselected ones drop to
     * 30% opacity with both cleared, so toggling back restores the plain icon.
     */
    private fun setPartSelected(imageView: ImageView, isSelected: Boolean) {
        if (isSelected) {
            imageView.alpha = 1f
            imageView.setBackgroundResource(DrawableRes.background_formula_part_selected)
            imageView.setColorFilter(Color.parseColor("#1947B4"))
        } else {
            imageView.alpha = 0.3f
            imageView.background = null
            imageView.clearColorFilter()
        }
    }

    // Stretches the line over the margins next to the selected icons
    private fun scaleLineView(
        lineView: ImageView,
        leftSelected: Boolean,
        rightSelected: Boolean,
        rightIcon: ImageView?,
    ) {
        // Example: baseWidth 40 and start margins of 8 on both sides; both selected gives
        // (8+40+8)/40 = 1.4 around the centre, left only gives 48/40 = 1.2 pivoted on the right
        // edge so the line grows toward the left icon.
        val separatorLayout = getSeparatorLayout(lineView)
        // A zero separator dimension would divide by zero; coercing it to at least 1 keeps the
        // division and the scale positive.
        val baseWidth = separatorLayout.baseWidth.coerceAtLeast(1)
        val leftMargin = if (leftSelected) separatorLayout.marginStart else 0
        val rightMargin = if (rightSelected) getCachedMarginStart(rightIcon) else 0
        val scale = (leftMargin + baseWidth + rightMargin).toFloat() / baseWidth
        // Before the first layout pass width is 0, so the cached base width stands in for the
        // pivot.
        val width = lineView.width.takeIf { it > 0 } ?: baseWidth
        val pivotX = when {
            leftSelected && !rightSelected -> width.toFloat()
            !leftSelected && rightSelected -> 0f
            else -> width / 2f
        }
        lineView.pivotX = pivotX
        lineView.scaleX = scale
    }

    /**
     * Undoes scaleLineView: scale back to 1 around a centred pivot.
     */
    private fun resetLineScale(lineView: ImageView) {
        val separatorLayout = getSeparatorLayout(lineView)
        val pivotX = (lineView.width.takeIf { it > 0 } ?: separatorLayout.baseWidth).toFloat() / 2f
        lineView.pivotX = pivotX
        lineView.scaleX = 1f
    }

    private fun getSeparatorLayout(lineView: ImageView): SeparatorBaseLayout {
        return separatorLayoutCache.getOrPut(lineView.id) {
            val layoutParams = lineView.layoutParams as? ConstraintLayout.LayoutParams
            // Only an explicit positive width counts; wrap_content, match_parent or a 0dp
            // constraint width fall back to the separator_line_width dimension.
            val baseWidth = layoutParams?.width?.takeIf { it > 0 }
                ?: lineView.resources.getDimensionPixelSize(DimenRes.separator_line_width)
            val marginStart = layoutParams?.marginStart ?: 0
            SeparatorBaseLayout(baseWidth = baseWidth, marginStart = marginStart)
        }
    }

    private fun getCachedMarginStart(iconView: ImageView?): Int {
        // A missing right icon adds no margin to the stretch.
        if (iconView == null) return 0
        return marginStartCache.getOrPut(iconView.id) {
            (iconView.layoutParams as? ConstraintLayout.LayoutParams)?.marginStart ?: 0
        }
    }

    private fun tintLineView(lineView: ImageView, isSelected: Boolean) {
        // Tints the image drawable, not the view background, and a view without a drawable is left
        // alone.
        val background = lineView.drawable ?: return
        // mutate keeps the tint from spreading to other views that share this drawable's state.
        val mutableBackground = background.mutate() ?: return
        DrawableCompat.setTint(
            mutableBackground,
            if (isSelected) Companion.selectedLineColor else Companion.unselectedLineColor
        )
        lineView.invalidate()
    }

    private fun bindExtrasPrice(formula: Formula) {
        val extras = formula.computeExtrasTotalPrice()
        binding?.extraPriceView?.apply {
            // Shown only for a strictly positive total, though the text is set either way.
            visibility = if (extras > 0) View.VISIBLE else View.GONE
            val priceText = PriceAndDisplayUtils.formatExtrasPrice(extras)
            text = resources.getString(StringResources.total_extras_price, priceText)
        }
    }

    /**
     * Text appearance and background change together; if the drawable lookup returns null the
     * previous background stays.
     */
    private fun applyIncompleteStyle() {
        val textAppearance = AppStyles.incompleteTextAppearance
        binding?.addToCartButton?.setTextAppearance(textAppearance)
        ContextCompat.getDrawable(context, DrawableRes.incomplete_formula)
            ?.let { binding?.addToCartButton?.background = it }
    }

    private fun applyCompleteStyle() {
        val textAppearance = AppStyles.completeTextAppearance
        binding?.addToCartButton?.setTextAppearance(textAppearance)
        ContextCompat.getDrawable(context, DrawableRes.complete_formula)
            ?.let { binding?.addToCartButton?.background = it }
    }

    /**
     * Only the full detail layout is interactive; a null binding counts as not interactive.
     */
    private fun isInteractive(): Boolean = binding?.let { !it.isPreview } ?: false

    private fun handleAddToCartClick(clickedView: View) {
        // The clicked view is not passed on; the listener only learns that a click happened.
        listener?.onAddToCart()
    }

    interface FormulaActionListener {
        fun onAddToCart()
    }

    companion object {
        /**
         * Line tints used by tintLineView for inactive and active connectors.
         */
        private val unselectedLineColor = Color.parseColor("#E5E5E5")
        private val selectedLineColor = Color.parseColor("#E8EDF7")
    }

    /**
     * Both constructors fill the same shape: four icons, three lines and separators, and four
     * prices, labels and containers, all indexed by slot position.
     */
    protected class FormulaViews : ViewBinding {
        private val rootView: View
        val addToCartButton: Button
        val exclusionLabel: TextView?
        val extraPriceView: TextView?
        val typeView: TextView?
        val nameView: TextView?
        val partIcons: List<ImageView>
        val lineViews: List<ImageView>
        val separatorLabels: List<TextView>
        val partPrices: List<TextView?>
        val partLabels: List<TextView?>
        val partContainers: List<View?>
        val isPreview: Boolean

        /**
         * Full detail layout; isPreview false lets init show the exclusion label.
         */
        constructor(binding: DetailScreenBinding2) {
            isPreview = false
            addToCartButton = binding.btnAddToCart
            exclusionLabel = binding.titleText
            extraPriceView = binding.subtitleText
            typeView = binding.priceText
            nameView = binding.ratingText
            partIcons = listOf(
                    binding.imageOne,
                    binding.imageTwo,
                    binding.imageThree,
                    binding.imageFour,
            )
            lineViews = listOf(binding.imageFive, binding.imageSix, binding.imageSeven)
            separatorLabels = listOf(
                binding.rowFourLabel,
                binding.rowFourValue,
                binding.footerText,
            )
            partPrices = listOf(
                    binding.noteText,
                    binding.rowOneLabel,
                    binding.rowTwoLabel,
                    binding.rowThreeLabel,
            )
            partLabels = listOf(
                    binding.detailText,
                    binding.rowOneValue,
                    binding.rowTwoValue,
                    binding.rowThreeValue,
            )
            partContainers = listOf(binding.rowOne, binding.rowTwo, binding.rowThree, binding.rowFour)
            rootView = binding.root
        }

        /**
         * Preview layout: text views are null and the per-slot lists hold nulls, so the
         * getOrNull(...)?. calls in bindParts skip them while indexes stay aligned with partIcons.
         */
        constructor(binding: ImageGridBinding) {
            isPreview = true
            addToCartButton = binding.btnAddToCart
            exclusionLabel = null
            extraPriceView = null
            typeView = null
            nameView = null
            partIcons = listOf(
                binding.imageOne,
                binding.imageTwo,
                binding.imageThree,
                binding.imageFour,
            )
            lineViews = listOf(binding.imageFive, binding.imageSix, binding.imageSeven)
            separatorLabels = listOf(binding.textOne, binding.textTwo, binding.textThree)
            partPrices = listOf(null, null, null, null)
            partLabels = listOf(null, null, null, null)
            partContainers = listOf(null, null, null, null)
            rootView = binding.root
        }

        override fun getRoot(): View = rootView
    }
}
