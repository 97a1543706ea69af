package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.dialer.HeroDialerView;
import zennotec.launcher.jarvis.hud.HudArcLineView;
import zennotec.launcher.jarvis.hud.HudGlowView;
import zennotec.launcher.jarvis.hud.HudOrbitRingView;
import zennotec.launcher.jarvis.themes.ThemeManager;
import zennotec.launcher.jarvis.utils.SwipeCatcher;

import com.google.android.material.imageview.ShapeableImageView;
import com.nex3z.flowlayout.FlowLayout;

import github.chenupt.dragtoplayout.DragTopLayout;
import pl.bclogic.pulsator4droid.library.PulsatorLayout;

import java.util.ArrayList;

/**
 * The hero page: the reactor core in the middle with its pulse, orbit ring and arc lines, the app
 * slots stored in "home_array_new" around it, the four utility buttons (torch, dialer, news,
 * media), the assistant, settings and the clock/weather widget. Its views are static because the
 * activity, the settings screens and the theme code reach them without a fragment instance; each
 * new view overwrites them.
 */
public class HomeFragment extends BaseFragment implements View.OnDragListener {
    /** Number of app slots on the hero page: 11 around the core and four corner slots. */
    public static final int SLOT_COUNT = 15;

    public static DragTopLayout dragTopLayout;
    public static SwipeCatcher swipeCatcher;
    public static RelativeLayout mahaMainLayout;
    /** The hero content that animateHomeLayout fades; the dialer opens above it. */
    public static RelativeLayout rootLayout;
    public static ShapeableImageView jarvisIcon;
    public static ShapeableImageView assistantIcon;
    public static RelativeLayout pulseLayout;
    public static HudGlowView glowView;
    public static HudOrbitRingView appsRing;
    public static HudArcLineView topArcLine;
    public static HudArcLineView bottomArcLine;
    public static View lineCenterVertical;
    public static RelativeLayout utilIcon1, utilIcon2, utilIcon3, utilIcon4;
    public static RelativeLayout appSlot1, appSlot2, appSlot3, appSlot4, appSlot5, appSlot6, appSlot7,
            appSlot8, appSlot9, appSlot10, appSlot11;
    public static RelativeLayout leftUpperIcon, leftMidIcon, leftLowerIcon, rightLowerIcon, hiddenSlot;
    public static ImageView settingsIcon2;
    public static ImageView settingsIconJarvis;
    public static ImageView bottomArrow1, bottomArrow2, bottomArrow3;
    public static View dragBackground;
    public static View spareLayout;
    public static FlowLayout flowLayout;
    public static RelativeLayout jarvisTextLayout;
    public static TextView jarvisSettingsText;
    public static TextView searchText;
    public static int screenHeight;

    /** True while the search panel above the home page is pulled open. */
    public static boolean topPanelOpen;
    /** Set before another screen opens from home, so coming back can play the return animation. */
    public static boolean pendingReturnAnim;
    public static boolean returnAnimPending;
    public static boolean widgetOpen;

    public Context context;
    public View rootView;
    public PreferenceStore homeStore;
    public PreferenceStore folderStore;
    public ArrayList<String> homeItems;
    public final ArrayList<RelativeLayout> homeSlots = new ArrayList<>();
    /** The home widget's fragments (WidgetPagerAdapter fills it with the one of the chosen style). */
    public final ArrayList<Fragment> widgetFragments = new ArrayList<>();
    public ViewPager widgetPager;
    /** Icon pack the slots were last loaded with. */
    public String lastTitle;
    public final Handler uiHandler = new Handler(Looper.getMainLooper());

    public CameraManager cameraManager;
    public String cameraId;
    /** Torch state as the torch button last set it. */
    public boolean pendingRefresh;
    public ImageView flashlightIcon;
    public HeroDialerView heroDialer;
    public RelativeLayout splitLayout;
    /** The page was built in the new hero layout (hero_compact_layout), not the classic one. */
    public boolean newLayout;

    public float touchStartX, touchStartY;
    public String dragTagName;
    public String dragStartLabel;
    public int dragStartIndex = -1;
    public float dragStartX, dragStartY;

