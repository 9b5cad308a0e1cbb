package com.renravia.labellevie.domain.entities

import android.os.Parcelable
import app.util.slugify

/**
 * A catalogue category; children are its sub-categories, content.url a custom product list.
 */
data class Category(
    val id: String,
    var name: String,
    val type: String,
    val preview: Boolean = false,
    val subType: String? = null,
    val picture: String? = null,
    val isActive: Boolean = true,
    val isSeeAllEnabled: Boolean? = null,
    val children: List<Category>? = null,
    val content: CategoryContent? = null,
    val numberOfProducts: Int = 0,
    val parentId: String? = null,
    val isFormulaCategory: Boolean = false,
    val formulaId: String? = null,
) {
    var parent: Category? = null
    var lastScrollState: Parcelable? = null
    var alternate: String? = null
    var sectionName: String? = null

    /**
     * Product lists show for a category whose content is products, not sub-category rows.
     */
    fun shouldDisplayProducts(): Boolean = children.isNullOrEmpty() || type == "promo" || !content?.url.isNullOrEmpty()

    companion object {
        /**
         * Rows of a category list (a new one each time, to be named by the list).
         */
        val goBackCategory: Category
            get() = Category("goback", "", "goback")

        val seeAllCategory: Category
            get() = Category("see_all", "", "see_all")

        val sponsorCategory: Category
            get() = Category("sponsor", "", "sponsor")

        fun createPastOrderDetailCategory(order: Order) =
            Category(order.id.toString(), order.orderDateFormated ?: "", "past_order_detail")
    }
}

data class CategoryContent(
    val url: String?,
)

fun Category.isVisible(): Boolean = isActive

fun Category.slugify(): String = name.slugify()
