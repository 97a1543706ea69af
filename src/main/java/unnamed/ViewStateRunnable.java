/*
 * The action value picks one of three jobs on a JarvisKeyboardController. Action 0 hides a
 * keyboard that is not shown by making it invisible and moving it below the visible area. Action 1
 * calls show only while the edit text is not dismissed, has focus, is shown and at least partly
 * overlaps the root view vertically. Any other value slides a shown keyboard up from below and
 * reports its body height to the host. Each job checks the controller's flags when it runs, not
 * when it is built.
 */
package unnamed;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import zennotec.launcher.jarvis.keyboard.JarvisKeyboardView;

public final class ViewStateRunnable implements Runnable {
  public final int action;
  public final JarvisKeyboardController host;

  public ViewStateRunnable(JarvisKeyboardController controller, int action) {
    this.action = action;
    this.host = controller;
  }

  @Override
  public final void run() {
    switch (this.action) {
      case 0:
        JarvisKeyboardController hideController = this.host;
        if (!hideController.shown) {
          View hiddenView = hideController.keyboardView;
          hiddenView.setVisibility(View.INVISIBLE);
          int offset;
          // A view not yet laid out has height 0, so the display height is used instead, which
          // still places it past the bottom.
          if (hiddenView.getHeight() > 0) {
            offset = hiddenView.getHeight();
          } else {
            offset = hiddenView.getResources().getDisplayMetrics().heightPixels;
          }

          hiddenView.setTranslationY((float) offset);
        }
        break;
      case 1:
         JarvisKeyboardController keyboard = this.host;
          if (!keyboard.dismissed) {
              final View target = keyboard.editText;
              if (!target.hasFocus() || !target.isShown()) {
                  break;
              }
              final View rootView = target.getRootView();
              if (rootView == null || rootView.getHeight() <= 0) {
                  break;
              }
              final int[] loc = new int[2];
              target.getLocationInWindow(loc);
              final int top = loc[1];
              // The edit text is skipped when it lies wholly above the window (top + height ≤ 0)
              // or wholly below the root view. For example, with a root height of 2000, a top of
              // 2100 skips.
              if (top + target.getHeight() <= 0) {
                  break;
              }
              if (top >= rootView.getHeight()) {
                  break;
              }
              keyboard.show();
          }
        break;
      default:
        JarvisKeyboardController showController = this.host;
        if (showController.shown) {
          JarvisKeyboardView keyboardView = showController.keyboardView;
          // The view is first placed one keyboard-height down, then animated to 0 over 230 ms with
          // deceleration.
          keyboardView.setTranslationY((float) keyboardView.getHeight());
          keyboardView.animate().translationY(0.0F).setDuration(230L)
              .setInterpolator(new DecelerateInterpolator(1.6F)).start();
          KeyboardHost keyboardHost = showController.host;
          if (keyboardHost != null) {
            // The body height is reported when the slide starts, not when it ends.
            keyboardHost.onHeightChanged(keyboardView.getBodyHeight());
          }
        }
    }

  }
}
