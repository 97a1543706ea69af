package zennotec.launcher.jarvis.widgetpage;

/**
 * One cell of the widget page: a hosted app widget (type 1, with its id) or an empty spacer
 * (type 0), spanning spanX of the page's 4 columns and spanY rows.
 */
public final class WidgetItem {
    private final int type;
    private final int appWidgetId;
    private int spanX;
    private int spanY;

    /** A hosted widget. */
    public WidgetItem(int appWidgetId, int spanX, int spanY) {
        this.type = 1;
        this.appWidgetId = appWidgetId;
        this.spanX = spanX;
        this.spanY = spanY;
    }

    /** A spacer. */
    public WidgetItem(int spanX, int spanY) {
        this.type = 0;
        this.appWidgetId = -1;
        this.spanX = spanX;
        this.spanY = spanY;
    }

    public int getType() {
        return type;
    }

    public int getAppWidgetId() {
        return appWidgetId;
    }

    public int getSpanX() {
        return spanX;
    }

    public void setSpanX(int spanX) {
        this.spanX = spanX;
    }

    public int getSpanY() {
        return spanY;
    }

    public void setSpanY(int spanY) {
        this.spanY = spanY;
    }
}
