/*
 * Editable paper row; its random UUID hashcode identifies it when rows are removed.
 */
package ui.trpaper

import java.util.UUID

data class TrPaperItem(
    var amount: Double? = null,
    var quantity: Int,
    val hashcode: String = UUID.randomUUID().toString(),
)
