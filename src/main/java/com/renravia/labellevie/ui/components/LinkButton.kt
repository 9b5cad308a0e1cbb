/*
 * An AppCompat button with no added behaviour; context and attributes pass straight through.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class LinkButton(context: Context, attrs: AttributeSet?) : AppCompatButton(
    context,
    attrs,
)