    public final AppChangeReceiver reloadReceiver = new AppChangeReceiver(this, 0);
    public final AppChangeReceiver topReceiver = new AppChangeReceiver(this, 1);
    public final AppChangeReceiver badgeReceiver = new AppChangeReceiver(this, 2);
    public final AppChangeReceiver widgetReceiver = new AppChangeReceiver(this, 3);

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        context = ctx;
        homeStore = new PreferenceStore(ctx, 2);
        folderStore = homeStore;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        newLayout = AppCategoryUtils.isNewHeroLayout(inflater.getContext());
        View view = inflater.inflate(newLayout ? R.layout.fragment_home_new : R.layout.fragment_home_core, container, false);
        rootView = view;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        swipeCatcher = (SwipeCatcher) view;
        mahaMainLayout = view.findViewById(R.id.mahaMainLay);
        rootLayout = view.findViewById(R.id.home_hero_content);
        jarvisIcon = view.findViewById(R.id.jarvis_icon);
        assistantIcon = jarvisIcon;
        pulseLayout = view.findViewById(R.id.home_pulse_layout);
        glowView = view.findViewById(R.id.home_glow);
        appsRing = view.findViewById(R.id.home_apps_ring);
        topArcLine = view.findViewById(R.id.home_top_arc);
        bottomArcLine = view.findViewById(R.id.home_bottom_arc);
        bottomArcLine.setFlipped(true);
        lineCenterVertical = view.findViewById(R.id.home_center_line);
        utilIcon1 = view.findViewById(R.id.util_icon_1);
        utilIcon2 = view.findViewById(R.id.util_icon_2);
        utilIcon3 = view.findViewById(R.id.util_icon_3);
        utilIcon4 = view.findViewById(R.id.util_icon_4);
        flashlightIcon = view.findViewById(R.id.flash_light_icon);
        settingsIcon2 = view.findViewById(R.id.settings_2);
        settingsIconJarvis = view.findViewById(R.id.settings_gear);
        bottomArrow1 = view.findViewById(R.id.home_bottom_arrow_1);
        bottomArrow2 = view.findViewById(R.id.home_bottom_arrow_2);
        bottomArrow3 = view.findViewById(R.id.home_bottom_arrow_3);
        dragBackground = view.findViewById(R.id.drag_view_background);
        spareLayout = view.findViewById(R.id.home_spare_layout);
        flowLayout = view.findViewById(R.id.flow_lay);
        jarvisTextLayout = view.findViewById(R.id.home_jarvis_text_layout);
        jarvisSettingsText = view.findViewById(R.id.home_jarvis_text);
        searchText = view.findViewById(R.id.home_search_text);
        splitLayout = view.findViewById(R.id.home_split_layout);

        int[] slotIds = {R.id.home_slot_1, R.id.home_slot_2, R.id.home_slot_3, R.id.home_slot_4,
                R.id.home_slot_5, R.id.home_slot_6, R.id.home_slot_7, R.id.home_slot_8, R.id.home_slot_9,
                R.id.home_slot_10, R.id.home_slot_11, R.id.home_slot_left_upper, R.id.home_slot_left_mid,
                R.id.home_slot_left_lower, R.id.home_slot_right_lower};
        homeSlots.clear();
        for (int id : slotIds) {
            homeSlots.add((RelativeLayout) view.findViewById(id));
        }
        appSlot1 = homeSlots.get(0);
        appSlot2 = homeSlots.get(1);
        appSlot3 = homeSlots.get(2);
        appSlot4 = homeSlots.get(3);
        appSlot5 = homeSlots.get(4);
        appSlot6 = homeSlots.get(5);
        appSlot7 = homeSlots.get(6);
        appSlot8 = homeSlots.get(7);
        appSlot9 = homeSlots.get(8);
        appSlot10 = homeSlots.get(9);
        appSlot11 = homeSlots.get(10);
        leftUpperIcon = homeSlots.get(11);
        leftMidIcon = homeSlots.get(12);
        leftLowerIcon = homeSlots.get(13);
        rightLowerIcon = homeSlots.get(14);
        hiddenSlot = view.findViewById(R.id.home_slot_hidden);

        // Torch, dialer, news and media, in that order.
        utilIcon1.setOnTouchListener(new ActionTouchListener(this, 0));
        utilIcon2.setOnTouchListener(new ActionTouchListener(this, 1));
        utilIcon3.setOnTouchListener(new ActionTouchListener(this, 2));
        utilIcon4.setOnTouchListener(new ActionTouchListener(this, 3));
        settingsIcon2.setOnClickListener(new ClickDispatcher2(this, 0));
        jarvisIcon.setOnClickListener(new ClickDispatcher2(this, 1));
        searchText.setOnClickListener(new ClickDispatcher2(this, 2));
        settingsIconJarvis.setOnClickListener(new ClickDispatcher2(this, 3));

