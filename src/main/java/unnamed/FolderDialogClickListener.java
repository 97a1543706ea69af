package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.homepage.AppPickerSheet;
import zennotec.launcher.jarvis.homepage.HomeGridItem;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

public final class FolderDialogClickListener implements View.OnClickListener {
	public final JarvisHomeFragment fragment;
	public final HomeGridItem folderGridItem;
	public final int mode;

	public FolderDialogClickListener(JarvisHomeFragment fragment, HomeGridItem folderGridItem) {
		this.fragment = fragment;
		this.folderGridItem = folderGridItem;
		this.mode = '\u0001';
	}

	public FolderDialogClickListener(JarvisHomeFragment fragment, HomeGridItem folderGridItem, Dialog dialog) {
		this.fragment = fragment;
		this.folderGridItem = folderGridItem;
		this.mode = 0;
	}

	@Override
	public final void onClick(View view) {
		HomeGridItem item = folderGridItem;
		JarvisHomeFragment f = fragment;
		switch (mode) {
            case 0:
                if (item == null) {
                    return;
                }
                if (!f.isAdded()) {
                    return;
                }
                if (item.isFolderFull()) {
                    Toast.makeText(f.requireContext(), f.requireContext().getString(R.string.folder_full), Toast.LENGTH_SHORT).show();
                    return;
                }
                FolderAppListener listener = new FolderAppListener(f, item);
                AppPickerSheet sheet = AppPickerSheet.newInstance(-1, -1);
                sheet.getArguments().putString("title", "add apps to folder");
                sheet.sheetCallback = listener;
                sheet.show(f.getChildFragmentManager(), "folder_app_picker");
                return;
            default:
                if (!f.dragActive && !f.pendingDragReset) {
                    if (item != null) {
                        if (!f.isAdded()) {
                            return;
                        }
                        Context ctx = f.requireContext();
                        int accent = ThemeUtils.getAccentColor(ctx);
                        Dialog dialog = new Dialog(ctx);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        LinearLayout root = new LinearLayout(ctx);
                        root.setOrientation(LinearLayout.VERTICAL);
                        GradientDrawable rootBg = StringUtils.createShape(0);
                        rootBg.setCornerRadius(f.dpToPx(16));
                        rootBg.setColor(ThemeUtils.getThemeMode(ctx) == 0 ? 0xFF0A0E14 : ThemeUtils.getSurfaceColor(ctx));
                        rootBg.setStroke(Math.max(1, f.dpToPx(1)), accent);
                        root.setBackground(rootBg);
                        int pad = f.dpToPx(16);
                        root.setPadding(pad, pad, pad, pad);
                        LinearLayout titleRow = new LinearLayout(ctx);
                        titleRow.setOrientation(LinearLayout.HORIZONTAL);
                        titleRow.setGravity(Gravity.CENTER_VERTICAL);
                        TextView titleTv = new TextView(ctx);
                        titleTv.setText(item.getDisplayFolderName());
                        titleTv.setTypeface(ThemeUtils.getTypeface(ctx));
                            titleTv.setTextColor(ThemeUtils.getPrimaryTextColor(ctx));
                        titleTv.setTextSize(16);
                        titleTv.setMaxLines(1);
                        titleTv.setEllipsize(TextUtils.TruncateAt.END);
                        LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(
                                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                        titleRow.addView(titleTv, tlp);
                        int itemCount = item.getFolderItems().size();
                        TextView countTv = new TextView(ctx);
                        countTv.setText(itemCount + (itemCount == 1 ? " item" : " items"));
                        countTv.setTypeface(ThemeUtils.getTypeface(ctx));
                        countTv.setTextColor(ThemeUtils.withAlpha(ThemeUtils.getPrimaryTextColor(ctx), 153));
                        countTv.setTextSize(13);
                        LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        clp.rightMargin = f.dpToPx(8);
                        titleRow.addView(countTv, clp);
                        f.folderCountLabel = countTv;
                        ImageButton closeBtn = new ImageButton(ctx);
                        closeBtn.setImageResource(R.drawable.ic_baseline_close_24);
                        closeBtn.setColorFilter(ThemeUtils.withAlpha(ThemeUtils.getPrimaryTextColor(ctx), 204));
                        closeBtn.setBackgroundColor(Color.TRANSPARENT);
                        int closePx = f.dpToPx(24);
                        LinearLayout.LayoutParams cblp = new LinearLayout.LayoutParams(closePx, closePx);
                        closeBtn.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        closeBtn.setOnClickListener(new ClickActionListener3(f, 25, dialog));
                        titleRow.addView(closeBtn, cblp);
                        root.addView(titleRow);
                        View divider = new View(ctx);
                        LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, Math.max(1, f.dpToPx(1)));
                        dlp.topMargin = f.dpToPx(12);
                        dlp.bottomMargin = f.dpToPx(12);
                        divider.setLayoutParams(dlp);
                        divider.setBackgroundColor(ThemeUtils.getDividerColor(ctx));
                        root.addView(divider);
                        View pageView = f.buildFolderPage(ctx, item);
                        root.addView(pageView);
                        FrameLayout wrapper = new FrameLayout(ctx);
                        wrapper.addView(root, new FrameLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        LinearLayout addAppsBtn = new LinearLayout(ctx);
                        addAppsBtn.setOrientation(LinearLayout.HORIZONTAL);
                        addAppsBtn.setGravity(Gravity.CENTER_VERTICAL);
                        addAppsBtn.setPadding(f.dpToPx(14), f.dpToPx(8), f.dpToPx(14), f.dpToPx(8));
                        GradientDrawable addBg = new GradientDrawable();
                        addBg.setShape(GradientDrawable.RECTANGLE);
                        addBg.setCornerRadius(f.dpToPx(20));
                        addBg.setColor(0x1A000000 | (accent & 0xFFFFFF));
                        addBg.setStroke(Math.max(1, f.dpToPx(1)), 0x66000000 | (accent & 0xFFFFFF));
                        addAppsBtn.setBackground(addBg);
                        addAppsBtn.setClickable(true);
                        addAppsBtn.setFocusable(true);
                        TypedValue rippleValue = new TypedValue();
                        if (ctx.getTheme().resolveAttribute(
                                android.R.attr.selectableItemBackground, rippleValue, true)) {
                            addAppsBtn.setForeground(ctx.getDrawable(rippleValue.resourceId));
                        }
                        addAppsBtn.setContentDescription(f.requireContext().getString(R.string.add_apps_to_folder_cd));
                        TextView addLabel = new TextView(ctx);
                        addLabel.setText(f.requireContext().getString(R.string.add_apps_button));
                        addLabel.setTypeface(ThemeUtils.getTypeface(ctx));
                            addLabel.setTextColor(ThemeUtils.withAlpha(ThemeUtils.getPrimaryTextColor(ctx), 204));
                        addLabel.setTextSize(13);
                        addAppsBtn.addView(addLabel);
                        ImageView addIconImg = new ImageView(ctx);
                        addIconImg.setImageResource(R.drawable.add_icon);
                        addIconImg.setColorFilter(accent);
                        addIconImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        int iPx = f.dpToPx(16);
                        LinearLayout.LayoutParams ipl = new LinearLayout.LayoutParams(iPx, iPx);
                        ipl.leftMargin = f.dpToPx(6);
                        addAppsBtn.addView(addIconImg, ipl);
                        FrameLayout.LayoutParams abplp = new FrameLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        abplp.gravity = Gravity.BOTTOM | Gravity.END;
                        int bMargin = f.dpToPx(12);
                        abplp.setMargins(0, 0, bMargin, bMargin);
                        addAppsBtn.setOnClickListener(new FolderDialogClickListener(f, item, dialog));
                        wrapper.addView(addAppsBtn, abplp);
                        dialog.setContentView(wrapper);
                        Window win = dialog.getWindow();
                        if (win != null) {
                            WindowManager.LayoutParams lp = win.getAttributes();
                            f.getResources().getDisplayMetrics();
                            lp.width = ViewUtils.getContentWidth(f.requireContext()) - f.dpToPx(56);
                            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                            lp.gravity = Gravity.CENTER;
                            lp.y = -f.dpToPx(32);
                            lp.dimAmount = 0.70f;
                            win.setAttributes(lp);
                            win.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                            win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        }
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.setOnDismissListener(new FolderDismissListener(f, '\u0000', dialog));
                        f.activeDialog = dialog;
                        boolean sheetAnimating = DisplaySettings.get(ctx).isAnimationEnabled();
                        if (sheetAnimating) {
                            wrapper.setAlpha(0f);
                            wrapper.setScaleX(0.4f);
                            wrapper.setScaleY(0.4f);
                        }
                        dialog.show();
                        if (sheetAnimating) {
                            wrapper.post(new TaskRunnable6(4, wrapper));
                        }
                    }
                }
                return;
        }
	}
}
