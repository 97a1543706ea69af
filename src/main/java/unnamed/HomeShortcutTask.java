/*
 * Runs one home-grid slot action, chosen by an action code, against the slot list stored as
 * "TAG//payload" strings under "home_array_new". Code 0 opens the app picker, 1 launches the
 * shortcut picker for a result, and 2 turns the slot into a folder. Code 3 and every other code
 * reset the slot to the empty tag. The editing actions read the list, change one entry, write it
 * back and then refresh the activity so the grid redraws.
 */
package unnamed;

import android.content.Intent;

import zennotec.launcher.jarvis.settings.ShortcutPickerActivity;

import java.util.ArrayList;

public final class HomeShortcutTask implements Runnable
{
    public final int action;
    public final HomeFragment fragment;
    public final int position;

    /**
     * The second argument is the slot position and the third the action code, opposite to the
     * field order.
     */
    public HomeShortcutTask(HomeFragment homeFragment, int n, int i) {
        this.action = i;
        this.fragment = homeFragment;
        this.position = n;
    }

    @Override
    public final void run()
    {
        switch (this.action)
        {
            case 0:
            {
                AppMenuUtils.openAppPicker(this.fragment.context, this.position);
                break;
            }
            case 1:
            {
                final HomeFragment homeFragment = this.fragment;
                final Intent intent = new Intent(homeFragment.context, ShortcutPickerActivity.class);
                // The slot position travels in the intent, and request code 5000 identifies this
                // launch in the activity's result callback.
                intent.putExtra("home_position", this.position);
                // When getActivity() returns null, nothing is launched and the slot stays as it is.
                if (homeFragment.getActivity() != null) {
                    homeFragment.getActivity().startActivityForResult(intent, 5000);
                    break;
                }
                break;
            }
            case 2:
            {
                // turns the slot into a folder, moving an app that was there into it
                final HomeFragment homeFragment2 = this.fragment;
                final PreferenceStore preferenceStore = new PreferenceStore(homeFragment2.context, 2);
                final ArrayList<String> homeItems = preferenceStore.getList("home_array_new");
                final int position = this.position;
                // For example "TAG_APP//pkg" splits into two parts. An entry with no "//" gives
                // one part and the action does nothing.
                final String[] split = homeItems.get(position).split("//");
                if (split.length > 1) {
                    final String tag = split[0];
                    final String folderId = ThemeUtils.newId();
                    if (tag.equalsIgnoreCase("TAG_APP")) {
                        // The folder's single item repeats the package in both payload places,
                        // e.g. "TAG_APP//pkg//pkg". A slot with another tag becomes a folder with
                        // no list stored.
                        final String value = "TAG_APP//" + split[1] + "//" + split[1];
                        final ArrayList<String> list = new ArrayList<>();
                        list.add(value);
                        // The folder list is stored before the slot is pointed at its id, so the
                        // slot never references a missing list after the write.
                        preferenceStore.putList(folderId, list);
                    }
                    homeItems.set(position, "TAG_FOLDER//" + folderId);
                    preferenceStore.putList("home_array_new", homeItems);
                    ActivityRefresher.refresh(homeFragment2.context);
                    break;
                }
                break;
            }
            case 3:
            {
                final HomeFragment homeFragment3 = this.fragment;
                final PreferenceStore preferenceStore2 = new PreferenceStore(homeFragment3.context, 2);
                final ArrayList<String> homeItems2 = preferenceStore2.getList("home_array_new");
                final int position2 = this.position;
                // Out-of-range positions are ignored without writing anything.
                if (position2 >= 0 && position2 < homeItems2.size()) {
                    final StringBuilder sb = new StringBuilder();
                    final String s = ThemeUtils.emptyTag;
                    // The slot becomes the empty tag on both sides of "//", the same format as
                    // other entries.
                    homeItems2.set(position2, StringUtils.concat(sb, s, "//", s));
                    preferenceStore2.putList("home_array_new", homeItems2);
                    ActivityRefresher.refresh(homeFragment3.context);
                    break;
                }
                break;
            }
            default:
            {
                final HomeFragment homeFragment4 = this.fragment;
                final PreferenceStore preferenceStore3 = new PreferenceStore(homeFragment4.context, 2);
                final ArrayList<String> homeItems3 = preferenceStore3.getList("home_array_new");
                final int position3 = this.position;
                if (position3 >= 0 && position3 < homeItems3.size()) {
                    final StringBuilder sb2 = new StringBuilder();
                    final String s2 = ThemeUtils.emptyTag;
                    homeItems3.set(position3, StringUtils.concat(sb2, s2, "//", s2));
                    preferenceStore3.putList("home_array_new", homeItems3);
                    ActivityRefresher.refresh(homeFragment4.context);
                    break;
                }
                break;
            }
        }
    }
}
