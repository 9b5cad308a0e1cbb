/*
 * Maps editor rows to domain TrPaper values, dropping each row's UUID.
 */
package ui.trpaper

import com.renravia.labellevie.domain.entities.TrPaper

fun List<TrPaperItem>.toTrPapers() =
    map { TrPaper(amount = it.amount, quantity = it.quantity) }
