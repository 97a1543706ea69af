/*
 * Builds and runs a full-screen circular phone dialer. initViews creates every child view in code:
 * twelve keys on a ring around a central call button, with a search field, a number row and a
 * results area above them. Key presses go through appendDigit into dialedDigits.
 * updateNumberDisplay then calls updateResultsVisibility, which switches the results area between
 * favourites, keypad matches and text-search matches drawn from ContactLoader's contact list.
 * placeCall checks permissions and hands the number to TelecomManager, falling back to call and
 * dial intents. The state field gates input, and hideDialer animates everything out before posting
 * exitRunnable.
 */
package zennotec.launcher.jarvis.dialer;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.PhoneNumberUtils;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.themes.ThemeManager;

import github.chenupt.dragtoplayout.DragTopLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import unnamed.TaskRunnable;
import unnamed.HaloDrawable;
import unnamed.LowPowerUtil;
import unnamed.SwipeDismissState;
import unnamed.TouchDispatcher;
import unnamed.ViewUtils;
import unnamed.AppUiUtils;
import unnamed.HomeFragment;
import unnamed.DispatchRunnable2;
import unnamed.DispatchRunnable3;
import unnamed.CallbackAdapter;
import unnamed.PanelClickListener;
import unnamed.ContactLoader;
import unnamed.KeypadButtonView;
import unnamed.SwitchingTextWatcher;
import unnamed.CircleProgressView;
import unnamed.JarvisKeyboardController;
import unnamed.ResultData;
import unnamed.ThemeUtils;
import unnamed.CompatUtils;
import unnamed.FocusHandler;
import unnamed.DialerClickListener;
import unnamed.DialerLongClickListener;

/**
 * Lays the dialer out by hand inside a RelativeLayout. Positions come from margins computed from
 * the screen size and the keypad centre, apart from the horizontal centring of the top rows and
 * the bottom-aligned action buttons. Children stack in the order initViews adds them, with later
 * ones drawn above earlier ones.
 */
public class HeroDialerView extends RelativeLayout {

    /**
     * Lifecycle values for state. hideDialer moves SHOWN or SHOWING to HIDING, and detaching moves
     * any of the three live states to DESTROYED. DESTROYED is also 0, so a new view starts in it
     * and ignores digits and calls until its state is set to a showing value.
     */
    public static final int STATE_DESTROYED = 0, STATE_SHOWING = 1, STATE_SHOWN = 2, STATE_HIDING = 3;

    /**
     * Static handle to a dialer, held weakly so a detached view can still be collected.
     * onDetachedFromWindow clears it only while it still points at that same view, so a newer
     * dialer stored here is left alone.
     */
    public static WeakReference<HeroDialerView> currentInstance = new WeakReference<>(null);

    /**
     * Starts as STATE_DESTROYED (0). appendDigit and placeCall both return early while it is
     * HIDING or DESTROYED.
     */
    public int state = 0;
    /**
     * Set by applyTheme to 0.45 when a background image is loaded and back to 1 without one.
     */
    public float backgroundAlpha = 1f;
    /**
     * Theme colours and keypad geometry read by initViews, so they must be assigned before it
     * runs. hideDialer also reuses keypadRadius to size the collapse offsets of the keys.
     */
    public int dialState = 0, accentColor, primaryTextColor, secondaryTextColor, hintTextColor,
            overlayColor, keypadRadius, keySize;
    public Typeface typeface;
    public boolean themed = false;

    public View overlayView;
    public ImageView backgroundImage;

    public TextView titleView;
    public EditText searchField;
    /**
     * Passed to JarvisKeyboardController.dismiss and then set to null by both hideDialer and
     * onDetachedFromWindow.
     */
    public JarvisKeyboardController callSession;

    // Permission prompt panel.
    public LinearLayout permissionPanel;

    // Holds the favourites, the search results and the permission prompt.
    public FrameLayout contactsContainer;

    // 0 shows favourites, 1 keypad digit matches, 2 text search results.
    public int resultsMode = 0;

    // Favourite contacts section shown by default.
    public LinearLayout favouritesSection, favouritesRow;
    public HorizontalScrollView favouritesScroll;
    public TextView noFavouritesText;

    // Contact search results shown while typing.
    public RecyclerView resultsRecycler;
    public ContactsAdapter resultsAdapter;
    public TextView noMatchesText;

    /**
     * Keys exactly as pressed, at most 24 characters. The display shows a formatted copy, while
     * keypad search matches against ContactLoader.normalize of this text.
     */
    public final StringBuilder dialedDigits = new StringBuilder();
    public LinearLayout numberRow;
    public TextView numberDisplay;
    public ImageView deleteButton;

    /**
     * Filled by initViews in DIAL_DIGITS order, so index i holds the key at angle i*30-90 degrees.
     * Entries stay null until then, and applyTheme skips them.
     */
    public final KeypadButtonView[] keypadButtons = new KeypadButtonView[12];

    public CircleProgressView centerButton;
    public FrameLayout callButtonFrame;
    public View callButtonBackground;
    public ImageView callButtonIcon;

    public FrameLayout simButtonFrame;
    public ImageView simButtonIcon;
    public TextView simLabel;

    public FrameLayout contactsButtonFrame, recentButtonFrame;
    public ImageView contactsButtonIcon;

    /**
     * hideDialer closes it only when its searchActive flag is set.
     */
    public ContactsPanelView contactsPanel;

    /**
     * placeCall stores the trimmed number here when CALL_PHONE is not granted, right before asking
     * for the permission.
     */
    public String pendingCallNumber;

    /**
     * Captured once in the constructor. Every proportional size in initViews is a fraction of
     * these two values, for example screenHeight * 4 / 100 for the title height.
     */
    public final int screenWidth, screenHeight;

    /**
     * Stored by applyTheme before its themed check, so they hold the last values passed even when
     * nothing was applied.
     */
    public String backgroundImageUrl, keyBackgroundUrl, callButtonUrl, simButtonUrl,
            contactsButtonUrl;

    /**
     * Posted by hideDialer 360 ms after the exit animations start, and removed again if the view
     * detaches first.
     */
    public final DispatchRunnable2 exitRunnable = new DispatchRunnable2(19, this);
    /**
     * Any pending post of this runnable is removed when hiding starts and when the view detaches.
     */
    public final DialerClickListener hideRunnable = new DialerClickListener(this, 0);

    /**
     * Starts hidden and clickable, so once visible it consumes touches that its children leave
     * unhandled instead of letting them reach views behind it. baseSize takes the smaller of the
     * content width and 56% of the height; for example, width 1080 and height 2400 give min(1080,
     * 1344) = 1080.
     */
    public HeroDialerView(Context context) {
        super(context);

        setVisibility(GONE);
        setClickable(true);

        screenHeight = ViewUtils.getScreenHeight(context);
        screenWidth = ViewUtils.getContentWidth(context);
        baseSize = Math.min(screenWidth, screenHeight * 0.56f);

        this.context = context;
    }

