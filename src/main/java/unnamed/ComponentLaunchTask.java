/*
 * Loads an icon for one app component as a Callable: call passes the component's package and class
 * names, the label and the recipe callback to IconUtils2.loadPackageIcon and returns its result,
 * and mode only picks the final boolean argument.
 */
package unnamed;

import android.content.ComponentName;

import zennotec.launcher.jarvis.icons.IconStudioActivity;

import java.util.concurrent.Callable;

public final class ComponentLaunchTask implements Callable {
   public final int mode;
   public final IconStudioActivity activity;
   public final ComponentName component;
   public final String label;
   public final IconRecipe callback;

   /**
    * The iconRes argument is kept as label and passed through unchanged.
    */
   public ComponentLaunchTask(IconStudioActivity activity, ComponentName componentName, String iconRes, IconRecipe callback, int mode) {
      this.mode = mode;
      this.activity = activity;
      this.component = componentName;
      this.label = iconRes;
      this.callback = callback;
   }

   @Override
   public final Object call() {
      ComponentName componentName = this.component;
      // Mode 0 passes false as the last flag; mode 1 and every other value pass true, so those two
      // branches behave the same.
      switch(mode) {
         case 0:
            String[] suggestedPackages = IconStudioActivity.suggestedPackages;
            IconStudioActivity activity = this.activity;
            activity.getClass();
            return IconUtils2.loadPackageIcon(this.activity, componentName.getPackageName(), componentName.getClassName(), this.label, this.callback, false);
         case 1:
            String[] suggestedPackages1 = IconStudioActivity.suggestedPackages;
            IconStudioActivity activity1 = this.activity;
            activity1.getClass();
            return IconUtils2.loadPackageIcon(this.activity, componentName.getPackageName(), componentName.getClassName(), this.label, this.callback, true);
         default:
            String[] suggestedPackages2 = IconStudioActivity.suggestedPackages;
            IconStudioActivity activity2 = this.activity;
            activity2.getClass();
            return IconUtils2.loadPackageIcon(this.activity, componentName.getPackageName(), componentName.getClassName(), this.label, this.callback, true);
      }
   }
}
