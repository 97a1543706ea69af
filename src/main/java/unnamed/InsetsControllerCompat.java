/*
 * Picks a window insets controller implementation by SDK level and forwards calls to it. The
 * Window constructor uses LightBarsController from API 35, Api30WindowController from API 30, and
 * InsetsControllerLegacy below that. The WindowInsetsController constructor has no legacy branch
 * because that type only exists from API 30. setAppearance forwards its argument to the chosen
 * controller's setBackgroundRes.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

public final class InsetsControllerCompat {
    public final LauncherUtils controller;

    public InsetsControllerCompat(WindowInsetsController windowInsetsController) {
        if (Build.VERSION.SDK_INT >= 35) {
            this.controller = new LightBarsController(windowInsetsController, new TaggedHolder(windowInsetsController));
        } else {
            this.controller = new Api30WindowController(windowInsetsController, new TaggedHolder(windowInsetsController));
        }
    }

    public final void setAppearance(int appearance) {
        this.controller.setBackgroundRes(appearance);
    }

    public InsetsControllerCompat(Window window, View view) {
        TaggedHolder taggedHolder = new TaggedHolder(view);
        int i = Build.VERSION.SDK_INT;
        if (i >= 35) {
            this.controller = new LightBarsController(window, taggedHolder);
        } else if (i >= 30) {
            this.controller = new Api30WindowController(window, taggedHolder);
        } else {
            this.controller = new InsetsControllerLegacy(window, taggedHolder);
        }
    }
}
