package unnamed;

/**
 * Finger scrubbing on the media deck's seek arc (MusicSeekArcView.setOnScrubListener): the start
 * of a drag on the arc, each move with the position under the finger, and the release with the
 * position to seek to (all in ms of the track).
 */
public interface ScrubListener {
    void onScrubStart();

    void onScrub(long positionMs);

    void onScrubEnd(long positionMs);
}
