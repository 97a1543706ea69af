/*
 * Forwards each refresh notification to the given Jarvis home fragment, which responds by updating
 * its title.
 */
package unnamed;

import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

public final class HomeRefreshCallback implements Observer {
    public final JarvisHomeFragment fragment;

    public HomeRefreshCallback(JarvisHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.updateTitle();
    }
}
