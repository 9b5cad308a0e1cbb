/*
 * Holds observable state for a text input: its text, an optional length cap, an error flag and
 * optional composable icons.
 */
package ui.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Each instance gets its own state holders by default, but copy() shares them.
 */
data class InputFieldState(
    val text: MutableState<String> = mutableStateOf(""),
    val maxLength: MutableState<Int?> = mutableStateOf(null),
    val leadingIcon: @Composable (() -> Unit)? = null,
    val trailingIcon: @Composable (() -> Unit)? = null,
    val isError: MutableState<Boolean> = mutableStateOf(false),
)
