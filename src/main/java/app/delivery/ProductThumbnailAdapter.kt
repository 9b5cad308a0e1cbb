/*
 * Shows products as a strip of thumbnail images. Each cell is an ImageView inflated from the
 * thumbnail layout and loaded with the product's pictureThumbnail.
 */
package app.delivery

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.resources2.LayoutIds
import app.util.loadImage
import com.renravia.labellevie.domain.entities.Product

class ProductThumbnailAdapter(
	context: Context
) : RecyclerView.Adapter<ProductThumbnailAdapter.ThumbnailViewHolder>() {

	class ThumbnailViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

	private val inflater = LayoutInflater.from(context)
	private var items: List<Product> = emptyList()

	/**
	 * The list is kept by reference rather than copied, and every cell is rebound.
	 */
	fun setItems(items: List<Product>) {
		this.items = items
		notifyDataSetChanged()
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailViewHolder {
		// The cast requires the layout's root to be an ImageView; any other root throws
		// ClassCastException here.
		val view = inflater.inflate(LayoutIds.productThumbnail, parent, false) as ImageView
		return ThumbnailViewHolder(view)
	}

	override fun onBindViewHolder(holder: ThumbnailViewHolder, position: Int) {
		val product = items[position]
		holder.imageView.loadImage(product.pictureThumbnail)
	}

	override fun getItemCount(): Int = items.size
}
