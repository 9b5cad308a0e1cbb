/*
 * Shows ingredient rows (name, sales unit and a picture) in a RecyclerView. Callers append data
 * through addIngredients, which flags the final element as isLast and forces a full rebind. Each
 * bound row goes through BaseViewHolder.bindItem into bind and then bindIngredient, which fills
 * the text and picks the image source.
 */
package recipes

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.resources2.LayoutIds
import app.resources2.ResourceIds
import app.ui.BaseViewHolder

import com.bumptech.glide.Glide
import com.renravia.labellevie.domain.entities.recipe.Ingredient

class IngredientAdapter2(private val items: MutableList<Ingredient>) : RecyclerView.Adapter<IngredientAdapter2.IngredientViewHolder>() {

    fun addIngredients(items: List<Ingredient>) {
        this.items.addAll(items)
        // The guard stops an index of -1 when both the existing list and the added batch are
        // empty.
        if(this.items.size > 0) {
            this.items[this.items.size - 1].isLast = true
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = IngredientViewHolder(parent, viewType)

    override fun getItemCount(): Int = items.size

    /**
     * Every row uses one layout, and this id reaches onCreateViewHolder as viewType and then
     * BaseViewHolder.
     */
    override fun getItemViewType(position: Int) = LayoutIds.itemIngredient

    override fun onBindViewHolder(holder: IngredientViewHolder, position: Int) {
        holder.bindItem(items[position], position)
    }

    inner class IngredientViewHolder(parent: ViewGroup, viewType: Int) : BaseViewHolder<Any>(parent, viewType) {

        private val nameView: TextView = itemView.findViewById(ResourceIds.ingredientName)!!
        private val unitView: TextView = itemView.findViewById(ResourceIds.ingredientUnit)!!
        private val imageView: ImageView = itemView.findViewById(ResourceIds.ingredientImage)!!

        /**
         * Items are cast to Ingredient, so any other type throws ClassCastException.
         */
        override fun bind(item: Any?, position: Int) = bindIngredient(item as Ingredient, position)

        fun bindIngredient(item: Ingredient, position: Int) {
            nameView.text = item.name
            unitView.text = item.salesUnit()
            // Holders are recycled, so the previous picture is cleared first; if neither image
            // source applies, the row stays blank instead of showing another ingredient's image.
            imageView.setImageBitmap(null)

            val preset = item.preset
            // The preset image wins only when it is non-empty; otherwise the selected product's
            // thumbnail is loaded if a product is set.
            if(preset != null && preset.preset200 != "") {
                val imageUrl =  preset.preset200
                Glide.with(itemView.context).load(imageUrl).into(imageView)
            } else {
                if(item.selectedProduct?.product != null)
                Glide.with(itemView.context).load(item.selectedProduct?.product?.pictureThumbnail).into(imageView)
            }
        }

    }

}
