/*
 * Holds a button's observable enabled flag, which starts false, and its label state.
 */
package ui.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class InternalButtonState(
    val isEnabled: MutableState<Boolean> = mutableStateOf(false),
    val textState: TextLabelState = TextLabelState(),
)
