package unnamed;

import zennotec.launcher.jarvis.settings.PageShortcutAdapter;

/** Kind 17: the page manager's rename dialog was confirmed; the page takes the typed name. */
public final class ClickAction implements ResultListener2 {
    public final Object owner;
    public final int kind;
    public final Object payload;

    public ClickAction(Object owner, int kind, Object payload) {
        this.owner = owner;
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public void onResult(String text) {
        PageShortcutAdapter adapter = (PageShortcutAdapter) owner;
        ((PageConfigManager) adapter.source).renamePage(((PageConfig) payload).id, text);
    }
}
