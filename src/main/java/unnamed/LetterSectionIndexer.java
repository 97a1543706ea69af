/*
 * Maps a letter to the index of the first AppSectionHeader in the drawer adapter's items whose
 * title's first letter sorts at or after that letter.
 */
package unnamed;

import zennotec.launcher.jarvis.homepage.WidgetPickerAdapter;

import java.util.ArrayList;
import java.util.Locale;

public final class LetterSectionIndexer implements LetterPositionResolver {

    public final HomeDrawerHolder host;

    public LetterSectionIndexer(HomeDrawerHolder host) {
        this.host = host;
    }

    @Override
    public int positionForName(String letter) {
        WidgetPickerAdapter adapter = host.adapter;
        // Returns -1 when there is no adapter, no letter or no items, so callers must handle a
        // missing position.
        if (adapter == null || letter == null) return -1;
        ArrayList list = adapter.items;
        if (list.isEmpty()) return -1;
        String upper = letter.toUpperCase(Locale.getDefault());
        // "#" always maps to the first position.
        if (upper.equals("#")) return 0;
        for (int i = 0; i < list.size(); i++) {
            Object obj = list.get(i);
            if (obj instanceof AppSectionHeader) {
                String heading = ((AppSectionHeader) obj).title;
                if (heading != null && !heading.isEmpty()) {
                    String firstChar = heading
                            .substring(0, 1)
                            .toUpperCase(Locale.getDefault());
                    // The compareTo test picks the first header at or after the letter, so "M"
                    // with no M section lands on the "N" header. A letter past every header falls
                    // through to -1.
                    if (firstChar.compareTo(upper) >= 0) return i;
                }
            }
        }
        return -1;
    }
}
