/*
 * Lists recipes with name, price, an unavailable marker and an optional thumbnail, and forwards
 * row taps to a RecipeClickListener. addItems appends and rebinds everything; each holder gets its
 * data through BaseViewHolder.bindItem, bind and bindRecipe, and reads its current item back with
 * getItem on click. Every view lookup may return null, so a layout without one of these ids still
 * binds without crashing. Thumbnails come from the recipe's 400 preset through Glide, and a recipe
 * without one clears any leftover image.
 */
package recipes

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.resources2.LayoutIds
import app.resources2.ResourceIds
import app.ui.BaseViewHolder

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.renravia.labellevie.domain.entities.recipe.Recipe

/**
 * view receives click callbacks; showImages defaults to false and only chooses which branch issues
 * the thumbnail request.
 */
class RecipeAdapter(
        private val view: RecipeClickListener,
        private val items: MutableList<Recipe>,
        private val showImages: Boolean = false,
) : RecyclerView.Adapter<RecipeAdapter.RecipeViewHolder>() {

    fun addItems(items: List<Recipe>) {
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int) = LayoutIds.itemRecipe

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RecipeViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecipeViewHolder, position: Int) {
        holder.bindItem(items[position], position)
    }

    inner class RecipeViewHolder(parent: ViewGroup, viewType: Int) : BaseViewHolder<Any>(parent, viewType) {

        private val nameView: TextView? = itemView.findViewById(ResourceIds.recipeName)
        private val priceView: TextView? = itemView.findViewById(ResourceIds.recipePrice)
        private val unavailableView: TextView? = itemView.findViewById(ResourceIds.recipeUnavailable)
        private val thumbnailView: ImageView? = itemView.findViewById(ResourceIds.recipeThumbnail)

        override fun onClick(view: View?) {
            // A tap is ignored when the holder has no current recipe.
            val item = getItem() as Recipe?
            if (item != null) this@RecipeAdapter.view.onClickRecipe(item)
        }

        override fun bind(item: Any?, position: Int) = bindRecipe(item as Recipe, position)

        fun bindRecipe(item: Recipe, position: Int) {

            nameView?.text = item.name
            priceView?.text = item.formatPrice()

            // The marker is set both ways because a recycled holder may still show the previous
            // recipe's state.
            if(!item.isAvailable) {
                unavailableView?.visibility = View.VISIBLE
            } else unavailableView?.visibility = View.GONE

            // The lambda always yields Unit, so the elvis branch runs only when preset400 (or
            // presetsThumb) is null; it then cancels pending Glide work and drops the drawable.
            item.presetsThumb?.preset400?.let {
                // Both branches make the same original-size bitmap request, inline here or through
                // loadImage.
                if(isShowImages()) {
                    try {
                        if (thumbnailView != null) {
                            // SIZE_ORIGINAL asks Glide for the source's full dimensions instead of
                            // the view's size; any exception is printed and swallowed, so a failed
                            // load leaves the rest of the row bound.
                            Glide.with(itemView.context)
                                    .asBitmap()
                                    .override(Target.SIZE_ORIGINAL)
                                    .load(it)
                                    .into(thumbnailView)
                        }
                    }catch (ex: Exception){
                        ex.printStackTrace()
                    }
                } else {
                    loadImage(it)
                }

            } ?: thumbnailView?.let {
                Glide.with(itemView.context).clear(it)
                it.setImageDrawable(null)
            }

        }

        private fun loadImage(url: String) {
            try {
                if (thumbnailView != null) {
                    Glide.with(itemView.context)
                            .asBitmap()
                            .override(Target.SIZE_ORIGINAL)
                            .load(url)
                            .into(thumbnailView)
                }
            }catch (ex: Exception){
                ex.printStackTrace()
            }
        }
    }

    /**
     * Implemented by whatever owns the list and is passed in as the adapter's view argument.
     */
    interface RecipeClickListener {
        fun onClickRecipe(recipe: Recipe)
    }

    fun isShowImages() = showImages
}
