package unnamed;

public interface MenuCallback2 {
    void onCloseMenu(MenuBuilder menuBuilder, boolean z);

    boolean onOpenSubMenu(MenuBuilder menuBuilder);
}
