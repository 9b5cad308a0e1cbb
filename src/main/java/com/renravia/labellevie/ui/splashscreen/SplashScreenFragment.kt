/*
 * Plays a muted splash video sized to the screen and hands over to the main screen once three
 * things hold: the bootstrap config flow is true, internet is available and the video has ended.
 * Observers on config, errors and connectivity, and the end of playback, each call onAppReady.
 * With no session token it starts main at once; otherwise it fetches the member and waits for the
 * view model's events. mainStarted keeps this to one launch. After the video ends, an error layout
 * with a retry button replaces it when that check fails.
 */
package com.renravia.labellevie.ui.splashscreen

import app.account.AccountViewModel
import analytics.AnalyticsTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.viewbinding.ViewBinding
import com.renravia.labellevie.App
import com.renravia.labellevie.R
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.data.repositories.SessionRepository
import app.ui.binding.PlayerScreenBinding
import com.renravia.labellevie.ui.BaseActivity
import com.renravia.labellevie.ui.MainActivity
import connectivity.InternetConnectivityManager
import store.DeeplinkStore
import timber.log.Timber
import app.util.screenHeight
import app.util.screenWidth

/**
 * The host must be a BaseActivity for the view model and screen size to be set, and a MainActivity
 * for the handoff to run.
 */
class SplashScreenFragment : Fragment() {

    /**
     * Set only after playback starts without error; onStop and onDestroy release it and set it to
     * null.
     */
    private var player: ExoPlayer? = null
    private var playerView: PlayerView? = null
    /**
     * Set before the launch is queued, so any later call of startMainActivity returns at once.
     */
    private var mainStarted = false
    /**
     * Becomes true when playback reaches its end and is never reset, so onStart skips a restart
     * once the video has been seen.
     */
    private var videoFinished = false

    private var views: SplashScreenViews? = null

    private var screenWidth: Int = 0
    private var screenHeight: Int = 0

