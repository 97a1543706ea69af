/*
 * Handles taps for three screens with one listener type: the constructor stores a target, a
 * payload and a position, and onClick casts them by mode to toggle a category entry, switch an
 * icon studio segment, or pick or preview a live icon tag.
 */
package unnamed;

import android.view.View;

import zennotec.launcher.jarvis.CategoryAdapter;
import zennotec.launcher.jarvis.icons.IconStudioActivity;
import zennotec.launcher.jarvis.settings.ReactorActivity;

/**
 * One click listener for three screens. mode decides the casts: 0 is CategoryAdapter (the folder's category
 * choices) with KeyValueEntry, 1 is IconStudioActivity with SegmentChangeListener, and anything else is
 * ReactorActivity with a String tag.
 */
public final class ClickActionListener2 implements View.OnClickListener {
   public final int mode;
   public final Object target;
   public final Object payload;
   public final int position;

   /**
    * Shortcut for ReactorActivity rows: mode is fixed at 2, so onClick takes the default branch
    * and treats the String as a tag.
    */
   public ClickActionListener2(ReactorActivity activity, int position, String target) {
      this.mode = 2;
      this.target = activity;
      this.position = position;
      this.payload = target;
   }

   public ClickActionListener2(Object target, Object payload, int position, int mode) {
      this.mode = mode;
      this.target = target;
      this.payload = payload;
      this.position = position;
   }

   @Override
   public final void onClick(View v) {
      Object payloadValue = this.payload;
      Object targetValue = this.target;
      int position = this.position;
      switch(mode) {
         case 0: {
            CategoryAdapter adapter = (CategoryAdapter)targetValue;
            adapter.getClass();
            KeyValueEntry entry = (KeyValueEntry)payloadValue;
            // Flips the entry's flag in place, then notifyItemChanged rebinds only that row so it
            // shows the new state.
            entry.enabled ^= true;
            adapter.notifyItemChanged(position);
            return;
         }
         case 1: {
            String[] suggestedPackages = IconStudioActivity.suggestedPackages;
            IconStudioActivity activity = (IconStudioActivity)targetValue;
            activity.getClass();
            ((SegmentChangeListener)payloadValue).onSegmentChanged(position);
            activity.refreshScreen();
            return;
         }
         default: {
            int[] coreOrder = ReactorActivity.coreOrder;
            ReactorActivity activity = (ReactorActivity)targetValue;
            // Position 7 opens the monogram prompt and ignores the tag.
            if (position == 7) {
               activity.promptMonogram();
            } else {
               activity.getClass();
               String tag = (String)payloadValue;
               // If ThemeUtils.hasTag reports the tag under TAG_JARVIS_LIVE, the icon is previewed
               // with the key "TAG_JARVIS_LIVE///" plus the tag; otherwise the tag is stored, the
               // icon is reapplied for the current theme, and the styles and hero are rebuilt.
               if (ThemeUtils.hasTag(activity, "TAG_JARVIS_LIVE", tag)) {
                  activity.previewIcon(StringUtils.join("TAG_JARVIS_LIVE///", tag), 
                        activity.savedIconUri);
               } else {
                  ThemeUtils.storeTag(activity, "TAG_JARVIS_LIVE", tag);
                  HomeFragment.applyJarvisIcon(activity, ThemeUtils.currentTheme(activity), false);
                  activity.populateStyles();
                  activity.sizeHero();
               }
            }
         }
      }
   }
}
