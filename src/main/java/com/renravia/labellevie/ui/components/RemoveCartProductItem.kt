/*
 * A two-button confirmation row for removing a cart product. The first button reports cancel and
 * the second reports confirm, both to the one listener given through setListener. Clicks that
 * happen before a listener is set are dropped.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.ui.binding.DualButtonBinding

class RemoveCartProductItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {

    interface CartItemListener {
        fun onConfirm()
        fun onCancel()
    }

    /**
     * Holds at most one listener, and each setListener call replaces the one before it.
     */
    private var listener: CartItemListener? = null

    private val binding = DualButtonBinding.inflate(
        LayoutInflater.from(context),
        this,
        /* attachToRoot = */ true
    )

    init {
        binding.apply {
            firstButton.setOnClickListener(::onCancelClicked)
            secondButton.setOnClickListener(::onRemoveClicked)
        }
    }

    private fun onCancelClicked(view: View) {
        listener?.onCancel()
    }

    private fun onRemoveClicked(view: View) {
        listener?.onConfirm()
    }

    fun setListener(listener: CartItemListener) {
        this@RemoveCartProductItem.listener = listener
    }

}
