/*
 * Shows a picture and a name for either a product or a recipe in an image-and-text layout. binding
 * is public, so callers can reach its views directly.
 */
package app.ui2

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.ui.binding.LinearImageTextBinding
import app.util.loadFirstNonEmptyImage
import app.util.loadImage
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.domain.entities.recipe.Recipe

class ProductItemView(context: Context?) : RelativeLayout(context) {
    val binding = LinearImageTextBinding.inflate(LayoutInflater.from(context), this, true)

    fun setData(product: Product) {
        binding.imageView.loadImage(product.pictureUrl)
        binding.textView.text = product.name
    }

    fun setData(recipe: Recipe) {
        // The candidates are tried in order: thumbnail preset, full preset, then the raw picture.
        // A missing preset puts a null into the array.
        binding.imageView
                .loadFirstNonEmptyImage(arrayOf(
                        recipe.presetsThumb?.preset400,
                        recipe.presets?.preset400,
                        recipe.picture
                ))
        binding.textView.text = recipe.name
    }
}
