/*
 * Runs whenever window insets arrive and pushes two views clear of the system bars and cutout. The
 * close button gets new margins, and the content column gets new side and bottom padding.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Keeps the Chitr preview's close button clear of the status bar/cutout and its bottom text column
 * clear of the navigation bar: each gets the screen margin plus the matching system inset.
 */
public final class ShowcaseInsetsListener implements OnApplyWindowInsetsListener {
   public final Activity activity;
   public final View closeView;
   public final View contentView;
   public final int margin;

   public ShowcaseInsetsListener(Activity activity, View closeView, View contentView, int margin) {
      this.activity = activity;
      this.closeView = closeView;
      this.contentView = contentView;
      this.margin = margin;
   }

   @Override
   public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
      Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
      // Fixed at 12dp rather than margin. For example, at density 2.75 it is 33px, so with an 80px
      // top inset the top margin becomes 113.
      int closeMargin = Math.round(12.0F * this.activity.getResources().getDisplayMetrics().density);
      ViewGroup.LayoutParams lp = this.closeView.getLayoutParams();
      // Only margin-capable layout params are changed; any other kind leaves the close button
      // where it is.
      if(lp instanceof ViewGroup.MarginLayoutParams) {
         ViewGroup.MarginLayoutParams closeParams = (ViewGroup.MarginLayoutParams)lp;
         closeParams.setMargins(closeMargin + bars.left, closeMargin + bars.top, closeParams.rightMargin, closeParams.bottomMargin);
         this.closeView.setLayoutParams(closeParams);
      }
      // Top padding is kept as it is. Sides and bottom are rebuilt from margin each time, so
      // repeated calls do not add up.
      this.contentView.setPadding(this.margin + bars.left, this.contentView.getPaddingTop(), this.margin + bars.right, this.margin + bars.bottom);
      // Returned unconsumed, so child views still receive the insets.
      return insets;
   }
}
