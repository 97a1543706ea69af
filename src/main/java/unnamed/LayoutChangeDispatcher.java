/*
 * One layout-change listener whose reaction is chosen by kind, with target cast to the type that
 * kind expects, and the default running target as a Runnable. Kinds 0 and 3 skip calls where
 * nothing relevant changed, while the others act on every layout pass.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.hud.HudBatteryView;
import zennotec.launcher.jarvis.themes.synthwave.SynthwaveType;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class LayoutChangeDispatcher implements View.OnLayoutChangeListener {
   public final int kind;
   public final Object target;

   public LayoutChangeDispatcher(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
      switch(this.kind) {
      case 0:
         CarouselLayoutManager manager = (CarouselLayoutManager)this.target;
         // Posting defers the carousel work until after the current layout pass instead of running
         // it inside it.
         if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            view.post(new DispatchRunnable(5, manager));
         }
         break;
      case 1:
         CategoryFragment fragment = (CategoryFragment)this.target;
         // Width is the listened view's width minus the recycler's horizontal padding: 1080 wide
         // with 24 padding on each side posts 1032, and a zero or negative result posts nothing.
         int width = right - left;
         width -= fragment.recyclerView.getPaddingStart();
         width -= fragment.recyclerView.getPaddingEnd();
         if (width > 0) {
            fragment.recyclerView.post(new UiTask(width, 0, fragment));
         }

         if (top != oldTop || bottom != oldBottom) {
            fragment.updateWatermarkAlpha();
         }
         break;
      case 2:
         ((HoloGlobeWidgetFragment)this.target).updateConnectorLines();
         break;
      case 3:
         HomeFragment home = (HomeFragment)this.target;
         // Only a size change triggers the compact layout; a view moved by 10 pixels at the same
         // size is ignored.
         if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            home.layoutCompact();
         }
         break;
      case 4:
         Drawable overlay = ((MainActivity)this.target).wallpaperOverlay;
         if (overlay != null) {
            // The overlay is sized to the view, anchored at its own origin.
            overlay.setBounds(0, 0, right - left, bottom - top);
         }
         break;
      case 5:
         SynthwaveType.placeStripes((TextView)this.target);
         break;
      default:
         HudBatteryView batteryView = TimeWeatherWidget.batteryMeter;
         ((Runnable)this.target).run();
      }

   }
}
