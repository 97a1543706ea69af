/*
 * Opens a settings screen from the home fragment when run: action 0 starts PageManagerActivity and
 * any other value starts SettingsPage2.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;
import zennotec.launcher.jarvis.settings.PageManagerActivity;
import zennotec.launcher.jarvis.settings.SettingsPage2;

import java.util.Set;

public final class NavigationTask implements Runnable {
   public final int action;
   public final JarvisHomeFragment homeFragment;
   public final Context context;

   /**
    * type becomes action; the context is used only to build the Intent.
    */
   public NavigationTask(JarvisHomeFragment fragment, Context ctx, int type) {
      this.action = type;
      this.homeFragment = fragment;
      this.context = ctx;
   }

   @Override
   public final void run() {
      Context context = this.context;
      BaseFragment home = this.homeFragment;
      switch(action) {
         case 0:
            Set pages = JarvisHomeFragment.pendingReloadPages;
            // The launch happens only while the fragment is added, so a task run after the
            // fragment is removed does nothing.
            if (home.isAdded()) {
               home.launch(new Intent(context, PageManagerActivity.class));
            }

            return;
         default:
            Set reloadPages = JarvisHomeFragment.pendingReloadPages;
            if (home.isAdded()) {
               home.launch(new Intent(context, SettingsPage2.class));
            }

      }
   }
}
