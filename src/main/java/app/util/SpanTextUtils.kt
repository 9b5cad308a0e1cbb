/*
 * Renders a string resource with chosen phrases drawn in another typeface. Each expression
 * resource is looked up in the text, and its first occurrence gets a TypefaceSpan before the
 * spannable replaces the TextView's text.
 */
package app.util

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.resources2.FontRes as FontIds

fun TextView.applyHighlights(textResId: Int, expressionsResId: Array<Int>) {
    // If the highlight font cannot be loaded, returns early and leaves the text unchanged.
    val typeface = context.let { ResourcesCompat.getFont(it, FontIds.highlightFont) } ?: return
    applyTypefaceSpans(typeface, textResId, expressionsResId)
}

// Applies the typeface to the first occurrence of each expression found in the text.
fun TextView.applyTypefaceSpans(typeFace: Typeface, textResId: Int, expressionsResId: Array<Int>) {
    val text = context.getString(textResId)
    val spannable = SpannableString(text)

    expressionsResId.forEach { item ->
        val expression = context.getString(item)
        // Blank expressions and ones not found in the text are skipped; matching is
        // case-sensitive.
        if (expression.isNotBlank()) {
            val start = text.indexOf(expression)
            if (start != -1) {
                spannable.setSpan(
                    TypefaceSpan(typeFace),
                    start, start + expression.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        }
    }
    this.text = spannable
}
