/*
 * Robolectric tests that drive the launcher's folders as a finger would and check both the screen
 * and the saved data. The first test works on the hero page's folder slot. Its held menu feeds an
 * app picker. A held-and-moved touch starts a platform drag whose events the test then sends by
 * hand. The open folder's cells are then swapped and removed by drags, checked against the
 * "firstfolder" list in the preference store. The second test makes a grid folder on the last
 * pager page, fills, reorders, prunes and renames it, checking the page's JSON file after each
 * step.
 */
package unnamed;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import zennotec.launcher.jarvis.BgJobPath;
import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.homepage.AppPickerSheet;
import zennotec.launcher.jarvis.homepage.HomeFolderTileView;
import zennotec.launcher.jarvis.homepage.HomeGridItem;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;
import zennotec.launcher.jarvis.homepage.PhoneApps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Folders. The hero page's folder: its press menu (FolderCreationTask) adds an app, a tap opens it in a
 * FolderFragment, dragging a cell onto another reorders it, dragging one onto the drop bar's remove target removes it.
 * A home grid page's folder (HomeFolderTileView): made from the page menu, filled from its Add apps button,
 * an app removed from it by its long-press menu, renamed by the tile's long-press menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class FolderJobTest {

    @After
    public void closeHome() {
        // Runs after each test, however it ended, so the home opened by PhoneApps.startHome does
        // not carry into the next test.
        PhoneApps.closeHome();
    }

    @Test
    public void theHeroFolderTakesAnAppFromItsMenuOpensReordersAndRemoves() throws Exception {
        // Only Notes Pad is picked by the test; the other two apps are later found in the saved
        // folder without being picked, so the new folder starts out holding them.
        PhoneApps.install("com.android.chrome", "Chrome");
        PhoneApps.install("com.google.android.gm", "Gmail");
        PhoneApps.install("com.example.notes", "Notes Pad");
        MainActivity activity = PhoneApps.startHome();
        // A new hero page gets its first folder in the lower left slot.
        String folderLabel = activity.getString(R.string.folder);
        // The lower left slot showing the folder label is the sign that the new hero page has
        // placed its folder; every later step needs that slot in place.
        PhoneApps.waitFor(() -> folderLabel.contentEquals(
                ((TextView) HomeFragment.leftLowerIcon.findViewById(R.id.home_slot_label)).getText()));
        HomeFragment hero = null;
        // The hero fragment is found by scanning the activity's fragments; the last match wins,
        // and the assert fails the test if none is present.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) hero = (HomeFragment) f;
        }
        assertNotNull(hero);

        // Held, the folder slot opens its menu; "Add apps" picks Notes Pad for the folder.
        PhoneApps.press(HomeFragment.leftLowerIcon, 300);
        // The menu is taken as the latest popup the application has shown, so no other popup may
        // open between the press and this lookup.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the folder menu opens", menu);
        PhoneApps.clickRow(PhoneApps.findText(menu.getContentView(), activity.getString(R.string.add_apps)));
        // The picker is looked up by tag on the hero fragment's child fragment manager, not the
        // activity's.
        AppPickerSheet sheet = (AppPickerSheet) hero.getChildFragmentManager().findFragmentByTag("hero_folder_app_picker");
        assertNotNull("the app picker opens for the folder", sheet);
        View sheetRoot = sheet.requireDialog().getWindow().getDecorView();
        // The picker's rows may fill after it opens, so the test waits for the row before clicking
        // it.
        PhoneApps.waitFor(() -> PhoneApps.findText(sheetRoot, "Notes Pad") != null);
        PhoneApps.clickRow(PhoneApps.findText(sheetRoot, "Notes Pad"));
        sheet.addButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceStore store = new PreferenceStore(activity, 2);
        // Folder entries are strings of the form TAG_APP//package//..., which the startsWith
        // checks and indexOf rely on; the picked app must land at index 0.
        assertTrue("saved first in the folder", store.getList("firstfolder").get(0).startsWith("TAG_APP//com.example.notes//"));

        // Held and moved, the folder slot is lifted into a platform drag; the drag's end shows it again, in its place,
        // and the pager pages again.
        View slot = HomeFragment.leftLowerIcon;
        // The touch goes down at (20, 20) and the looper runs 300 ms so the press fires. A move
        // 150 px right and down, to (170, 170), then leaves the slot, which must be hidden while
        // it is dragged.
        long down = SystemClock.uptimeMillis();
        slot.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, 20, 0));
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        slot.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_MOVE, 170, 170, 0));
        assertEquals("the slot is lifted", View.INVISIBLE, slot.getVisibility());
        // No real drag runs here, so the started and ended events are sent to the root layout by
        // hand, with the slot as the local state the app reads back.
        HomeFragment.rootLayout.dispatchDragEvent(event(DragEvent.ACTION_DRAG_STARTED, slot));
        HomeFragment.rootLayout.dispatchDragEvent(event(DragEvent.ACTION_DRAG_ENDED, slot));
        shadowOf(Looper.getMainLooper()).idle();
        // After the drag ends, the slot must be shown again in its place with its folder label,
        // and the pager must take swipes again.
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertEquals(folderLabel, ((TextView) slot.findViewById(R.id.home_slot_label)).getText().toString());
        assertTrue(MainActivity.viewPager.isUserInputEnabled());

        // A tap opens the folder with its apps.
        HomeFragment.leftLowerIcon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A tap opens the folder as a FolderFragment under the activity's fragment manager, tagged
        // hero_folder.
        FolderFragment folder = (FolderFragment) activity.getSupportFragmentManager().findFragmentByTag("hero_folder");
        assertNotNull(folder);
        PhoneApps.waitFor(() -> cellLabel(folder, 0).equals("Notes Pad"));
        assertEquals("Notes Pad", cellLabel(folder, 0));
        // The other app's index is read from the saved list rather than assumed. The cell at that
        // index must show the same app, so the cells follow the saved order.
        int gmail = indexOf(store.getList("firstfolder"), "com.google.android.gm");
        assertEquals("Gmail", cellLabel(folder, gmail));

        // Notes Pad dragged onto Gmail: the two change places, on screen and in the saved folder.
        drag(folder, folder.folderContainer.getChildAt(0), folder.folderContainer.getChildAt(gmail));
        assertEquals("Gmail", cellLabel(folder, 0));
        assertEquals("Notes Pad", cellLabel(folder, gmail));
        assertTrue(store.getList("firstfolder").get(0).startsWith("TAG_APP//com.google.android.gm//"));

        // Chrome dragged onto the drop bar's remove target leaves the folder.
        int chrome = indexOf(store.getList("firstfolder"), "com.android.chrome");
        int before = store.getList("firstfolder").size();
        drag(folder, folder.folderContainer.getChildAt(chrome), folder.removeDropView);
        assertEquals(before - 1, store.getList("firstfolder").size());
        assertEquals(-1, indexOf(store.getList("firstfolder"), "com.android.chrome"));
        assertEquals(before - 1, folder.folderContainer.getChildCount());
    }

    @Test
    public void aGridFolderIsMadeFilledRenamedAndAnAppRemoved() throws Exception {
        PhoneApps.install("com.example.alpha", "Alpha Notes");
        PhoneApps.install("com.example.beta", "Beta Maps");
        MainActivity activity = PhoneApps.startHome();
        // The last pager page is used as the grid page; jumping there without a smooth scroll,
        // then idling, makes its fragment exist before it is fetched.
        int last = activity.pagerAdapter.getItemCount() - 1;
        MainActivity.viewPager.setCurrentItem(last, false);
        shadowOf(Looper.getMainLooper()).idle();
        JarvisHomeFragment home = (JarvisHomeFragment) activity.pagerAdapter.getFragment(last);
        // Each grid page is saved to home_pages/page_<pageId>.json under the files dir; the test
        // reads this file raw to check what was stored.
        File page = new File(activity.getFilesDir(), "home_pages/page_" + home.pageId + ".json");

        // The page's plus menu, "Add folder", named Work.
        home.homePagePlusBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PhoneApps.clickRow(PhoneApps.findText(
                shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Add folder"));
        answer(activity.getString(R.string.create_button), "Work");
        HomeFolderTileView tile = null;
        // The tile is found by class among the grid's children; with several folder tiles, the
        // last one would be taken.
        for (int i = 0; i < home.homeGrid.getChildCount(); i++) {
            if (home.homeGrid.getChildAt(i) instanceof HomeFolderTileView) tile = (HomeFolderTileView) home.homeGrid.getChildAt(i);
        }
        assertNotNull("the folder's tile is on the page", tile);
        assertEquals("Work", tile.label.getText().toString());

        // A tap opens it; its Add apps button picks both apps.
        tile.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is taken as the open folder. Its decor view is kept and checked again
        // after the picker closes, so the folder must update in place.
        Dialog opened = ShadowDialog.getLatestDialog();
        View openedRoot = opened.getWindow().getDecorView();
        PhoneApps.clickRow(PhoneApps.findText(openedRoot, activity.getString(R.string.add_apps_button)));
        // This picker lives on the grid fragment's child fragment manager under its own tag, apart
        // from the hero folder's picker.
        AppPickerSheet sheet = (AppPickerSheet) home.getChildFragmentManager().findFragmentByTag("folder_app_picker");
        View sheetRoot = sheet.requireDialog().getWindow().getDecorView();
        PhoneApps.waitFor(() -> PhoneApps.findText(sheetRoot, "Beta Maps") != null);
        PhoneApps.clickRow(PhoneApps.findText(sheetRoot, "Alpha Notes"));
        PhoneApps.clickRow(PhoneApps.findText(sheetRoot, "Beta Maps"));
        sheet.addButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The save may land after the idle, so the file is polled until both packages appear. The
        // open folder must then list both and read 2 items.
        PhoneApps.waitFor(() -> read(page).contains("com.example.alpha") && read(page).contains("com.example.beta"));
        assertNotNull(PhoneApps.findText(openedRoot, "Alpha Notes"));
        assertNotNull(PhoneApps.findText(openedRoot, "Beta Maps"));
        assertNotNull(PhoneApps.findText(openedRoot, "2 items"));

        // Held, Alpha Notes is dragged onto Beta Maps' cell: the two change cells, on screen and in the saved page.
        InterceptLinearLayout cells = BgJobPath.find(openedRoot, InterceptLinearLayout.class);
        float[] from = centre(PhoneApps.findText(openedRoot, "Alpha Notes"), cells);
        float[] to = centre(PhoneApps.findText(openedRoot, "Beta Maps"), cells);
        int[] alphaCell = savedCell(activity, home, "com.example.alpha"), betaCell = savedCell(activity, home, "com.example.beta");
        long down = SystemClock.uptimeMillis();
        // Down on Alpha Notes, held 700 ms so the long press fires. Four moves follow at 720, 740,
        // 760 and 780 ms, each a further quarter of the way (at i = 2 the finger is halfway). The
        // finger lifts on Beta Maps' centre at 800 ms.
        cells.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        shadowOf(Looper.getMainLooper()).idleFor(700, TimeUnit.MILLISECONDS);
        for (int i = 1; i <= 4; i++) {
            cells.dispatchTouchEvent(MotionEvent.obtain(down, down + 700 + 20 * i, MotionEvent.ACTION_MOVE,
                    from[0] + (to[0] - from[0]) * i / 4, from[1] + (to[1] - from[1]) * i / 4, 0));
        }
        cells.dispatchTouchEvent(MotionEvent.obtain(down, down + 800, MotionEvent.ACTION_UP, to[0], to[1], 0));
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        // The swap holds when each app's saved cell is the other's old one.
        PhoneApps.waitFor(() -> java.util.Arrays.equals(betaCell, savedCell(activity, home, "com.example.alpha")));
        assertArrayEquals(betaCell, savedCell(activity, home, "com.example.alpha"));
        assertArrayEquals(alphaCell, savedCell(activity, home, "com.example.beta"));
        // The container is looked up again, since the folder may rebuild its cells. Beta Maps'
        // label must now sit where Alpha Notes' was, within 1 px.
        InterceptLinearLayout rebuilt = BgJobPath.find(openedRoot, InterceptLinearLayout.class);
        assertArrayEquals(from, centre(PhoneApps.findText(openedRoot, "Beta Maps"), rebuilt), 1f);

        // Held, an app in the open folder offers Remove: it leaves the folder.
        View alpha = PhoneApps.findText(openedRoot, "Alpha Notes");
        while (!alpha.isLongClickable()) alpha = (View) alpha.getParent();
        alpha.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Remove is picked from the newest popup, the menu the long press just opened.
        PhoneApps.clickRow(PhoneApps.findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView(), activity.getString(R.string.remove_str)));
        // Once the app is gone from the page file, the other must stay, and the open folder must
        // drop its label and read 1 item.
        PhoneApps.waitFor(() -> !read(page).contains("com.example.alpha"));
        assertFalse("removed from the saved page", read(page).contains("com.example.alpha"));
        assertTrue(read(page).contains("com.example.beta"));
        assertNull(PhoneApps.findText(openedRoot, "Alpha Notes"));
        assertNotNull(PhoneApps.findText(openedRoot, "1 item"));

        // Closed, then held, the tile's menu renames it.
        BgJobPath.find(openedRoot, ImageButton.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tile.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        PhoneApps.clickRow(PhoneApps.findText(
                shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Rename"));
        // The tile's label changes at once, while the file is polled until the new name is written
        // and the old one gone.
        answer(activity.getString(R.string.save_button), "Games");
        assertEquals("Games", tile.label.getText().toString());
        PhoneApps.waitFor(() -> read(page).contains("Games"));
        assertTrue("the new name is saved", read(page).contains("Games") && !read(page).contains("Work"));
    }

    /** Types the text into the latest dialog's field and taps its button. */
    private static void answer(String button, String text) {
        // The latest dialog must be the one just opened; its text field is filled before the row
        // showing the button text is clicked.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        BgJobPath.find(root, EditText.class).setText(text);
        PhoneApps.clickRow(PhoneApps.findText(root, button));
    }

    /**
     * A finger holds the cell until its press fires and moves off: the app starts a platform drag. The phone then
     * sends the drag's events: started to the folder's views, drop on the target, ended.
     */
    private static void drag(FolderFragment folder, View cell, View target) {
        long down = SystemClock.uptimeMillis();
        // Coordinates are the cell's own centre, since dispatchTouchEvent on a view takes that
        // view's coordinates.
        float x = cell.getWidth() / 2f, y = cell.getHeight() / 2f;
        cell.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // 300 ms on the looper lets the press fire; the move 150 px down and right then lifts the
        // cell, which must be hidden.
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        cell.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_MOVE, x + 150, y + 150, 0));
        assertEquals("the cell is lifted", View.INVISIBLE, cell.getVisibility());
        View root = folder.getView();
        // Started goes to the fragment's root so every view in the folder sees it. The idle lets
        // the drop bar appear, and the target must be on screen before it gets the drop.
        root.dispatchDragEvent(event(DragEvent.ACTION_DRAG_STARTED, cell));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the drop target is on screen", target.isShown());
        // Drop goes straight to the target, then ended to the root, in the order the platform
        // sends them.
        target.dispatchDragEvent(event(DragEvent.ACTION_DROP, cell));
        root.dispatchDragEvent(event(DragEvent.ACTION_DRAG_ENDED, cell));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view's centre in the coordinates of its ancestor. */
    private static float[] centre(View view, View ancestor) {
        // Starts at the view's own centre and adds each view's left and top up to, but not
        // including, the ancestor. Example: a 100 by 40 view at (10, 20) in a parent at (5, 0) in
        // the ancestor gives (65, 40). The ancestor must really contain the view.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        for (View v = view; v != ancestor; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        return new float[] {x, y};
    }

    /** The folder cell (col, row) the saved page gives the app. */
    private static int[] savedCell(MainActivity activity, JarvisHomeFragment home, String pkg) {
        // Loads the page afresh on each call, so it sees the last save, and searches every item's
        // folder children. It returns null when no child has the package, so Arrays.equals in the
        // wait stays false unless the other side is null too.
        for (HomeGridItem item : new HomeGridPersistence(activity).loadPage(home.pageId)) {
            for (HomeGridItem child : item.getFolderItems()) {
                if (pkg.equals(child.getPayloadId())) return new int[] {child.getCol(), child.getRow()};
            }
        }
        return null;
    }

    private static DragEvent event(int action, View dragged) {
        // The dragged view goes in as the local state; the result flag is true for every action
        // except DRAG_ENDED.
        return DragEventBuilder.newBuilder().setAction(action).setLocalState(dragged).setResult(action != DragEvent.ACTION_DRAG_ENDED).build();
    }

    private static String cellLabel(FolderFragment folder, int index) {
        View cell = folder.folderContainer.getChildAt(index);
        // Gives an empty string when the cell holds no TextView, so the label waits simply keep
        // polling.
        TextView label = BgJobPath.find(cell, TextView.class);
        return label == null ? "" : label.getText().toString();
    }

    private static int indexOf(List<String> entries, String pkg) {
        // The match includes the // on both sides of the package, so an entry for com.example.ab
        // is not taken for com.example.a; -1 means absent.
        for (int i = 0; i < entries.size(); i++) if (entries.get(i).startsWith("TAG_APP//" + pkg + "//")) return i;
        return -1;
    }

    private static String read(File file) {
        try {
            // Reads the whole file as UTF-8; an unreadable or unwritten file gives an empty
            // string, so a contains check on it is false.
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }
}
