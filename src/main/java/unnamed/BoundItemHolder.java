package unnamed;

import zennotec.launcher.jarvis.homepage.HomeGridItem;

/** A home grid view bound to one grid item. */
public interface BoundItemHolder {
    HomeGridItem getBoundItem();
}
