package com.renravia.labellevie.data.models.response

import com.renravia.labellevie.domain.entities.AddressOperation
import com.renravia.labellevie.domain.entities.Category
import com.renravia.labellevie.domain.entities.CategoryContent

/**
 * A category as the API sends it, with its sub-categories.
 */
data class ApiCategory(
    val id: Int?,
    val name: String?,
    val type: String?,
    val subType: String?,
    val preview: Boolean?,
    val picture: String?,
    val isActive: Boolean?,
    val isSeeAllEnabled: Boolean?,
    val children: List<ApiCategory>?,
    val contentUrl: String?,
    val numberOfProducts: Int?,
    val parentId: Int?,
    val isFormula: Boolean?,
    val formulaId: String?,
)

fun ApiCategory.map(): Category = Category(
    id = id?.toString() ?: "",
    name = name ?: "",
    type = type ?: "standard",
    preview = preview ?: false,
    subType = subType,
    picture = picture,
    isActive = isActive ?: true,
    isSeeAllEnabled = isSeeAllEnabled,
    children = children?.map { it.map() },
    content = contentUrl?.let { CategoryContent(it) },
    numberOfProducts = numberOfProducts ?: 0,
    parentId = parentId?.toString(),
    isFormulaCategory = isFormula ?: false,
    formulaId = formulaId,
)

/**
 * An extra category (of a work address' operation): its products come from the operation's
 * catalogue.
 */
fun ApiCategory.map(isExtra: Boolean, operation: AddressOperation): Category =
    map().let { if (isExtra && it.content == null) it.copy(content = CategoryContent(operation.endpoint)) else it }

/**
 * Categories with their children, each child knowing its parent.
 */
fun PaginatedResult<ApiCategory>?.map(): List<Category> =
    this?.results?.map { apiCategory ->
        apiCategory.map().also { category -> category.children?.forEach { it.parent = category } }
    } ?: emptyList()

/**
 * Extra categories of a work address, with the sections that group them.
 */
data class ApiExtraCategories(
    val categories: List<ApiCategory>?,
    val sections: List<ApiCategorySection>?,
    val alternate: String?,
)

data class ApiCategorySection(
    val name: String?,
    val categoryIds: List<String>?,
)
