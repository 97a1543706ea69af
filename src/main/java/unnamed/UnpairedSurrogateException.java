package unnamed;

/** Thrown when a character sequence contains an invalid (unpaired) surrogate. */
public final class UnpairedSurrogateException extends IllegalArgumentException {

    public UnpairedSurrogateException(int startIndex, int endIndex) {
        super("Unpaired surrogate at index " + startIndex + " of " + endIndex);
    }
}
