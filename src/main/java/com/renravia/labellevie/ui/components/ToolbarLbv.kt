/*
 * Turns a toolbar into a host for an inflated search layout: the layout's constraint container is
 * moved into the toolbar, and taps on its two buttons and its search field are forwarded to a
 * ToolbarListener. In init, the buttons call companion helpers that read listener at tap time.
 * Assigning listener replaces those handlers with lambdas bound to that value and also installs
 * the search-field touch handler. A cart badge on buttonBack is created on the first non-zero
 * count, reused while the count stays above zero, and detached when the count returns to zero.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import app.ui.binding.ToolbarSearchBinding
import app.resources2.ColorRes
import app.resources2.DimenRes
import app.resources2.DrawableRes
import timber.log.Timber

class ToolbarLbv(context: Context, attrs: AttributeSet?) : Toolbar(context, attrs) {
    interface ToolbarListener {
        fun onCartClicked()
        fun onSearchTapped()
    }

    /**
     * Inflated without attaching, so the toolbar itself decides which part of the layout becomes
     * its child.
     */
    private val binding = ToolbarSearchBinding.inflate(LayoutInflater.from(context), this, false)

    var listener: ToolbarListener? = null
        set(value) {
            field = value
            binding.buttonBack.setOnClickListener { value?.onCartClicked() }
            binding.backButton.setOnClickListener { value?.onCartClicked() }
            // The search field is only activated through this handler, which exists once listener
            // has been assigned.
            binding.editSearch.setOnTouchListener(View.OnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    value?.onSearchTapped()
                }
                // Returning true consumes every touch event, so the field's own touch handling
                // does not run and only onSearchTapped reacts, once per finger lift.
                true
            })
        }

    /**
     * Null whenever the cart count is zero or no count has been set yet.
     */
    private var cartBadge: BadgeDrawable? = null

    init {
        Timber.d("====> ToolbarLbv.init")
        // Lets children draw beyond their own bounds instead of being clipped by this toolbar.
        setClipChildren(false)
        setContentInsetStartWithNavigation(0)
        setBackgroundResource(DrawableRes.toolbarBackground)
        // Zero insets, together with the zero inset beside navigation, let the added layout start
        // at the toolbar's left edge.
        setContentInsetsAbsolute(0, 0)
        // addView throws IllegalStateException for a view that still has a parent, so the
        // container is detached from the inflated root first.
        binding.root.removeAllViews()
        addView(binding.constraintLayout)
        binding.buttonBack.setOnClickListener { view: View? ->
            onCartButtonClick(
                this,
                view
            )
        }
        binding.backButton.setOnClickListener { view: View? ->
            onBackButtonClick(
                this,
                view
            )
        }
    }

    fun setCartProductsCount(productsCount: Int) {
        // Zero removes the badge entirely rather than showing a 0.
        if (productsCount == 0) {
            if (cartBadge != null) {
                BadgeUtils.detachBadgeDrawable(cartBadge!!, binding.buttonBack)
            }
            cartBadge = null
            return
        }
        // The badge is styled and attached only once; later calls only update its number and
        // offsets.
        if (cartBadge == null) {
            cartBadge = BadgeDrawable.create(context)
            cartBadge!!.backgroundColor = ContextCompat.getColor(context, ColorRes.cartBadgeColor)
            // -1 is the ARGB int for opaque white.
            cartBadge!!.badgeTextColor = -1
            cartBadge!!.badgeGravity = Gravity.TOP or Gravity.END
            // Caps the displayed count, so a count of 150 is shown as 99+.
            cartBadge!!.maxCharacterCount = 3
            BadgeUtils.attachBadgeDrawable(cartBadge!!, binding.buttonBack, binding.backButton)
        }
        if (cartBadge != null) {
            cartBadge!!.number = productsCount
            cartBadge!!.setVisible(true)
            // The horizontal offset grows with the digit count: 7 uses the small offset, 42 the
            // medium one and 150 the large one.
            cartBadge!!.setHorizontalOffset(
                context.resources.getDimensionPixelSize(
                    when {
                        productsCount > 99 -> DimenRes.badgeOffsetLarge
                        productsCount > 9 -> DimenRes.badgeOffsetMedium
                        else -> DimenRes.badgeOffsetSmall
                    }
                )
            )
            cartBadge!!.setVerticalOffset(context.resources.getDimensionPixelSize(DimenRes.badgeOffsetSmall))
        }
    }

    fun setCartVisible(visible: Boolean) {
        binding.buttonBack.visibility = if (visible) VISIBLE else GONE
    }

    fun setSearchVisible(visible: Boolean) {
        binding.editSearch.visibility = if (visible) VISIBLE else GONE
    }

    /**
     * The title is shown in the layout's emptyText view instead of the toolbar's own title view.
     */
    override fun setTitle(title: CharSequence?) {
        binding.emptyText.text = title
    }

    /**
     * Both helpers reach listener through the passed toolbar, so a tap before any listener is
     * assigned does nothing.
     */
    companion object {
        private fun onCartButtonClick(lbv: ToolbarLbv, view: View?) {
            lbv.listener?.onCartClicked()
        }

        private fun onBackButtonClick(lbv: ToolbarLbv, view: View?) {
            lbv.listener?.onCartClicked()
        }
    }
}
