/*
 * Mode 0 rebuilds the icon sources of an EditIconActivity in a fixed order: the Jarvis icon, the
 * app's default icon, then one entry per installed icon pack that has an icon for the edited
 * component. It then picks the source to select from the saved custom icon entries and posts a
 * SourceListRebuilder to the UI thread with that index. Any other mode builds one LanguageModel
 * per supported language, marks the current app locale, and shows them in a bottom sheet. In that
 * sheet each row click applies the locale and dismisses the sheet.
 */
package zennotec.launcher.jarvis.settings;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import unnamed.ActionDialog;
import unnamed.BaseActivity;
import unnamed.DialogActionListener;
import unnamed.AppLockerUtils;
import unnamed.LocaleUtil;
import unnamed.MathUtil;
import unnamed.PackComponentInfo;
import unnamed.ScreenLockHelper;
import unnamed.ThemeUtils;

/**
 * Two tasks selected by {@link #mode}: mode 0 builds the icon source list of an
 * {@link EditIconActivity} and posts the strip rebuild to the UI thread; any other mode shows the
 * language picker sheet of a {@link SystemSettingsActivity}.
 */
public final class UiTask implements Runnable {

    /** Active mode: 0 builds the icon sources, anything else shows the language picker. */
    public final int mode;
    /** Activity the task works on. */
    public final BaseActivity target;