    /**
     * Appends one key's text and refreshes the display and the matches. It returns early in HIDING
     * and DESTROYED, so presses during the exit animation or before the dialer is shown change
     * nothing. If the search field is focused, holds text, or the custom keyboard is still shown,
     * clearSearch first empties and blurs the field so results go back to keypad matching.
     */
    public static void appendDigit(HeroDialerView dialerView, String digit) {
        if (dialerView.state == HeroDialerView.STATE_HIDING) {
            return;
        }

        if (dialerView.state == HeroDialerView.STATE_DESTROYED) {
            return;
        }

        if (dialerView.searchField != null) {
            boolean focused = dialerView.searchField.hasFocus();

            if (focused || dialerView.hasSearchText()) {
                // Typing on the keypad leaves the text search.
                dialerView.clearSearch();
            } else {
                // Also dismiss the custom keyboard if it is still shown.
                JarvisKeyboardController c = JarvisKeyboardController.currentController;

                if (c != null && c.shown) {
                    dialerView.clearSearch();
                }
            }
        }

        StringBuilder number = dialerView.dialedDigits;

        // The dialed number is capped at 24 characters.
        if (number.length() >= 24) {
            return;
        }

        // With 23 characters one more key is still accepted, reaching 24. Every key after that
        // returns above without touching the display.
        number.append(digit);
        dialerView.updateNumberDisplay();
    }

    /**
     * Key labels in ring order. Index 0 sits at the top and later indices follow clockwise in 30
     * degree steps, so "4" lands at the right, "7" at the bottom and "*" at the left.
     */
    public static final String[] DIAL_DIGITS = {
            "1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "0", "#"
    };

    /**
     * Secondary letters for each key, aligned by index with DIAL_DIGITS. "1", "*" and "#" have
     * none, and "0" carries "+".
     */
    public static final String[] DIAL_LETTERS = {
            "", "ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ", "", "+", ""
    };

    public final Context context;

    /**
     * Acts on two static home-screen controls and skips whichever is null. With dialerOpen true
     * the pager loses user swiping and the drag-top layout's touch mode is turned off; false
     * restores both, as onDetachedFromWindow does.
     */
    public static void setPagerInputEnabled(boolean dialerOpen) {
        ViewPager2 viewPager = MainActivity.viewPager;

        if (viewPager != null) {
            viewPager.setUserInputEnabled(!dialerOpen);
        }

        DragTopLayout dragTopLayout = HomeFragment.dragTopLayout;

        if (dragTopLayout != null) {
            // Drag gestures are blocked while the dialer is open.
            dragTopLayout.setTouchMode(!dialerOpen);
        }
    }

    /**
     * Animates HomeFragment.jarvisIcon, not a view of this dialer. Showing grows it back to full
     * size, upright and opaque after a 120 ms delay with a slight overshoot. Hiding shrinks it to
     * zero with a 75 degree turn and leaves alpha unchanged. Any running animation is cancelled
     * first so a quick hide followed by a show does not blend the two.
     */
    public static void animateCallButton(boolean show) {
        View b = HomeFragment.jarvisIcon;

        if (b == null) {
            return;
        }

        b.animate().cancel();

        if (show) {
            b.animate().scaleX(1f).scaleY(1f).rotation(0f).alpha(1f).setStartDelay(120).setDuration(260).setInterpolator(new OvershootInterpolator(1.1f)).start();
        } else {
            b.animate().scaleX(0f).scaleY(0f).rotation(75f).setStartDelay(0).setDuration(240).setInterpolator(new AccelerateInterpolator(1.3f)).start();
        }
    }

    /**
     * Records the five image URLs, then applies them only when themed is set; otherwise nothing
     * visible changes. Each non-empty URL is loaded through ThemeManager, and an empty or null
     * background, key or call URL restores the built-in look. When themed, it dereferences views
     * made by initViews, so it has to run after initViews.
     */
    public final void applyTheme(String backgroundImageUrl, String keyBackgroundUrl, String callButtonUrl,
            String simButtonUrl, String contactsButtonUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
        this.keyBackgroundUrl = keyBackgroundUrl;
        this.callButtonUrl = callButtonUrl;
        this.simButtonUrl = simButtonUrl;
        this.contactsButtonUrl = contactsButtonUrl;

        if (!themed) {
            return;
        }

        Context context = this.context;

        // A picture lowers backgroundAlpha to 0.45. Without one, the image view is hidden and its
        // drawable dropped so no earlier picture stays behind.
        if (backgroundImageUrl != null && !backgroundImageUrl.isEmpty()) {
            backgroundImage.setVisibility(VISIBLE);
            ThemeManager.loadImage(context, this.backgroundImageUrl, backgroundImage);
            backgroundAlpha = 0.45f;
        } else {
            backgroundImage.setVisibility(GONE);
            backgroundImage.setImageDrawable(null);
            backgroundAlpha = 1f;
        }

        // Each key without a theme image gets a fresh HaloDrawable from createButtonBackground
        // rather than a shared instance.
        for (View keyButtonView : keypadButtons) {
            if (keyButtonView == null) {
                continue;
            }

            if (keyBackgroundUrl != null && !keyBackgroundUrl.isEmpty()) {
                ThemeManager.loadImageToBackground(context, this.keyBackgroundUrl, keyButtonView);
            } else {
                keyButtonView.setBackground(createButtonBackground());
            }
        }

        // A themed call image replaces the drawn circle entirely. The background view is hidden,
        // and tint and padding are removed so the image fills the frame;
        // R.drawable.arc_call_button is passed to the loader along with it.
        if (callButtonUrl != null && !callButtonUrl.isEmpty()) {
            callButtonBackground.setVisibility(GONE);
            callButtonIcon.setColorFilter(null);
            callButtonIcon.setPadding(0, 0, 0, 0);
            ThemeManager.loadImage(context, this.callButtonUrl, callButtonIcon, R.drawable.arc_call_button, true);
        } else {
            // Without an image, the phone glyph returns with accent tint and 30% padding, as
            // initViews sets it. For example, a 200 px centre button gets 60 px on each side.
            callButtonBackground.setVisibility(VISIBLE);
            callButtonIcon.setImageResource(R.drawable.util_phone);
            callButtonIcon.setColorFilter(accentColor);

            int p = (int) (centerButtonSize * 0.30f);
            callButtonIcon.setPadding(p, p, p, p);
        }

        // The SIM and contacts icons change only when a URL is given.
        if (simButtonUrl != null && !simButtonUrl.isEmpty()) {
            ThemeManager.loadImage(context, this.simButtonUrl, simButtonIcon, R.drawable.baseline_sim_card_24, true);
        }

        if (contactsButtonUrl != null && !contactsButtonUrl.isEmpty()) {
            ThemeManager.loadImage(context, this.contactsButtonUrl, contactsButtonIcon, R.drawable.round_contacts_24, true);
        }
    }

