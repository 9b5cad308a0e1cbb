/*
 * Ties a video player's life to the fragment's view. The player is built in onCreateView, on the
 * binding's player view and for an on-demand video, and it is released in onDestroyView, so each
 * view gets its own player.
 */
package com.renravia.labellevie.ui.pages.recipes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.ui.binding.VideoPlayerBinding
import com.renravia.labellevie.ui.fragments.BaseFragment2
import video.api.player.ApiVideoPlayerController
import video.api.player.models.VideoOptions
import video.api.player.models.VideoType

/**
 * The recipe's video (recipeVideoAction): the player plays the recipeApiVideoId video; back and
 * close leave the page.
 */
class RecipeVideoFragment : BaseFragment2<VideoPlayerBinding>() {

    private var videoPlayer: ApiVideoPlayerController? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = VideoPlayerBinding.inflate(inflater, container, false)
        // Held locally so the player, the click listeners and the returned root all use the same
        // binding.
        val binding = _binding!!
        // A missing recipeApiVideoId argument gives an empty id instead of null. requireArguments
        // still throws if the fragment has no arguments at all.
        videoPlayer = ApiVideoPlayerController(requireContext(),
            VideoOptions(requireArguments().getString("recipeApiVideoId").orEmpty(), VideoType.VOD),
            true, RecipeDetailFragment.PlayerListener(), binding.playerView)
        binding.backImage.setOnClickListener { findNavController().navigateUp() }
        binding.closeImage.setOnClickListener { findNavController().navigateUp() }
        return binding.root
    }

    override fun onDestroyView() {
        // Releases the player made for this view, so a later onCreateView starts from a new
        // controller.
        videoPlayer?.release()
        super.onDestroyView()
    }
}
