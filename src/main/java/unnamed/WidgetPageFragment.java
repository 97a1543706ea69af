/*
 * Hosts app widgets in a four-column grid on a launcher page and stores each entry as a
 * "type:id:spanX:spanY" string under "home_widgets_v2". onCreateView binds the views, reloads the
 * saved entries, attaches the adapter, drag helper and listeners, and starts the widget host
 * listening. Adding a widget runs from the picker to onActivityResult with request 5, then
 * configureWidget, then an optional configure activity (request 6), then addWidget, which appends
 * a 4x3 item and saves it. pendingWidgetId carries the ID between these steps and survives
 * recreation through the saved state bundle. Edit mode is the adapter's editMode flag, and it is
 * switched off when the page pauses or is hidden.
 */
package unnamed;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.themes.ThemeManager;
import zennotec.launcher.jarvis.widgetpage.WidgetAdapter;
import zennotec.launcher.jarvis.widgetpage.WidgetItem;

import java.util.ArrayList;
import java.util.Iterator;

public class WidgetPageFragment extends BaseFragment {

    /// 主容器布局
    public RecyclerView widgetRecycler;
    public WidgetAdapter adapter;
    /// 空状态提示
    public TextView emptyText;
    public Context context;

    public ItemTouchHelper dragHelper;
    /**
     * The same list is handed to WidgetAdapter in onCreateView, and each change here is followed
     * by a notify call so the adapter's positions match it.
     */
    public final ArrayList items = new ArrayList();
    public ImageView addButton;
    /// 上次打开选择器的时间，用于防抖
    public long lastPickerOpenTime = 0;

    public PreferenceStore prefs;

    @Override
    public final void onAttach(Context c) {
        super.onAttach(c);
        this.context = c;
        ViewUtils.getContentWidth(requireContext());
        int heightPixels = requireContext().getResources().getDisplayMetrics().heightPixels;
    }



    public ImageView optionButton;
    public RelativeLayout optionLayout;
    public RelativeLayout headerLayout;