    /**
     * Builds the whole view tree, in an order that matters. Each addView stacks above earlier
     * children, and the results area needs searchBottom and numberRow's top margin, so both are
     * built before it. It reads the colours, typeface, keypadRadius, keySize, centerX, centerY,
     * topOffset, bottomInset and centerButtonSize, which must already be set. The worked sizes
     * below assume a 1080 x 2400 px screen.
     */
    public final void initViews() {
        numberText = "";

        // Full-screen wallpaper/background under the dialer panel.
        backgroundImage = new ImageView(context);
        backgroundImage.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backgroundImage.setVisibility(GONE);
        addView(backgroundImage);

        // Color overlay above the background image.
        overlayView = new View(context);
        overlayView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Spans the whole view behind every control. Its click listener receives taps that land
        // outside the other children.
        overlayView.setBackgroundColor(overlayColor);
        overlayView.setOnClickListener(new PanelClickListener(this, 2));

        addView(overlayView);

        // Layout dimensions.
        int titleHeight = screenHeight * 4 / 100;
        int keypadRadius = this.keypadRadius;
        int keySize = this.keySize;

        int centerX = this.centerX;
        int centerY = this.centerY;
        int topMargin = this.topOffset;
        int bottomInsetDp = this.bottomInset;

        // Title label.
        titleView = new TextView(context);

        LayoutParams titleParams = new LayoutParams(screenWidth * 30 / 100, titleHeight);

        titleParams.addRule(CENTER_HORIZONTAL);
        titleParams.setMargins(0, topMargin, 0, 0);

        titleView.setLayoutParams(titleParams);
        titleView.setBackground(ThemeUtils.getPanelBackground(context));
        titleView.setGravity(Gravity.CENTER);
        titleView.setTypeface(typeface);
        titleView.setTextColor(primaryTextColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleView.setText(R.string.dialer_str);
        titleView.setLetterSpacing(0.22f);

        addView(titleView);

        // Search field below title.
        int searchMargin = topMargin + titleHeight;

        // The search top is the title top plus the title height plus a 1.3% gap. With topOffset
        // 100 that is 100 + 96 + 31 = 227, the field is 124 px tall, and searchBottom becomes 351.
        searchMargin += (int) (screenHeight * 1.3f / 100f);

        int searchHeight = (int) (screenHeight * 5.2f / 100f);

        // Kept as a field because the results area below starts from it.
        searchBottom = searchMargin + searchHeight;

        searchField = new EditText(context);

        int searchWidth = screenWidth * 76 / 100;
        LayoutParams searchParams = new LayoutParams(searchWidth, searchHeight);

        searchParams.addRule(CENTER_HORIZONTAL);
        searchParams.setMargins(0, searchMargin, 0, 0);

        searchField.setLayoutParams(searchParams);
        searchField.setBackground(ThemeUtils.getPanelBackground(context));
        searchField.setGravity(Gravity.CENTER_VERTICAL);

        int searchPadding = screenWidth * 8 / 100;

        searchField.setPadding(searchPadding, 0, searchPadding, 0);
        searchField.setCompoundDrawablePadding(screenWidth * 2 / 100);

        Drawable searchIcon = context.getDrawable(R.drawable.ic_hud_search);

        if (searchIcon != null) {
            // mutate gives this drawable its own state, so the colour filter below does not tint
            // other users of the same resource.
            searchIcon = searchIcon.mutate();

            int searchIconSize = (int) (searchHeight * 0.42f);

            // Bounds are set by hand because setCompoundDrawablesRelative uses the drawable's
            // existing bounds. The icon is 42% of the field height, e.g. 52 px for a 124 px field.
            searchIcon.setBounds(0, 0, searchIconSize, searchIconSize);
            searchIcon.setColorFilter(new PorterDuffColorFilter(secondaryTextColor, PorterDuff.Mode.SRC_IN));

            searchField.setCompoundDrawablesRelative(searchIcon, null, null, null);
        }

        searchField.setTypeface(typeface);
        searchField.setTextColor(primaryTextColor);
        searchField.setHintTextColor(hintTextColor);
        searchField.setHint(R.string.dialer_search_contacts);
        searchField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        searchField.setSingleLine(true);
        searchField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Single-line person-name input without suggestions, with a search action key.
        searchField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        searchField.addTextChangedListener(new SwitchingTextWatcher(5, this));
        searchField.setOnFocusChangeListener(new FocusHandler(2, this));

        addView(searchField);

        // Number display above keypad.
        int numberHeight = Math.round(screenHeight * 5.4f / 100f);
        // The number row is placed from the keypad rather than from the top: it ends 1.8% of the
        // height above the upper key's top edge. With centerY 1500, radius 330 and keySize 180,
        // keypadTop is 1500 - 330 - 90 = 1080, and the top margin becomes 1080 - 130 - 43 = 907.
        int keypadTop = centerY - keypadRadius - keySize / 2;
        int numberMargin = keypadTop - numberHeight;

        numberMargin -= Math.round(screenHeight * 1.8f / 100f);

        numberRow = new LinearLayout(context);
        numberRow.setOrientation(LinearLayout.HORIZONTAL);
        numberRow.setGravity(Gravity.CENTER_VERTICAL);

        LayoutParams rowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, numberHeight);

        rowParams.addRule(CENTER_HORIZONTAL);
        rowParams.setMargins(0, numberMargin, 0, 0);

        numberRow.setLayoutParams(rowParams);

        // Phone-number display.
        numberDisplay = new TextView(context);

        LinearLayout.LayoutParams numberTextParams = new LinearLayout.LayoutParams(screenWidth * 56 / 100, numberHeight);

        numberDisplay.setLayoutParams(numberTextParams);
        numberDisplay.setBackground(ThemeUtils.getPanelBackground(context));
        numberDisplay.setGravity(Gravity.CENTER);
        numberDisplay.setTypeface(typeface);

        // The number text is inset 9% of the width on each side inside a box 56% of the width
        // wide.
        int numberPadding = screenWidth * 9 / 100;

        numberDisplay.setPadding(numberPadding, 0, numberPadding, 0);
        numberDisplay.setMaxLines(1);

        LowPowerUtil.applyAutoSizeText(numberDisplay, 12, 21);

        numberRow.addView(numberDisplay);

        // Backspace button.
        deleteButton = new ImageView(context);

        int deleteSize = Math.round(screenWidth * 9.5f / 100f);
        LinearLayout.LayoutParams deleteParams = new LinearLayout.LayoutParams(deleteSize, deleteSize);

        deleteParams.setMarginStart(screenWidth * 2 / 100);
        deleteButton.setLayoutParams(deleteParams);

        deleteButton.setImageResource(R.drawable.remove_dialer_number);
        deleteButton.setColorFilter(accentColor);

        // Padding is 1/60 of the width, e.g. 18 px inside a 103 px delete button on a 1080 px
        // screen.
        int deletePadding = screenWidth / 60;

        deleteButton.setPadding(deletePadding, deletePadding, deletePadding, deletePadding);

        deleteButton.setOnClickListener(new PanelClickListener(this, 3));
        deleteButton.setOnLongClickListener(new DialerLongClickListener(this, 0));

        numberRow.addView(deleteButton);

        addView(numberRow);

        // Results area between search/number fields.
        int resultsTop = searchBottom + screenHeight / 120;
        int resultsBottom = ((LayoutParams) numberRow.getLayoutParams()).topMargin;
        int resultsHeight = Math.max(screenHeight / 10, resultsBottom - resultsTop - screenHeight / 100);

        // Search results area between search field and number display.
        contactsContainer = new FrameLayout(context);

        LayoutParams favouritesParams = new LayoutParams(LayoutParams.MATCH_PARENT, resultsHeight);

        favouritesParams.setMargins(0, resultsTop, 0, 0);

        contactsContainer.setLayoutParams(favouritesParams);

        addView(contactsContainer);

        // Favourites section shown by default before searching.
        favouritesSection = new LinearLayout(context);
        favouritesSection.setOrientation(LinearLayout.VERTICAL);
        // Bottom gravity keeps the label and the favourites strip against the lower edge of the
        // area, just above the number row.
        favouritesSection.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        favouritesSection.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Small uppercase favourite contacts label.
        TextView favouritesLabel = new TextView(context);

        LinearLayout.LayoutParams favouritesLabelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        favouritesLabelParams.gravity = Gravity.CENTER_HORIZONTAL;
        favouritesLabelParams.bottomMargin = screenHeight / 100;

        favouritesLabel.setLayoutParams(favouritesLabelParams);
        favouritesLabel.setTypeface(typeface);
        favouritesLabel.setTextColor(hintTextColor);
        favouritesLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        favouritesLabel.setLetterSpacing(0.25f);
        // Upper-cased in code with the default locale's rules.
        favouritesLabel.setText(context.getString(R.string.favourite_contacts).toUpperCase());

        favouritesSection.addView(favouritesLabel);

        // Shown only when there are no favourite contacts yet.
        noFavouritesText = new TextView(context);

        LinearLayout.LayoutParams noFavouritesParams = new LinearLayout.LayoutParams(screenWidth * 70 / 100, LayoutParams.WRAP_CONTENT);

        noFavouritesParams.gravity = Gravity.CENTER_HORIZONTAL;
        noFavouritesParams.bottomMargin = screenHeight * 2 / 100;

        noFavouritesText.setLayoutParams(noFavouritesParams);
        noFavouritesText.setTypeface(typeface);
        noFavouritesText.setTextColor(hintTextColor);
        noFavouritesText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        noFavouritesText.setGravity(Gravity.CENTER);
        noFavouritesText.setText(R.string.dialer_no_favourites);
        noFavouritesText.setVisibility(GONE);

        favouritesSection.addView(noFavouritesText);

        // Horizontal favourites strip.
        favouritesScroll = new HorizontalScrollView(context);

        final LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        scrollParams.bottomMargin = screenHeight / 100;

        favouritesScroll.setLayoutParams(scrollParams);
        favouritesScroll.setHorizontalScrollBarEnabled(false);
        // With clipToPadding off, the first and last favourites can scroll into the 4% side
        // padding instead of being cut at its edge.
        favouritesScroll.setClipToPadding(false);

        int favouritesPadding = screenWidth * 4 / 100;

        favouritesScroll.setPadding(favouritesPadding, 0, favouritesPadding, 0);

        favouritesRow = new LinearLayout(context);
        favouritesRow.setOrientation(LinearLayout.HORIZONTAL);
        favouritesRow.setGravity(Gravity.CENTER_VERTICAL);

        favouritesScroll.addView(favouritesRow);

        favouritesSection.addView(favouritesScroll);

        contactsContainer.addView(favouritesSection);

        // One adapter serves both search modes; updateResultsVisibility replaces its contents on
        // every change.
        resultsAdapter = new ContactsAdapter(context, false, new SwipeDismissState(28, this));

        resultsRecycler = new RecyclerView(context);

        // 92% of the width and centred. It shares the container with the favourites section, and
        // updateResultsVisibility shows at most one of them.
        FrameLayout.LayoutParams resultsRecyclerParams = new FrameLayout.LayoutParams(screenWidth * 92 / 100, LayoutParams.MATCH_PARENT);

        resultsRecyclerParams.gravity = Gravity.CENTER_HORIZONTAL;

        resultsRecycler.setLayoutParams(resultsRecyclerParams);
        resultsRecycler.setLayoutManager(new LinearLayoutManager(context));
        resultsRecycler.setAdapter(resultsAdapter);
        resultsRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        resultsRecycler.setVisibility(GONE);

        contactsContainer.addView(resultsRecycler);

        // Shown when digits or text search has no matches.
        noMatchesText = new TextView(context);

        FrameLayout.LayoutParams noMatchesParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        noMatchesParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        noMatchesParams.bottomMargin = screenHeight * 3 / 100;

        noMatchesText.setLayoutParams(noMatchesParams);
        noMatchesText.setTypeface(typeface);
        noMatchesText.setTextColor(hintTextColor);
        noMatchesText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        noMatchesText.setLetterSpacing(0.2f);
        noMatchesText.setText(R.string.dialer_no_matches);
        noMatchesText.setVisibility(GONE);

        contactsContainer.addView(noMatchesText);

        // Permission prompt, shown while READ_CONTACTS is not granted.
        permissionPanel = new LinearLayout(context);
        permissionPanel.setOrientation(LinearLayout.VERTICAL);
        permissionPanel.setGravity(Gravity.CENTER_HORIZONTAL);

        // Same width as the search field, which refreshPermissionState hides while this panel is
        // shown.
        FrameLayout.LayoutParams permissionPanelParams = new FrameLayout.LayoutParams(searchWidth, LayoutParams.WRAP_CONTENT);

        permissionPanelParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        permissionPanelParams.bottomMargin = screenHeight / 100;

        permissionPanel.setLayoutParams(permissionPanelParams);

        GradientDrawable panelDrawable = new GradientDrawable();

        panelDrawable.setColor(CompatUtils.getOverlayColor(context));
        panelDrawable.setCornerRadius(screenWidth * 4 / 100f);
        // The stroke is at least 2 px and grows with width, e.g. 1080 / 300 = 3 px.
        panelDrawable.setStroke(Math.max(2, screenWidth / 300), CompatUtils.getDividerColor(context));

        permissionPanel.setBackground(panelDrawable);

        int permissionPadding = screenWidth * 5 / 100;

        permissionPanel.setPadding(permissionPadding, screenWidth * 3 / 100, permissionPadding, screenWidth * 4 / 100);
        permissionPanel.setVisibility(GONE);

        TextView permissionText = new TextView(context);

        permissionText.setTypeface(typeface);
        permissionText.setTextColor(secondaryTextColor);
        permissionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        permissionText.setGravity(Gravity.CENTER);
        permissionText.setText(R.string.dialer_requires_permission_to_call);

        permissionPanel.addView(permissionText);

        TextView permissionButton = new TextView(context);

        LinearLayout.LayoutParams permissionButtonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        permissionButtonParams.topMargin = screenWidth * 3 / 100;

        permissionButton.setLayoutParams(permissionButtonParams);
        permissionButton.setTypeface(typeface);
        permissionButton.setTextColor(primaryTextColor);
        permissionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        permissionButton.setLetterSpacing(0.14f);
        permissionButton.setText(context.getString(R.string.give_permission).toUpperCase());

        int permissionButtonPaddingX = screenWidth * 6 / 100;
        int permissionButtonPaddingY = (int) (screenWidth * 1.2f / 100f);

        permissionButton.setPadding(permissionButtonPaddingX, permissionButtonPaddingY, permissionButtonPaddingX, permissionButtonPaddingY);

        GradientDrawable permissionButtonDrawable = new GradientDrawable();

        permissionButtonDrawable.setColor(ThemeUtils.withAlpha(ThemeUtils.getSurfaceColor(context), 70));
        permissionButtonDrawable.setCornerRadius(screenWidth * 6 / 100f);
        permissionButtonDrawable.setStroke(Math.max(2, screenWidth / 300), accentColor);

        permissionButton.setBackground(permissionButtonDrawable);
        permissionButton.setOnClickListener(new PanelClickListener(this, 0));

        permissionPanel.addView(permissionButton);

        contactsContainer.addView(permissionPanel);

        // Circle around the keypad center.
        centerButton = new CircleProgressView(context, keypadRadius, keySize / 2);

        // The ring's square side is 2 * keypadRadius + keySize, so it reaches the outer edges of
        // the keys, e.g. 2 * 330 + 180 = 840 px. The margins shift it by half that to centre it on
        // (centerX, centerY).
        int centerProgressSize = keypadRadius * 2 + keySize;
        LayoutParams centerProgressParams = new LayoutParams(centerProgressSize, centerProgressSize);

        centerProgressParams.setMargins(centerX - centerProgressSize / 2, centerY - centerProgressSize / 2, 0, 0);

        centerButton.setLayoutParams(centerProgressParams);

        addView(centerButton);

        // The 12 keys are laid out on a circle, starting at the top.
        for (int i = 0; i < 12; i++) {
            // In screen coordinates y grows downward, so starting at -90 degrees puts key 0 at the
            // top and each later key 30 degrees further clockwise. With radius 330, key 0's centre
            // is (centerX, centerY - 330) and key 3's is (centerX + 330, centerY).
            double angle = Math.toRadians(i * 30 - 90);

            int x = centerX + (int) Math.round(Math.cos(angle) * keypadRadius);
            int y = centerY + (int) Math.round(Math.sin(angle) * keypadRadius);

            KeypadButtonView button = new KeypadButtonView(this, context, DIAL_DIGITS[i], DIAL_LETTERS[i]);

            LayoutParams p = new LayoutParams(keySize, keySize);

            // The key's top-left corner sits half a key above and to the left of its centre point
            // on the ring.
            p.setMargins(x - keySize / 2, y - keySize / 2, 0, 0);
            button.setLayoutParams(p);

            keypadButtons[i] = button;

            addView(button);
        }

        // Call button in the keypad center.
        callButtonFrame = new FrameLayout(context);

        // Added after the ring and keys, so it is drawn above them at the centre.
        LayoutParams callButtonParams = new LayoutParams(centerButtonSize, centerButtonSize);

        callButtonParams.setMargins(centerX - centerButtonSize / 2, centerY - centerButtonSize / 2, 0, 0);
        callButtonFrame.setLayoutParams(callButtonParams);

        callButtonBackground = new View(context);
        callButtonBackground.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        callButtonBackground.setBackground(createButtonBackground());

        callButtonFrame.addView(callButtonBackground);

        callButtonIcon = new ImageView(context);

        callButtonIcon.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        callButtonIcon.setImageResource(R.drawable.util_phone);
        callButtonIcon.setColorFilter(accentColor);

        int callIconPadding = (int) (centerButtonSize * 0.30f);
        callButtonIcon.setPadding(callIconPadding, callIconPadding, callIconPadding, callIconPadding);

        callButtonFrame.addView(callButtonIcon);

        // The SIM, contacts and recent buttons use the same TouchDispatcher wrapping, each with a
        // different DialerClickListener index.
        callButtonFrame.setOnTouchListener(new TouchDispatcher(2, new DialerClickListener(this, 5)));
        addView(callButtonFrame);

        // Bottom action buttons.
        int actionButtonSize = Math.round(screenWidth * 12.5f / 100f);
        int actionButtonMargin = Math.round(screenWidth * 5.5f / 100f);
        int actionButtonEndMargin = Math.round(screenHeight * 2.2f / 100f);

        // The bottom margin is the larger of 2.2% of the height and 1% plus bottomInset. On 2400
        // px with bottomInset 63, that is max(53, 24 + 63) = 87 px.
        actionButtonEndMargin = Math.max(actionButtonEndMargin, screenHeight / 100 + bottomInsetDp);
        simButtonFrame = new FrameLayout(context);

        LayoutParams simButtonParams = new LayoutParams(actionButtonSize, actionButtonSize);
        simButtonParams.addRule(ALIGN_PARENT_BOTTOM);
        simButtonParams.addRule(ALIGN_PARENT_START);
        simButtonParams.setMargins(actionButtonMargin, 0, 0, actionButtonEndMargin);

        simButtonFrame.setLayoutParams(simButtonParams);

        View simButtonBackground = new View(context);

        simButtonBackground.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        simButtonBackground.setBackground(createButtonBackground());

        simButtonFrame.addView(simButtonBackground);

        simButtonIcon = new ImageView(context);

        simButtonIcon.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        simButtonIcon.setImageResource(R.drawable.baseline_sim_card_24);
        simButtonIcon.setColorFilter(accentColor);

        // 28% of the button size, e.g. 37 px for a 135 px button; the contacts and recent icons
        // reuse this value.
        int simIconPadding = (int) (actionButtonSize * 0.28f);
        simButtonIcon.setPadding(simIconPadding, simIconPadding, simIconPadding, simIconPadding);

        simButtonFrame.addView(simButtonIcon);

        // "1" or "2" label on the SIM button.
        simLabel = new TextView(context);

        FrameLayout.LayoutParams simLabelParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        simLabelParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        simLabelParams.bottomMargin = (int) (actionButtonSize * 0.14f);

        simLabel.setLayoutParams(simLabelParams);
        simLabel.setTypeface(typeface, Typeface.BOLD);
        simLabel.setTextColor(primaryTextColor);
        simLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

        simButtonFrame.addView(simLabel);

        simButtonFrame.setOnTouchListener(new TouchDispatcher(2, new DialerClickListener(this, 1)));
        // Starts hidden; refreshPermissionState shows it only when more than one call-capable
        // phone account is found.
        simButtonFrame.setVisibility(GONE);

        addView(simButtonFrame);

        contactsButtonFrame = new FrameLayout(context);

        LayoutParams contactsButtonParams = new LayoutParams(actionButtonSize, actionButtonSize);

        contactsButtonParams.addRule(ALIGN_PARENT_BOTTOM);
        contactsButtonParams.addRule(ALIGN_PARENT_END);
        contactsButtonParams.setMargins(0, 0, actionButtonMargin, actionButtonEndMargin);

        contactsButtonFrame.setLayoutParams(contactsButtonParams);

        View contactsButtonBackground = new View(context);

        contactsButtonBackground.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        contactsButtonBackground.setBackground(createButtonBackground());

        contactsButtonFrame.addView(contactsButtonBackground);

        contactsButtonIcon = new ImageView(context);

        contactsButtonIcon.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        contactsButtonIcon.setImageResource(R.drawable.round_contacts_24);
        contactsButtonIcon.setColorFilter(accentColor);
        contactsButtonIcon.setPadding(simIconPadding, simIconPadding, simIconPadding, simIconPadding);

        contactsButtonFrame.addView(contactsButtonIcon);

        contactsButtonFrame.setOnTouchListener(new TouchDispatcher(2, new DialerClickListener(this, 2)));

        // The ID lets the recent-calls button sit directly above Contacts.
        contactsButtonFrame.setId(View.generateViewId());
        addView(contactsButtonFrame);

        recentButtonFrame = new FrameLayout(context);

        LayoutParams recentButtonParams = new LayoutParams(actionButtonSize, actionButtonSize);

        recentButtonParams.addRule(ALIGN_PARENT_END);
        recentButtonParams.addRule(ABOVE, contactsButtonFrame.getId());
        // The recent button stacks above Contacts with a 1.6% gap, e.g. 38 px on a 2400 px screen.
        recentButtonParams.setMargins(0, 0, actionButtonMargin, Math.round(screenHeight * 1.6f / 100f));

        recentButtonFrame.setLayoutParams(recentButtonParams);

        View recentButtonBackground = new View(context);

        recentButtonBackground.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recentButtonBackground.setBackground(createButtonBackground());

        recentButtonFrame.addView(recentButtonBackground);

        ImageView recentIcon = new ImageView(context);

        recentIcon.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recentIcon.setImageResource(R.drawable.ic_about_restore);
        recentIcon.setColorFilter(accentColor);
        recentIcon.setPadding(simIconPadding, simIconPadding, simIconPadding, simIconPadding);

        recentButtonFrame.addView(recentIcon);

        recentButtonFrame.setContentDescription(context.getString(R.string.dialer_recent_calls));
        recentButtonFrame.setOnTouchListener(new TouchDispatcher(2, new DialerClickListener(this, 3)));

        addView(recentButtonFrame);
    }

