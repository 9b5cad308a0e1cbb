/*
 * Shows one ordered product: the binding is inflated into this layout once, at construction, and
 * setData fills the icon, name, price and quantity.
 */
package orders

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.renravia.labellevie.domain.entities.OrderProduct
import app.util.loadImage
import app.ui.binding.ProductInfoBinding

class OrderProductItemView(context: Context) : RelativeLayout(context) {
    private val binding = ProductInfoBinding.inflate(LayoutInflater.from(context), this, true)

    fun setData(orderProduct: OrderProduct) {
        binding.apply {
            icon.loadImage(orderProduct.picture)
            textViewTitle.text = orderProduct.name
            // Two decimals and a euro sign, e.g. 12.5 gives "12.50 €"; the decimal separator
            // follows the default locale.
            textViewTitlePrice.text = String.format("%.2f \u20ac", orderProduct.amount)
            textViewDeliveryText.text = orderProduct.quantityBought.toString()
        }
    }
}
