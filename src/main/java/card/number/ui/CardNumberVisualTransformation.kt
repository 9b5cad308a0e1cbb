/*
 * Displays card digits with a space after each gap index of the current scheme, read on every
 * filter call, and maps cursor positions between raw and spaced text.
 */
package card.number.ui

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import kotlinx.coroutines.flow.MutableStateFlow
import model.CardScheme

class CardNumberVisualTransformation(
    private val cardScheme: MutableStateFlow<CardScheme>,
) : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        val list = cardScheme.value.gaps
        val newNumber = StringBuilder()
        var previousPosition = 0
        // Insert a space after every gap position that lies within the entered text
        list.forEach {
            // Gaps past the text are skipped and must ascend. With gaps [4,8,12], "123456" becomes
            // "1234 56" and "12345678" becomes "1234 5678 ".
            if (it <= text.length) {
                newNumber.append(text.subSequence(previousPosition, it)).append(" ")
                previousPosition = it
            }
        }

        if (text.length > previousPosition) newNumber.append(text.subSequence(previousPosition, text.length))

        val numberOffsetTransformation = CardNumberOffsetMapping(list)

        return TransformedText(AnnotatedString(newNumber.toString()), numberOffsetTransformation)
    }

    class CardNumberOffsetMapping(
        private val list: List<Int>,
    ) : OffsetMapping {
        override fun originalToTransformed(offset: Int): Int {
            // With gaps [4,8], offset 4 stays 4 (before the space) and offset 5 becomes 6.
            val gapCount = list.count { it < offset }
            return offset + gapCount
        }

        override fun transformedToOriginal(offset: Int): Int {
            // The space for a gap sits at gap+index, so with gaps [4,8] the transformed offset 10
            // maps back to 8.
            val gapCount = list.withIndex().count { (index, gap) -> gap + index < offset }
            return offset - gapCount
        }
    }
}
