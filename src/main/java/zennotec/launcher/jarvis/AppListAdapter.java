/*
 * Turns a list of app sections into a flat RecyclerView of header rows and app rows, and serves as
 * the SectionIndexer for fast scrolling. setItems stores the unfiltered sections in items and
 * rebuilds rows plus the parallel sectionTitles/sectionStarts index. filterItems rebuilds rows
 * from items without headers and leaves items untouched, so an empty query restores the full list.
 * getItemViewType picks header, grid or list for each row, and onBindViewHolder sizes everything
 * from screen-width percentages and user preferences. Each app row gets an AppTouchListener, which
 * uses this adapter's handler and longPressRunnable for long-press timing.
 */
package zennotec.launcher.jarvis;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;

import unnamed.AllAppsFragment;
import unnamed.AppEntry3;
import unnamed.AppSection;
import unnamed.ClickActionListener3;
import unnamed.FullWidthLayoutParams;
import unnamed.IconLoader2;
import unnamed.LauncherHelpers;
import unnamed.ListItem;
import unnamed.MathUtil;
import unnamed.ThemeUtils;
import unnamed.ViewUtils;

public final class AppListAdapter
   extends RecyclerView.Adapter<RecyclerView.ViewHolder>
   implements SectionIndexer {
    /**
     * System long-press delay in ms, read once when the class loads; AppTouchListener posts
     * longPressRunnable with this delay on ACTION_DOWN.
     */
    public static final int longPressTimeout = ViewConfiguration.getLongPressTimeout();
    public final AllAppsFragment host;
    /**
     * Chooses the grid or list view type for rows bound from now on; updateColumns changes it and
     * rebinds every row.
     */
    public boolean gridLayout;
    /**
     * updateColumns clamps this to 3..5, but the constructor takes ThemeUtils' value as it is; in
     * binding, only the grid label size reads it.
     */
    public int columns;
    public final int screenWidth;
    public final int screenHeight;
    public final Typeface typeface;
    /**
     * Icon size as a percent of screenWidth; e.g. 15 on a 1080 px screen gives 162 px before
     * MathUtil.adjustIconSize.
     */
    public final int iconScale;
    public final Context context;
    /**
     * Shared with AppTouchListener, which posts and removes longPressRunnable on this handler; the
     * adapter never runs the runnable itself.
     */
    public final Handler handler;
    public final Runnable longPressRunnable;
    /**
     * Flat adapter rows in display order, one ListItem per header or app; every RecyclerView
     * position indexes into this list.
     */
    public final ArrayList rows = new ArrayList();
    /**
     * Adapter row of the first header for each distinct section title, parallel to sectionTitles;
     * both lists are empty while a filter is active.
     */
    public final ArrayList sectionStarts = new ArrayList();
    public final ArrayList sectionTitles = new ArrayList();
    public int columnWidth;
    /**
     * The unfiltered sections from the last setItems; filterItems reads this list but never
     * changes it.
     */
    public final ArrayList items = new ArrayList();
    public Drawable iconBackground;
    public AppListAdapter(Context context,
                      int widthPx,
                      int heightPx,
                      Typeface typeface,
                      int iconSizePercent,
                      boolean gridLayout,
                      Handler handler,
                      Runnable longPressRunnable,
                      AllAppsFragment host) {
        this.context = context;
        this.screenWidth = widthPx;
        this.screenHeight = heightPx;
        this.typeface = typeface;
        this.iconScale = iconSizePercent;
        this.gridLayout = gridLayout;
        this.columns = ThemeUtils.getColumnCount(context);
        this.columnWidth = ViewUtils.scaleValue(context,this.columns);
        this.handler = handler;
        this.longPressRunnable = longPressRunnable;
        this.host = host;
        this.iconBackground = ThemeUtils.getIconBackground(context);
        this.setHasStableIds(false);
    }
    
    public final void filterItems(String query) {
        // Null and whitespace-only queries count as empty; otherwise the query is trimmed and
        // lowercased, then matched against labels with startsWith and contains.
        String filterLower = query == null ? "" : query.trim().toLowerCase();
        if (filterLower.isEmpty()) {
            // Passes a copy, so setItems sees a list other than items; it then clears items,
            // re-adds the copy and rebuilds the headers and the section index.
            setItems(new ArrayList(this.items));
            return;
        }
        // reuse rows/sectionStarts/sectionTitles; build filtered apps list
        rows.clear(); sectionStarts.clear(); sectionTitles.clear();
        ArrayList filteredApps = new ArrayList();
        // starts-with pass
        for (Object sObj : items) {
            AppSection s = (AppSection) sObj;
            ArrayList apps = s.apps;
            if (apps == null) continue;
            for (Object aObj : apps) {
                AppEntry3 ai = (AppEntry3) aObj;
                String name = ai.label;
                if (name != null && name.startsWith(filterLower)) filteredApps.add(ai);
            }
        }
        // contains pass
        for (Object sObj : items) {
            AppSection s = (AppSection) sObj;
            ArrayList apps = s.apps;
            if (apps == null) continue;
            for (Object aObj : apps) {
                AppEntry3 ai = (AppEntry3) aObj;
                String name = ai.label;
                // ArrayList.contains uses AppEntry3 equality, so an app already taken by the
                // prefix pass is not added twice; prefix matches come first, e.g. query "ca" lists
                // "camera" before "mycal".
                if (name != null && name.contains(filterLower) && !filteredApps.contains(ai)) filteredApps.add(ai);
            }
        }
        // rebuild rows for filtered list (no headers)
        int globalIndex = 0;
        for (Object aObj : filteredApps) {
            // Indexes count from 0 in filtered order, so an app's index here differs from its
            // unfiltered index; AppTouchListener receives this value as its position.
            rows.add(new ListItem(false, null, (AppEntry3) aObj, globalIndex++));
        }
        // With no headers and sectionStarts empty, getSections returns an empty array and
        // getPositionForSection returns 0 while filtered.
        notifyDataSetChanged();
    }

    public final void setItems(ArrayList newItems) {
        ArrayList items = this.items;
        // Skipping the copy when newItems is items itself matters: clearing items first would also
        // empty newItems.
        if (newItems != items) {
            items.clear();
            // A null list leaves items empty and produces no rows below.
            if (newItems != null) items.addAll(newItems);
        }
        this.rows.clear();
        this.sectionStarts.clear();
        this.sectionTitles.clear();
        HashSet seenSections = new HashSet();
        int globalIndex = 0;
        if (newItems != null) {
            for (Object sObj : newItems) {
                AppSection section = (AppSection) sObj;
                int rowIndex = rows.size();
                // Each section adds one header row, even when its title repeats an earlier
                // section's title.
                rows.add(new ListItem(true, section, null, -1));
                String t = section.title;
                // Only a title's first occurrence enters the index, so titles A, B, A give two
                // entries and the second A header is reached only by scrolling; null or empty
                // titles all share the key "##".
                if (t != null && t.length() > 0) {
                    if (!seenSections.contains(t)) { seenSections.add(t); sectionTitles.add(t); sectionStarts.add(rowIndex); }
                } else {
                    if (!seenSections.contains("##")) { seenSections.add("##"); sectionTitles.add("##"); sectionStarts.add(rowIndex); }
                }
                ArrayList apps = section.apps;
                // A section whose apps list is null still keeps its header row.
                if (apps == null) continue;
                for (Object aObj : apps) {
                    // globalIndex runs across all sections and skips headers: sections of 2 and 3
                    // apps give rows 0..6 the indexes -1, 0, 1, -1, 2, 3, 4.
                    rows.add(new ListItem(false, null, (AppEntry3) aObj, globalIndex++));
                }
            }
        }
        this.notifyDataSetChanged();
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(
       ViewGroup parent,
       int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // View type 0 is a header; types 1 and 2 are app rows in the grid and list layouts, and
        // each holder keeps the layout it was built for.
        if (viewType == 0) {
            View headerView = inflater.inflate(R.layout.item_all_apps_section_header, parent, false);
            return new AllAppsFlatAdapter$HeaderViewHolder(this,  headerView);
        } else {
            View itemView = inflater.inflate(viewType == 1 ? R.layout.all_apps_single : R.layout.app_single_linear, parent, false);
            boolean isGrid = viewType == 1 ? true : false;
            return new AllAppsFlatAdapter$AppViewHolder(itemView, isGrid);
        }
    }

    public final int getItemViewType(int position) {
        ListItem item = (ListItem) this.rows.get(position);
        // The grid or list type comes from the current gridLayout, so once updateColumns switches
        // mode, rebound rows get holders of the new type.
        return item.isHeader ? 0 : (this.gridLayout ? 1 : 2);
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListItem item = (ListItem) rows.get(position);
        if (holder instanceof AllAppsFlatAdapter$HeaderViewHolder) {
            AllAppsFlatAdapter$HeaderViewHolder headerHolder = (AllAppsFlatAdapter$HeaderViewHolder) holder;
            AppSection section = item.section;
            headerHolder.sectionName.setText(section.title);
            // List mode with a host scales the header padding through
            // AllAppsFragment.normalizeSize; grid mode or a null host uses the raw _10sdp
            // dimension and a zero top margin.
            if (!this.gridLayout && this.host != null) {
				int p = (int)this.host.context.getResources().getDimension(R.dimen._10sdp);
				int scaledPadding = AllAppsFragment.normalizeSize(p);
				headerHolder.sectionName.setPadding(scaledPadding, scaledPadding, scaledPadding, scaledPadding);
				ViewGroup.LayoutParams layoutParams = headerHolder.sectionName.getLayoutParams();
				if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
				  ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) layoutParams;
				  if (position > 0) {
					// Every header except the one at row 0 gets a top gap of normalized baseTop
					// plus normalized half of it; e.g. p = 30 with a host width of 1080 gives
					// baseTop = max(30, 10) = 30 and a half of 15.
					int baseTop = Math.max(p, this.host.screenWidth / 100);
					int scaledTop = AllAppsFragment.normalizeSize(baseTop);
					// Add extra space between sections in list mode
					int extra = AllAppsFragment.normalizeSize(baseTop / 2);
					mlp.topMargin = scaledTop + extra;
				  } else {
					// Set explicitly because a recycled holder may still carry the margin from
					// another position.
					mlp.topMargin = 0;
				  }
				  headerHolder.sectionName.setLayoutParams(mlp);
				}
            } else {
                int headerPaddingPx = (int) context.getResources().getDimension(R.dimen._10sdp);
                headerHolder.sectionName.setPadding(headerPaddingPx, headerPaddingPx, headerPaddingPx, headerPaddingPx);
                ViewGroup.LayoutParams layoutParams = headerHolder.sectionName.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = 0;
                    headerHolder.sectionName.setLayoutParams(layoutParams);
                }
            }
            headerHolder.sectionName.setOnClickListener(new ClickActionListener3(this, 0, section));
        } else if (holder instanceof AllAppsFlatAdapter$AppViewHolder) {
            AllAppsFlatAdapter$AppViewHolder appHolder = (AllAppsFlatAdapter$AppViewHolder) holder;
			AppEntry3 ai = item.app;
            // Holders are recycled, and AppTouchListener scales rows to 0.95 while pressed, so any
            // running animation and scale are cleared before reuse.
            appHolder.itemView.clearAnimation();
            appHolder.itemView.setScaleX(1.0f);
            appHolder.itemView.setScaleY(1.0f);
            int iconSize = MathUtil.adjustIconSize(context, this.iconScale * this.screenWidth / 100);
            // Padding is 1% of screen width, e.g. 10 px on a 1080 px screen, and it also feeds the
            // icon and badge margins below.
            int padding = this.screenWidth / 100;
            appHolder.notiIcon.setTextColor(Color.parseColor("#222222"));
            appHolder.notiIcon.setTypeface(this.typeface);
            appHolder.notiIcon.setGravity(17);
            appHolder.app_name.setTypeface(this.typeface);
            appHolder.app_name.setTextColor(Color.parseColor("#fbfbfb"));
            ThemeUtils.styleAppIcon(context, appHolder.app_icon);
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
            // The badge is a square NOTI_SIZE percent of screen width (default 4, so 43 px at 1080
            // px); its left margin of iconSize + padding places it just right of the icon.
            RelativeLayout.LayoutParams notiParams = new RelativeLayout.LayoutParams(MyApplication.getPrefs(context).getInt("NOTI_SIZE", 4) * this.screenWidth / 100,MyApplication.getPrefs(context).getInt("NOTI_SIZE", 4) * this.screenWidth / 100);
            notiParams.setMargins(iconSize + padding, padding, 0, this.iconScale / 2);
            appHolder.notiIcon.setLayoutParams(notiParams);
            appHolder.notiIcon.setTextSize(11f);
            GradientDrawable badgeBg = new GradientDrawable();
            badgeBg.setShape(GradientDrawable.OVAL);
            badgeBg.setColor(Color.RED);
            // The 1 dp outline is converted to pixels, so it keeps the same physical width on
            // every density.
            int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
            badgeBg.setStroke(strokeWidth, Color.WHITE);
            appHolder.notiIcon.setBackground(badgeBg);
            // Grid cells are a vertical stack centred horizontally, with bottom padding of 2% of
            // screen height and clipping off.
            if (appHolder.isGridLayout) {
                appHolder.single_list.setOrientation(1);
                appHolder.single_list.setGravity(1);
                appHolder.single_list.setLayoutParams(new FullWidthLayoutParams(-1, -2));
                appHolder.single_list.setPadding(0, 0, 0, this.screenHeight * 2 / 100);
                appHolder.single_list.setClipChildren(false);
                appHolder.single_list.setClipToPadding(false);
                ViewParent parent = appHolder.app_icon.getParent();
                ViewGroup parentGroup = (parent instanceof ViewGroup) ? (ViewGroup) parent : null;
                if (parentGroup != null) {
                    parentGroup.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                    int extra = (int) (4.0f * context.getResources().getDisplayMetrics().density);
                    parentGroup.setPadding(0, 0, extra, 0);
                }
                iconParams.setMargins(padding, padding, padding, padding);
                // Centres the icon horizontally and zeroes the start and vertical-centre rules
                // that the list branch sets.
                iconParams.addRule(14, -1);
                iconParams.addRule(20, 0);
                iconParams.addRule(15, 0);
                appHolder.app_icon.setLayoutParams(iconParams);
                LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(-2, -2);
                nameParams.gravity = 1;
                appHolder.app_name.setLayoutParams(nameParams);
				boolean isTablet = ThemeUtils.isTabletMode(context);
				if (isTablet) {
                    // On tablets the grid cell is fixed at 23% by 20% of screen width (248 by 216
                    // px at 1080) and scaled to 85% height, though the tablet branch below sets
                    // scaleY back to 1.0.
                    ViewGroup.LayoutParams iconClickArea = new ViewGroup.LayoutParams(23 *screenWidth / 100 , 20 *screenWidth / 100);
                    appHolder.single_list.setLayoutParams(iconClickArea);
			        appHolder.single_list.setScaleY(0.85f);
				}
            } else {
				int scaledPadding = AllAppsFragment.normalizeSize(padding);
                // List rows are a horizontal line centred vertically; clipping is turned off on
                // the row, on the item root and on the icon's parent, so children drawn past their
                // parent's bounds stay visible.
                appHolder.single_list.setOrientation(0);
                appHolder.single_list.setGravity(16);
                appHolder.single_list.setLayoutParams(new FullWidthLayoutParams(-1, -2));
                appHolder.single_list.setClipChildren(false);
                appHolder.single_list.setClipToPadding(false);
                IconLoader2.disableClipping(appHolder.single_list);
                if (appHolder.itemView instanceof ViewGroup) {
                    ViewGroup itemGroup = (ViewGroup) appHolder.itemView;
                    itemGroup.setClipChildren(false);
                    itemGroup.setClipToPadding(false);
                }
                ViewParent parent = appHolder.app_icon.getParent();
                ViewGroup parentGroup = (parent instanceof ViewGroup) ? (ViewGroup) parent : null;
                if (parentGroup != null) {
                    parentGroup.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                    parentGroup.setClipChildren(false);
                    parentGroup.setClipToPadding(false);
                    IconLoader2.disableClipping(parentGroup);
                    int density4 = (int) (4.0f * context.getResources().getDisplayMetrics().density);
                    int h12 = 0;
                    if (this.host != null) {
                        float d12 = this.host.context.getResources().getDisplayMetrics().density;
                        h12 = Math.round(12.0f * d12);
                    }
                    // The icon parent's top and end padding is the larger of 4 dp and 12 dp at the
                    // host's density; e.g. density 3 gives max(12, 36) = 36 px, and without a host
                    // it is 12 px.
                    int targetPadding = Math.max(density4, h12);
                    parentGroup.setPadding(0, targetPadding, targetPadding, 0);
                }
                iconParams.setMargins(padding, scaledPadding, padding, scaledPadding);
                iconParams.addRule(20, -1);
                iconParams.addRule(15, -1);
                iconParams.addRule(14, 0);
                appHolder.app_icon.setLayoutParams(iconParams);
				int sp = AllAppsFragment.normalizeSize(padding);
                // Row start padding is 3% of screen width and the label starts a further 2% in,
                // e.g. 32 px and 21 px at 1080 px.
                appHolder.single_list.setPadding(this.screenWidth * 3 / 100, sp, 0, sp);
                LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(-2, -2);
				nameParams.gravity = 16;
                nameParams.setMarginStart(this.screenWidth * 2 / 100);
                appHolder.app_name.setLayoutParams(nameParams);
            }
            String packageName = ai.packageName;
            String activityClassName = ai.className;
            appHolder.app_name.setText(ai.label);
            boolean isTablet = ThemeUtils.isTabletMode(context);
            boolean isAdaptiveIcon = MyApplication.getPrefs(context).getBoolean("is_adaptive_icon", true);

			// Tablet mode hides the icon and shows only a larger, unellipsized label in the theme
			// colour; grid cells also get the tablet background and a 90% width scale.
			if (isTablet) {
				appHolder.app_icon.setVisibility(View.GONE);
				appHolder.app_name.setMaxLines(3);
				appHolder.app_name.setEllipsize(null);
				appHolder.app_name.setTextColor(ThemeUtils.getLabelTextColor(context));
				if (appHolder.isGridLayout) {
					appHolder.app_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
					appHolder.app_name.setGravity(Gravity.CENTER);
					appHolder.single_list.setBackground(ThemeUtils.getTabletItemBackground(context));
    				appHolder.single_list.setGravity(Gravity.CENTER);
			        appHolder.single_list.setScaleX(0.9f);
			        appHolder.single_list.setScaleY(1.0f);
				} else {
					appHolder.app_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
					appHolder.app_name.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
					appHolder.single_list.setBackground(null);
			        appHolder.single_list.setScaleX(1.0f);
			        appHolder.single_list.setScaleY(1.0f);
				}
        
				RelativeLayout.LayoutParams tabletNotiParams = new RelativeLayout.LayoutParams(MyApplication.getPrefs(context).getInt("NOTI_SIZE", 4) * this.screenWidth / 100,MyApplication.getPrefs(context).getInt("NOTI_SIZE", 4) * this.screenWidth / 100);
				// The tablet badge is pinned to the top end corner instead of sitting beside the
				// hidden icon.
				tabletNotiParams.addRule(RelativeLayout.ALIGN_PARENT_END);
				tabletNotiParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				tabletNotiParams.setMargins(padding, padding, padding, 0);
				appHolder.notiIcon.setLayoutParams(tabletNotiParams);
			} else {
				// Each property the tablet branch changes is reset here, because a recycled holder
				// may have been bound while tablet mode was on.
				appHolder.app_icon.setVisibility(View.VISIBLE);
			    appHolder.single_list.setScaleX(1.0f);
			    appHolder.single_list.setScaleY(1.0f);
	            appHolder.single_list.setBackground(null);
                // Restore normal icon when not in tablet mode
                ThemeUtils.loadAppIcon(context, packageName, activityClassName, ThemeUtils.getIconPack(context), appHolder.app_icon,ai.user);
				appHolder.app_name.setMaxLines(2);
				appHolder.app_name.setEllipsize(TextUtils.TruncateAt.END);
				appHolder.app_name.setGravity(appHolder.isGridLayout ? 1 : Gravity.START | Gravity.CENTER_VERTICAL);
				ThemeUtils.styleAppLabel(context, appHolder.app_name);
				if (appHolder.isGridLayout) {
					float baseSp;
					// Grid labels start from a size per column count (3 gives 12 sp, 5 gives 9.5
					// sp, any other count 11 sp) times the label-size preset scale; e.g. 5 columns
					// at scale 1.2 give 11.4 sp.
					if (columns == 3) {
						baseSp = 12f;
					} else if (columns == 5) {
						baseSp = 9.5f;
					} else {
						baseSp = 11f;
					}
					appHolder.app_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, baseSp * LauncherHelpers.getLabelSizePreset(context).scale);
					LauncherHelpers.applyLabelPreferences(appHolder.app_name);
				} else {
                // A label_color of 0 counts as unset and keeps the colour that styleAppLabel
                // applied.
                int labelColor = MyApplication.getPrefs(context).getInt("label_color", 0);
                if (labelColor != 0) appHolder.app_name.setTextColor(labelColor);
					appHolder.app_name.setVisibility(View.VISIBLE);
				}
				// With adaptive icons on, which is the default, the one shared iconBackground
				// drawable is set behind every icon; otherwise the icon has no background.
				if (isAdaptiveIcon){
				appHolder.app_icon.setBackground(this.iconBackground);
			    appHolder.app_icon.setStrokeWidth(0f);
				} else {
				appHolder.app_icon.setBackground(null);
			    appHolder.app_icon.setStrokeWidth(0f);
				}
			}
			// The badge view is always hidden here
            appHolder.notiIcon.setVisibility(View.GONE);
            // Notification badges are shown for icons even in list mode
            if (!isTablet && appHolder.app_icon.getVisibility() == View.VISIBLE) {
                ViewParent p = appHolder.app_icon.getParent();
                if (p instanceof ViewGroup) {
                    IconLoader2.updateBadgeForPackage((ViewGroup) p, appHolder.app_icon, packageName);
                }
            }
            // A new listener is made on each bind, so a recycled row reports the app and index it
            // currently shows.
            appHolder.single_list.setOnTouchListener(new AppTouchListener(this, ai, item.index, appHolder));
        }
    }

    public final int getItemCount() {
        return this.rows.size();
    }

    public final Object[] getSections() {
        // Section labels for the fast scroller, in the order of their first headers.
        return this.sectionTitles.toArray(new String[0]);
    }

    public final int getPositionForSection(int sectionIndex) {
        // Out-of-range indexes map to row 0, and so does every index while a filter leaves the
        // section index empty.
        if (sectionIndex < 0 || sectionIndex >= this.sectionStarts.size()) return 0;
        return (Integer) this.sectionStarts.get(sectionIndex);
    }

    public final int getSectionForPosition(int position) {
        return 0;
    }

    public final void updateColumns(int count, boolean gridMode) {
        // Clamps the count to 3..5 before computing the width; e.g. 2 becomes 3 and 7 becomes 5.
        if (count < 3) count = 3;
        if (count > 5) count = 5;
        // Always update width to reflect new column count, even if grid mode unchanged
        int newColumnWidth = ViewUtils.scaleValue(context,count);
        // The fields are always updated, but rows are rebound only when the mode, width or count
        // actually changed.
        boolean changed = (this.gridLayout != gridMode) || (this.columnWidth != newColumnWidth) || (this.columns != count);
        this.gridLayout = gridMode;
        this.columnWidth = newColumnWidth;
        this.columns = count;
        if (changed) notifyDataSetChanged();
    }
}
