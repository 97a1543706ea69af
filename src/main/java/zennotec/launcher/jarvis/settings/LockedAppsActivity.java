/*
 * Lists the packages stored as locked apps and lets the user remove them, with the device
 * credential screen in front. If the lock screen is secure, onCreate starts the credential prompt,
 * and only a RESULT_OK for request code 122 in onActivityResult builds the list; any other result
 * finishes the activity. Without a secure lock screen, the list is built at once.
 * refreshLockedList rebuilds every row from ThemeUtils.getLockedApps on each call, and each remove
 * button receives the list, its index and its row.
 */
package zennotec.launcher.jarvis.settings;

import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;

import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.ClickActionHandler;
import unnamed.ClickHandler;
import unnamed.ScreenLockHelper;
import unnamed.ThemeUtils;
import unnamed.ViewUtils;

public class LockedAppsActivity extends BaseActivity {
    public static int DEFAULT_FLAGS;
    public LockedAppsActivity activity;
    public FlowLayout flowLayout;
    public TextView emptyText;
    public int contentWidth;

    public final int credentialRequestCode = 122;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getSupportActionBar() may be null here.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        getWindow().setStatusBarColor(getColor(R.color.ds_bg));
        getWindow().setNavigationBarColor(getColor(R.color.ds_bg));
        activity = this;
        // contentWidth is stored for use outside onCreate, since this method itself does not read
        // it.
        contentWidth = ViewUtils.getContentWidth(this);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;
        setContentView(R.layout.locked_apps_list);
        flowLayout = findViewById(R.id.flow_lay);
        TextView title = findViewById(R.id.textView);
        emptyText = findViewById(R.id.textView2);
        emptyText.setVisibility(View.GONE);

        // Wire the back pill.
        View backBtn = findViewById(R.id.back_arrow);
        if (backBtn != null) backBtn.setOnClickListener(new ClickHandler(16, this));

        View mainLay = findViewById(R.id.mainlay);
        ScreenLockHelper.applyAppTypeface(mainLay);
        ScreenLockHelper.enableEdgeToEdge(this);
        ScreenLockHelper.applyInsetPadding(mainLay, flowLayout);

        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        // With a secure lock screen, the list is built only after the credential screen returns
        // RESULT_OK. A failed or cancelled check finishes the activity.
        if (keyguardManager.isKeyguardSecure()) {
            //it means user has set a password or pattern for his lock screen
            Intent authIntent = keyguardManager.createConfirmDeviceCredentialIntent("", "");
            startActivityForResult(authIntent, credentialRequestCode);
        } else {
            refreshLockedList();
        }
    }

    /**
     * Clears all rows before rebuilding, so calling it again after a removal does not duplicate
     * entries. An empty list shows the empty-state text and adds no rows.
     */
    public final void refreshLockedList(){
        emptyText.setVisibility(View.GONE);
        ArrayList<String> lockedItems = ThemeUtils.getLockedApps(activity);
        flowLayout.removeAllViews();

        if(lockedItems.size() == 0)
            emptyText.setVisibility(View.VISIBLE);

        for (int i = 0; i < lockedItems.size(); i++) {
            LinearLayout layoutLeft = new LinearLayout(activity);
            layoutLeft.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            layoutLeft.setOrientation(LinearLayout.HORIZONTAL);
            layoutLeft.setGravity(Gravity.CENTER_VERTICAL);
            // Card surface with a 12dp inset.
            layoutLeft.setBackgroundResource(R.drawable.ds_card_bg);
            int cardPad = ThemeUtils.dpToPx(activity, 12);
            layoutLeft.setPadding(cardPad, cardPad, cardPad, cardPad);

            // In compact mode rows have no icon and a 4dp text margin instead of 12dp.
            boolean compact = ThemeUtils.isCompactMode(activity);

            if (!compact) {
                ImageView iconView = new ImageView(activity);
                int iconSize = ThemeUtils.dpToPx(activity, 40);
                LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
                iconView.setLayoutParams(iconParams);
                // A package that no longer resolves keeps its row: the icon stays blank but still
                // takes its 40dp space.
                try {
                    Drawable pkgIcon = activity.getPackageManager().getApplicationIcon(lockedItems.get(i));
                    iconView.setImageDrawable(pkgIcon);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                layoutLeft.addView(iconView);
            }

            TextView textView = new TextView(activity);
            // A width of 0 with weight 1 makes the label fill the space between icon and remove
            // button, ending with an ellipsis on one line.
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            textParams.setMarginStart(ThemeUtils.dpToPx(activity, compact ? 4 : 12));
            textView.setLayoutParams(textParams);
            textView.setTextColor(activity.getColor(R.color.ds_text_primary));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setTypeface(ThemeUtils.getAppTypeface(activity));
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);

            String appName;
            PackageManager pm = getApplicationContext().getPackageManager();
            ApplicationInfo app;
            try {
                app = pm.getApplicationInfo(lockedItems.get(i), 0);
            } catch (final PackageManager.NameNotFoundException e) {
                app = null;
            }

            // An uninstalled package shows "(unknown)" instead of failing, so stale entries can
            // still be removed.
            appName = String.valueOf(app != null ? pm.getApplicationLabel(app) : "(unknown)");
            textView.setText(appName);
            layoutLeft.addView(textView);

            ImageView removeView = new ImageView(activity);
            // 40dp touch target for the remove button.
            int removeTouch = ThemeUtils.dpToPx(activity, 40);
            LinearLayout.LayoutParams removeParams = new LinearLayout.LayoutParams(removeTouch, removeTouch);
            removeParams.setMarginStart(ThemeUtils.dpToPx(activity, 8));
            removeView.setLayoutParams(removeParams);
            int removePad = ThemeUtils.dpToPx(activity, 9);
            removeView.setPadding(removePad, removePad, removePad, removePad);
            removeView.setImageResource(R.drawable.cross_icon);
            removeView.setColorFilter(activity.getColor(R.color.ds_icon));
            TypedValue rippleVal = new TypedValue();
            // The borderless ripple is applied only when the theme defines the attribute.
            // Otherwise the button has no pressed background.
            if (getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, rippleVal, true)) {
                removeView.setBackgroundResource(rippleVal.resourceId);
            }
            // The handler gets the same list instance, the row index and the row view, so it can
            // act on this entry without a rebuild.
            removeView.setOnClickListener(new ClickActionHandler(this, lockedItems, i, layoutLeft, 3));
            layoutLeft.addView(removeView);

            flowLayout.addView(layoutLeft);
        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == credentialRequestCode) {
            if (resultCode == RESULT_OK){
                //means user was verified successfully
                refreshLockedList();
            } else {
                // Not verified: leave instead of showing the locked list.
                finish();
            }
        }
    }
}
