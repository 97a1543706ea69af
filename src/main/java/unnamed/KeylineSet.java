/*
 * Holds a resting keyline arrangement, the anchor, and two ordered lists of arrangements used when
 * the content scrolls near its start or its end, and blends between them. The constructor derives
 * how far the start and end arrangements shift away from the anchor and builds cumulative
 * interpolation points for each list. Those points run from 0 at the list's first arrangement to 1
 * at its last. interpolate maps a scroll position to a fraction, picks the pair of arrangements
 * whose points bracket it and lerps each entry. moveKeyline and packKeylines build new
 * arrangements by reordering or shrinking entries and laying them out again through
 * KeylineBuilder.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Set of keylines for a reference {@link ListWindow}. A keyline defines the anchor points of items in the scrolling container. */
public final class KeylineSet {

  public final ListWindow anchor;
  public final List<ListWindow> startKeylines;
  public final List<ListWindow> endKeylines;
  public final float startOffset;
  public final float endOffset;
  public final float[] startInterpolation;
  public final float[] endInterpolation;

  /**
   * Both lists must be non-empty, since the offsets and getStartKeyline or getEndKeyline index
   * into them. startOffset is how far the first entry of the start arrangement chosen by fromEnd
   * sits past the anchor's first entry, and endOffset mirrors this at the far end. Example: anchor
   * first loc 50 and chosen first loc 110 give startOffset 60.
   */
  public KeylineSet(ListWindow anchor, ArrayList<ListWindow> startKeylines, ArrayList<ListWindow> endKeylines) {
    this.anchor = anchor;
    // These are views over the caller's lists, so later changes to those ArrayLists show through
    // here.
    this.startKeylines = Collections.unmodifiableList(startKeylines);
    this.endKeylines = Collections.unmodifiableList(endKeylines);
    startOffset = ((ListWindow) StringUtils.fromEnd(1, startKeylines)).getFirst().loc - anchor.getFirst().loc;
    endOffset = anchor.getLast().loc - ((ListWindow) StringUtils.fromEnd(1, endKeylines)).getLast().loc;
    startInterpolation = computeInterpolation(startOffset, startKeylines, true);
    endInterpolation = computeInterpolation(endOffset, endKeylines, false);
  }

  /**
   * Slot 0 stays 0. Each later slot adds the distance the leading entry (start list) or trailing
   * entry (end list) moved from the previous arrangement, divided by offset. The final slot is
   * always set to exactly 1. Example: offset 60 and first locs 50, 80, 110 give 0, 0.5, 1.
   */
  public static float[] computeInterpolation(float offset, ArrayList<ListWindow> keylines, boolean isStart) {
    float[] interpolation = new float[keylines.size()];
    int lastIndex = keylines.size() - 1;
    for (int i = 1; i < interpolation.length; ++i) {
      ListWindow currentKeyline = keylines.get(i - 1);
      ListWindow nextKeyline = keylines.get(i);
      float distance =
        isStart
          ? nextKeyline.getFirst().loc - currentKeyline.getFirst().loc
          : currentKeyline.getLast().loc - nextKeyline.getLast().loc;
      interpolation[i] = i == lastIndex ? 1f : interpolation[i - 1] + (distance / offset);
    }
    return interpolation;
  }

  /**
   * Interpolate between two {@link ListWindow} instances.
   * @param scroll The amount scrolled in between them
   * @param contentOffset The amount of content "behind" the first keyline
   * @param containerSize The size of the container this keyline is anchored too
   */
  public ListWindow interpolate(
    float scroll, float contentOffset, float containerSize) {

    // Between startBound and endBound the anchor arrangement is returned unchanged. Before
    // startBound the start list is blended; past endBound the end list is blended.
    float startBound = contentOffset + startOffset;
    float endBound = containerSize - endOffset;

    float maxMatchingItemSize = getStartKeyline().getCurrent().leadingShift;
    float endKeylineItemSize = getEndKeyline().getTarget().trailingShift;

    if (startOffset == maxMatchingItemSize) {
      startBound += maxMatchingItemSize;
    }
    if (endOffset == endKeylineItemSize) {
      endBound -= endKeylineItemSize;
    }

    float offset;
    List<ListWindow> keylines;
    float[] interpolation;

    if (scroll < startBound) {
      // The scroll range from contentOffset to startBound maps onto the fraction 1 to 0. So
      // startBound selects the list's first arrangement, and contentOffset selects its last.
      offset = Interpolation.mapRange(1f, 0f, contentOffset, startBound, scroll);
      keylines = startKeylines;
      interpolation = startInterpolation;
    } else if (scroll > endBound) {
      offset = Interpolation.mapRange(0f, 1f, endBound, containerSize, scroll);
      keylines = endKeylines;
      interpolation = endInterpolation;
    } else {
      return anchor;
    }

    float[] d1 = new float[] { 0f, 0f, 0f };
    int lastOffset = keylines.size();
    float lastWeight = interpolation[0];
    // Finds the first slot whose point is at or above the fraction and rescales the fraction to a
    // weight within that pair. The pair's indexes are stored as floats in d1 and cast back below.
    // If no slot qualifies, d1 stays all zeros, which blends the first arrangement with itself.
    // Example: points 0, 0.5, 1 and fraction 0.75 give the pair 1 and 2 with weight 0.5.
    for (int i = 1; i < lastOffset; ++i) {
      float weight = interpolation[i];
      if (offset <= weight) {
        d1 = new float[] { Interpolation.mapRange(0f, 1f, lastWeight, weight, offset), i - 1, i };
        break;
      }
      lastWeight = weight;
    }
    ListWindow from = keylines.get((int) d1[1]);
    ListWindow to = keylines.get((int) d1[2]);
    float weight2 = d1[0];
    if (from.scale != to.scale) {
      throw new IllegalArgumentException(
        "Keylines being linearly interpolated must have the same item size.");
    } else if (from.items.size() != to.items.size()) {
      throw new IllegalArgumentException(
        "Keylines being linearly interpolated must have the same number of keylines.");
    } else {
      // Entries are paired by index; their loc, locOffset, mask and size are lerped, and the
      // remaining builder arguments are reset to false and zeros.
      ArrayList<KeylineEntry> keylinesList = new ArrayList<>();
      for (int i = 0; i < from.items.size(); ++i) {
        KeylineEntry fromkeyline = (KeylineEntry) from.items.get(i);
        KeylineEntry toKeyline = (KeylineEntry) to.items.get(i);
        keylinesList.add(
          new KeylineEntry(
            Interpolation.lerp(fromkeyline.loc, toKeyline.loc, weight2),
            Interpolation.lerp(fromkeyline.locOffset, toKeyline.locOffset, weight2),
            Interpolation.lerp(fromkeyline.mask, toKeyline.mask, weight2),
            Interpolation.lerp(fromkeyline.size, toKeyline.size, weight2),
                false,
                0f,
                0f,
                0f));
      }
      int endFocalItemIndex = Interpolation.lerpIndex(from.currentIndex, to.currentIndex, weight2);
      int startFocalItemIndex = Interpolation.lerpIndex(from.endIndex, to.endIndex, weight2);
      ListWindow d = new ListWindow(from.scale, keylinesList, endFocalItemIndex, startFocalItemIndex);
      return d;
    }
  }

