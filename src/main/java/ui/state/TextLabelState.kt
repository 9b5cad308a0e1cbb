/*
 * Holds a label's observable text, a nullable textId and a visibility flag that starts false.
 */
package ui.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class TextLabelState(
    val text: MutableState<String> = mutableStateOf(""),
    val textId: MutableState<Int?> = mutableStateOf(null),
    val isVisible: MutableState<Boolean> = mutableStateOf(false)
)
