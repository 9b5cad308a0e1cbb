/*
 * Finishes the replace-allowed switch setup for a CartDeliveryView that was built before it was
 * attached. When the anchor is first attached, the listener unregisters itself and finds the view
 * tree lifecycle owner. It then gets the AccountViewModel from the view's context as a
 * ViewModelStoreOwner and passes both to ReplaceAllowedSwitchFeature with the switch from the
 * delivery view's binding.
 */
package com.renravia.labellevie.ui.components.cart

import app.account.AccountViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.ui3.ReplaceAllowedSwitchFeature

class AttachStateListener(
    private val anchor: android.view.View,
    private val deliveryView: CartDeliveryView
) : android.view.View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: android.view.View) {
        // Removing itself first makes this a one-shot setup, so later detach and re-attach cycles
        // create no further feature instances.
        anchor.removeOnAttachStateChangeListener(this)
        val owner = deliveryView.findViewTreeLifecycleOwner()
        // The setup is skipped silently if the context is not itself a ViewModelStoreOwner, for
        // example when it is a wrapper around the activity.
        val activity = deliveryView.context as? ViewModelStoreOwner
        if (owner == null || activity == null) return

        // Scoping to the activity gives every view of that activity the same AccountViewModel
        // instance.
        val viewModel =
            (ViewModelProvider(activity)).get(AccountViewModel::class.java)
        // The created object is not kept; all of its wiring has to happen in its constructor.
        ReplaceAllowedSwitchFeature(
            CartDeliveryView.getBinding(deliveryView).replaceAllowedSwitch,
            viewModel,
            owner
        )
    }

    override fun onViewDetachedFromWindow(v: android.view.View) {
        // No-op
    }
}
