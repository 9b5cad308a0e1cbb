/*
 * A dismissible banner. setAnnouncement fills in the text and shows it. Tapping the icon button
 * plays a hide animation, and only when that animation ends is the banner set to GONE and the
 * optional listener told.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import app.ui.binding.IconButtonBinding
import app.resources2.AnimRes
import timber.log.Timber

class AnnouncementBanner(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    interface AnnouncementListener {
        fun onAnnouncementClosed()
    }

    private val binding = IconButtonBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Notified after the hide animation finishes, not at the moment the button is tapped.
     */
    var listener: AnnouncementListener? = null

    init {
        setupClickListener()
    }

    private fun setupClickListener() {
        binding.iconButton.setOnClickListener {
            playHideAnimation()
        }
    }

    private fun playHideAnimation() {
        val banner = this

        AnimationUtils.loadAnimation(context, AnimRes.bannerHide).also { animation ->
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}

                override fun onAnimationRepeat(animation: Animation) {}

                // Visibility changes only here, after the animation, so the banner stays visible
                // and keeps its space while it animates out.
                override fun onAnimationEnd(animation: Animation) {
                    banner.visibility = View.GONE
                    listener?.onAnnouncementClosed()
                }
            })

            banner.startAnimation(animation)
        }
    }

    fun setAnnouncement(announcement: String) {
        Timber.d("====> setAnnouncement: $announcement")

        binding.labelView.text = announcement
        visibility = View.VISIBLE
    }
}
