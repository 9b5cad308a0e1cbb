// Stand-in for the api.video player's view (no registry serves the player): a dark frame where the
// video would show, keeping the display settings the app gives it. Only the members the app calls.
package video.api.player.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ApiVideoExoPlayerView extends FrameLayout {

    public enum ViewFit { Zoom }

    private ViewFit viewFit;
    private boolean showSubtitles = true;
    private boolean showControls = true;

    public ApiVideoExoPlayerView(Context context) {
        this(context, null);
    }

    public ApiVideoExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }

    public ViewFit getViewFit() { return viewFit; }

    public void setViewFit(ViewFit viewFit) { this.viewFit = viewFit; }

    public boolean getShowSubtitles() { return showSubtitles; }

    public void setShowSubtitles(boolean showSubtitles) { this.showSubtitles = showSubtitles; }

    public boolean getShowControls() { return showControls; }

    public void setShowControls(boolean showControls) { this.showControls = showControls; }
}
