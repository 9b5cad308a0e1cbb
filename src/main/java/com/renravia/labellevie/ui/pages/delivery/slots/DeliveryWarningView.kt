/*
 * A warning card that inflates its binding into itself and shows a DeliveryWarning's title, three
 * text lines and product thumbnails. Taps on its action button go to listener, and the same view
 * can be refilled by calling setDeliveryWarning again.
 */
package com.renravia.labellevie.ui.pages.delivery.slots

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.delivery.ProductThumbnailAdapter
import app.ui.binding.DeliveryWarningViewBinding
import com.renravia.labellevie.data.entities.DeliveryWarning
import com.renravia.labellevie.domain.entities.Product

class DeliveryWarningView(context: Context) : RelativeLayout(context) {

    private val binding: app.ui.binding.DeliveryWarningViewBinding

    /**
     * Read on each tap, so it can be replaced at any time; while null, taps do nothing.
     */
    var listener: WarningActionListener? = null
    /**
     * Created once per view and reused by every setDeliveryWarning call.
     */
    private val productAdapter: ProductThumbnailAdapter

    init {
        binding = DeliveryWarningViewBinding.inflate(LayoutInflater.from(context), this, true)
        productAdapter = ProductThumbnailAdapter(context)
        // The lambda looks up listener when tapped, so a listener assigned after construction
        // still receives the tap.
        binding.actionButton.setOnClickListener { listener?.onAction() }
        binding.productsList.adapter = productAdapter
    }

    fun setDeliveryWarning(deliveryWarning: DeliveryWarning) {
        binding.titleText.text = deliveryWarning.title
        binding.firstText.text = deliveryWarning.text1
        binding.secondText.text = deliveryWarning.text2
        binding.thirdText.text = deliveryWarning.text3
        // Missing products are handed to the adapter as an empty list, never null.
        val products: List<Product> = deliveryWarning.products ?: emptyList()
        productAdapter.setItems(products)
    }

    interface WarningActionListener{
        fun onAction()
    }
}
