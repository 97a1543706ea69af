package unnamed;

/**
 * Resolves a fast-scroll letter ("A", "#", ...) to the list position to jump to, or -1 when the
 * letter has no rows. FastScrollStripView asks getPositionForSection; implementations override
 * whichever of the three equivalent names they use.
 */
public interface LetterPositionResolver {
    default int getPositionForSection(String letter) {
        return positionForName(letter);
    }

    default int positionForName(String letter) {
        return findSectionIndex(letter);
    }

    default int findSectionIndex(String letter) {
        return -1;
    }
}
