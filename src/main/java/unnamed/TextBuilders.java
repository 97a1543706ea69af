package unnamed;

/** Builders for short counted messages. */
public final class TextBuilders {
    private TextBuilders() {
    }

    /** prefix, the count, then suffix: numbered(2, "Page full \u2014 ", " app") gives "Page full \u2014 2 app". */
    public static StringBuilder numbered(int count, String prefix, String suffix) {
        return new StringBuilder(prefix).append(count).append(suffix);
    }
}
