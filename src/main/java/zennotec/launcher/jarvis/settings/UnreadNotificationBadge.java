package zennotec.launcher.jarvis.settings;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.recievers.JarvisNotificationListenerService;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import unnamed.ViewClickListener;
import unnamed.ClickActionListener;
import unnamed.BadgeRingDrawable;
import unnamed.AnimatorUpdateHandler;
import unnamed.WindowInsetsHandler;
import unnamed.BaseActivity;
import unnamed.AppUiUtils;
import unnamed.ResIds;
import unnamed.BadgeTextRunnable;
import unnamed.NotificationAccessClickListener;
import unnamed.BadgeAnimationRunnable;
import unnamed.LauncherNotifier;
import unnamed.BadgeScreenAnimatorListener;
import unnamed.BadgeOptionRunnable;
import unnamed.IconLoader2;
import unnamed.AppHelpers;
import unnamed.ThemeUtils;

import unnamed.PlaceholderDrawable;

public class UnreadNotificationBadge extends BaseActivity {
    /**
     * One entry per live preview icon, in display order; refreshPreviewBadges indexes this array
     * by host position, and a count of zero or less hides that icon's badge.
     */
    public static final int[] previewCounts = {2, 7, 1};
    /**
     * The preview badge cycles through these colors in order and starts on the first one; the
     * cycle length scales with the array, five colors taking 7500 ms.
     */
    public static final int[] badgeColors = {
        android.graphics.Color.parseColor("#E53935"), // Red
        android.graphics.Color.parseColor("#00BFA5"), // Teal
        android.graphics.Color.parseColor("#FFB300"), // Amber
        android.graphics.Color.parseColor("#8E24AA"), // Purple
        android.graphics.Color.WHITE, // White
    };

    public UnreadNotificationBadge hostActivity;
    public CardView setupWarningCard;
    public TextView headerText;
    public TextView subtitleText;
    public LinearLayout customizationSections;
    public LinearLayout badgeStyleOptions;
    public LinearLayout badgeColorOptions;
    public LinearLayout livePreviewRow;
    public FrameLayout beforeIconHost;
    public FrameLayout afterIconHost;
    public Switch onOffSwitch;
    public TextView badgeStyleSectionTitle;
    public TextView badgeColorSectionTitle;
    public TextView livePreviewSectionTitle;
    public TextView textBefore;
    public TextView textAfter;
    public TextView howItWorksTitle;
    public TextView warningTitle;
    public TextView enableBadgesText;
    public TextView howItWorksDesc;
    public TextView warningDesc;
    public android.widget.Button grantAccessButton;
    public ImageView backArrow;
    public ImageView warningIcon;
    public ImageView previewChevron;
    public FrameLayout previewCardContainer;
    public LinearLayout previewCardInner;
    public RelativeLayout rootLayout;
    public int defaultColor;
    public int secondaryAccentColor;
    public int textColor;
    public int secondaryTextColor;
    public Typeface typeface;
    public final LinkedHashMap styleRadios = new LinkedHashMap();
    public final LinkedHashMap colorRadios = new LinkedHashMap();
    public final LinkedHashMap styleRows = new LinkedHashMap();
    public final LinkedHashMap colorRows = new LinkedHashMap();
    public final java.util.ArrayList previewHosts = new java.util.ArrayList();
    public ValueAnimator colorCycleAnimator;
    public ValueAnimator pulseScaleAnimator;
    public ValueAnimator pulseAnimator;
    public TextView previewBadge;

