// Stand-in for the api.video player's video type (no registry serves the player). Only the members
// the app calls.
package video.api.player.models;

public enum VideoType { VOD }