    lateinit var authViewModel: AccountViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.d("=====> SplashScreenFragment onCreate")
        DeeplinkStore.setActive(false)
        super.onCreate(savedInstanceState)
    }

    /**
     * Looks the view up once and caches it; returns null before the fragment has a view.
     */
    private fun getPlayerView(): PlayerView? {
        if (playerView == null) {
            playerView = view?.findViewById(R.id.playerView)
        }
        return playerView
    }

    override fun onDestroy() {
        Timber.d("=====> onDestroy")
        player?.release()
        player = null

        super.onDestroy()
    }

    /**
     * The player is released on stop as well as destroy; nulling it makes the later release a
     * no-op. onStart starts the video again if it had not finished.
     */
    override fun onStart() {
        super.onStart()
        if (player == null && view != null && !videoFinished) {
            startVideo()
        }
    }

    override fun onStop() {
        Timber.d("=====> onStop")

        player?.release()
        player = null

        super.onStop()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with the fragment's own layoutInflater and without the container.
        val view = PlayerScreenBinding.inflate(layoutInflater)
        views = SplashScreenViews(view)
        return views!!.getRoot()
    }

    /**
     * A null value in either flow counts as not ready, because each is compared with true.
     */
    private fun isAppReady(): Boolean {
        return ConfigRepository.bootstrapReadyFlow.value == true &&
            InternetConnectivityManager.isInternetAvailable.value == true &&
            videoFinished
    }

    private fun onAppReady() {
        Timber.d("====> onAppReady")

        val isAppReady = isAppReady()
        Timber.d("====> onAppReady isAppReady=$isAppReady")

        if (!isAppReady) {
            return
        }

        // With no token there is no member to fetch. Otherwise the fetch result arrives through
        // getMeFetchedEvent or getAlternateState, and those observers start main.
        if (SessionRepository.token.isEmpty()) {
            startMainActivity()
        } else {
            authViewModel.fetchMe()
        }
    }

    private fun setupView() {
        Timber.d("====> setupView")
        // Retrying reruns app initialisation and redraws the error state at once, before any new
        // result arrives.
        views?.retryButton?.setOnClickListener {
            App.getInstance()?.retryInit()
            updateConnectionErrorVisibility()
        }

        val baseActivity = (activity as? BaseActivity)
        baseActivity?.let { act ->

            screenWidth = act.screenWidth
            screenHeight = act.screenHeight

            // authViewModel is assigned only here, so onAppReady must not reach fetchMe unless
            // setupView ran with a BaseActivity host.
            authViewModel = act.getAuthViewModel()

            // These observers use the view lifecycle as owner, so they stop with this fragment's
            // view; the isVisible checks keep them from acting while it is hidden.
            ConfigRepository.bootstrapReadyFlow.asLiveData().observe(viewLifecycleOwner) {
                Timber.d("====> isFirebaseRemoteConfigActivated $it")

                updateConnectionErrorVisibility()
                onAppReady()
            }

            // Errors are shown here only while the fragment is visible;
            // updateConnectionErrorVisibility reads the latest error again on its next call.
            ConfigRepository.getErrorFlow().asLiveData().observe(viewLifecycleOwner) {
                if (!isVisible) {
                    return@observe
                }
                showErrorMessage(message = it)
            }

            InternetConnectivityManager.isInternetAvailable.observe(viewLifecycleOwner) {
                Timber.d("====> isInternetAvailable $it")

                updateConnectionErrorVisibility()

                // When online but not ready, initialisation is rerun only if a remote config
                // activation was already attempted, so it is not started before any attempt was
                // made.
                if (it) {
                    if (isAppReady()) {
                        Timber.d("====> isAppReady")
                        onAppReady()
                    } else {
                        Timber.d("====> isFirebaseRemoteConfigActivated.value=${ConfigRepository.bootstrapReadyFlow.value}")
                        if (ConfigRepository.isRemoteConfigActivationAttempted) {
                            Timber.d("====> isFirebaseRemoteConfigActivationAlreadyAttempted")

                            App.getInstance()?.retryInit()
                        }
                    }
                }
            }

            authViewModel.getMeFetchedEvent().observe(viewLifecycleOwner) {
                Timber.d("====> meFetchedEvent hashcode=${hashCode()}")

                if (!isVisible) {
                    return@observe
                }

                // Main starts only when the event returns content not yet handled; the event
                // object decides whether that content was already handled.
                val isContentHandled = it.contentIfNotHandled != null
                if (isContentHandled) {
                    startMainActivity()
                }
            }

            authViewModel.getAlternateState().observe(viewLifecycleOwner) {
                Timber.d("====> fetchedSlotDeliveryFetchedEvent hashcode=${hashCode()}")

                if (!isVisible) {
                    return@observe
                }

                val isContentHandled = it.contentIfNotHandled != null
                if (isContentHandled) {
                    startMainActivity()
                }
            }
        }

        // Started last, so screenWidth and screenHeight have already been read from the activity
        // for sizing.
        startVideo()
    }

    private fun startMainActivity() {
        Timber.d("====> startMainActivity")

        if (!mainStarted) {
            mainStarted = true
            (activity as? MainActivity)?.let { act ->
                act.lifecycleScope.launchWhenResumed {
                    // The enclosing block waits until the activity is resumed. By then the
                    // activity may be finishing, so that is checked before the launch is tracked
                    // and initAfterSplashScreen is called.
                    if (!act.isFinishing && !act.isDestroyed) {
                        AnalyticsTracker.trackAppLaunch(act, MemberRepository.getCurrentMember())
                        act.initAfterSplashScreen()
                    }
                }
            }
        }
    }

    private fun startVideo() {

        Timber.d("====> startVideo")
        getPlayerView()?.let {

            try {
                val videoHeightToWidthRatio = 0.4625f
                val screenHeightToWidthRatio = screenWidth / screenHeight.toFloat()
                val layoutParams = it.layoutParams

                // Sizes the view to cover the screen in one dimension and overflow in the other.
                // On a 1080 by 2400 screen the ratio is 0.45, which is below 0.4625, so the height
                // becomes 2400 and the width 2400 × 0.4625 = 1110. On a 1080 by 1920 screen the
                // ratio is 0.5625, so the width stays 1080 and the height becomes 1080 / 0.4625 =
                // 2335.
                if (screenHeightToWidthRatio < videoHeightToWidthRatio) {
                    layoutParams.height = screenHeight
                    layoutParams.width = (screenHeight * videoHeightToWidthRatio).toInt()
                } else {
                    layoutParams.width = screenWidth
                    layoutParams.height = (screenWidth / videoHeightToWidthRatio).toInt()
                }

                it.layoutParams = layoutParams

                // Configure audio attributes to avoid audio focus conflicts
                val audioAttributes = AudioAttributes.Builder()
                    .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                    .setUsage(C.USAGE_MEDIA)
                    .build()

                val exoPlayer = ExoPlayer.Builder(requireContext())
                    .setAudioAttributes(audioAttributes, /* handleAudioFocus= */ false)
                    .build()
                it.player = exoPlayer

                // Loads the video from the app's raw resources through an android.resource URI
                // built from the package name.
                val mediaItem = MediaItem.fromUri("android.resource://${requireContext().packageName}/${R.raw.splash_video}")
                exoPlayer.setMediaItem(mediaItem)

                // Set volume to 0 to mute audio without affecting focus
                exoPlayer.volume = 0f

                // Playing only once lets the player reach STATE_ENDED, the only place where
                // videoFinished is set.
                exoPlayer.repeatMode = Player.REPEAT_MODE_OFF

                exoPlayer.addListener(object : Player.Listener {
                    override fun onPlaybackStateChanged(playbackState: Int) {
                        Timber.d("====> ExoPlayer playbackState=$playbackState")

                        if (playbackState == Player.STATE_ENDED) {
                            Timber.d("====> ExoPlayer playback ended")
                            // Marking the video finished first lets
                            // updateConnectionErrorVisibility show errors and lets onAppReady pass
                            // its check.
                            videoFinished = true

                            updateConnectionErrorVisibility()
                            onAppReady()
                        }
                    }
                })

                exoPlayer.prepare()
                exoPlayer.play()

                Timber.d("====> ExoPlayer prepared and started with volume 0 and no audio focus")

                // Assigned last, so if any step above throws, the field stays null and onStart can
                // try again.
                player = exoPlayer
            } catch (e: Exception) {
                Timber.e(e, "====> Error starting video")
                e.printStackTrace()
            }
        }
    }

    private fun updateConnectionErrorVisibility() {
        Timber.d("====> updateConnectionErrorVisibility isActivityVisible=${isVisible}")

        // Does nothing while the fragment is hidden, so changes made then are not drawn until a
        // later call.
        if (!isVisible) {
            return
        }

        showErrorMessage(message = ConfigRepository.getErrorFlow().value)

        // Visibility changes only once the bootstrap value is known; while it is null the current
        // layout stays.
        ConfigRepository.getBootstrapReadyValue()?.let {
            Timber.d("====> updateConnectionErrorVisibility isFirebaseRemoteConfigActivated=YES")
            Timber.d("====> updateConnectionErrorVisibility InternetConnectivityManager.getIsInternetAvailable()=${InternetConnectivityManager.getIsInternetAvailable()}")

            // The video stays shown while it is still playing, whatever the network state. After
            // it ends, the error layout appears unless internet is available and the bootstrap
            // value is true. For example, an ended video with internet on and bootstrap false
            // shows the error layout.
            if ((InternetConnectivityManager.getIsInternetAvailable() && it) || !videoFinished) {
                Timber.d("====> HIDE ERROR")
                getPlayerView()?.setVisibility(View.VISIBLE)
                views?.errorLayout?.setVisibility(View.GONE)
            } else {
                Timber.d("====> SHOW ERROR")
                getPlayerView()?.setVisibility(View.GONE)
                views?.errorLayout?.setVisibility(View.VISIBLE)
            }
        }
    }

    private fun showErrorMessage(message: String?) {
        views?.messageView?.let {
            // A null message falls back to the default connection error text.
            it.text = message ?: getString(R.string.default_connection_error)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("=====> SplashScreenFragment onViewCreated")

        // Runs here and not in onCreateView, because the observers need viewLifecycleOwner and the
        // video needs the inflated player view.
        setupView()
    }

    /**
     * Adapts the generated binding to ViewBinding and exposes the three views the fragment
     * changes: the retry button, the error layout and its message.
     */
    class SplashScreenViews(binding: PlayerScreenBinding) : ViewBinding {
        private val rootView: View = binding.root
        val retryButton: Button = binding.actionsetUpButton
        val errorLayout: LinearLayout = binding.contentLayout
        val messageView: TextView = binding.expectedTitle

        override fun getRoot(): View = rootView
    }
}
