package unnamed;

/** Default names of the home pager's page types (PageConfig.type). */
public final class PageTypeLabels {
    private PageTypeLabels() {
    }

    /** 1 widget page, 2 category page, 3 hero page, anything else a home grid page. */
    public static String defaultLabel(int type) {
        switch (type) {
            case 1:
                return "Widget";
            case 2:
                return "Category";
            case 3:
                return "Hero";
            default:
                return "Home";
        }
    }
}
