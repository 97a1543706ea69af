package zennotec.launcher.jarvis.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;

import unnamed.ActionClickListener3;
import unnamed.AppUiUtils;
import unnamed.BaseActivity;
import unnamed.DispatchRunnable;
import unnamed.DispatchRunnable3;

/**
 * Home animations: the page animation of the home pager ("homesliding", one of
 * MainActivity.transformerClasses) and the animation played when returning home from an app
 * ("which_return_anim", one of ANIMATION_VALUES). The extra EXTRA_SECTION scrolls to the section
 * that the settings row named.
 */
public class AnimationsActivity extends BaseActivity {
    public static final String EXTRA_SECTION = "section";
    public static final int SECTION_PAGE = 0;
    public static final int SECTION_RETURN = 1;
    /** Values stored under which_return_anim: none, fade, zoom, slide up. */
    public static final int[] ANIMATION_VALUES = {0, 1, 2, 3};
    public static final int[] ANIMATION_LABELS = {R.string.return_anim_none, R.string.return_anim_fade,
            R.string.return_anim_zoom, R.string.return_anim_slide};

    public final List<View> pageRows = new ArrayList<>();
    public final List<String> pageKeys = new ArrayList<>();
    public final List<View> returnRows = new ArrayList<>();
    public ScrollView scrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scrollView = new ScrollView(this);
        scrollView.setId(R.id.animations_scroll);
        scrollView.setBackgroundColor(getColor(R.color.ds_bg));
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = AppUiUtils.dpToPx(this, 16);
        content.setPadding(pad, pad, pad, pad);
        scrollView.addView(content);

        LinearLayout header = new LinearLayout(this);
        header.setGravity(Gravity.CENTER_VERTICAL);
        ImageView back = new ImageView(this);
        back.setId(R.id.ivBack);
        back.setImageResource(R.drawable.baseline_arrow_back_ios_24);
        back.setColorFilter(getColor(R.color.ds_text_primary));
        back.setContentDescription(getString(R.string.back_label));
        back.setOnClickListener(v -> new DispatchRunnable(1, this).run());
        int size = AppUiUtils.dpToPx(this, 40);
        header.addView(back, new LinearLayout.LayoutParams(size, size));
        TextView title = label(getString(R.string.animations_title), 22);
        header.addView(title);
        content.addView(header);

        View pageSection = label(getString(R.string.home_page_animation), 16);
        pageSection.setId(R.id.animations_page_section);
        content.addView(pageSection);
        for (String key : MainActivity.transformerClasses.keySet()) {
            View row = optionRow(prettyName(key));
            row.setOnClickListener(v -> {
                MyApplication.getPrefs(this).edit().putString("homesliding", key).apply();
                MainActivity.applyPageTransformer(this);
                refreshSelection();
            });
            pageKeys.add(key);
            pageRows.add(row);
            content.addView(row);
        }

        View returnSection = label(getString(R.string.return_animations_title), 16);
        returnSection.setId(R.id.animations_return_section);
        content.addView(returnSection);
        for (int i = 0; i < ANIMATION_VALUES.length; i++) {
            View row = optionRow(getString(ANIMATION_LABELS[i]));
            row.setOnClickListener(new ActionClickListener3(ANIMATION_VALUES[i], 0, this));
            returnRows.add(row);
            content.addView(row);
        }
        setContentView(scrollView);
        refreshSelection();

        View section = getIntent().getIntExtra(EXTRA_SECTION, SECTION_PAGE) == SECTION_RETURN ? returnSection : pageSection;
        scrollView.post(new DispatchRunnable3(scrollView, 2, section));
    }

    /** Marks the stored page animation and return animation; unknown values mark the first entry. */
    public final void refreshSelection() {
        String page = MyApplication.getPrefs(this).getString("homesliding", "DefaultTransformer");
        int pageIndex = Math.max(0, pageKeys.indexOf(page));
        for (int i = 0; i < pageRows.size(); i++) mark(pageRows.get(i), i == pageIndex);
        int value = MyApplication.getPrefs(this).getInt("which_return_anim", 0);
        int returnIndex = 0;
        for (int i = 0; i < ANIMATION_VALUES.length; i++) if (ANIMATION_VALUES[i] == value) returnIndex = i;
        for (int i = 0; i < returnRows.size(); i++) mark(returnRows.get(i), i == returnIndex);
    }

    private void mark(View row, boolean selected) {
        row.setSelected(selected);
        row.setBackgroundColor(selected ? getColor(R.color.ds_surface_hi) : Color.TRANSPARENT);
        row.findViewById(R.id.animation_option_check).setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    private TextView label(String text, int sp) {
        TextView t = new TextView(this);
        t.setText(text);
        t.setTextSize(sp);
        t.setTextColor(getColor(R.color.ds_text_primary));
        int pad = AppUiUtils.dpToPx(this, 8);
        t.setPadding(pad, pad * 2, pad, pad);
        return t;
    }

    private LinearLayout optionRow(String text) {
        LinearLayout row = new LinearLayout(this);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int pad = AppUiUtils.dpToPx(this, 12);
        row.setPadding(pad, pad, pad, pad);
        TextView name = new TextView(this);
        name.setId(R.id.animation_option_name);
        name.setText(text);
        name.setTextSize(14);
        name.setTextColor(getColor(R.color.ds_text_primary));
        row.addView(name, new LinearLayout.LayoutParams(0, -2, 1));
        ImageView check = new ImageView(this);
        check.setId(R.id.animation_option_check);
        check.setImageResource(R.drawable.baseline_check_24);
        check.setColorFilter(getColor(R.color.ds_text_primary));
        int size = AppUiUtils.dpToPx(this, 18);
        row.addView(check, new LinearLayout.LayoutParams(size, size));
        return row;
    }

    /** "CubeInTransformer" reads "Cube In"; "DefaultTransformer" reads "Default". */
    public static String prettyName(String key) {
        String base = key.endsWith("Transformer") ? key.substring(0, key.length() - "Transformer".length()) : key;
        return base.replaceAll("([a-z])([A-Z])", "$1 $2");
    }
}
