/*
 * Draws the address state picker field, and shows a remembered default text while the field's
 * input is empty. AddressStateFieldScreen folds each argument's change state into flags, then
 * either ends at fieldComposer.I() or calls PickerInputField. It registers AddressStateFieldUpdate
 * through fieldComposer.k(), so a later call repeats it with the same arguments and bit 0 of
 * changed set.
 */
package app.address.ui

import app.ui.style2.InputComponentViewStyle
import ui.state.InputComponentState
import x0.k2_2
import x0.l_2
import x0.n3_2
import x0.p1_2

fun AddressStateFieldUpdate(
    state: InputComponentState,
    style: InputComponentViewStyle,
    goToPickerScreen: () -> Unit,
    defaultText: String,
    changed: Int,
    composer: l_2,
    force: Int,
) {
    AddressStateFieldScreen(state, style, goToPickerScreen, defaultText, composer, k2_2.a(changed or 1))
}

fun AddressStateFieldScreen(
    state: InputComponentState,
    style: InputComponentViewStyle,
    goToPickerScreen: () -> Unit,
    defaultText: String,
    composer: l_2,
    changed: Int,
) {
    var shownState: InputComponentState? = state
    var flags = changed
    val fieldComposer = composer.h(-160693908)
    // Each argument has a three-bit slot: 0xe for state, 0x70 for style, 0x380 for
    // goToPickerScreen and 0x1c00 for defaultText. A slot the caller left at zero gets the higher
    // value when T or C returns true, and the lower value otherwise.
    if ((changed and 0xe) == 0) {
        flags = (if (fieldComposer.T(state)) 4 else 2) or changed
    }
    if ((changed and 0x70) == 0) {
        flags = flags or (if (fieldComposer.T(style)) 32 else 16)
    }
    if ((changed and 0x380) == 0) {
        flags = flags or (if (fieldComposer.C(goToPickerScreen)) 256 else 128)
    }
    if ((changed and 0x1c00) == 0) {
        flags = flags or (if (fieldComposer.T(defaultText)) 2048 else 1024)
    }
    // With every slot at its lower value and bit 0 clear, flags masks to 2 + 16 + 128 + 1024 =
    // 1170.
    if ((flags and 0x16db) == 1170 && fieldComposer.i()) {
        fieldComposer.I()
    } else {
        val isEmpty = (state.inputFieldState.text.value as CharSequence).length == 0
        fieldComposer.U(-1480591254)
        var remembered = fieldComposer.A()
        // The default-text holder is built only when A() returns the l_2.a.a() marker, so it keeps
        // the defaultText seen on that first pass.
        if (remembered === l_2.a.a()) {
            remembered = n3_2.i(defaultText, null, 2, null)
            fieldComposer.r(remembered)
        }
        val defaultTextState = remembered as p1_2
        fieldComposer.N()
        // An empty field shows the default text instead
        if (isEmpty) {
            shownState = null
        }
        PickerInputField(
            shownState ?: state.copy(state.inputFieldState.copy(defaultTextState)),
            style,
            goToPickerScreen,
            "address_state_picker_field",
            fieldComposer,
            (flags and 0x380) or (InputComponentState.`$stable` or 0xc00 or
                (InputComponentViewStyle.`$stable` shl 3) or (flags and 0x70))
        )
    }
    fieldComposer.k()?.a { nextComposer, force ->
        AddressStateFieldUpdate(state, style, goToPickerScreen, defaultText, changed, nextComposer, force)
    }
}