    /// 等待配置的小组件 ID
    public int pendingWidgetId = -1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores an ID allocated before the fragment was recreated, so onResume or
            // onActivityResult can still finish adding it; -1 means nothing is pending.
            pendingWidgetId = savedInstanceState.getInt("pending_app_widget_id", -1);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.widget_page_2, container, false);
        /// 注册广播
        BroadcastHub.getInstance(context)
                .registerReceiver(themeReceiver, new IntentFilter("apply_theme_widget_page"));

        widgetRecycler = view.findViewById(R.id.widget_recycler_view);
        addButton = view.findViewById(R.id.add_image);
        titleText = view.findViewById(R.id.textView35);
        optionButton = view.findViewById(R.id.widget_option);
        prefs = new PreferenceStore(context, 2);
        headerLayout = view.findViewById(R.id.widget_header);
        WidgetUtils.applyBackground(headerLayout);
        emptyText = view.findViewById(R.id.empty_widget_text);
        optionLayout = view.findViewById(R.id.option_lay);

        /// 设置四列网格
        GridLayoutManager lm = new GridLayoutManager(context, 4);
        /// 设置跨度查找器
        lm.setSpanSizeLookup(new WidgetSpanLookup(3, this));

        int screenHeight = ViewUtils.getScreenHeight(context);
        // The bottom padding is a fifth of the screen height, so a 2000 px screen gives 400 px and
        // the last row can scroll up above the lower part of the screen.
        int bottomPadding = (int) (screenHeight * 0.20);

        // Converts 8dp to pixels, so a density of 2.75 gives 22 px on the left, top and right.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density); // 8dp
        widgetRecycler.setPadding(padding, padding, padding, bottomPadding);
        // With clipping off, items still draw inside the padding while scrolling instead of being
        // cut at its edge.
        widgetRecycler.setClipToPadding(false);
        widgetRecycler.setClipChildren(false);

        /// 设置性能优化
        widgetRecycler.setHasFixedSize(true);
        // Blocks focus from reaching the hosted widget views inside the recycler.
        widgetRecycler.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        widgetRecycler.setLayoutManager(lm);

        adapter = new WidgetAdapter(context, items, new WidgetClickListener(27, this), new TaggedHolder(29, this));
        widgetRecycler.setAdapter(adapter);

        widgetRecycler.addOnScrollListener(new ScrollToTopListener(1));

        dragHelper = new ItemTouchHelper(new DragCallback(2, this));
        dragHelper.attachToRecyclerView(widgetRecycler);

        // items is a field and outlives the view, so it is cleared before reloading or a recreated
        // view would show every entry twice.
        items.clear();
        ArrayList savedItems = prefs.getStringList("home_widgets_v2");
        if (!savedItems.isEmpty()) {
            Iterator it = savedItems.iterator();
            while (it.hasNext()) {
                String s = (String) it.next();
                try {
                    // For example "1:42:4:3" gives type 1, ID 42 and spans 4x3, which makes a
                    // hosted-widget item; any other type keeps only the spans.
                    String[] parts = s.split(":");
                    int type = Integer.parseInt(parts[0]);
                    int id = Integer.parseInt(parts[1]);
                    int spanX = Integer.parseInt(parts[2]);
                    int spanY = Integer.parseInt(parts[3]);
                    if (type == 1) {
                        items.add(new WidgetItem(id, spanX, spanY));
                    } else {
                        items.add(new WidgetItem(spanX, spanY));
                    }
                } catch (Exception e) {
                    // A malformed or short entry throws from parseInt or from the array index and
                    // is skipped here, so one bad entry does not drop the rest.
                    Log.e("WidgetPage2", "Error parsing widget item: " + s);
                }
            }
            // The adapter is refreshed once after the loop instead of once per item.
            adapter.notifyDataSetChanged();
        }

        // Runs even when nothing was loaded, so an empty page shows its hint text.
        updateEmptyState();

        GestureDetector gestureDetector = new GestureDetector(context, new GestureHandler(5, this));
        // Touches on the recycler are passed on to the gesture detector.
        widgetRecycler.setOnTouchListener(new PageTouchListener(this, gestureDetector, 1));

        emptyText.setOnClickListener(new ClickListener(this, 0));
        this.titleText.setOnClickListener(new EditClickListener(this));
        addButton.setOnClickListener(new ClickListener(this, 1));
        this.optionButton.setOnClickListener(new ClickListener(this, 2));

        /// 开始监听小组件变化
        if (MyApplication.listener != null) {
            try {
                // Exceptions are only printed, so the page still builds if the host cannot start
                // listening.
                MyApplication.listener.startListening();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs last because refreshTheme does nothing until the title, option, add and header
        // views are all bound.
        refreshTheme();

        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        try {
            // Pairs with the registration in onCreateView; a failure is printed rather than
            // thrown.
            BroadcastHub.getInstance(context)
                    .unregisterReceiver(themeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onPause() {
        super.onPause();
        // Going through setEditMode also turns pager swiping back on.
        if (isEditing()) {
            setEditMode(false);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (getHost() != null && ThemeManager.getInstance(context).isCustomThemeActive()) {
            refreshTheme();
        }

        /// 检查是否有等待处理的 Widget ID
        final int pendingId = pendingWidgetId;
        // Finishes an add whose activity result never arrived, as long as the fragment is
        // attached.
        if (pendingId != -1 && pendingId != -1 && isAdded() && context != null) {
            AppWidgetProviderInfo info = WidgetUtils.getWidgetProviderInfo(MyApplication.appWidgetManager, pendingId);
            if (info != null) {
                boolean alreadyInList = false;
                Iterator it = items.iterator();
                while (it.hasNext()) {
                    WidgetItem item = (WidgetItem) it.next();
                    // Only hosted-widget items (type 1) are compared, so a widget that is already
                    // shown is not added a second time.
                    if (item.getType() == 1 && item.getAppWidgetId() == pendingId) {
                        alreadyInList = true;
                        break;
                    }
                }
                if (!alreadyInList) {
                    Intent data = new Intent();
                    data.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, pendingId);
                    // addWidget reads the ID from this intent and clears pendingWidgetId once it
                    // succeeds.
                    addWidget(data);
                } else {
                    // 已经在列表中了，清除等待状态
                    pendingWidgetId = -1;
                }
            } else {
                // 如果无法获取到 ProviderInfo，说明该 Id 可能是不合法或者已经被删除。
                // 删除该 ID 并清除等待状态
                WidgetUtils.deleteWidgetId(MyApplication.listener, pendingId);
                pendingWidgetId = -1;
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Saves the pending ID so that onCreate can restore it after the fragment is recreated.
        outState.putInt("pending_app_widget_id", pendingWidgetId);
    }

    @Override
    public final void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        /// 如果页面不可见，确保退出编辑模式
        if (!menuVisible && isEditing()) {
            setEditMode(false);
        }
    }

    /// 检查是否处于编辑模式
    public final boolean isEditing() {
        // Returns false before onCreateView has created the adapter.
        return adapter != null && adapter.editMode;
    }

    /// 添加 Widget 的提示
    public final void showAddHint() {
        if (optionLayout != null) {
            // Moves the option row up by 20 px over 100 ms; when the animation ends, DeferredTask2
            // runs.
            optionLayout.animate()
                    .translationY(-20)
                    .setDuration(100)
                    .withEndAction(new DeferredTask2(15, this))
                    .start();
        }
        Toast.makeText(context, R.string.add_widget_to_start, Toast.LENGTH_SHORT).show();

        /// 自动打开选择器
        if (addButton != null) {
            // Runs the click listener that onCreateView set on addButton.
            addButton.performClick();
        }
    }

    /// 显示 小部件 选择器
    public final void showWidgetPicker() {
        /// 强制免费次数限制
        if (!ThemeUtils.isUnlocked(context)) {
            // Without an unlock, at most two widgets are allowed. This check comes before the
            // debounce, so a blocked attempt does not start the one-second window.
            if (items.size() >= 2) {
                ThemeUtils.showUnlockPrompt(context);
                return;
            }
        }

        /// 防抖处理：如果 1 秒内有重复点击，忽略
        if (System.currentTimeMillis() - lastPickerOpenTime < 1000) {
            // For example, clicks at 0 ms and 600 ms open only one picker; a click at 1000 ms
            // passes because the test is strictly less than.
            return;
        }
        // The time is stored before the picker opens, so a click made while it is opening is
        // ignored.
        lastPickerOpenTime = System.currentTimeMillis();

        HomeDrawerHolder picker = new HomeDrawerHolder();
        NoTelephonyEvent modes = new NoTelephonyEvent(13);
        picker.sheetCallback = modes;
        // The picker reports its result to this fragment through ForwardingCallback.
        ForwardingCallback callback = new ForwardingCallback(26, this);
        picker.placementListener = callback;

        try {
            picker.show(getParentFragmentManager(), "widget_picker");
        } catch (Exception e) {
            // If showing fails, the error is printed and no picker opens; clicks within the next
            // second are still ignored.
            e.printStackTrace();
        }
    }

    /// 配置小部件（如果需要）
    public final void configureWidget(Intent data) {
        /// 需要 AppWidgetManager
        if (MyApplication.appWidgetManager == null) return;
        Bundle extras = data.getExtras();
        if (extras == null) {
            return;
        }
        int id = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        // Stored before the lookup, so if a configure activity returns without extras,
        // onActivityResult can fall back to this ID.
        pendingWidgetId = id; /// 记录等待状态

        AppWidgetProviderInfo info = WidgetUtils.getWidgetProviderInfo(MyApplication.appWidgetManager, id);
        // No provider info means the ID cannot be used, so it is deleted from the host and the
        // pending state is cleared.
        if (info == null) {
            // 如果无法获取到 ProviderInfo，说明该 Id 是不合法的或已经被删除。
            WidgetUtils.deleteWidgetId(MyApplication.listener, id);
            pendingWidgetId = -1;
            Toast.makeText(context, R.string.cannot_access_widget, Toast.LENGTH_SHORT).show();
            return;
        }

        if (info.configure != null) {
            try {
                // Uses request code 6, so a successful result arrives in onActivityResult and
                // leads to addWidget.
                MyApplication.listener.startAppWidgetConfigureActivityForResult(this.getActivity(), id, 0, 6, null);
            } catch (Throwable t) {
                Log.w("WidgetPage2", "host configure launch failed, trying explicit intent", t);
                try {
                    // Second attempt: launch the provider's configure component directly with the
                    // same ID and request code.
                    Intent cfg = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
                    cfg.setComponent(info.configure);
                    cfg.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
                    this.startActivityForResult(cfg, 6, null);
                } catch (Throwable t2) {
                    Log.w("WidgetPage2", "explicit configure launch failed", t2);
                    Toast.makeText(context, R.string.cannot_start_configuration, Toast.LENGTH_SHORT).show();
                    // If both launches fail, the widget is still added without being configured.
                    addWidget(data);
                    return;
                }
            }
        }

        // When a configure activity was started, adding waits for its result instead of happening
        // here.
        if (info.configure == null) {
            addWidget(data);
        }
    }

    /// 保存小组件项目到持久化存储
    public final void saveWidgets() {
        ArrayList list = new ArrayList();
        Iterator it = items.iterator();
        while (it.hasNext()) {
            WidgetItem item = (WidgetItem) it.next();
            StringBuilder sb = new StringBuilder();
            // Writes the same four fields, in the same order, that onCreateView parses, so list
            // order is kept across restarts.
            sb.append(item.getType()).append(":")
              .append(item.getAppWidgetId()).append(":")
              .append(item.getSpanX()).append(":")
              .append(item.getSpanY());
            list.add(sb.toString());
        }
        // The whole list is rewritten each time, replacing what was saved before.
        prefs.putStringList("home_widgets_v2", list);
    }

    /// 切换组件页面的编辑模式
    public final void setEditMode(boolean enable) {
        if (adapter != null) {
            adapter.editMode = enable;
            // A full rebind lets every visible item redraw for the new mode.
            adapter.notifyDataSetChanged();
            /// 触动反馈
            if (this.widgetRecycler != null) {
                this.widgetRecycler.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            }
            if (this.context instanceof MainActivity) {
                /// 编辑模式下禁止滑动页面
                ViewPager2 viewPager = MainActivity.viewPager;
                if (viewPager != null) {
                    // ViewPager2 swiping is turned off while editing and back on when editing
                    // ends.
                    viewPager.setUserInputEnabled(!enable);
                }
            }
        }
    }
    /**
     * Registered in onCreateView for the "apply_theme_widget_page" action.
     */
    public final BadgeReceiver themeReceiver = new BadgeReceiver(11, this);




    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Request 5 comes from the widget picker and leads on to configuration.
            if (requestCode == 5) {
                /// 选择的小部件
                configureWidget(data);
            } else if (requestCode == 6) {
                /// 配置已完成，请添加组件
                addWidget(data);
            } else if (requestCode == 8) {
                // Request 8 takes the ID from the result, or from pendingWidgetId if the result
                // has none, then sends a rebuilt intent through configureWidget.
                int id = data != null ? data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1) : -1;
                if (id == -1) id = pendingWidgetId;
                if (id != -1) {
                    /// 使用 ID 重建数据意图
                    Intent newData = new Intent();
                    newData.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
                    configureWidget(newData);
                } else {
                    // With no ID from either source there is nothing to add, so the pending state
                    // is reset.
                    pendingWidgetId = -1;
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            /// 如果配置被取消/中断，请清理分配的 ID
            int id = data != null ? data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1) : -1;
            // A cancelled picker or configure activity often returns no data, so the pending ID is
            // used to find the allocated ID.
            if (id == -1) id = pendingWidgetId;

            // Deletes the ID so a cancelled add does not leave a widget ID held by the host.
            WidgetUtils.deleteWidgetId(MyApplication.listener, id);
            pendingWidgetId = -1;
        }
    }

    /// 将 Widget 添加到布局中
    public final void addWidget(Intent data) {
        // Returns without clearing pendingWidgetId, so onResume can try the add again once the
        // fragment is attached.
        if (!isAdded() || context == null || adapter == null) return;

        int appWidgetId = -1;
        if (data != null && data.getExtras() != null) {
            appWidgetId = data.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        }

        // Used when the intent carries no ID, for example when a configure result returns without
        // extras.
        if (appWidgetId == -1) appWidgetId = pendingWidgetId;
        if (appWidgetId == -1) return;

        /// 使用默认跨度添加
        items.add(new WidgetItem(appWidgetId, 4, 3));

        // The new item is the last one, so with two items already shown it is inserted at index 2.
        adapter.notifyItemInserted(items.size() - 1);
        // Saved right away so the new widget is restored the next time onCreateView runs.
        saveWidgets();

        updateEmptyState();
        // Cleared only after a successful add.
        pendingWidgetId = -1;
    }

    /// 根据可用的小部件显示或隐藏空状态
    public final void updateEmptyState() {
        if (items.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }
    }

    /// UI 组件
    public TextView titleText;

    public final void refreshTheme() {
        if (context == null) return;
        TextView tv;
        String themeName;
        // Does nothing until all four views exist, which is why onCreateView calls it only after
        // binding them.
        if (titleText == null || optionButton == null || addButton == null || headerLayout == null) {
        } else {
            WidgetUtils.applyItemHeight(optionLayout);
            WidgetUtils.applyResponsiveLayout(headerLayout);
            WidgetUtils.applyIconLayout(optionButton, true);
            WidgetUtils.applyIconLayout(addButton, false);
            WidgetUtils.applyLabelStyle(titleText);

            themeName = ThemeUtils.getThemeName(context);
            // A null, "default" or "default_theme" name takes the plain branch; any other name
            // gets the themed text styling.
            if (!(themeName == null || themeName.equals("default") || themeName.equals("default_theme") || themeName.equals("default_theme"))) {
                // Only an active custom theme also passes the fragment to ThemeManager.applyTheme.
                if (ThemeManager.getInstance(context).isCustomThemeActive()) {
                    ThemeUtils.styleText(context, titleText);
                    WidgetUtils.applyTextStyle(titleText);
                    tv = emptyText;
                    if (tv != null) {
                        // Clears the background and padding that the plain branch's card style may
                        // have set, so the text sits plainly in themed mode.
                        tv.setBackground(null);
                        tv.setPadding(0, 0, 0, 0);
                        WidgetUtils.applyTextStyle(tv);
                    }
                    ThemeManager.getInstance(context).applyTheme(this);
                } else {
                    ThemeUtils.styleText(context, titleText);
                    WidgetUtils.applyTextStyle(titleText);
                    tv = emptyText;
                    if (tv != null) {
                        tv.setBackground(null);
                        tv.setPadding(0, 0, 0, 0);
                        WidgetUtils.applyTextStyle(tv);
                    }
                }
            } else {
                /// 如果没有自定义主题，主题：默认
                ThemeUtils.styleText(context, titleText);
                WidgetUtils.applyShadowStyle(titleText);
                tv = emptyText;
                if (tv != null) {
                    ThemeUtils.styleText(context, tv);
                    WidgetUtils.applyCardStyle(emptyText);
                }
                // In the plain branch the edit and add icons are reset to their tinted HUD images.
                WidgetUtils.setTintedImage(optionButton, R.drawable.ic_hud_edit);
                WidgetUtils.setTintedImage(addButton, R.drawable.ic_hud_add);
                WidgetUtils.applyBackground(headerLayout);
            }

            if (adapter != null) {
                // Rebinds the items so they pick up the new theme.
                adapter.notifyDataSetChanged();
            }
        }
    }
}
