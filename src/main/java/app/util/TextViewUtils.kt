package app.util

import android.view.View
import android.widget.TextView

fun TextView.setTextOrHide(text: String?) {
    this.visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
    this.setText(text)
}

/**
 * Shown only when the flag is true and the text is not blank.
 */
fun TextView.setTextVisibleIf(visibleIf: Boolean, text: String?) {
    this.visibility = if (visibleIf && !text.isNullOrBlank()) View.VISIBLE else View.GONE
    this.setText(text)
}
