/*
 * Sets a TextView's text and hides the view with GONE when the text is null or blank; the second
 * helper also requires its flag to be true before showing the view.
 */
package app.util

import android.view.View
import android.widget.TextView

fun TextView.setTextOrHide(text: String?) {
    this.visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
    this.setText(text)
}

fun setTextVisibleIf(textView: TextView, visibleIf: Boolean, text: String?) {
    textView.visibility = if (visibleIf && !text.isNullOrBlank()) View.VISIBLE else View.GONE
    textView.setText(text)
}
