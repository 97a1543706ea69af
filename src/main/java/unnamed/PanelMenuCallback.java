/*
 * Relays menu events to the delegate given to the constructor. z reports a top-level menu opening
 * to the window callback. b finds the panel state whose menu matches the closed menu's root and
 * closes it through the delegate.
 */
package unnamed;

import android.view.Window;

public final class PanelMenuCallback implements lf, mC {
    public final l3 delegate;

    public PanelMenuCallback(l3 appCompatDelegate) {
        delegate = appCompatDelegate;
    }

    @Override
    public boolean z(TB menu) {
        // Only a menu that is its own root, as returned by k(), is reported; a submenu skips this
        // block and still gets true.
        if (menu == menu.k()) {
            final l3 appCompatDelegateImpl = this.delegate;
            if (appCompatDelegateImpl.Q) {
                final Window.Callback windowCallback = appCompatDelegateImpl.w.getCallback();
                if (windowCallback != null && !appCompatDelegateImpl.b0) {
                    windowCallback.onMenuOpened(108, menu);
                }
            }
        }
        return true;
    }

    @Override
    public void b(TB menu, final boolean allMenusAreClosing) {
        final TB rootMenu = menu.k();
        boolean isSubMenu = false;
        if (rootMenu != menu) {
            isSubMenu = true;
        }
        final l3 appCompatDelegateImpl = this.delegate;
        if (isSubMenu) {
            menu = rootMenu;
        }
        final k3[] panelStates = appCompatDelegateImpl.W;
        k3 panel;
        if (panelStates != null) {
            final int length = panelStates.length;
            int n = 0;
            while (true) {
                panel = null;
                if (n >= length) {
                    break;
                }
                final k3 panelFeatureState = panelStates[n];
                // Null slots are skipped; when no entry's h matches, panel stays null and b does
                // nothing.
                if (panelFeatureState != null && panelFeatureState.h == menu) {
                    panel = panelFeatureState;
                    break;
                }
                ++n;
            }
        } else {
            panel = null;
        }
        if (panel != null) {
            // A closing submenu first passes its root menu to v, then x is called with true,
            // whatever allMenusAreClosing was.
            if (isSubMenu) {
                appCompatDelegateImpl.v(panel.a, panel, rootMenu);
                appCompatDelegateImpl.x(panel, true);
            } else {
                appCompatDelegateImpl.x(panel, allMenusAreClosing);
            }
        }
    }
}
