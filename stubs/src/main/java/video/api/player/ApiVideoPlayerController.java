// Stand-in for the api.video player's controller (no registry serves the player): it fetches no
// video; it tells the listener it is ready once the view is laid out, and keeps the play state the
// app sets. Only the members the app calls.
package video.api.player;

import android.content.Context;

import video.api.player.models.VideoOptions;
import video.api.player.views.ApiVideoExoPlayerView;

public class ApiVideoPlayerController {

    public interface Listener {
        void onReady();

        void onError(Exception error);
    }

    private boolean playing;
    private boolean released;

    public ApiVideoPlayerController(Context context, VideoOptions videoOptions, boolean initialAutoplay,
                                    Listener listener, ApiVideoExoPlayerView playerView) {
        this.playing = initialAutoplay;
        playerView.post(() -> {
            if (!released) listener.onReady();
        });
    }

    public boolean isPlaying() { return playing && !released; }

    public void play() { if (!released) playing = true; }

    public void pause() { playing = false; }

    public void release() {
        playing = false;
        released = true;
    }
}