    // When set, onResume clears it, re-checks listener access and turns badges on.
    public boolean awaitingPermissionReturn = false;
    /**
     * Set by refreshState; true while badges are off or listener access is missing.
     */
    public boolean controlsDisabled = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // The status and navigation bars use the screen background color.
        int colorFromResource = getColor(R.color.ds_bg);
        getWindow().setStatusBarColor(colorFromResource);
        getWindow().setNavigationBarColor(colorFromResource);
        hostActivity = this;
        typeface = ThemeUtils.getTypeface(this);
        setContentView(R.layout.unread_notification_activity);

        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        headerText = (TextView) findViewById(R.id.header_text);
        onOffSwitch = (Switch) findViewById(R.id.switch_on_off);
        setupWarningCard = (CardView) findViewById(R.id.setup_warning_card);
        grantAccessButton = (android.widget.Button) findViewById(R.id.grant_access_button);
        subtitleText = (TextView) findViewById(R.id.subtitle_text);
        howItWorksTitle = (TextView) findViewById(R.id.how_it_works_title);
        howItWorksDesc = (TextView) findViewById(R.id.how_it_works_desc);
        warningTitle = (TextView) findViewById(R.id.warning_title);
        warningDesc = (TextView) findViewById(R.id.warning_desc);
        enableBadgesText = (TextView) findViewById(R.id.enable_badges_text);
        textBefore = (TextView) findViewById(R.id.text_before);
        textAfter = (TextView) findViewById(R.id.text_after);
        customizationSections = (LinearLayout) findViewById(R.id.customization_sections);
        badgeStyleOptions = (LinearLayout) findViewById(R.id.badge_style_options);
        badgeColorOptions = (LinearLayout) findViewById(R.id.badge_color_options);
        livePreviewRow = (LinearLayout) findViewById(R.id.live_preview_row);
        beforeIconHost = (FrameLayout) findViewById(R.id.before_icon_host);
        afterIconHost = (FrameLayout) findViewById(R.id.after_icon_host);
        previewCardContainer = (FrameLayout) findViewById(R.id.preview_card_container);
        previewCardInner = (LinearLayout) findViewById(R.id.preview_card_inner);
        backArrow = (ImageView) findViewById(R.id.back_arrow);
        warningIcon = (ImageView) findViewById(R.id.warning_icon);
        previewChevron = (ImageView) findViewById(R.id.preview_chevron);
        badgeStyleSectionTitle = (TextView) findViewById(R.id.badge_style_section_title);
        badgeColorSectionTitle = (TextView) findViewById(R.id.badge_color_section_title);
        livePreviewSectionTitle = (TextView) findViewById(R.id.live_preview_section_title);
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new WindowInsetsHandler(12));

        defaultColor = ThemeUtils.getAccentColor(hostActivity);
        secondaryAccentColor = ThemeUtils.getSecondaryAccentColor(hostActivity);
        textColor = Color.WHITE;
        secondaryTextColor = Color.argb(179, 255, 255, 255); // 70% white

        rootLayout.setBackgroundColor(getColor(R.color.ds_bg));
        if (previewCardContainer != null) {
            GradientDrawable previewCardBackground = new GradientDrawable();
            previewCardBackground.setCornerRadius((float) ThemeUtils.dpToPx(hostActivity, 14));
            previewCardBackground.setColor(hostActivity.getColor(R.color.ds_surface));
            GradientDrawable previewCardStroke = new GradientDrawable();
            // Shape 0 is a rectangle. This transparent outline is drawn over the fill with the
            // same 14 dp radius, so their corners line up.
            previewCardStroke.setShape(0);
            previewCardStroke.setCornerRadius((float) ThemeUtils.dpToPx(hostActivity, 14));
            previewCardStroke.setColor(0);
            previewCardStroke.setStroke(ThemeUtils.dpToPx(hostActivity, 1), hostActivity.getColor(R.color.ds_border));

            previewCardContainer.setBackground(new LayerDrawable(new Drawable[]{previewCardBackground, previewCardStroke}));
        }
        if (previewCardInner != null) {
            previewCardInner.setBackground(null);   // no fill on inner card
        }

        if (setupWarningCard != null) {
            setupWarningCard.setCardElevation(0.0f);
            setupWarningCard.setRadius((float) ThemeUtils.dpToPx(hostActivity, 14));
            // No elevation and a transparent card color, so only the layered drawable below shows.
            setupWarningCard.setCardBackgroundColor(0);
            GradientDrawable setupWarningBackground = new GradientDrawable();
            setupWarningBackground.setCornerRadius((float) ThemeUtils.dpToPx(hostActivity, 14));
            setupWarningBackground.setColor(hostActivity.getColor(R.color.ds_surface));
            GradientDrawable setupWarningStroke = new GradientDrawable();
            setupWarningStroke.setShape(0);
            setupWarningStroke.setCornerRadius((float) ThemeUtils.dpToPx(hostActivity, 14));
            setupWarningStroke.setColor(0);
            setupWarningStroke.setStroke(ThemeUtils.dpToPx(hostActivity, 1), hostActivity.getColor(R.color.ds_border));
            setupWarningCard.setBackground(new LayerDrawable(new Drawable[]{setupWarningBackground, setupWarningStroke}));
        }
        applyTypeface(rootLayout);
        styleText(headerText, textColor, false);
        styleText(subtitleText, secondaryTextColor, false);
        styleText(howItWorksTitle, textColor, true);
        styleText(howItWorksDesc, secondaryTextColor, false);
        styleText(warningTitle, textColor, true);
        styleText(warningDesc, secondaryTextColor, false);
        styleText(enableBadgesText, textColor, false);
        styleText(textBefore, textColor, false);
        styleText(textAfter, textColor, false);
        styleText(badgeStyleSectionTitle, textColor, true);
        styleText(badgeColorSectionTitle, textColor, true);
        styleText(livePreviewSectionTitle, textColor, true);

        if (backArrow != null) {
            backArrow.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
        }
        if (warningIcon != null) {
            warningIcon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
        }
        View dividerTop = findViewById(R.id.divider_top);
        View dividerToggle = findViewById(R.id.divider_toggle);
        if (dividerTop != null) {
            dividerTop.setBackgroundColor(hostActivity.getColor(R.color.ds_divider));
        }
        if (dividerToggle != null) {
            dividerToggle.setBackgroundColor(hostActivity.getColor(R.color.ds_divider));
        }
        if (grantAccessButton != null) {
            grantAccessButton.setTextColor(textColor);
            grantAccessButton.setAllCaps(false);
            final int radiusPx = ThemeUtils.dpToPx(hostActivity, 10);
            final int strokePx = ThemeUtils.dpToPx(hostActivity, 1);

            // Normal state: surface fill + subtle border
            GradientDrawable btnNormal = new GradientDrawable();
            btnNormal.setCornerRadius((float) radiusPx);
            btnNormal.setColor(hostActivity.getColor(R.color.ds_surface));
            btnNormal.setStroke(strokePx, ColorUtils.setAlphaComponent(textColor, 80));

            // Pressed state: slightly lighter fill, same border
            GradientDrawable btnPressed = new GradientDrawable();
            btnPressed.setShape(0);
            btnPressed.setCornerRadius((float) radiusPx);
            btnPressed.setColor(hostActivity.getColor(R.color.ds_surface_hi));
            btnPressed.setStroke(strokePx, ColorUtils.setAlphaComponent(textColor, 80));

            android.graphics.drawable.StateListDrawable btnState = new android.graphics.drawable.StateListDrawable();
            btnState.addState(new int[]{android.R.attr.state_pressed}, btnPressed);
            btnState.addState(android.util.StateSet.WILD_CARD, btnNormal);
            grantAccessButton.setBackground(btnState);

            // Ensure the button is always clickable and focusable
            // (regardless of which background wins the overlay).
            grantAccessButton.setClickable(true);
            grantAccessButton.setFocusable(true);

            // Add ripple/selectable overlay so tap gives ripple feedback.
            // If background is already set, use foreground; otherwise use background.
            TypedValue tv = new TypedValue();
            grantAccessButton.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, tv, true);
            Drawable ripple = AppHelpers.loadDrawable(grantAccessButton.getContext(), tv.resourceId);
            if (ripple != null) {
                if (grantAccessButton.getBackground() != null) {
                    grantAccessButton.setForeground(ripple);
                } else {
                    grantAccessButton.setBackground(ripple);
                }
                // Re-apply clickable/focusable after background change
                grantAccessButton.setClickable(true);
                grantAccessButton.setFocusable(true);
            }
        }
        if (onOffSwitch != null) {
            onOffSwitch.getThumbDrawable().setTint(textColor);
            onOffSwitch.getTrackDrawable().setTint(ColorUtils.setAlphaComponent(textColor, 90));
        }
        if (previewChevron != null) {
            previewChevron.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
        }

        disableClipping(previewCardInner);
        disableClipping(previewCardContainer);
        disableClipping(customizationSections);
        disableClipping(badgeStyleOptions);
        disableClipping(badgeColorOptions);
        disableClipping(livePreviewRow);
        resetIconPlaceholder(beforeIconHost);
        resetIconPlaceholder(afterIconHost);
        java.util.ArrayList previewHostsCopy = previewHosts;
        int previewHostSize = previewHostsCopy.size();
        for (int i = 0; i < previewHostSize; i++) {
            resetIconPlaceholder((FrameLayout) previewHostsCopy.get(i));
        }
        resetPreviewBadges();
        refreshOptionBackgrounds();
        populateOptions();

        // Both hosts share one params object; setupPreviewHost copies it, so each view still gets
        // its own LayoutParams. The container is 72 + 2 × 12 = 96 dp square.
        if (beforeIconHost != null && afterIconHost != null) {
            int beforeIconSizePx = ThemeUtils.dpToPx(hostActivity, 72);
            int paddingPx = ThemeUtils.dpToPx(hostActivity, 12);
            int containerSizePx = beforeIconSizePx + (paddingPx * 2);
            LinearLayout.LayoutParams beforeParams = new LinearLayout.LayoutParams(containerSizePx, containerSizePx);
            beforeParams.gravity = Gravity.CENTER_HORIZONTAL;
            beforeParams.topMargin = ThemeUtils.dpToPx(hostActivity, 4);
            beforeParams.bottomMargin = ThemeUtils.dpToPx(hostActivity, 4);
            setupPreviewHost(beforeIconHost, beforeParams, beforeIconSizePx, paddingPx);
            setupPreviewHost(afterIconHost, beforeParams, beforeIconSizePx, paddingPx);
            // setupPreviewHost removed every child of both hosts, the badge included, so the
            // preview badge is built again here.
            resetPreviewBadges();
        }

        // The live row is rebuilt from scratch, and previewHosts is cleared with it so its
        // positions stay aligned with previewCounts.
        disableClipping(livePreviewRow);
        livePreviewRow.removeAllViews();
        previewHosts.clear();
        for (int badgeCount : previewCounts) {
            // 58 dp icon plus 12 dp padding on each side gives an 82 dp square host; 17 is
            // Gravity.CENTER.
            FrameLayout iconHost = createIconHost(58, 17);
            iconHost.setTag(R.id.tag_package_name, "preview//" + badgeCount);
            // The cast holds because createIconHost always sets LinearLayout.LayoutParams.
            LinearLayout.LayoutParams rowParams = (LinearLayout.LayoutParams) iconHost.getLayoutParams();
            rowParams.setMarginEnd(ThemeUtils.dpToPx(hostActivity, 10));
            rowParams.setMarginStart(ThemeUtils.dpToPx(hostActivity, 10));
            iconHost.setLayoutParams(rowParams);
            previewHosts.add(iconHost);
            livePreviewRow.addView(iconHost);
        }

        // Runs only after the live row hosts exist, since it walks previewHosts.
        refreshPreviewBadges();
        if (backArrow != null) {
            backArrow.setOnClickListener(new NotificationAccessClickListener(this, 0));
        }
        if (grantAccessButton != null) {
            grantAccessButton.setOnClickListener(new NotificationAccessClickListener(this, 1));
        }
        if (onOffSwitch != null) {
            onOffSwitch.setOnClickListener(new NotificationAccessClickListener(this, 2));
        }
        refreshState();
    }

    /**
     * Clears any badge left on the before icon box and rebuilds the animated
     * badge on the after icon box.
     */
    public final void resetPreviewBadges() {
        // 8 is View.GONE.
        View view = this.beforeIconHost;
        if (view != null && view != null) {
            TextView notificationTextView = (TextView) view.findViewById(R.id.notification_badge);
            if (notificationTextView != null) {
                notificationTextView.setVisibility(8);
                notificationTextView.setBackground(null);
                notificationTextView.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
            }
            View arcView = view.findViewById(R.id.notification_badge_arc);
            if (arcView != null) {
                arcView.setVisibility(8);
            }
        }
        buildPreviewBadge();
        ensureBadgeAnimation();
    }

    /**
     * Applies the current badge style to each icon in the live preview row.
     */
    public final void refreshPreviewBadges() {
        // Host i is paired with previewCounts[i], so previewHosts must be built in the same order
        // and never hold more entries than previewCounts.
        for (int i = 0; i < previewHosts.size(); i++) {
            FrameLayout previewHost = (FrameLayout) previewHosts.get(i);
            View iconView = previewHost.getChildAt(0);
            int badgeCount = previewCounts[i];

            // The "none" style or a non-positive count hides both the number badge and the arc;
            // otherwise IconLoader2 draws the badge for that count.
            if ("none".equals(ResIds.getBadgeStyle(hostActivity)) || badgeCount <= 0) {
                TextView badgeTextView = (TextView) previewHost.findViewById(R.id.notification_badge);
                if (badgeTextView != null) {
                    badgeTextView.setVisibility(8);
                }
                View arcView = previewHost.findViewById(R.id.notification_badge_arc);
                if (arcView != null) {
                    arcView.setVisibility(8);
                }
            } else {
                IconLoader2.updateNotificationBadge(badgeCount, iconView, previewHost);
            }
        }
    }

    public final void addColorOption(int labelRes, String value) {
        int swatchColor;
        String text = getString(labelRes);
        LinearLayout linearLayout = createOptionRow();
        RadioButton radioButton = new RadioButton(hostActivity);
        radioButton.setButtonTintList(ColorStateList.valueOf(textColor));
        radioButton.setTypeface(typeface);
        // Rows and radios are keyed by preset value, and the maps keep insertion order, so they
        // follow the display order.
        colorRadios.put(value, radioButton);
        colorRows.put(value, linearLayout);
        LinearLayout linearLayout2 = new LinearLayout(hostActivity);
        linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout2.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout2.setClickable(false);
        linearLayout2.setFocusable(false);
        // Width 0 with weight 1 lets this block fill whatever width the radio leaves; -2 is
        // WRAP_CONTENT.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
        layoutParams.setMarginStart(ThemeUtils.dpToPx(hostActivity, 8));
        linearLayout2.setLayoutParams(layoutParams);
        TextView textView = new TextView(hostActivity);
        textView.setText(text);
        styleText(textView, textColor, false);
        textView.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
        View view = new View(hostActivity);
        // Swatch color per preset; "custom" uses the stored custom color and falls back to the
        // accent color, and any unlisted value, "color1" included, uses the default accent.
        switch (value) {
            case "classic_red":
                swatchColor = ResIds.CLASSIC_RED;
                break;
            case "white":
                swatchColor = Color.WHITE;
                break;
            case "custom":
                UnreadNotificationBadge notificationSettings = hostActivity;
                int classicRed = ResIds.CLASSIC_RED;
                swatchColor = MyApplication.getPrefs(notificationSettings).getInt("NOTI_BADGE_CUSTOM_COLOR_INT", ThemeUtils.getAccentColor(notificationSettings));
                break;
            case "color2":
                swatchColor = secondaryAccentColor;
                break;
            default:
                swatchColor = defaultColor;
                break;
        }
        int swatchSizePx = ThemeUtils.dpToPx(hostActivity, 22);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(swatchSizePx, swatchSizePx);
        layoutParams2.gravity = Gravity.CENTER_VERTICAL;
        view.setLayoutParams(layoutParams2);
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Shape 1 is an oval, so the 22 dp swatch is a circle with a 1 dp outline.
        gradientDrawable.setShape(1);
        gradientDrawable.setColor(swatchColor);
        gradientDrawable.setStroke(ThemeUtils.dpToPx(hostActivity, 1), ColorUtils.setAlphaComponent(textColor, 90));
        view.setBackground(gradientDrawable);
        view.setClickable(false);
        view.setFocusable(false);
        linearLayout2.addView(textView);
        linearLayout2.addView(view);
        linearLayout.addView(radioButton);
        linearLayout.addView(linearLayout2);
        String selectedPreset = ResIds.getBadgeColorPreset(hostActivity);
        Runnable onSelect;
        onSelect = new BadgeOptionRunnable(this, value, 1);
        bindOptionRow(linearLayout, radioButton, text, null, value.equals(selectedPreset), onSelect);
        badgeColorOptions.addView(linearLayout);
    }

    public final void addStyleOption(int labelRes, int descRes, String value) {
        String text = getString(labelRes);
        String text2 = getString(descRes);
        LinearLayout linearLayout = createOptionRow();
        RadioButton radioButton = new RadioButton(this.hostActivity);
        radioButton.setButtonTintList(ColorStateList.valueOf(this.textColor));
        radioButton.setTypeface(this.typeface);
        this.styleRadios.put(value, radioButton);
        this.styleRows.put(value, linearLayout);
        LinearLayout linearLayout2 = new LinearLayout(this.hostActivity);
        linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout2.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout2.setClickable(false);
        linearLayout2.setFocusable(false);
        disableClipping(linearLayout2);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
        layoutParams.setMarginStart(ThemeUtils.dpToPx(this.hostActivity, 8));
        linearLayout2.setLayoutParams(layoutParams);
        LinearLayout linearLayout3 = new LinearLayout(this.hostActivity);
        linearLayout3.setOrientation(LinearLayout.VERTICAL);
        linearLayout3.setClickable(false);
        linearLayout3.setFocusable(false);
        disableClipping(linearLayout3);
        linearLayout3.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
        TextView textView = new TextView(this.hostActivity);
        textView.setText(text);
        styleText(textView, this.textColor, false);
        TextView textView2 = new TextView(this.hostActivity);
        textView2.setText(text2);
        styleText(textView2, this.secondaryTextColor, false);
        textView2.setTextSize(12.0f);
        linearLayout3.addView(textView);
        linearLayout3.addView(textView2);
        FrameLayout iconHost = createIconHost(48, 16);
        iconHost.setClickable(false);
        iconHost.setFocusable(false);
        UnreadNotificationBadge notificationSettings = this.hostActivity;
        // savedStyle has to be read before the temporary write below, or the restore would write
        // back this row's sample style instead of the user's choice.
        String savedStyle = ResIds.getBadgeStyle(notificationSettings);
        int badgeCount;
        // Sample counts: 1 for minimal_dot, 0 for none, 3 for the other styles.
        if (!"minimal_dot".equals(value)) {
            badgeCount = "none".equals(value) ? 0 : 3;
        } else {
            badgeCount = 1;
        }
        // Temporarily store this style so the sample icon renders with it, then restore the saved one.
        MyApplication.getPrefs(notificationSettings).edit().putString("NOTI_BADGE_STYLE", value).apply();
        IconLoader2.updateNotificationBadge(badgeCount, iconHost.getChildAt(0), iconHost);
        MyApplication.getPrefs(notificationSettings).edit().putString("NOTI_BADGE_STYLE", savedStyle).apply();
        linearLayout2.addView(linearLayout3);
        linearLayout2.addView(iconHost);
        linearLayout.addView(radioButton);
        linearLayout.addView(linearLayout2);
        // This is read after the restore, so it compares against the user's saved style and not
        // the sample one.
        boolean selected = value.equals(ResIds.getBadgeStyle(this.hostActivity));
        BadgeOptionRunnable onSelect = new BadgeOptionRunnable(this, value, 0);
        bindOptionRow(linearLayout, radioButton, text, text2, selected, onSelect);
        this.badgeStyleOptions.addView(linearLayout);
    }

    /**
     * Offsets are in pixels and shrink from 25 to 0 over 500 ms, so the button ends back at its
     * resting position.
     */
    public static void animateShake(android.widget.Button button) {
        ObjectAnimator shake = ObjectAnimator.ofFloat(button, "translationX", 0.0f, 25.0f, -25.0f, 25.0f, -25.0f, 15.0f, -15.0f, 6.0f, -6.0f, 0.0f);
        shake.setDuration(500L);
        shake.start();
    }

    /**
     * Selected rows get a stronger fill and a 2 dp border instead of 1 dp; corners are 12 dp.
     */
    public final void applyOptionBackground(LinearLayout linearLayout, boolean selected) {
        int radiusPx = ThemeUtils.dpToPx(hostActivity, 12);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(radiusPx);
        gradientDrawable.setColor(ColorUtils.setAlphaComponent(textColor, selected ? 28 : 12));

        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setShape(0);
        gradientDrawable2.setCornerRadius(radiusPx);
        gradientDrawable2.setColor(0);
        gradientDrawable2.setStroke(ThemeUtils.dpToPx(hostActivity, selected ? 2 : 1), ColorUtils.setAlphaComponent(textColor, selected ? 80 : 40));

        Drawable layered = new LayerDrawable(new Drawable[]{gradientDrawable, gradientDrawable2});
        // The ripple color uses Math.round(255 * 0.25f) = 64. The same layers serve as the mask,
        // so the ripple stays inside the rounded corners.
        linearLayout.setBackground(new RippleDrawable(
                ColorStateList.valueOf(ColorUtils.setAlphaComponent(textColor, Math.round(255 * 0.25f))),
                layered,
                layered
        ));
    }

    /**
     * Lets children draw outside the group's bounds and padding. A null view or one that is not a
     * group is ignored.
     */
    public static void disableClipping(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            viewGroup.setClipChildren(false);
            viewGroup.setClipToPadding(false);
        }
    }

    /**
     * A null group returns at once. Nested groups are walked recursively, so every text view under
     * the root gets the typeface.
     */
    public final void applyTypeface(ViewGroup viewGroup) {
        if (!(viewGroup instanceof ViewGroup)) {
            return;
        }
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof TextView) {
                ((TextView) childAt).setTypeface(this.typeface);
            } else if (childAt instanceof RadioButton) {
                ((RadioButton) childAt).setTypeface(this.typeface);
            } else if (childAt instanceof android.widget.Button) {
                ((android.widget.Button) childAt).setTypeface(this.typeface);
            } else if (childAt instanceof ViewGroup) {
                applyTypeface((ViewGroup) childAt);
            }
        }
    }

    /**
     * The order of the add calls sets both the on-screen order and the map order; the maps are
     * cleared first so old rows get no backgrounds.
     */
    public final void populateOptions() {
        disableClipping(this.badgeStyleOptions);
        this.badgeStyleOptions.removeAllViews();
        this.styleRadios.clear();
        this.styleRows.clear();
        addStyleOption(R.string.badge_style_classic, R.string.badge_style_classic_desc, "classic");
        addStyleOption(R.string.badge_style_jarvis, R.string.badge_style_jarvis_desc, "jarvis");
        addStyleOption(R.string.badge_style_minimal, R.string.badge_style_minimal_desc, "minimal_dot");
        addStyleOption(R.string.badge_style_none, R.string.badge_style_none_desc, "none");
        this.badgeColorOptions.removeAllViews();
        this.colorRadios.clear();
        this.colorRows.clear();
        addColorOption(R.string.badge_color_accent1, "color1");
        addColorOption(R.string.badge_color_accent2, "color2");
        addColorOption(R.string.badge_color_classic_red, "classic_red");
        addColorOption(R.string.badge_color_white, "white");
        addColorOption(R.string.badge_color_custom, "custom");
        checkStyleRadio(ResIds.getBadgeStyle(hostActivity));
        checkColorRadio(ResIds.getBadgeColorPreset(hostActivity));
    }

    /**
     * Only the width, height, gravity and top and bottom margins are copied from the given params.
     * All existing children are removed, so afterwards the icon is the only child, at index 0.
     */
    public final void setupPreviewHost(FrameLayout frameLayout, LinearLayout.LayoutParams layoutParams, int iconSizePx, int paddingPx) {
        if (frameLayout == null) {
            return;
        }
        LinearLayout.LayoutParams packageColorIndicatorParams = new LinearLayout.LayoutParams(layoutParams.width, layoutParams.height);
        packageColorIndicatorParams.gravity = layoutParams.gravity;
        packageColorIndicatorParams.topMargin = layoutParams.topMargin;
        packageColorIndicatorParams.bottomMargin = layoutParams.bottomMargin;
        frameLayout.setLayoutParams(packageColorIndicatorParams);
        disableClipping(frameLayout);
        frameLayout.setPaddingRelative(paddingPx, paddingPx, paddingPx, paddingPx);
        IconLoader2.disableClipping(frameLayout);
        frameLayout.removeAllViews();
        ImageView iconView = createIconView(iconSizePx);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(iconSizePx, iconSizePx);
        layoutParams2.gravity = 17;
        frameLayout.addView(iconView, layoutParams2);
    }

    /**
     * Style 1 is bold, 0 is normal. A null view is ignored.
     */
    public final void styleText(TextView textView, int color, boolean bold) {
        if (textView == null) {
            return;
        }
        textView.setTypeface(this.typeface, bold ? 1 : 0);
        textView.setTextColor(color);
    }

    /**
     * Full width (-1) and wrapped height (-2), with 8 dp padding and 8 dp below each row.
     */
    public final LinearLayout createOptionRow() {
        LinearLayout linearLayout = new LinearLayout(hostActivity);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        int paddingPx = ThemeUtils.dpToPx(hostActivity, 8);
        linearLayout.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        linearLayout.setClipChildren(false);
        linearLayout.setClipToPadding(false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.bottomMargin = ThemeUtils.dpToPx(hostActivity, 8);
        linearLayout.setLayoutParams(layoutParams);
        return linearLayout;
    }

    /**
     * The radio is made inert and hidden from accessibility, so the whole row is the single tap
     * target and screen readers read only the row's label and description.
     */
    public final void bindOptionRow(LinearLayout linearLayout, RadioButton radioButton, String label, String description, boolean selected, Runnable runnable) {
        radioButton.setClickable(false);
        radioButton.setFocusable(false);
        radioButton.setFocusableInTouchMode(false);
        radioButton.setImportantForAccessibility(2);
        applyOptionBackground(linearLayout, selected);
        linearLayout.setClickable(true);
        linearLayout.setFocusable(true);
        linearLayout.setOnClickListener(new ClickActionListener(this, 19, runnable));
        // A null or empty description leaves only the label; otherwise "label, description" is
        // read.
        if (description == null || description.isEmpty()) {
            linearLayout.setContentDescription(label);
        } else {
            linearLayout.setContentDescription(label + ", " + description);
        }
    }

    /**
     * Only a first child that is an ImageView gets the placeholder; an empty or null host is left
     * alone.
     */
    public static void resetIconPlaceholder(FrameLayout frameLayout) {
        if (frameLayout == null || frameLayout.getChildCount() == 0) {
            return;
        }
        View childAt = frameLayout.getChildAt(0);
        if (childAt instanceof ImageView) {
            ((ImageView) childAt).setImageDrawable(new PlaceholderDrawable());
        }
    }

    /**
     * The container is the icon size plus 12 dp padding on each side, e.g. 48 dp gives 72 dp.
     * gravity is a raw Gravity value, so 17 is CENTER and 16 is CENTER_VERTICAL. The icon is child
     * 0, which the badge code relies on.
     */
    public final FrameLayout createIconHost(int size, int gravity) {
        int iconSizePx = ThemeUtils.dpToPx(hostActivity, size);
        int paddingPx = ThemeUtils.dpToPx(hostActivity, 12);
        int containerSizePx = iconSizePx + (paddingPx * 2);
        FrameLayout frameLayout = new FrameLayout(hostActivity);
        disableClipping(frameLayout);
        frameLayout.setPaddingRelative(paddingPx, paddingPx, paddingPx, paddingPx);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(containerSizePx, containerSizePx);
        layoutParams.gravity = gravity;
        frameLayout.setLayoutParams(layoutParams);
        ImageView iconView = createIconView(iconSizePx);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(iconSizePx, iconSizePx);
        layoutParams2.gravity = 17;
        frameLayout.addView(iconView, layoutParams2);
        IconLoader2.disableClipping(frameLayout);
        return frameLayout;
    }

    public final ImageView createIconView(int size) {
        ImageView imageView = new ImageView(hostActivity);
        // Every icon gets a unique generated id.
        imageView.setId(View.generateViewId());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
        layoutParams.gravity = 17;
        imageView.setLayoutParams(layoutParams);
        imageView.setImageDrawable(new PlaceholderDrawable());
        return imageView;
    }

    /**
     * Creates the animated preview badge on the after icon box.
     */
    public final void buildPreviewBadge() {
        // Old animators are stopped and the badge scale reset before the badge is rebuilt, so no
        // animator keeps driving a view that is being replaced.
        stopColorCycle(true);
        ViewGroup view = this.afterIconHost;
        // With no host or no icon child there is nothing to attach the badge to, and the stale
        // reference is cleared.
        if (view == null || view.getChildCount() == 0) {
            this.previewBadge = null;
            return;
        }
        View iconChild = this.afterIconHost.getChildAt(0);
        ViewGroup host = this.afterIconHost;
        int seedColor = badgeColors[0];
        ViewGroup target;
        if (host instanceof RelativeLayout || host instanceof FrameLayout || host instanceof ConstraintLayout) {
            target = host;
        } else {
            ViewParent parent = iconChild.getParent();
            target = (parent instanceof ViewGroup) ? (ViewGroup) parent : null;
            if (target == null) target = host;
        }
        IconLoader2.disableClipping(target);

        View arcView = target.findViewById(R.id.notification_badge_arc);
        if (arcView != null) arcView.setVisibility(View.GONE);
        TextView oldBadge = (TextView) target.findViewById(R.id.notification_badge);
        if (oldBadge != null) oldBadge.setShadowLayer(0, 0, 0, 0);
        if (iconChild.getId() == View.NO_ID) iconChild.setId(R.id.category_app_icon);

        Context context = target.getContext();
        // Only red, green and blue are kept, so the badge fill is always fully opaque even if the
        // seed color carried alpha.
        int previewBadgeColor = Color.rgb(Color.red(seedColor), Color.green(seedColor), Color.blue(seedColor));
        int ringColor = IconLoader2.contrastColor(previewBadgeColor);
        String label = IconLoader2.formatBadgeCount(context, 3);
        int size = IconLoader2.dpToPx(context, 20f, 1.5f);
        int margin = IconLoader2.dpToPx(context, 5f, 1.5f);

        TextView badge = IconLoader2.getOrCreateBadgeView(target, iconChild, size, margin);
        IconLoader2.applyBadgeLayout(size, size, margin, iconChild, target, badge);

        int pad = IconLoader2.dpToPx(context, 2f, 1.5f);
        badge.setPadding(pad, pad, pad, pad);
        badge.setMinWidth(size);
        badge.setMinHeight(size);

        BadgeRingDrawable ringDrawable = new BadgeRingDrawable();
        ringDrawable.setFillColor(previewBadgeColor);
        ringDrawable.setRingColor(ringColor);
        ringDrawable.ringWidth = IconLoader2.dpToPx(context, 1.5f, 1.5f);
        ringDrawable.invalidateSelf();
        badge.setBackground(ringDrawable);
        badge.setTextColor(IconLoader2.textColorFor(previewBadgeColor));
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        badge.setShadowLayer(0, 0, 0, 0);
        badge.setVisibility(View.VISIBLE);
        badge.setText(label);
        badge.setScaleX(1f);
        badge.setScaleY(1f);
        badge.post(new BadgeTextRunnable(badge, 0));
        // Moves the badge to the end of the host's child order, so it draws over the icon.
        badge.bringToFront();
        previewBadge = badge;
        badge.post(new BadgeAnimationRunnable(this, 0));
    }

    public final void startColorCycle() {
        if (afterIconHost == null || afterIconHost.getVisibility() != View.VISIBLE) return;
        if (previewCardContainer == null || previewCardContainer.getVisibility() != View.VISIBLE) return;
        if (previewBadge == null) return;
        // Returns while the color cycle is already running, so a second call never stacks
        // animators on the badge.
        if (colorCycleAnimator != null && colorCycleAnimator.isStarted()) return;
        stopColorCycle(false);
        int total = badgeColors.length;

        // The animated value runs from 0 to the color count, so each whole step is one color; with
        // five colors that is 0 to 5 over 7500 ms, 1.5 s per color at linear speed.
        colorCycleAnimator = ValueAnimator.ofFloat(0f, (float) total);
        colorCycleAnimator.setDuration(total * 1500L);
        colorCycleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        colorCycleAnimator.setInterpolator(new LinearInterpolator());
        colorCycleAnimator.addUpdateListener(new AnimatorUpdateHandler(this, total, 1));
        colorCycleAnimator.start();

        // Scale pulses between 1.0 and 1.12 and reverses, so one grow and shrink takes 1.6 s; the
        // overshoot interpolator can push it briefly past 1.12.
        pulseScaleAnimator = ValueAnimator.ofFloat(1.0f, 1.12f);
        pulseScaleAnimator.setDuration(800L);
        pulseScaleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseScaleAnimator.setRepeatMode(android.animation.ValueAnimator.REVERSE);
        pulseScaleAnimator.setInterpolator(new OvershootInterpolator());
        pulseScaleAnimator.addUpdateListener(new BadgeScreenAnimatorListener(this, 1));
        pulseScaleAnimator.start();
    }

    /**
     * When the flag is true the badge's scale is also reset to 1; otherwise a cancelled pulse can
     * leave it partly scaled.
     */
    public final void stopColorCycle(boolean relatedSensitiveData) {
        if (colorCycleAnimator != null) {
            colorCycleAnimator.cancel();
            colorCycleAnimator = null;
        }
        if (pulseScaleAnimator != null) {
            pulseScaleAnimator.cancel();
            pulseScaleAnimator = null;
        }
        if (relatedSensitiveData && previewBadge != null) {
            previewBadge.setScaleX(1f);
            previewBadge.setScaleY(1f);
        }
    }

    public final void startPulse() {
        if (!isPreviewVisible()) return;

        // Check if already running.
        if (pulseAnimator != null && pulseAnimator.isStarted()) return;
        stopPulse(false);

        // grantAccessButton is non-null here because isPreviewVisible above returns false when it
        // is null.
        grantAccessButton.setPivotX(grantAccessButton.getWidth() * 0.5f);
        grantAccessButton.setPivotY(grantAccessButton.getHeight() * 0.5f);

        // Before layout the width and height are 0, which would put the pivot at the corner; the
        // start is posted to run again after layout, where the pivot is set again.
        if (grantAccessButton.getWidth() == 0 || grantAccessButton.getHeight() == 0) {
            grantAccessButton.post(new BadgeAnimationRunnable(this, 1));
            return;
        }

        // Scale runs between 1.0 and 1.07, 1600 ms each way, so one full pulse takes 3.2 s.
        pulseAnimator = ValueAnimator.ofFloat(1.0f, 1.07f);
        pulseAnimator.setDuration(1600L);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimator.setInterpolator(new android.view.animation.AccelerateDecelerateInterpolator());
        pulseAnimator.addUpdateListener(new BadgeScreenAnimatorListener(this, 0));
        pulseAnimator.start();
    }

    public final void stopPulse(boolean relatedSensitiveData) {
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        if (relatedSensitiveData && grantAccessButton != null) {
            grantAccessButton.setScaleX(1f);
            grantAccessButton.setScaleY(1f);
        }
    }

    /**
     * True only when both the setup warning card and the grant button exist and are visible;
     * refreshState shows the card only while listener access is missing.
     */
    public final boolean isPreviewVisible() {
        return grantAccessButton != null && grantAccessButton.getVisibility() == View.VISIBLE
                && setupWarningCard != null && setupWarningCard.getVisibility() == View.VISIBLE;
    }

    /**
     * Weighted luma from 0 to 1; for #E53935, (229 × 0.299 + 57 × 0.587 + 53 × 0.114) / 255 ≈
     * 0.42, and white gives 1.0.
     */
    public static double perceivedBrightness(int color) {
        return (((Color.blue(color) * 0.114d) + ((Color.green(color) * 0.587d) + (Color.red(color) * 0.299d))) / 255.0d);
    }

    @Override
    public final void onPause() {
        // Animators are paused rather than cancelled so onResume can continue them from the same
        // point.
        if (colorCycleAnimator != null && colorCycleAnimator.isRunning()) {
            colorCycleAnimator.pause();
        }
        if (pulseScaleAnimator != null && pulseScaleAnimator.isRunning()) {
            pulseScaleAnimator.pause();
        }
        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            pulseAnimator.pause();
        }
        super.onPause();
    }

    /**
     * A paused animator is resumed, one that never started is started; after startColorCycle it
     * returns, since that call starts the pulse as well.
     */
    public final void ensureBadgeAnimation() {
        if (afterIconHost == null || afterIconHost.getVisibility() != View.VISIBLE) return;
        if (previewCardContainer == null || previewCardContainer.getVisibility() != View.VISIBLE) return;
        // A missing badge is rebuilt before any animator is resumed, because the animators update
        // previewBadge.
        if (previewBadge == null) buildPreviewBadge();
        if (colorCycleAnimator != null && colorCycleAnimator.isPaused()) {
            colorCycleAnimator.resume();
        } else if (colorCycleAnimator == null || !colorCycleAnimator.isStarted()) {
            startColorCycle();
            return;
        }
        if (pulseScaleAnimator != null && pulseScaleAnimator.isPaused()) {
            pulseScaleAnimator.resume();
        } else if (pulseScaleAnimator == null || !pulseScaleAnimator.isStarted()) {
            startColorCycle();
        }
    }

    @Override
    public final void onDestroy() {
        // Scales are reset and the badge reference dropped so nothing keeps pointing at views of a
        // destroyed activity.
        stopColorCycle(true);
        previewBadge = null;
        stopPulse(true);
        super.onDestroy();
    }

    /**
     * key must be non-null. An unknown key leaves every radio unchecked. The backgrounds that
     * follow are chosen from the stored preferences, not from key, so they can differ from the
     * checked radio until the value is saved.
     */
    public final void checkStyleRadio(String key) {
        for (Map.Entry entry : (Set<Map.Entry>) styleRadios.entrySet()) {
            ((RadioButton) entry.getValue()).setChecked(key.equals(entry.getKey()));
        }
        refreshOptionBackgrounds();
    }

    public final void checkColorRadio(String key) {
        for (Map.Entry entry : (Set<Map.Entry>) colorRadios.entrySet()) {
            ((RadioButton) entry.getValue()).setChecked(key.equals(entry.getKey()));
        }
        refreshOptionBackgrounds();
    }

    public final void refreshOptionBackgrounds() {
        // Both stored values must be non-null, since equals is called on them.
        String badgeStyle = ResIds.getBadgeStyle(hostActivity);
        for (Map.Entry entry : (Set<Map.Entry>) styleRows.entrySet()) {
            applyOptionBackground((LinearLayout) entry.getValue(), badgeStyle.equals(entry.getKey()));
        }
        String badgeColor = ResIds.getBadgeColorPreset(hostActivity);
        for (Map.Entry entry : (Set<Map.Entry>) colorRows.entrySet()) {
            applyOptionBackground((LinearLayout) entry.getValue(), badgeColor.equals(entry.getKey()));
        }
    }

    public final void refreshState() {
        boolean isEnabled = JarvisNotificationListenerService.isListenerEnabled(this);
        boolean isProEnabled = ThemeUtils.isPro;
        // The stored value is compared without regard to case, and a missing value counts as
        // "off".
        boolean isOn = MyApplication.getPrefs(hostActivity).getString("NOTI_ON_OFF", "off").equalsIgnoreCase("on");

        // 1. Handle the "System Permission" Warning Card
        if (setupWarningCard != null) {
            setupWarningCard.setVisibility(isEnabled ? View.GONE : View.VISIBLE);
        }

        // 2. Handle the "Active" Toggle state
        if (onOffSwitch != null) {
            onOffSwitch.setChecked(isEnabled && isOn);
        }

        // 3. Clean up invalid states
        if (!isEnabled && isOn) {
            MyApplication.getPrefs(this).edit().putString("NOTI_ON_OFF", "off").apply();
        }

        // 4. Determine if the customization panel should be active
        boolean shouldEnable = isEnabled && isOn;
        // The panel is always shown; when badges are off it is only dimmed to 0.4 alpha.
        if (customizationSections != null) {
            customizationSections.setVisibility(View.VISIBLE);
        }

        // Dim the customization panel while badges are off
        controlsDisabled = !shouldEnable;
        float alpha = controlsDisabled ? 0.4f : 1.0f;
        if (customizationSections != null) customizationSections.setAlpha(alpha);

        resetPreviewBadges();
        checkStyleRadio(ResIds.getBadgeStyle(hostActivity));
        checkColorRadio(ResIds.getBadgeColorPreset(hostActivity));
        refreshPreviewBadges();

        // The grant button pulses only while the setup warning is visible; otherwise it is stopped
        // and its scale reset to 1.
        if (isPreviewVisible()) {
            startPulse();
        } else {
            stopPulse(true);
        }
    }

    /**
     * Saves the chosen color preset, refreshes the previews and rebuilds the color options.
     */
    public final void selectColorPreset(String preset) {
        // This runs before the save, so the radio changes at once while the row backgrounds still
        // follow the old stored preset until the rows are rebuilt below.
        checkColorRadio(preset);
        MyApplication.getPrefs(hostActivity).edit().putString("NOTI_BADGE_COLOR_PRESET", preset).apply();
        notifyBadgeChanged();
        resetPreviewBadges();
        refreshPreviewBadges();
        // Color rows are rebuilt from scratch so each swatch, including the custom one, reads the
        // current values; the maps are cleared first so they hold only the new rows.
        this.badgeColorOptions.removeAllViews();
        this.colorRadios.clear();
        this.colorRows.clear();
        addColorOption(R.string.badge_color_accent1, "color1");
        addColorOption(R.string.badge_color_accent2, "color2");
        addColorOption(R.string.badge_color_classic_red, "classic_red");
        addColorOption(R.string.badge_color_white, "white");
        addColorOption(R.string.badge_color_custom, "custom");
        checkColorRadio(ResIds.getBadgeColorPreset(hostActivity));
    }

    public final void notifyBadgeChanged() {
        AppUiUtils.notifyBadgesChanged(hostActivity);
        LauncherNotifier.refreshIcons(hostActivity);
        LauncherNotifier.refreshBadges(hostActivity);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The flag is cleared before anything else, so badges are switched on at most once per
        // return, and only when listener access is now granted and canEnableBadges allows it.
        if (awaitingPermissionReturn) {
            awaitingPermissionReturn = false;
            if (JarvisNotificationListenerService.isListenerEnabled(UnreadNotificationBadge.this)
                    && ThemeUtils.canEnableBadges(hostActivity)) {
                android.widget.Toast.makeText(
                        UnreadNotificationBadge.this,
                        getString(R.string.turning_on_notifications),
                        android.widget.Toast.LENGTH_SHORT).show();
                MyApplication.getPrefs(UnreadNotificationBadge.this)
                        .edit().putString("NOTI_ON_OFF", "on").apply();
                AppUiUtils.notifyBadgesChanged(UnreadNotificationBadge.this);
                Context ctx = getApplicationContext();
                android.content.ComponentName cn = new android.content.ComponentName(ctx, JarvisNotificationListenerService.class);
                // A failed rebind request is logged and swallowed, so the notify call below still
                // runs.
                try {
                    android.service.notification.NotificationListenerService.requestRebind(cn);
                } catch (Throwable throwable) {
                    android.util.Log.w("JarvisNotificationListenerService", "requestRebind failed", throwable);
                }
                notifyBadgeChanged();
            }
        }

        // Refresh UI.
        refreshState();

        // Resume animations
        ensureBadgeAnimation();
        // This restarts the pulse only while the setup warning is showing; a paused pulse resumes
        // from where onPause left it.
        if (isPreviewVisible()) {
            if (pulseAnimator != null && pulseAnimator.isPaused()) {
                pulseAnimator.resume();
            } else if (pulseAnimator == null || !pulseAnimator.isStarted()) {
                startPulse();
            }
        }
    }

}