    /**
     * Leaves text search completely: it empties the field, removes focus, and hides both the
     * custom keyboard and the system input method. It returns at once when the field has not been
     * built yet. Text is reset only when present, so an already empty field does not fire its text
     * watcher again.
     */
    public final void clearSearch() {
        if (searchField == null) {
            return;
        }

        if (searchField.getText() != null && searchField.getText().length() > 0) {
            searchField.setText("");
        }

        // Also blur the field, do not only clear text.
        searchField.clearFocus();

        JarvisKeyboardController c = JarvisKeyboardController.currentController;

        if (c != null && c.shown) {
            c.hide();
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            // Uses this view's window token to dismiss any system soft keyboard shown for the
            // window.
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Starts the exit and returns false unless the dialer is showing or shown, so repeated calls
     * do nothing. Switching to HIDING first makes appendDigit and placeCall ignore input. It then
     * drops search and the keyboard session, closes an active contacts panel, and animates every
     * part away at once. The longest animation is the overlay fade, 80 ms delay plus 260 ms = 340
     * ms, so exitRunnable, posted at 360 ms, runs after it ends.
     */
    public final boolean hideDialer() {
        if (state != STATE_SHOWN && state != STATE_SHOWING) {
            return false;
        }

        state = STATE_HIDING;

        removeCallbacks(hideRunnable);

        // Stops pending button-press animations before hide animation.
        for (int i = 0; i < getChildCount(); i++) {
            // Cancelling first keeps leftover press animations from overriding the exit values.
            getChildAt(i).animate().cancel();
        }

        clearSearch();

        JarvisKeyboardController.dismiss(callSession);

        callSession = null;

        // Close the contacts panel if it is open.
        if (contactsPanel != null && contactsPanel.searchActive) {
            contactsPanel.hidePanel();
        }

        // The 12 keys shrink toward the center and fade.
        for (int i = 0; i < keypadButtons.length; i++) {
            View button = keypadButtons[i];
            double angle = Math.toRadians(i * 30 - 90);

            // Each key moves 35% of the radius toward the centre, opposite its own direction. With
            // radius 330, the top key moves down 115.5 px while shrinking to half size.
            float translationX = (float) (-Math.cos(angle) * keypadRadius * 0.35f);
            float translationY = (float) (-Math.sin(angle) * keypadRadius * 0.35f);

            // Reverse stagger: the last key starts first.
            int delay = (keypadButtons.length - 1 - i) * 12;

            // Key 11 starts at 0 ms and key 0 at 11 * 12 = 132 ms, so the last key finishes at 282
            // ms.
            button.animate()
                    .alpha(0f)
                    .scaleX(0.5f)
                    .scaleY(0.5f)
                    .translationX(translationX)
                    .translationY(translationY)
                    .setStartDelay(delay)
                    .setDuration(150)
                    .setInterpolator(new AccelerateInterpolator(1.3f))
                    .withLayer()
                    .start();
        }

        // Circle and call button collapse shortly after the keys.
        centerButton.animate()
                .alpha(0f)
                .scaleX(0.9f)
                .scaleY(0.9f)
                .setStartDelay(40)
                .setDuration(200)
                .withLayer()
                .start();

        callButtonFrame.animate()
                .alpha(0f)
                .scaleX(0f)
                .scaleY(0f)
                .rotation(60f)
                .setStartDelay(40)
                .setDuration(200)
                .setInterpolator(new AccelerateInterpolator(1.3f))
                .withLayer()
                .start();

        titleView.animate().alpha(0f).translationY(-screenHeight * 3 / 100f).setDuration(180).start();

        searchField.animate().alpha(0f).translationY(-screenHeight * 2 / 100f).setDuration(180).start();

        // Number row collapses horizontally.
        numberRow.animate().alpha(0f).scaleX(0.4f).setDuration(180).start();

        contactsContainer.animate().alpha(0f).translationY(screenHeight * 2 / 100f).setDuration(180).start();

        View[] bottomViews = {
                simButtonFrame, contactsButtonFrame, recentButtonFrame
        };

        for (View view : bottomViews) {
            // All three bottom frames slide down 4% of the height and fade, including a SIM frame
            // that may already be GONE.
            view.animate().alpha(0f).translationY(screenHeight * 4 / 100f).setDuration(180).start();
        }

        overlayView.animate().alpha(0f).setStartDelay(80).setDuration(260).start();

        // The background image fades only when applyTheme made it visible.
        if (backgroundImage.getVisibility() == VISIBLE) {
            backgroundImage.animate().alpha(0f).setStartDelay(80).setDuration(260).start();
        }

        // Restores the home layout and brings HomeFragment.jarvisIcon back, which
        // animateCallButton does after its 120 ms delay.
        HomeFragment.animateHomeLayout(true, true, null);

        animateCallButton(true);

        postDelayed(exitRunnable, 360);

        return true;
    }

    /**
     * True only when the field exists and contains non-whitespace text, so "  " counts as empty,
     * the same trim that updateResultsVisibility applies to the query.
     */
    public final boolean hasSearchText() {
        return searchField != null
                && searchField.getText() != null
                && searchField.getText().toString().trim().length() > 0;
    }

    /**
     * Side of the square centre call button in pixels; initViews and applyTheme both pad the call
     * icon by 30% of it.
     */
    public int centerButtonSize;
    /**
     * The length the ring's sizes scale with (ActionTouchListener): the content width, held to
     * 56% of the screen height so the ring fits a wide screen.
     */
    public final float baseSize;
    /** Theme and position inputs of the last build; a change rebuilds the views on open. */
    public int stateHash;
    /**
     * Keypad centre in this view's coordinates. initViews places the ring, the keys, the call
     * button and the number row from it.
     */
    public int centerX, centerY;
    /**
     * topOffset is the title's top margin, bottomInset is added to 1% of the height for the bottom
     * buttons, and searchBottom is written by initViews as the search field's lower edge.
     */
    public int topOffset, bottomInset, searchBottom;
    public String numberText = "";

    /**
     * Redraws the number row from dialedDigits, then always refreshes the results, because keypad
     * matching depends on the same digits. Empty input shows the placeholder string in the hint
     * colour with wider spacing, and dims the delete key to 30%.
     */
    public final void updateNumberDisplay() {
        String displayed = dialedDigits.toString();

        if (displayed.isEmpty()) {
            numberDisplay.setTypeface(typeface);
            numberDisplay.setTextColor(hintTextColor);
            numberDisplay.setLetterSpacing(0.2f);
            numberDisplay.setText(R.string.dialer_enter_number);

            deleteButton.setAlpha(0.3f);
        } else {
            numberDisplay.setTextColor(primaryTextColor);
            numberDisplay.setLetterSpacing(0.06f);

            // Digits are grouped by the default locale's country code, e.g. "US" turns
            // "2125550100" into "(212) 555-0100". Text containing '*' or '#' is shown as typed,
            // and a null result from formatNumber also leaves the raw digits.
            if (displayed.indexOf('*') < 0 && displayed.indexOf('#') < 0) {
                String formatted = PhoneNumberUtils.formatNumber(
                        displayed, Locale.getDefault().getCountry());

                if (formatted != null) {
                    displayed = formatted;
                }
            }

            numberDisplay.setText(displayed);

            deleteButton.setAlpha(1f);
        }

        updateResultsVisibility();
    }

    /**
     * Opens the system contact screen for result.id via ACTION_VIEW. Any failure to start it, such
     * as no app handling the URI, is ignored.
     */
    public final void openContact(ResultData result) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, result.id));

            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    public final void placeCall(String number) {
        // Ignores calls if the dialer view is already closing or destroyed.
        if (state == STATE_HIDING || state == STATE_DESTROYED) {
            return;
        }

        // Null becomes empty and surrounding spaces are trimmed, so " 123 " dials "123" and "   "
        // counts as empty.
        String n = number == null ? "" : number.trim();

        // Ignores empty numbers but still gives visual feedback.
        if (n.isEmpty()) {
            numberRow.animate().cancel();
            // Cancelling and zeroing first makes repeated taps start the nudge from the rest
            // position. The row then moves 3% of the width, e.g. 32 px on 1080, in 60 ms.
            numberRow.setTranslationX(0f);

            numberRow.animate()
                    .translationX(screenWidth * 3 / 100f)
                    .setDuration(60)
                    .withEndAction(new DispatchRunnable3(this, 26, numberRow))
                    .start();
            return;
        }

        Context c = this.context;
        boolean hasCallPermission = ContextCompat.checkSelfPermission(c, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED;

        // Without CALL_PHONE, nothing is dialled in this pass. CALL_PHONE and READ_PHONE_STATE are
        // requested together under request code 7452, and only when the context is an Activity.
        if (!hasCallPermission) {
            // Remembers the number while the permissions are requested.
            pendingCallNumber = n;

            if (c instanceof Activity) {
                AppUiUtils.requestPermissionsCompat((Activity) c, new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE}, 7452);
            }

            return;
        }

        ThemeUtils.prepareCallFeedback(c);

        // Short press animation on the call button.
        callButtonFrame.animate().cancel();
        callButtonFrame.setScaleX(1f);
        callButtonFrame.setScaleY(1f);

        // The button grows to 112% over 140 ms. The call below is placed at once, not when the
        // animation ends.
        callButtonFrame.animate()
                .scaleX(1.12f)
                .scaleY(1.12f)
                .setDuration(140)
                .withEndAction(new DialerClickListener(this, 4))
                .start();

        Uri uri = Uri.fromParts("tel", n, null);

        try {
            TelecomManager tm = (TelecomManager) c.getSystemService(Context.TELECOM_SERVICE);

            if (tm == null) {
                // A missing service is turned into an exception so that control moves to the
                // intent fallbacks below.
                throw new IllegalStateException();
            }

            // Dual-SIM capable phones can choose a PhoneAccountHandle.
            Bundle extras = new Bundle();
            PhoneAccountHandle account = null;

            // Without READ_PHONE_STATE the account list is not queried and no account is attached,
            // so the system picks the line.
            boolean canReadPhoneState = ContextCompat.checkSelfPermission(c, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;

            if (canReadPhoneState) {
                try {
                    List<PhoneAccountHandle> accounts = tm.getCallCapablePhoneAccounts();

                    if (accounts != null && accounts.size() >= 2) {
                        // SIM 1 uses the first account, any other choice the second.
                        int simIndex = MyApplication.getPrefs(c).getInt("SELECTED_SIM", 1) != 1 ? 1 : 0;

                        // SELECTED_SIM 1 picks accounts[0], and 2 or any other value picks
                        // accounts[1]. The min clamps the index, which stays 1 whenever there are
                        // at least two accounts.
                        account = accounts.get(Math.min(simIndex, accounts.size() - 1));
                    }
                } catch (Exception ignored) {
                }
            }

            if (account != null) {
                extras.putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, account);
            }

            // Needs CALL_PHONE, which was checked above; the extras carry the chosen account when
            // there is one.
            tm.placeCall(uri, extras);
        } catch (Exception ex) {
            // Falls back to a call intent if placing the call fails.
            try {
                Intent callIntent = new Intent(Intent.ACTION_CALL, uri);

                // NEW_TASK lets the activity start from a context that is not an Activity; this
                // fallback and the dial one below both set it.
                callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                c.startActivity(callIntent);
            } catch (Exception e2) {
                // Last fallback opens the dialer UI.
                try {
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, uri);

                    dialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    c.startActivity(dialIntent);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Syncs the view with current permissions. READ_CONTACTS decides whether the permission panel
     * or the search field is shown. When it is granted, contacts already loaded are delivered at
     * once through CallbackAdapter and a background reload is queued. The results area is then
     * refreshed, and the SIM button and its label follow the phone accounts and the SELECTED_SIM
     * preference.
     */
    public final void refreshPermissionState() {
        boolean hasContactsPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;

        permissionPanel.setVisibility(hasContactsPermission ? GONE : VISIBLE);
        searchField.setVisibility(hasContactsPermission ? VISIBLE : GONE);

        if (hasContactsPermission) {
            ContactLoader loader = ContactLoader.getInstance();
            CallbackAdapter callback = new CallbackAdapter(15, this);
            Context applicationContext = context.getApplicationContext();

            // Already loaded contacts are delivered right away.
            if (loader.loaded) {
                callback.onResult(loader.contacts);
            }

            // Contacts are (re)loaded in the background.
            if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                // Each reload increments the loader's shared generation counter and passes the new
                // value to the task.
                int generation = loader.generation.incrementAndGet();

                loader.executor.execute(new TaskRunnable(loader, applicationContext, generation, callback, 1));
            }
        }

        updateResultsVisibility();

        boolean canReadPhoneState = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        boolean hasDualSim = false;

        if (canReadPhoneState) {
            try {
                TelecomManager tm = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);

                // More than one call-capable account shows the SIM button; without
                // READ_PHONE_STATE, or on any exception, it stays hidden.
                if (tm != null && tm.getCallCapablePhoneAccounts().size() > 1) {
                    hasDualSim = true;
                }
            } catch (Exception ignored) {
            }
        }

        simButtonFrame.setVisibility(hasDualSim ? VISIBLE : GONE);
        // Reads "1" when SELECTED_SIM is 1 or unset and "2" for any other value, the same split
        // placeCall uses when choosing an account.
        simLabel.setText(String.valueOf(MyApplication.getPrefs(context).getInt("SELECTED_SIM", 1) != 1 ? 2 : 1));
    }

    /**
     * Returns a new HaloDrawable on each call from the current theme colours, so every button owns
     * its background. The second colour is one of two constants chosen by whether the theme style
     * is 2, and the accent colour has its alpha stripped and then set fully opaque with
     * 0xFF000000.
     */
    public final HaloDrawable createButtonBackground() {
        Context c = this.context;

        return new HaloDrawable(
                ThemeUtils.withAlpha(CompatUtils.getBaseColor(c), 255),
                ThemeUtils.getThemeStyle(ThemeUtils.getThemeMode(c)) == 2
                        ? 0x1F000000
                        : 0x28EFEFEF,
                CompatUtils.getOutlineColor(c),
                ThemeUtils.stripAlpha(ThemeUtils.getAccentColor(c)) | 0xFF000000
        );
    }

    /**
     * Picks one of three modes and shows the matching views. Without READ_CONTACTS, all three
     * result views are hidden and the mode is 0. Non-blank search text takes priority over digits,
     * and ContactLoader.search is called with a limit argument of 30. Keypad matching starts once
     * the normalized digits reach two characters; otherwise favourites are shown.
     */
    public final void updateResultsVisibility() {
        boolean hasContactsPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;

        if (!hasContactsPermission) {
            resultsMode = 0;

            favouritesSection.setVisibility(GONE);
            resultsRecycler.setVisibility(GONE);
            noMatchesText.setVisibility(GONE);

            return;
        }

        String query = "";

        if (hasSearchText()) {
            query = searchField.getText().toString().trim();
        }

        if (!query.isEmpty()) {
            // Text search mode.
            resultsMode = 2;

            List<ResultData> contacts = ContactLoader.search(
                    query, 30, ContactLoader.getInstance().contacts);

            // Text mode passes "" to the adapter, while keypad mode passes the raw digits.
            resultsAdapter.updateContacts("", contacts);

            boolean hasResults = !contacts.isEmpty();

            favouritesSection.setVisibility(GONE);
            resultsRecycler.setVisibility(hasResults ? VISIBLE : GONE);
            noMatchesText.setVisibility(hasResults ? GONE : VISIBLE);
        } else if (ContactLoader.normalize(dialedDigits.toString()).length() >= 2) {
            // Keypad search mode, starts after at least two digits.
            resultsMode = 1;

            ContactLoader loader = ContactLoader.getInstance();
            String digits = ContactLoader.normalize(dialedDigits.toString());
            List<ResultData> contacts;

            if (!digits.isEmpty()) {
                // Ranked: number prefix, word prefix, number contains, name contains.
                List<ResultData> numberPrefixMatches = new ArrayList<>();
                List<ResultData> wordPrefixMatches = new ArrayList<>();
                List<ResultData> numberContainsMatches = new ArrayList<>();
                List<ResultData> nameContainsMatches = new ArrayList<>();

                // Each contact gets the best rank it qualifies for. A number starting with the
                // digits ranks 0, a word key starting with them 1, a number containing them 2, and
                // name keys containing them 3; anything else is dropped. For digits "55", a number
                // "5551234" ranks 0, while only "0155" ranks 2 unless a word key starts with "55".
                for (ResultData contact : loader.contacts) {
                    int rank = -1;
                    boolean numberContains = false;

                    for (String contactNumber : contact.normalizedNumbers) {
                        if (contactNumber.startsWith(digits)) {
                            rank = 0;
                            break;
                        }

                        if (!numberContains && contactNumber.contains(digits)) {
                            numberContains = true;
                        }
                    }

                    if (rank < 0) {
                        for (String wordKey : contact.wordKeys) {
                            if (wordKey.startsWith(digits)) {
                                rank = 1;
                                break;
                            }
                        }
                    }

                    if (rank < 0) {
                        if (numberContains) {
                            rank = 2;
                        } else if (!contact.nameKeys.isEmpty() && contact.nameKeys.contains(digits)) {
                            rank = 3;
                        }
                    }

                    if (rank == 0) {
                        numberPrefixMatches.add(contact);
                    } else if (rank == 1) {
                        wordPrefixMatches.add(contact);
                    } else if (rank == 2) {
                        numberContainsMatches.add(contact);
                    } else if (rank == 3) {
                        nameContainsMatches.add(contact);
                    }

                    // The scan stops once 30 number-prefix matches are collected, so later
                    // contacts are not examined for any rank.
                    if (numberPrefixMatches.size() >= 30) {
                        break;
                    }
                }

                // The final list holds the number-prefix matches first, then the other groups
                // appended through appendMatches in rank order. Within each group, contacts keep
                // the loader's order.
                ArrayList<ResultData> ranked = new ArrayList<>(numberPrefixMatches);
                contacts = ranked;

                ContactLoader.appendMatches(ranked, wordPrefixMatches);
                ContactLoader.appendMatches(ranked, numberContainsMatches);
                ContactLoader.appendMatches(ranked, nameContainsMatches);
            } else {
                contacts = Collections.emptyList();
            }

            resultsAdapter.updateContacts(dialedDigits.toString(), contacts);

            boolean hasResults = !contacts.isEmpty();

            favouritesSection.setVisibility(GONE);
            resultsRecycler.setVisibility(hasResults ? VISIBLE : GONE);
            noMatchesText.setVisibility(hasResults ? GONE : VISIBLE);
        } else {
            // Default favourites mode.
            resultsMode = 0;

            favouritesSection.setVisibility(VISIBLE);
            resultsRecycler.setVisibility(GONE);
            noMatchesText.setVisibility(GONE);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Resets the state and re-enables pager input if the dialer was open.
        if (state == STATE_SHOWN || state == STATE_SHOWING || state == STATE_HIDING) {
            state = STATE_DESTROYED;

            setPagerInputEnabled(false);
        }

        // The keyboard session and currentInstance are released in every state, not just the live
        // ones.
        JarvisKeyboardController.dismiss(callSession);

        callSession = null;

        if (currentInstance.get() == this) {
            currentInstance = new WeakReference<>(null);
        }

        // Both pending runnables are removed so neither runs against the detached view.
        removeCallbacks(hideRunnable);
        removeCallbacks(exitRunnable);

        super.onDetachedFromWindow();
    }
}
