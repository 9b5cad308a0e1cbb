package com.renravia.labellevie.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.appbar.MaterialToolbar
import app.ui.binding.ToolbarFrichtiBinding

class ToolbarFrichti(context: Context, attrs: AttributeSet?) : MaterialToolbar(context, attrs) {
    /**
     * Inflated without attaching, because init moves the content into the toolbar by hand.
     */
    private val binding: ToolbarFrichtiBinding = ToolbarFrichtiBinding
        .inflate(LayoutInflater.from(context), this, false)

    init {
        // Detach the content from the inflated root and add it to this toolbar
        binding.root.removeAllViews()
        // A view can have only one parent; adding it while still inside the inflated root would
        // throw IllegalStateException.
        addView(binding.toolbarContent)

        setupCloseButton()
    }

    /**
     * Routes the title to the custom text view instead of the toolbar's built-in title.
     */
    override fun setTitle(title: CharSequence?) {
        binding.toolbarTitle.text = title
    }

    fun getActivityToolbarRightButton(): TextView = binding.toolbarTvRight

    /**
     * alignToEnd mirrors this: each clears one of the two anchors and pins the other to the
     * parent.
     */
    fun alignToStart() {
        // Pad the close button on its end side and re-anchor it
        binding.btnClose.apply {
            // 12 is in pixels, not dp, since setPaddingRelative takes pixels.
            setPaddingRelative(
                paddingStart, // keep existing start padding
                paddingTop,
                12,
                paddingBottom,
            )

            val pos = layoutParams

            if (pos is ConstraintLayout.LayoutParams) {
                pos.endToEnd = ConstraintLayout.LayoutParams.UNSET
                pos.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            }

            // Reassigning the params requests a layout, so the new constraints take effect.
            layoutParams = pos
        }
    }

    fun alignToEnd() {
        // Pad the close button on its start side and re-anchor it
        binding.btnClose.apply {
            setPaddingRelative(
                12,
                paddingTop,
                paddingEnd, // keep existing end padding
                paddingBottom,
            )

            val pos = layoutParams

            if (pos is ConstraintLayout.LayoutParams) {
                pos.startToStart = ConstraintLayout.LayoutParams.UNSET
                pos.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            }

            layoutParams = pos
        }
    }

    /**
     * Clears the right button's text and listener so a previous screen's action does not linger.
     */
    fun resetToDefault() {
        binding.toolbarTvRight.text = ""
        binding.toolbarTvRight.setOnClickListener(null)
        setupCloseButton()
        alignToStart()
    }

    fun setupCloseButton() {
        // Set up the close button to dispatch a back press to the hosting activity
        navigationIcon = null

        // The toolbar's own navigation icon is cleared so only this button shows. It appears only
        // when the context is an AppCompatActivity, and the click uses a safe cast as well.
        binding.btnClose.visibility = if (context is androidx.appcompat.app.AppCompatActivity) View.VISIBLE else View.GONE

        binding.btnClose.setOnClickListener {
            (context as? androidx.appcompat.app.AppCompatActivity)?.onBackPressedDispatcher?.onBackPressed()
        }
    }
}
