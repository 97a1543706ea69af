package unnamed;

/** Told which segment of a segmented control was picked. */
public interface SegmentChangeListener {
    void onSegmentChanged(int position);
}
