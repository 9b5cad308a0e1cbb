/*
 * The toolbar for ToolbarView, built from one inflated layout. init hides the tab strip, shows the
 * footer spacer and sets default navigation on the overlay and logo images. Callers can swap the
 * icon set, hide the spacer, attach their own listeners and update the cart count badge. There is
 * no back arrow, so both back getters return null.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import com.google.android.material.tabs.TabLayout
import androidx.core.content.ContextCompat
import app.ui.binding.TabsScreenBinding
import app.resources2.DrawableRes
import app.resources2.ResourceIds
import app.ui2.ToolbarView
import app.util.NavigationUtils

class ToolbarCategoriesBamView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(
    context, attrs, defStyle
), ToolbarView {

    private val binding = TabsScreenBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.apply {
            tabLayout.isVisible = false
            footerView.isVisible = true

            // Both handlers navigate only when the context is a FragmentActivity. With any other
            // context, such as a wrapper, the click does nothing.
            overlayView.setOnClickListener { openTitledScreen(context, it) }
            logoImage.setOnClickListener { openMainScreen(context, it) }
        }
    }

    private fun openTitledScreen(context: Context, view: View) {
        (context as? FragmentActivity)?.let {
            NavigationUtils.navigateById(it, ResourceIds.titledScreenDestination)
        }
    }

    private fun openMainScreen(context: Context, view: View) {
        (context as? FragmentActivity)?.let {
            NavigationUtils.navigateToHome(it)
        }
    }

    fun hideSpaceBelowSearchbar() {
        binding.footerView.isVisible = false
    }

    /**
     * The tab layout is returned hidden, as init left it, unless it is made visible somewhere
     * else.
     */
    override fun getTabLayout(): TabLayout {
        return binding.tabLayout
    }

    override fun getCustomView(): View {
        return this
    }

    /**
     * Sets the standard cart and banner drawables. setAltIcons swaps both for their alternates, so
     * each call fully overwrites the other.
     */
    fun setDefaultIcons() {
        binding.logoImage.setImageDrawable(
            ContextCompat.getDrawable(
                context, DrawableRes.cartIcon
            )
        )
        binding.bannerImage.setImageDrawable(
            ContextCompat.getDrawable(
                context, DrawableRes.bannerIcon
            )
        )
    }

    fun setAltIcons() {
        binding.logoImage.setImageDrawable(
            ContextCompat.getDrawable(
                context, DrawableRes.cartIconAlt
            )
        )
        binding.bannerImage.setImageDrawable(
            ContextCompat.getDrawable(
                context, DrawableRes.bannerIconAlt
            )
        )
    }

    override fun setHomeIconOnClickListener(listener: OnClickListener) {
        binding.closeImage.setOnClickListener(listener)
    }

    override fun setHomeIconVisibility(visibility: Int) {
        binding.closeImage.visibility = visibility
    }

    override fun getBackArrowButton(): View? {
        return null
    }

    override fun getBackArrowContainer(): View? {
        return null
    }

    fun setSearchIconOnClickListener(listener: OnClickListener) {
        binding.backImage.setOnClickListener(listener)
    }

    fun setCartIconOnClickListener(listener: OnClickListener) {
        // Replaces the home navigation listener that init set on the same image.
        binding.logoImage.setOnClickListener(listener)
    }

    fun setCartCount(cartCount: Int) {
        // The badge hides at zero or below, but its text is always updated. A count of 3 shows
        // "3", while a count of 0 hides the group and leaves its text as "0".
        binding.contentGroup.isVisible = cartCount > 0
        binding.headerText.text = cartCount.toString()
    }

}
