// Stand-in for the api.video player's video options (no registry serves the player): which video to
// play. Only the members the app calls.
package video.api.player.models;

public class VideoOptions {
    public final String videoId;
    public final VideoType videoType;

    public VideoOptions(String videoId, VideoType videoType) {
        this.videoId = videoId;
        this.videoType = videoType;
    }
}
