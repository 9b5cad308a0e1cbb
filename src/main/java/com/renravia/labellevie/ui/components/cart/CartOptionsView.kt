package com.renravia.labellevie.ui.components.cart

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** Place of the cart's extra options in the cart screen; it holds no option of its own. */
class CartOptionsView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs)
