/*
 * Shows a mixed list of category tiles, section headers and an alcohol warning in a RecyclerView.
 * Each CategoryItem's flags decide which layout id getItemViewType returns, and that id reaches
 * CategoryViewHolder as its viewType. Binding then branches on the same flags to fill in the tile,
 * the header or the warning. Clicks go back through OnCategoryHomeClickListener with the row's
 * Category, so header and warning rows, which carry none, produce no callback.
 */
package com.renravia.labellevie.ui.categoriesBam

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources2.DrawableRes
import app.resources2.LayoutIds
import app.resources2.ResourceIds
import app.ui.BaseViewHolder
import app.util.PriceAndDisplayUtils
import com.bumptech.glide.Glide
import com.renravia.labellevie.domain.entities.Category
import com.renravia.labellevie.ui.components.AlcoholWarning
import timber.log.Timber

class CategoryHomeAdapter(
    private var items: List<CategoryItem>,
    val listener: OnCategoryHomeClickListener?,
    val itemSize: Int
) : RecyclerView.Adapter<CategoryHomeAdapter.CategoryViewHolder>() {

    override fun getItemCount(): Int = items.size

    /**
     * The warning flag is checked first, so an item marked as a warning uses the warning layout
     * even if it also has a category or a section name. bindCategoryItem follows the same order,
     * so the layout and the binding stay in step.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            items[position].isAlcoholWarning -> LayoutIds.item_alcohol_warning
            items[position].isSection() -> LayoutIds.item_category_section
            else -> LayoutIds.item_category_home
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        return CategoryViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.bindItem(items[position], position)
    }

    inner class CategoryViewHolder(
        private val container: ViewGroup,
        viewType: Int
    ) : BaseViewHolder<Any>(container, viewType) {

        override fun onClick(v: View?) {
            val categoryItem = getItem() as CategoryItem?
            if(categoryItem != null) {
                categoryItem.category?.let { listener?.onCategoryHomeClicked(it) }
            }
        }

        override fun bind(item: Any?, position: Int) {
            val categoryItem = item as CategoryItem
            bindCategoryItem(categoryItem, position)
        }

        private fun bindCategory(category: Category) {
            // The tile is made square: itemSize is read as dp, and the same pixel value goes to
            // both width and height, so every category tile has the same size whatever its
            // content.
            itemView.layoutParams.apply {
                width = PriceAndDisplayUtils.dpToPx(itemSize)
                height = PriceAndDisplayUtils.dpToPx(itemSize)
            }

            // Set category name
            itemView.findViewById<TextView>(ResourceIds.category_name)?.apply {
                text = category.name
            }

            // Set category image
            itemView.findViewById<ImageView>(ResourceIds.category_image)?.apply{
                // The default category image shows while Glide loads the category picture.
                Glide.with(itemView.context)
                    .load(category.picture)
                    .placeholder(DrawableRes.default_category_image)
                    .into(this)
            }
        }

        private fun bindSection(sectionName: String) {
            Timber.d("====> onBindSection sectioName=$sectionName ${sectionName.isBlank()}")
            // A blank name collapses the row to zero height and GONE so it takes no space. The
            // else branch restores VISIBLE and WRAP_CONTENT because a recycled holder may arrive
            // still collapsed from an earlier blank header.
            if (sectionName.isBlank()) {
                (itemView as? TextView)?.text = ""
                itemView.visibility = View.GONE
                itemView.layoutParams.height = 0
            } else {
                (itemView as? TextView)?.text = sectionName
                itemView.visibility = View.VISIBLE
                itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }

        fun bindCategoryItem(item: CategoryItem, position: Int) {
            when {
                item.isAlcoholWarning -> {
                    itemView.findViewById<AlcoholWarning>(ResourceIds.alcohol_warning)?.adjustMargins()
                }

                item.isSection() -> {
                    item.sectionName?.let { bindSection(it) }
                }

                else -> {
                    // An item with no warning flag, no category and no section name gets the tile
                    // layout, but nothing is bound, so its views are left as they were.
                    item.category?.let { bindCategory(it) }
                }
            }
        }
    }

    interface OnCategoryHomeClickListener {
        fun onCategoryHomeClicked(category: Category)
    }

    data class CategoryItem(
        val isAlcoholWarning: Boolean = false,
        val category: Category? = null,
        val sectionName: String? = null
    ) {
        /**
         * An item with both a category and a section name counts as a category, not a section.
         */
        fun isSection(): Boolean = category == null && sectionName != null
    }
}
