package com.renravia.labellevie.ui.categoriesBam

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/** The category pager of the home screen. */
class CustomViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs)