  /**
   * Move a keyline from <code>fromIndex</code> to <code>toIndex</code> and lay all keylines out
   * again one after another, starting at <code>startingAnchor</code>.
   */
  public static ListWindow moveKeyline(
      ListWindow availableSpaceKeyline,
    int fromIndex,
    int toIndex,
    float startingAnchor,
    int leftAnchor,
    int rightAnchor,
    float c) {
    // Works on a copy of the entries, so the source arrangement's list is untouched. Entries are
    // laid end to end from startingAnchor, each centred at its running offset plus half its size.
    // Entries at positions leftAnchor to rightAnchor inclusive are marked focal. Example:
    // startingAnchor 0 and sizes 100 and 40 place the centres at 50 and 120.
    List<KeylineEntry> items = new ArrayList<>(availableSpaceKeyline.items);
    KeylineEntry item = items.remove(fromIndex);
    items.add(toIndex, item);

    KeylineBuilder b = new KeylineBuilder(availableSpaceKeyline.scale, c);

    float currentOffset = startingAnchor;
    for (int i = 0; i < items.size(); ++i) {
      KeylineEntry keyline = items.get(i);

      float size = keyline.size;
      boolean focal = (i >= leftAnchor) && (i <= rightAnchor);
      b.addKeyline(
        currentOffset + (size / 2f),
        keyline.mask,
              keyline.size,
        focal,
        keyline.isAnchor,
              keyline.cutoff,
        0f,
        0f);
      currentOffset += keyline.size;
    }

    return b.build();
  }

  /**
   * Shrink the movable keylines so that together they give up <code>startingAnchor</code> of
   * space, and pack them from the start or the end.
   */
  public static ListWindow packKeylines(ListWindow previousKeyline, float startingAnchor, float pivot, boolean packRight, float maxSize) {
    // Anchor entries keep their locOffset and size. Every other entry shrinks by an equal share of
    // startingAnchor and is packed end to end, starting at startingAnchor when packRight is set
    // and at 0 otherwise. Example: startingAnchor 30 over three movable entries trims each by 10.
    // If every entry is an anchor, the share divides by zero but is never used.
    List<KeylineEntry> unmovedItems =
      new ArrayList<>(previousKeyline.items);

    KeylineBuilder b = new KeylineBuilder(previousKeyline.scale, pivot);

    int unmovableCount = 0;
    for (KeylineEntry keyline : unmovedItems) {
      if (keyline.isAnchor) {
        unmovableCount++;
      }
    }
    // The space to give up is shared evenly by the movable keylines.
    float sizeAdjustment = startingAnchor / (unmovedItems.size() - unmovableCount);

    float currentOffset = packRight ? startingAnchor : 0f;
    for (int i = 0; i < unmovedItems.size(); ++i) {
      KeylineEntry item = unmovedItems.get(i);

      if (item.isAnchor) {
        // Retain the already known pivot position
        b.addKeyline(
          item.locOffset,
          item.mask,
          item.size,
          false,
          true,
          item.cutoff,
          0f,
          0f);
        continue;
      }

      boolean focal = (i >= previousKeyline.currentIndex) && (i <= previousKeyline.endIndex);

      float unmappedMaskSize = item.size - sizeAdjustment;

      // Account for delta in mask size
      float size = MaskMath.maskForSize(unmappedMaskSize, previousKeyline.scale, maxSize);

      float px = unmappedMaskSize / 2f + currentOffset;
      // The distance from the old position goes into the seventh builder argument when packing
      // right and into the eighth when packing left.
      float offsetPx = px - item.locOffset;
      b.addKeyline(
        px,
        size,
        unmappedMaskSize,
        focal,
        false,
        item.cutoff,
        packRight ? offsetPx : 0f,
              packRight ? 0f : offsetPx);

      currentOffset += unmappedMaskSize;
    }

    return b.build();
  }

  /**
   * Both this and getStartKeyline return the last arrangement of their list and throw
   * IndexOutOfBoundsException on an empty list.
   */
  public ListWindow getEndKeyline() {
    return endKeylines.get(endKeylines.size() - 1);
  }

  public ListWindow getStartKeyline() {
    return startKeylines.get(startKeylines.size() - 1);
  }
}
