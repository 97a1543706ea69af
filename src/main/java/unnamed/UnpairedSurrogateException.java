package unnamed;

/** Thrown when a character sequence contains an invalid (unpaired) surrogate. */
public final class UnpairedSurrogateException extends IllegalArgumentException {

    public UnpairedSurrogateException(int startIndex, int endIndex) {
        // Both indices are put into the message through Texts.concat.
        super(Texts.concat("Unpaired surrogate at index ", " of ", startIndex, endIndex));
    }
}