    /**
     * The caller's mode decides the cast in run, so mode 0 needs an EditIconActivity and any other
     * mode a SystemSettingsActivity; a mismatch throws ClassCastException.
     */
    public UiTask(BaseActivity target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        BaseActivity base = this.target;
        switch (mode) {
            case 0: {
                EditIconActivity activity = (EditIconActivity) base;
                // Clearing first lets a repeated run replace the list instead of appending a
                // second copy of every source.
                activity.sourceItems.clear();
                EditIconActivity.SourceItem jarvisItem = new EditIconActivity.SourceItem();
                jarvisItem.type = "JARVIS";
                jarvisItem.label = "Jarvis";
                jarvisItem.preview = activity.loadIconPreview(LocaleUtil.resolveIconId(activity.activity, activity.packageName));
                activity.sourceItems.add(jarvisItem);
                EditIconActivity.SourceItem defaultAppIcon = new EditIconActivity.SourceItem();
                defaultAppIcon.type = "DEFAULT";
                defaultAppIcon.label = "Default";
                defaultAppIcon.preview = activity.loadPackageIcon();
                activity.sourceItems.add(defaultAppIcon);
                // Collect the distinct packages that answer any of the icon pack intent actions.
                String[] actions = EditIconActivity.ICON_PACK_PACKAGES;
                // The list keeps packs in discovery order, which becomes their order in the strip;
                // the set exists only to drop packages that answer more than one action.
                ArrayList packPackages = new ArrayList();
                HashSet seen = new HashSet();
                // Reads exactly the first six actions, so ICON_PACK_PACKAGES must hold at least six
                // entries.
                for (int i = 0; i < 6; i++) {
                    List<ResolveInfo> queryIntentActivities = activity.getPackageManager().queryIntentActivities(new Intent(actions[i]), PackageManager.GET_META_DATA);
                    if (queryIntentActivities != null) {
                        for (int j = 0; j < queryIntentActivities.size(); j++) {
                            ActivityInfo activityInfo = queryIntentActivities.get(j).activityInfo;
                            // HashSet.add returns false for a package already seen, so each pack
                            // is listed once even if it matches several actions.
                            if (activityInfo != null && activityInfo.packageName != null && seen.add(activityInfo.packageName)) {
                                packPackages.add(activityInfo.packageName);
                            }
                        }
                    }
                }
                // Add one source per pack that has an icon for the edited component.
                Iterator it = packPackages.iterator();
                while (it.hasNext()) {
                    String packName = (String) it.next();
                    AppLockerUtils packLoader = AppLockerUtils.getInstance(activity.activity);
                    // A null drawable means this pack has no icon for the component, so no source
                    // is added for it.
                    Drawable drawable = packLoader.loadDrawable(packName, activity.packageName, activity.launchName);
                    if (drawable != null) {
                        EditIconActivity.SourceItem sourceItem = new EditIconActivity.SourceItem();
                        sourceItem.type = "PACK";
                        sourceItem.packPkg = packName;
                        String componentPkg = activity.packageName;
                        String componentCls = activity.launchName;
                        PackComponentInfo mapping = packLoader.loadMapping(packName);
                        Resources packResources;
                        try {
                            packResources = activity.getPackageManager().getResourcesForApplication(packName);
                        } catch (PackageManager.NameNotFoundException e) {
                            // A pack whose resources cannot be opened is skipped without adding
                            // its source item.
                            continue;
                        }
                        // The key takes the ComponentInfo{pkg/cls} shape, and the brace search
                        // below cuts it back to pkg/cls.
                        String componentKey = MathUtil.concat("ComponentInfo{", componentPkg, "/", componentCls, "}");
                        String drawableName = AppLockerUtils.findIcon(mapping, componentPkg, componentCls);
                        int identifier;
                        if (drawableName != null) {
                            // getIdentifier returns 0 when the pack has no drawable of that name,
                            // so a mapped name that is missing still leaves drawableId at 0.
                            identifier = packResources.getIdentifier(drawableName, "drawable", packName);
                        } else if (componentKey != null) {
                            // No mapping: try a drawable named after the component, dots and slashes as underscores.
                            int start = componentKey.indexOf("{") + 1;
                            int end = componentKey.indexOf("}", start);
                            if (end > start) {
                                // For example, com.foo.app/com.foo.app.Main becomes
                                // com_foo_app_com_foo_app_main, lowercased with the root
                                // locale.
                                String resourceName = componentKey.substring(start, end).toLowerCase(Locale.ROOT).replace(".", "_")
                                        .replace("/", "_");
                                if (packResources.getIdentifier(resourceName, "drawable", packName) > 0) {
                                    identifier = packResources.getIdentifier(resourceName, "drawable", packName);
                                } else {
                                    identifier = 0;
                                }
                            } else {
                                identifier = 0;
                            }
                        } else {
                            identifier = 0;
                        }
                        // Zero here means no resource id was found; the save step still writes it
                        // as pack//0.
                        sourceItem.drawableId = identifier;
                        sourceItem.preview = drawable;
                        try {
                            PackageManager packageManager = activity.getPackageManager();
                            // If the label lookup throws, the empty catch leaves packName as the
                            // package name, so the source falls back to showing it.
                            packName = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packName, PackageManager.GET_META_DATA)).toString();
                        } catch (Exception e) {
                        }
                        sourceItem.label = packName;
                        activity.sourceItems.add(sourceItem);
                    }
                }
                // Pick the source matching the saved entry for this component, else the fallback.
                Iterator entryIterator = ThemeUtils.getCustomIconEntries(activity.activity).iterator();
                int selected;
                // Each pass either skips a non-matching entry or ends in a break. A matching entry
                // with "__jarvis_default__" selects the Default source. A matching entry naming a
                // pack selects that pack's PACK source. A matching entry with no second part, or
                // with a pack that is no longer listed, falls through to the fallback without
                // checking later entries. The fallback is also used once the entries run out.
                while (true) {
                    if (entryIterator.hasNext()) {
                        String[] split = ((String) entryIterator.next()).split("//");
                        if (split.length < 1 || !activity.compareString.equalsIgnoreCase(split[0])) {
                            continue;
                        }
                        if (split.length >= 2 && "__jarvis_default__".equals(split[1])) {
                            selected = activity.indexOfSourceType("DEFAULT");
                            break;
                        }
                        if (split.length >= 2) {
                            String packEntry = split[1];
                            // For example, with Jarvis at 0, Default at 1 and the saved pack at 2,
                            // this scan stops at 2 and that index is selected.
                            int packIndex = 0;
                            while (true) {
                                if (packIndex >= activity.sourceItems.size()) {
                                    packIndex = -1;
                                    break;
                                }
                                EditIconActivity.SourceItem candidate = (EditIconActivity.SourceItem) activity.sourceItems.get(packIndex);
                                if ("PACK".equals(candidate.type) && packEntry.equals(candidate.packPkg)) {
                                    break;
                                }
                                packIndex++;
                            }
                            if (packIndex >= 0) {
                                selected = packIndex;
                                break;
                            }
                        }
                    }
                    // Fallback: the Jarvis source when Jarvis icons are enabled, otherwise the
                    // app's default icon.
                    selected = ThemeUtils.isJarvisIconsEnabled(activity.activity) ? activity.indexOfSourceType("JARVIS") : activity.indexOfSourceType("DEFAULT");
                    break;
                }
                // The strip is rebuilt on the UI thread, where the chosen index is also stored on
                // the activity.
                activity.runOnUiThread(new SourceListRebuilder(activity, selected));
                return;
            }
            default: {
                SystemSettingsActivity activity = (SystemSettingsActivity) base;
                // Names and codes are parallel arrays read at the same index, 31 entries each,
                // matching the loop bound below.
                String[] languageNames = {"System Default", "English", "Español", "Français", "Italiano", "Deutsch", "Português (Brasil)", "Русский", "Türkçe", "हिंदी", "中文 (简体)", "日本語", "한국어", "العربية", "فارسی", "עברית", "Tiếng Việt", "Bahasa Indonesia", "Filipino", "ไทย", "Polski", "Română", "Ελληνικά", "Magyar", "Čeština", "Nederlands", "Svenska", "Norsk", "Lëtzebuergesch", "Українська", "Oʻzbekcha"};
                // The empty code stands for the system default, and the click handler turns it
                // into an empty locale list.
                String[] languageCodes = {"", "en", "es", "fr", "it", "de", "pt-BR", "ru", "tr", "hi", "zh", "ja", "ko", "ar", "fa", "he", "vi", "id", "fil", "th", "pl", "ro", "el", "hu", "cs", "nl", "sv", "no", "lb", "uk", "uz"};
                LocaleListCompat locales = AppCompatDelegate.getApplicationLocales();
                // Only the language part of the first app locale is compared. For example, any
                // "pt" locale marks "Português (Brasil)", since forLanguageTag("pt-BR") yields
                // language "pt".
                String language = locales.isEmpty() || locales.get(0) == null ? "" : locales.get(0).getLanguage();
                ArrayList languages = new ArrayList();
                // The bound 31 must stay equal to both array lengths, or the loop stops short or
                // reads past their end.
                for (int i = 0; i < 31; i++) {
                    String code = languageCodes[i];
                    // The empty code is "system default", selected when no app locale is set.
                    languages.add(new SystemSettingsActivity.LanguageModel(languageNames[i], code, code.isEmpty() ? locales.isEmpty() : language.equals(Locale.forLanguageTag(code).getLanguage())));
                }
                ActionDialog bottomSheetDialog = new ActionDialog(activity);
                bottomSheetDialog.setContentView(R.layout.bs_language);
                FrameLayout frameLayout = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                if (frameLayout != null) {
                    // Clearing the sheet container's background leaves only the inflated layout's
                    // own background visible.
                    frameLayout.setBackground(null);
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(frameLayout);
                    // The sheet opens fully expanded, and skipping the collapsed state means a
                    // downward drag hides it instead of stopping half open.
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    behavior.setSkipCollapsed(true);
                }
                ScreenLockHelper.applyAppTypeface(bottomSheetDialog.findViewById(R.id.bs_root));
                // The header gets the localized language title, a fixed subtitle, and an action
                // listener bound to this dialog.
                ScreenLockHelper.bindHeader(bottomSheetDialog.findViewById(R.id.dsHeader), activity.getString(R.string.language_str), "Choose your preferred language", null, new DialogActionListener(bottomSheetDialog, 2));
                RecyclerView recyclerView = bottomSheetDialog.findViewById(R.id.language_recycler);
                if (recyclerView != null) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                    // The dialog is passed to the adapter so a row click can dismiss it after
                    // applying the chosen locale.
                    recyclerView.setAdapter(new LanguageAdapter(activity, languages, bottomSheetDialog));
                }
                bottomSheetDialog.show();
                return;
            }
        }
    }
}
