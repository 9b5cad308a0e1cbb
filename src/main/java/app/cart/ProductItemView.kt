/*
 * Inflates a product-item layout into itself and shows a product's image and name. It also sets
 * the brand text but keeps the brand view hidden. ProductListAdapter sets the bottom separator for
 * each position.
 */
package app.cart

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.resources2.LayoutIds
import app.resources2.ResourceIds
import app.util.loadImage
import app.util.setVisible
import com.renravia.labellevie.domain.entities.ProductItem

class ProductItemView(context: Context) : RelativeLayout(context) {

    private lateinit var imageView: ImageView
    private lateinit var nameView: TextView
    private lateinit var detailView : TextView
    /**
     * Nullable because the layout may not contain a brand view, and it is the only lookup without
     * !!.
     */
    private var brandView : TextView? = null
    private lateinit var separatorView: View

    init
    {
        // Inflation must come before bindViews, since findViewById only searches the children
        // added here.
        View.inflate(context, LayoutIds.removed_product_item, this)
        bindViews()
    }

    private fun bindViews() {
        // Each !! makes construction throw if the inflated layout lacks that view.
        imageView = findViewById<ImageView>(ResourceIds.product_image)!!
        nameView = findViewById<TextView>(ResourceIds.product_name)!!
        detailView = findViewById<TextView>(ResourceIds.product_detail)!!
        brandView = findViewById<TextView>(ResourceIds.product_brand)
        separatorView = findViewById<View>(ResourceIds.separator)!!
    }

    fun setData(productItem: ProductItem) {

        val product = productItem.product

        imageView.loadImage(product.pictureUrl)

        nameView.text = product.name

        // The brand text is filled in, but the view stays GONE, so it is never displayed.
        brandView?.visibility = View.GONE
        brandView?.text = product.brand
    }

    fun setSeparatorVisible(visible: Boolean) {
        separatorView.setVisible(visible)
    }
}
