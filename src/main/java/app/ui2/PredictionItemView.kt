/*
 * Shows a prediction's full text with the matched parts coloured by one shared highlight span, and
 * drops a trailing ", France" from the text.
 */
package app.ui2

import android.content.Context
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import app.resources2.ColorRes
import app.ui.binding.LinearTextBinding
import com.google.android.libraries.places.api.model.AutocompletePrediction

class PredictionItemView(context: Context) : RelativeLayout(context) {
    private val binding = LinearTextBinding.inflate(LayoutInflater.from(context), this, true)

    fun setData(prediction: AutocompletePrediction) {
        // removeSuffix changes the text only when it ends exactly with that suffix.
        binding.textView.text = prediction.getFullText(highlightStyle).removeSuffix(", France")
    }

    companion object {
        /**
         * The span is built once, from the context of the first view created, and is then reused
         * by every later view.
         */
        private var highlightStyle: CharacterStyle? = null

        private fun initHighlight(context: Context) {
            if(highlightStyle == null) {
                highlightStyle = ForegroundColorSpan(ContextCompat.getColor(context, ColorRes.highlight))
            }
        }
    }

    init {
        initHighlight(context)
    }
}
