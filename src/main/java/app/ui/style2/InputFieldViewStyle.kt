/*
 * Collects the settings of an input field into one immutable value whose defaults leave the field
 * enabled, editable and single-line.
 */
package app.ui.style2

import androidx.compose.foundation.layout.h
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.style.InputFieldColors
import b0.l_2
import h0.a0_2
import h0.z_2
import o2.r0_2
import q1.t2_2
import u2.y0_2

/**
 * The nullable members default to null, so any code reading this style must handle their absence;
 * copy() can change single settings and keep the other defaults.
 */
data class InputFieldViewStyle(
    val modifier: Modifier = Modifier.h(),
    val enabled: Boolean = true,
    val readOnly: Boolean = false,
    val textStyle: r0_2? = null,
    val label: (@Composable () -> Unit)? = null,
    val placeholder: (@Composable () -> Unit)? = null,
    val visualTransformation: y0_2 = y0_2.a.c(),
    val keyboardOptions: a0_2 = a0_2.g.a(),
    val keyboardActions: z_2 = z_2.g.a(),
    val singleLine: Boolean = true,
    val maxLines: Int = Int.MAX_VALUE,
    val minLines: Int = Int.MIN_VALUE,
    val interactionSource: l_2? = null,
    val borderShape: t2_2? = null,
    val colors: InputFieldColors? = null
)