        // Long-press on empty space opens the quick settings.
        GestureDetector detector = new GestureDetector(view.getContext(), new GestureHandler(this));
        rootLayout.setOnTouchListener(new GestureTouchListener(detector));
        rootLayout.addOnLayoutChangeListener(new LayoutChangeDispatcher(3, this));
        // A slot's drag (AppDragTouchListener, AppLongClickListener) ends here.
        rootLayout.setOnDragListener(this);

        // The home widget of the chosen style (HomeWidgetsActivity): WidgetPagerAdapter fills
        // widgetFragments with it and pages over them.
        widgetPager = view.findViewById(R.id.home_widget_container);
        widgetPager.setAdapter(new WidgetPagerAdapter(this, getChildFragmentManager()));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshJarvisText(context);
        applyJarvisIcon(context, ThemeUtils.getReactorSize(context), false);
        reloadHomeSlots();
        applyTheme3(view);

        BroadcastHub hub = BroadcastHub.getInstance(context);
        IntentFilter reload = new IntentFilter("load_home_icons");
        reload.addAction("load_home_apps_again");
        hub.register(reloadReceiver, reload);
        hub.register(topReceiver, new IntentFilter("relog_home_top"));
        hub.register(badgeReceiver, new IntentFilter("zennotec.launcher.jarvis.ACTION_NOTIFICATION_BADGES_CHANGED"));
        hub.register(widgetReceiver, new IntentFilter("reload_home_widget"));
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshPulse(context);
        // The layout was picked (its try-on) since this page was built: the pager builds it anew.
        if (newLayout != AppCategoryUtils.isNewHeroLayout(context) && getActivity() instanceof MainActivity) {
            rootView.post(((MainActivity) getActivity()).pagerSelectionListener::onRefresh);
        }
        // Coming back from a screen opened from home: the page zooms back out.
        if (pendingReturnAnim) {
            pendingReturnAnim = false;
            animateCatcher(swipeCatcher, jarvisIcon, false, null, 1f);
            animateHomeLayout(true, false, null);
        }
    }

    @Override
    public void onDestroyView() {
        BroadcastHub hub = BroadcastHub.getInstance(context);
        hub.unregister(reloadReceiver);
        hub.unregister(topReceiver);
        hub.unregister(badgeReceiver);
        hub.unregister(widgetReceiver);
        super.onDestroyView();
    }

    /**
     * Reads "home_array_new" and binds every slot. A missing or short list is padded with empty
     * entries; a new list is filled once with popular installed apps and a first folder.
     */
    public final void reloadHomeSlots() {
        if (context == null || rootView == null) return;
        ArrayList<String> items = homeStore.getList("home_array_new");
        if (items == null) items = new ArrayList<>();
        boolean fresh = items.isEmpty();
        while (items.size() < SLOT_COUNT) {
            items.add("TAG_EMPTY//TAG_EMPTY");
        }
        homeItems = items;
        if (fresh) {
            homeStore.putList("home_array_new", items);
            new Thread(new BackgroundTask2(this, uiHandler, new ArrayList<>(items), 17)).start();
        }
        lastTitle = ThemeUtils.getIconPack(context);
        for (int i = 0; i < homeSlots.size(); i++) {
            bindSlot(homeSlots.get(i), items.get(i), i);
        }
        rootLayout.post(new TaskRunnable3(this, rootLayout.getWidth(), rootLayout.getHeight(), 0));
    }

    /** Shows one stored entry ("tag//value...") in its slot and wires its taps. */
    public final void bindSlot(RelativeLayout slot, String entry, int position) {
        ImageView icon = slot.findViewById(R.id.home_app_icon);
        TextView label = slot.findViewById(R.id.home_slot_label);
        String[] parts = entry.split("//");
        String tag = parts[0];
        slot.setVisibility(View.VISIBLE);
        slot.setAlpha(1f);
        slot.setOnClickListener(null);
        slot.setOnLongClickListener(null);
        slot.setOnTouchListener(null);
        icon.setImageDrawable(null);
        icon.setAlpha(1f);
        label.setText("");
        int touchSlop = android.view.ViewConfiguration.get(context).getScaledTouchSlop();
        if ("TAG_APP".equals(tag) && parts.length > 2) {
            String pkg = parts[1];
            String cls = parts[2];
            uiHandler.post(new TaskRunnable5(this, pkg, cls, icon, android.os.Process.myUserHandle(), 1));
            label.setText(appLabel(context, pkg));
            slot.setOnClickListener(new SlotClickListener(this, position, pkg, cls));
            slot.setOnTouchListener(new AppDragTouchListener(this, new boolean[1], new boolean[1],
                    new BillingController[1], new boolean[1], slot, new Runnable[1], position, entry, position, touchSlop));
        } else if ("TAG_FOLDER".equals(tag) && parts.length > 1) {
            icon.setImageResource(R.drawable.folder_icon_small);
            label.setText(R.string.folder);
            slot.setOnClickListener(new SlotClickListener(this, position, parts[1], null));
            slot.setOnTouchListener(new AppDragTouchListener(this, new boolean[1], new boolean[1],
                    new BillingController[1], new boolean[1], slot, new Runnable[1], position, entry, position, touchSlop));
        } else if ("SHORTCUT".equals(tag) && parts.length > 2) {
            label.setText(parts[1]);
            icon.setImageResource(R.drawable.ic_hud_add);
            String uri = entry.substring(entry.indexOf("//", tag.length() + 2) + 2).split("\\|~\\|")[0];
            slot.setOnClickListener(new ClickActionListener3(this, 17, uri));
            slot.setOnLongClickListener(new AppLongClickListener(this, slot, position));
        } else {
            // An empty slot offers to pick an app for it.
            icon.setImageResource(R.drawable.ic_hud_add);
            icon.setAlpha(0.5f);
            slot.setOnClickListener(new SlotClickListener(this, position, null, null));
        }
    }

    /**
     * Places the slots on a ring around the core: the eleven app slots spread over the ring, the
     * four corner slots at the sides, the home text below the ring. width and height are the hero
     * content's size; nothing is placed before it is laid out.
     */
    public final void layoutHomeSlots(int width, int height) {
        // The new layout keeps its slots where its layout file puts them.
        if (width <= 0 || height <= 0 || homeSlots.isEmpty() || newLayout) return;
        float cx = width / 2f;
        float cy = height / 2f;
        // 0.38: neighbouring slots on the ring lie clear of each other.
        float radius = Math.min(width, height) * 0.38f;
        for (int i = 0; i < 11; i++) {
            RelativeLayout slot = homeSlots.get(i);
            double angle = Math.toRadians(-90 + i * (360.0 / 11));
            int w = slot.getWidth() > 0 ? slot.getWidth() : slot.getLayoutParams().width;
            int h = slot.getHeight() > 0 ? slot.getHeight() : slot.getLayoutParams().height;
            slot.setX((float) (cx + radius * Math.cos(angle)) - w / 2f);
            slot.setY((float) (cy + radius * Math.sin(angle)) - h / 2f);
        }
        // The home text and its gear lie below the ring's lowest slots.
        RelativeLayout.LayoutParams text = (RelativeLayout.LayoutParams) jarvisTextLayout.getLayoutParams();
        text.topMargin = Math.round(cy + radius + homeSlots.get(0).getLayoutParams().height / 2f);
        jarvisTextLayout.setLayoutParams(text);
        // The left-middle corner sits between the ring's lower-left slots and the lower-left corner.
        float[][] corners = {{0.1f, 0.32f}, {0.1f, 0.7f}, {0.1f, 0.82f}, {0.9f, 0.82f}};
        for (int i = 0; i < 4; i++) {
            // By margins, not translation: the search panel slides these and back to translation 0.
            RelativeLayout slot = homeSlots.get(11 + i);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) slot.getLayoutParams();
            params.leftMargin = Math.round(width * corners[i][0] - params.width / 2f);
            params.topMargin = Math.round(height * corners[i][1] - params.height / 2f);
            slot.setLayoutParams(params);
        }
    }

    /** Lays the slots out again for the hero content's current size. */
    public final void layoutCompact() {
        if (rootLayout != null) {
            rootLayout.post(new TaskRunnable3(this, rootLayout.getWidth(), rootLayout.getHeight(), 0));
        }
    }

    /** Re-applies the premium theme's art to this page. */
    public final void applyTheme3(View root) {
        if (context == null) return;
        ThemeManager.getInstance(context).applyTheme(this, root);
    }

    /** Replaces the search panel above the pages with fragment. */
    public final void setTopFragment(Fragment fragment) {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.findViewById(R.id.top_drag_view) == null) return;
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.top_drag_view, fragment, "top_view")
                .commitAllowingStateLoss();
    }

    /**
     * Takes a drag from a slot onto the hero page itself; the hero page has no drop grid, so it
     * always returns false and the platform drag runs.
     */
    public final boolean startDragFromSlot(RelativeLayout slot, int position, float rawX, float rawY) {
        dragStartIndex = position;
        dragStartX = rawX;
        dragStartY = rawY;
        return false;
    }

    /** Dims the other slots while a slot is dragged. */
    public final void loadBackgroundAsync(Context ctx, int position) {
        for (int i = 0; i < homeSlots.size(); i++) {
            if (i != position) homeSlots.get(i).animate().alpha(0.6f).setDuration(150L);
        }
    }

    /**
     * The hero page takes its slots' drags so that their end reaches it; the page has no drop
     * handling of its own. When the drag ends the other slots come back from their dimming, the
     * pager pages again and the dragged slot is shown again (ViewActionRunnable 4), after the
     * current frame.
     */
    @Override
    public final boolean onDrag(View v, DragEvent event) {
        // Only a slot's own drag (its local state is the slot) is taken.
        if (!homeSlots.contains(event.getLocalState())) return false;
        if (event.getAction() == DragEvent.ACTION_DRAG_ENDED) {
            for (RelativeLayout slot : homeSlots) slot.animate().alpha(1f).setDuration(150L);
            // The press stopped the pager; after a drag its release leaves it stopped (AppDragTouchListener).
            if (MainActivity.viewPager != null) MainActivity.viewPager.setUserInputEnabled(true);
            View dragged = (View) event.getLocalState();
            dragged.post(new ViewActionRunnable(4, dragged));
        }
        return true;
    }

    /**
     * Zooms the whole page into view (show) or back out. The target view is where the page
     * zooms to; flowLayout, when given, fades with it.
     */
    public static void animateCatcher(SwipeCatcher catcher, View target, boolean show, FlowLayout flow, float scale) {
        if (catcher == null || target == null) return;
        if (show) {
            catcher.post(new ViewFlyRunnable(catcher, target, scale, flow));
        } else {
            catcher.animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f).alpha(1f)
                    .setDuration(350L).start();
            if (flow != null) flow.setAlpha(1f);
        }
    }

    /**
     * Fades the hero content in (show) or out, for the dialer, the assistant and widgets opened on
     * top. endAction runs when the animation ends.
     */
    public static void animateHomeLayout(boolean show, boolean fromDialer, Runnable endAction) {
        RelativeLayout layout = rootLayout;
        if (layout == null) {
            if (endAction != null) endAction.run();
            return;
        }
        layout.animate().cancel();
        if (show) layout.setVisibility(View.VISIBLE);
        android.view.ViewPropertyAnimator animator = layout.animate()
                .alpha(show ? 1f : 0f)
                .scaleX(show ? 1f : 0.92f)
                .scaleY(show ? 1f : 0.92f)
                .setDuration(fromDialer ? 220L : 300L);
        if (endAction != null) animator.withEndAction(endAction);
        animator.start();
    }

    /** Sizes and draws the core from the reactor settings. size is a percentage of the width. */
    public static void applyJarvisIcon(Context ctx, int size, boolean animate) {
        ShapeableImageView icon = jarvisIcon;
        if (icon == null || ctx == null) return;
        int side = ctx.getResources().getDisplayMetrics().widthPixels;
        int dim = side * size / 100;
        ViewGroup.LayoutParams params = icon.getLayoutParams();
        if (params != null && dim > 0) {
            params.width = dim;
            params.height = dim;
            icon.setLayoutParams(params);
        }
        if (ThemeUtils.isLiveReactor(ctx)) {
            icon.setScaleType(ImageView.ScaleType.FIT_XY);
            icon.setImageDrawable(ReactorDrawable.createStyle(ctx, ThemeUtils.getReactorCore(ctx)));
        } else {
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            icon.setImageBitmap(ThemeUtils.getReactorBitmap(ctx));
        }
        if (animate) {
            icon.setScaleX(0.85f);
            icon.setScaleY(0.85f);
            icon.animate().scaleX(1f).scaleY(1f).setDuration(250L).start();
        }
        refreshPulse(ctx);
    }

    /** Re-applies the core after the bundled reactor image changed. */
    public static void applyJarvisApp(Context ctx, String mode, boolean animate) {
        applyJarvisIcon(ctx, ThemeUtils.getReactorSize(ctx), animate);
    }

    /** Rebuilds the pulse rings around the core from pulse_on_off, size, duration and count. */
    public static void refreshPulse(Context ctx) {
        RelativeLayout layout = pulseLayout;
        if (layout == null || ctx == null) return;
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof PulsatorLayout) ((PulsatorLayout) child).stop();
        }
        layout.removeAllViews();
        SharedPreferences prefs = MyApplication.getPrefs(ctx);
        if (!prefs.getBoolean("pulse_on_off", true)) return;
        int side = ctx.getResources().getDisplayMetrics().widthPixels;
        int pSize = prefs.getInt("pulse_size", 45) * side / 100;
        PulsatorLayout pulsator = new PulsatorLayout(ctx);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(pSize, pSize);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        pulsator.setLayoutParams(params);
        pulsator.setColor(ThemeUtils.getPulseColor(ctx));
        pulsator.setDuration(prefs.getInt("pulse_duration", 3000));
        pulsator.setCount(prefs.getInt("pulse_count", 3));
        layout.addView(pulsator);
        pulsator.start();
    }

    /** Shows the text saved under "jarvis_home_text" below the core. */
    public static void refreshJarvisText(Context ctx) {
        TextView text = jarvisSettingsText;
        if (text == null || ctx == null) return;
        text.setText(MyApplication.getPrefs(ctx).getString("jarvis_home_text",
                ctx.getString(R.string.home_jarvis_text_default)));
        text.setTypeface(ThemeUtils.getTypeface(ctx));
    }

    /** A widget screen opened over home hides the hero content until it closes. */
    public static void setWidgetOpen(Context ctx, boolean open) {
        widgetOpen = open;
        animateHomeLayout(!open, false, null);
    }

    public static void showTitleMessage(Context ctx, int resId) {
        Toast.makeText(ctx, resId, Toast.LENGTH_SHORT).show();
    }

    /** The app's label, or the package name when it is not installed. */
    public static String appLabel(Context ctx, String pkg) {
        try {
            android.content.pm.PackageManager pm = ctx.getPackageManager();
            return pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)).toString();
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return pkg;
        }
    }

    /** Opens a stored folder over the hero page; back or HOME closes it. */
    public final void openFolder(String folderName) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        animateCatcher(swipeCatcher, spareLayout, true, flowLayout, 30f);
        FolderFragment folder = new FolderFragment();
        Bundle args = new Bundle();
        args.putString("ARG_FOLDER_NAME", folderName);
        folder.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.home_folder_container, folder, "hero_folder")
                .addToBackStack("hero_folder")
                .commitAllowingStateLoss();
    }

    /** Hands every touch of the hero content to its gesture detector (long-press, taps). */
    public static final class GestureTouchListener implements View.OnTouchListener {
        public final GestureDetector detector;

        public GestureTouchListener(GestureDetector detector) {
            this.detector = detector;
        }

        @Override
        public boolean onTouch(View v, android.view.MotionEvent event) {
            TouchTracker.recordPress(event);
            return detector.onTouchEvent(event);
        }
    }

    /** A tap on a slot: launches its app, opens its folder, or picks an app for an empty slot. */
    public static final class SlotClickListener implements View.OnClickListener {
        public final HomeFragment fragment;
        public final int position;
        public final String value;
        public final String className;

        public SlotClickListener(HomeFragment fragment, int position, String value, String className) {
            this.fragment = fragment;
            this.position = position;
            this.value = value;
            this.className = className;
        }

        @Override
        public void onClick(View v) {
            if (AppMenuUtils.popup != null && AppMenuUtils.popup.isShowing()) {
                AppMenuUtils.popup.dismiss();
                return;
            }
            if (value == null) {
                new HomeShortcutTask(fragment, position, 0).run();
            } else if (className == null) {
                fragment.openFolder(value);
            } else {
                AppUiUtils.launchApp(fragment.context, value, className, android.os.Process.myUserHandle(), v);
            }
        }
    }
}
