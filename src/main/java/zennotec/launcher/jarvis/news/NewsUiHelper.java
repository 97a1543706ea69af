package zennotec.launcher.jarvis.news;

/** Text helpers shared by the news rows. */
final class NewsUiHelper {

    private NewsUiHelper() {}

    /**
     * The source as shown on a row: a slug id such as "the-verge" becomes "The Verge"; a name
     * with spaces is kept as it is; null gives "".
     */
    static String formatSourceName(String sourceId) {
        if (sourceId == null) return "";
        String s = sourceId.trim();
        if (s.isEmpty() || s.indexOf(' ') >= 0) return s;
        if (s.indexOf('-') < 0 && s.indexOf('_') < 0) return s;
        StringBuilder sb = new StringBuilder(s.length());
        boolean upper = true;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '-' || c == '_') {
                sb.append(' ');
                upper = true;
            } else {
                sb.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return sb.toString();
    }
}
