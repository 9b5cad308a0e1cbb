package catalog

/**
 * The kind of recipe category a recipe page was opened from.
 */
enum class RecipeCategoryType {
    UNKNOWN,
}
