/*
 * Pairs an input field's state with the state of its error label.
 */
package ui.state

data class InputComponentState(
    val inputFieldState: InputFieldState = InputFieldState(),
    val errorState: TextLabelState = TextLabelState()
)
