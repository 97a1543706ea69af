/*
 * Shows the apps the user has hidden as a list of cards, each with the app icon, its label and a
 * remove button. onCreate inflates the layout and, when the device has a secure lock screen, asks
 * for the device credential first. refreshList, which fills the list, runs right away when no
 * secure lock is set, and otherwise only after a RESULT_OK for that request. refreshList rebuilds
 * every row from NotificationFlags.getHiddenApps each time it runs. Each row's click handlers
 * receive either the package name, or the list, the row's position and the row view.
 */
package zennotec.launcher.jarvis.settings;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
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
import unnamed.BackPressCallback;
import unnamed.ClickActionHandler;
import unnamed.ClickActionListener3;
import unnamed.ClickHandler;
import unnamed.NotificationFlags;
import unnamed.ScreenLockHelper;
import unnamed.ViewUtils;

public class HiddenAppsActivity extends BaseActivity {
    public static int defaultCode;
    /**
     * Set to this in onCreate and used as the Context for every view and lookup in refreshList.
     */
    public HiddenAppsActivity activityContext;
    public int contentWidth;
    public TextView emptyView;
    public FlowLayout flowLayout;
    public final int keyguardRequestCode = 122;
    public boolean credentialPending = false;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results for other request codes are left to the superclass call above.
        if (requestCode == keyguardRequestCode) {
            // RESULT_OK shows the list. Any other result, such as a cancel, closes the screen
            // without listing hidden apps.
            if (resultCode == RESULT_OK) {
                refreshList();
            } else {
                finish();
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        int color = getColor(R.color.ds_bg);
        getWindow().setStatusBarColor(color);
        getWindow().setNavigationBarColor(color);
        activityContext = this;
        contentWidth = ViewUtils.getContentWidth(this);
        getResources().getDisplayMetrics();

        setContentView(R.layout.hidden_apps_list);
        flowLayout = findViewById(R.id.flow_lay);
        emptyView = findViewById(R.id.textView2);
        TextView textView = findViewById(R.id.textView);
        // Hidden at start, so it stays hidden while the credential prompt is open; refreshList
        // shows it only when the list is empty.
        emptyView.setVisibility(View.GONE);
        View backButton = findViewById(R.id.back_arrow);
        if (backButton != null)
            backButton.setOnClickListener(new ClickHandler(10, this));
        View mainRoot = findViewById(R.id.mainlay);
        ScreenLockHelper.applyAppTypeface(mainRoot);
        ScreenLockHelper.enableEdgeToEdge(this);
        ScreenLockHelper.applyInsetPadding(mainRoot, flowLayout);

        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // A missing KeyguardManager is treated the same as having no secure lock, so the list is
        // shown without a prompt.
        if (keyguardManager == null || !keyguardManager.isKeyguardSecure()) {
            refreshList();
        } else {
            // The confirm screen's result comes back to onActivityResult with request code 122.
            startActivityForResult(keyguardManager.createConfirmDeviceCredentialIntent("", ""), keyguardRequestCode);
        }
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 2));
    }

    public final void refreshList() {
        int i;
        // Reset first, so a refresh that finds apps again after an empty state hides the message.
        emptyView.setVisibility(View.GONE);
        final ArrayList<String> hiddenApps = NotificationFlags.getHiddenApps(activityContext);
        // Clearing before adding keeps a second call from doubling the rows.
        flowLayout.removeAllViews();
        if (hiddenApps.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
        for (i = 0; i < hiddenApps.size(); i++) {
            final String pkg = hiddenApps.get(i);
            // Captured per iteration, so each remove button gets its own row's index; for example,
            // the third card gets 2.
            final int position = i;
            final LinearLayout linearLayout = new LinearLayout(activityContext);
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout.setBackgroundResource(R.drawable.ds_card_bg);
            int p = NotificationFlags.dpToPx(activityContext, 12);
            linearLayout.setPadding(p, p, p, p);

            // Read for every row. When icons are hidden, no ImageView is added and the label's
            // start margin shrinks from 12dp to 4dp.
            boolean isIconHidden = NotificationFlags.areIconsHidden(activityContext);

            if (!isIconHidden) {
                final ImageView imageView = new ImageView(activityContext);
                int size = NotificationFlags.dpToPx(activityContext, 40);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                imageView.setLayoutParams(lp);
                try {
                    imageView.setImageDrawable(activityContext.getPackageManager()
                            .getApplicationIcon(pkg));
                } catch (PackageManager.NameNotFoundException e) {
                    // If the package is gone, the 40dp ImageView is still added, just empty, so
                    // the rows keep the same layout.
                    e.printStackTrace();
                }
                linearLayout.addView(imageView);
            }

            final TextView labelView = new TextView(activityContext);
            // Width 0 with weight 1 lets the label take all the space that is left, which pushes
            // the cross to the end. A long name is cut to one line and ends with an ellipsis.
            LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            labelLp.setMarginStart(NotificationFlags.dpToPx(activityContext, isIconHidden ? 4 : 12));
            labelView.setLayoutParams(labelLp);
            labelView.setTextColor(getColor(R.color.ds_text_primary));
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            labelView.setTypeface(NotificationFlags.getAppTypeface(activityContext));
            labelView.setMaxLines(1);
            labelView.setEllipsize(TextUtils.TruncateAt.END);

            PackageManager pm = getApplicationContext().getPackageManager();
            ApplicationInfo ai = null;
            try {
                ai = pm.getApplicationInfo(pkg, 0);
            } catch (final PackageManager.NameNotFoundException e) {
            }
            // A package that is no longer installed shows "(unknown)" instead of failing.
            final String appName = ai != null ? pm.getApplicationLabel(ai).toString() : "(unknown)";

            labelView.setText(appName);
            linearLayout.addView(labelView);

            final ImageView cross = new ImageView(activityContext);
            int size = NotificationFlags.dpToPx(activityContext, 40);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMarginStart(NotificationFlags.dpToPx(activityContext, 8));
            cross.setLayoutParams(lp);
            int pad = NotificationFlags.dpToPx(activityContext, 9);
            cross.setPadding(pad, pad, pad, pad);
            cross.setImageResource(R.drawable.cross_icon);
            cross.setColorFilter(activityContext.getColor(R.color.ds_icon));
            TypedValue tv = new TypedValue();
            // The borderless ripple is applied only when the theme defines that attribute.
            if (getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, tv, true)) {
                cross.setBackgroundResource(tv.resourceId);
            }

            // Every remove button shares the same hiddenApps list instance, and each also receives
            // its position and row view.
            cross.setOnClickListener(new ClickActionHandler(this, hiddenApps, position, linearLayout, 1));
            // A tap elsewhere on the row goes to ClickActionListener3 with code 15 and the package
            // name.
            linearLayout.setOnClickListener(new ClickActionListener3(this, 15, pkg));
            linearLayout.addView(cross);
            flowLayout.addView(linearLayout);
        }
    }
}
