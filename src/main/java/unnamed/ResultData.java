package unnamed;

import java.util.List;
import java.util.Locale;

/**
 * One phone contact as the dialer and the contacts panel show it: its numbers as stored and in
 * digits only (index-aligned, the primary number first), and its name spelled as keypad digits,
 * word by word (wordKeys) and whole (nameKeys), for keypad search.
 */
public class ResultData {
    public final long id;
    public final String name;
    public final String photoUri;
    public final boolean starred;
    public final int callCount;
    public final List<String> numbers;
    public final List<String> normalizedNumbers;
    public final String[] wordKeys;
    public final String nameKeys;

    public ResultData(long id, String name, String photoUri, boolean starred, int callCount,
                      List<String> numbers, List<String> normalizedNumbers, String[] wordKeys,
                      String nameKeys) {
        this.id = id;
        this.name = name;
        this.photoUri = photoUri;
        this.starred = starred;
        this.callCount = callCount;
        this.numbers = numbers;
        this.normalizedNumbers = normalizedNumbers;
        this.wordKeys = wordKeys;
        this.nameKeys = nameKeys;
    }

    /** The first (primary) number; "" when there is none. */
    public String getPrimaryNumber() {
        return numbers.isEmpty() ? "" : numbers.get(0);
    }

    /** The number a tap calls: the primary one. */
    public String getNumber() {
        return getPrimaryNumber();
    }

    /** Up to two initials of the name's words, upper-cased: "John Smith" gives "JS"; "#" for none. */
    public String getInitials() {
        StringBuilder sb = new StringBuilder(2);
        if (name != null) {
            for (String word : name.trim().split("\\s+")) {
                if (!word.isEmpty() && Character.isLetterOrDigit(word.codePointAt(0))) {
                    sb.appendCodePoint(word.codePointAt(0));
                    if (sb.length() >= 2) break;
                }
            }
        }
        return sb.length() == 0 ? "#" : sb.toString().toUpperCase(Locale.getDefault());
    }

    /** The name's first letter, upper-cased, for the fast-scroll strip; "#" for anything else. */
    public String getSectionLetter() {
        if (name == null || name.isEmpty()) return "#";
        int first = name.codePointAt(0);
        if (!Character.isLetter(first)) return "#";
        return new String(Character.toChars(first)).toUpperCase(Locale.getDefault());
    }
}
