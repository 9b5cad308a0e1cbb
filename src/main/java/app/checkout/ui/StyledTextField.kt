/*
 * Builds a styled text input from two inputs. A style supplies appearance, keyboard and line
 * settings; a state supplies the text, maximum length, error flag and icons. Both are passed to
 * v0_2.a. The caller's onValueChange is wrapped so that over-long input is ignored, and focus
 * changes are passed on as a plain boolean. Colors come from textFieldColors, which fills every
 * missing InputFieldColors entry with a fixed default.
 */
package app.checkout.ui

import androidx.compose.foundation.layout.t_2
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import m2.u_2
import app.style.InputFieldColors
import ui.state.TextFieldState
import app.ui.style2.TextFieldStyle
import u0.r1_2
import u0.s1_2
import u0.u0_2
import u0.v0_2
import checkout.ui.style.toModifier

@Composable
fun TextFieldContent(
    style: TextFieldStyle,
    state: TextFieldState,
    onValueChange: (String) -> Unit,
    onFocusChanged: ((Boolean) -> Unit)? = null,
    testTag: String? = null,
) {
    val maxLength = state.maxLength.value
    val hasError = state.isError.value
    val text = state.text.value

    // The focus listener calls onFocusChanged only when it is non-null. The semantics block and
    // the test tag are added only when testTag is given.
    val effectiveModifier = t_2.a(
        style.modifier.toModifier()
            .onFocusChanged { focusState -> onFocusChanged?.invoke(focusState.isFocused) },
        s1_2.a.b(),
        s1_2.a.a(),
    ).let { modifier ->
        if (testTag != null) modifier.semantics { u_2.a(this, true) }.testTag(testTag) else modifier
    }

    val baseTextStyle = style.textStyle ?: LocalTextStyle.current
    // merge keeps every other attribute of the base style and replaces only the color.
    val baseColor = baseTextStyle.color
    // An unspecified text color falls back to a fixed default color
    val resolvedStyle = baseTextStyle.merge(
        TextStyle(color = if (baseColor == Color.Unspecified) Color.a() else baseColor)
    )

    val dynamicColors = textFieldColors(style.colors)

    // Input longer than the allowed maximum length is dropped
    val effectiveOnValueChange: (String) -> Unit = { input ->
        if (maxLength == null || input.length <= maxLength) {
            // A null maxLength means no limit. With maxLength 4 and text "1234", typing a fifth
            // character sends "12345", which is dropped, so the field keeps showing "1234" from
            // state. A pasted string longer than the limit is rejected whole, not cut down.
            onValueChange(input)
        }
    }

    // supportingText is always null here. When style.borderShape is null, the shape falls back to
    // u0_2.a.k().
    v0_2.a(
        value = text,
        onValueChange = effectiveOnValueChange,
        modifier = effectiveModifier,
        enabled = style.enabled,
        textStyle = resolvedStyle,
        label = style.label,
        placeholder = style.placeholder,
        visualTransformation = style.visualTransformation,
        leadingIcon = state.leadingIcon,
        trailingIcon = state.trailingIcon,
        supportingText = null,
        isError = hasError,
        keyboardOptions = style.keyboardOptions,
        keyboardActions = style.keyboardActions,
        singleLine = style.singleLine,
        maxLines = style.maxLines,
        minLines = style.minLines,
        shape = style.borderShape ?: u0_2.a.k(),
        colors = dynamicColors,
    )
}

/**
 * Returns the first non-null of cursorColor, accentColor and focusedColor, then Color.a(). A null
 * colors object goes straight to Color.a(). Example: colors with only focusedColor set give a
 * cursor the same color as the focused border.
 */
@Composable
private fun resolveCursorColor(colors: InputFieldColors?): Color =
    colors?.cursorColor ?: colors?.accentColor ?: colors?.focusedColor ?: Color.a()

/**
 * Each entry falls back on its own, so a partial InputFieldColors keeps the values it gives and
 * defaults the rest. Text and container colors are the same in every state. Border and label share
 * one color per state: focused, unfocused, disabled and error. errorCursorColor falls back to
 * errorColor and then to the same literal as the error border, so cursor and border match unless
 * errorCursorColor is set.
 */
@Composable
private fun textFieldColors(colors: InputFieldColors?): r1_2 {
    val textColor = colors?.textColor ?: Color.a()
    val placeholderColor = colors?.placeholderColor ?: Color.d()
    val focusedColor = colors?.focusedColor ?: Color(0xFF186AFF)
    val unfocusedColor = colors?.unfocusedColor ?: Color(0xFF949494)
    val disabledColor = colors?.disabledColor ?: Color(0xFFB0B0B0)
    val errorColor = colors?.errorColor ?: Color(0xFFAD283E)
    val backgroundColor = colors?.backgroundColor ?: Color.f()
    val cursorColor = resolveCursorColor(colors)
    val errorCursorColor = colors?.errorCursorColor ?: colors?.errorColor ?: Color(0xFFAD283E)

    return u0_2.a.d(
        focusedTextColor = textColor,
        unfocusedTextColor = textColor,
        focusedContainerColor = backgroundColor,
        unfocusedContainerColor = backgroundColor,
        disabledContainerColor = backgroundColor,
        errorContainerColor = backgroundColor,
        cursorColor = cursorColor,
        errorCursorColor = errorCursorColor,
        focusedBorderColor = focusedColor,
        unfocusedBorderColor = unfocusedColor,
        disabledBorderColor = disabledColor,
        errorBorderColor = errorColor,
        focusedLabelColor = focusedColor,
        unfocusedLabelColor = unfocusedColor,
        disabledLabelColor = disabledColor,
        errorLabelColor = errorColor,
        focusedPlaceholderColor = placeholderColor,
        unfocusedPlaceholderColor = placeholderColor,
    )
}
