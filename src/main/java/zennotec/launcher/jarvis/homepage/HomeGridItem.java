/*
 * Models one home-grid entry (app, shortcut, widget or folder) together with its position, span
 * and a folder's child items. Items are identified only by their id. toJson and fromJson convert
 * to and from JSON, and fromJson skips any item without an id, type, col or row or with an unknown
 * type, at every level of folder nesting. The static prune helpers remove app and shortcut entries
 * in place from a top-level list and from the direct children of its folders. Folder capacity is
 * checked through a fixed 4×3 grid of at most 12 children.
 */
package zennotec.launcher.jarvis.homepage;

import android.util.Log;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiPredicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ItemType;
import unnamed.StringUtils;

public class HomeGridItem {
    /**
     * findFirstEmptyFolderCell and isFolderFull use the literals 4, 3 and 12 rather than these
     * constants.
     */
    public static final int FOLDER_COLUMNS = 4;
    public static final int FOLDER_MAX_ITEMS = 12;
    public static final int FOLDER_ROWS = 3;
    private static final String KEY_ACTIVITY_NAME = "activityName";
    private static final String KEY_COL = "col";
    private static final String KEY_COL_SPAN = "colSpan";
    private static final String KEY_CREATED_AT_MS = "createdAtMs";
    private static final String KEY_CUSTOM_LABEL = "customLabel";
    private static final String KEY_FOLDER_ITEMS = "folderItems";
    private static final String KEY_FOLDER_NAME = "folderName";
    private static final String KEY_ID = "id";
    private static final String KEY_PAYLOAD_ID = "payloadId";
    private static final String KEY_ROW = "row";
    private static final String KEY_ROW_SPAN = "rowSpan";
    private static final String KEY_SHORTCUT_ID = "shortcutId";
    private static final String KEY_TYPE = "type";
    private static final String KEY_USER_HANDLE = "userHandle";
    private static final String KEY_WIDGET_ID = "widgetId";
    private static final String TAG = "HomeGridItem";

    private String activityName;

    private int col;

    private int colSpan;

    /**
     * Cannot change after construction; fromJson uses 0 when the key is missing.
     */
    private final long createdAtMs;

    private String customLabel;

    /**
     * Never null: the constructor creates a list and setFolderItems replaces null with an empty
     * one, so the prune helpers iterate it without a check.
     */
    private List<HomeGridItem> folderItems;

    /**
     * Kept trimmed by setFolderName and newFolder; blank names are stored as "".
     */
    private String folderName;

    /**
     * Sole basis of equals and hashCode.
     */
    private final String id;

    private String payloadId;

    private int row;

    private int rowSpan;

    private String shortcutId;

    private ItemType type;

    private String userHandle;

    /**
     * Written to JSON only for WIDGET items.
     */
    private int widgetId;

    /**
     * Leaves folder name, widget id, activity name, user handle and shortcut id at their defaults;
     * the factories and fromJson fill them in afterwards.
     */
    public HomeGridItem(String id, ItemType type,
                        int col, int row, int colSpan, int rowSpan,
                        String payloadId, String customLabel, long createdAtMs) {
        this.folderItems = new ArrayList();
        this.folderName = "";
        this.widgetId = 0;
        this.id = id;
        this.type = type;
        this.col = col;
        this.row = row;
        this.colSpan = colSpan;
        this.rowSpan = rowSpan;
        this.payloadId = payloadId;
        this.customLabel = customLabel;
        this.createdAtMs = createdAtMs;
    }

    /**
     * Each call makes a new random UUID id, a 1x1 span and the current time as the creation stamp.
     */
    public static HomeGridItem create(ItemType type, int col, int row, String payloadId) {
        return new HomeGridItem(UUID.randomUUID().toString(), type, col, row, 1, 1, payloadId, null, System.currentTimeMillis());
    }

    /**
     * For apps the component name is stored as the payload id, which is what the prune helpers
     * match against.
     */
    public static HomeGridItem createApp(int col, int row, String componentName, String activityName, String userHandle) {
        HomeGridItem item = create(ItemType.APP, col, row, componentName);
        item.activityName = activityName;
        item.userHandle = userHandle;
        return item;
    }

    /**
     * Checks run in this order: null JSON, id, presence of type, type name, then col and row. An
     * unknown type name makes valueOf throw IllegalArgumentException, which is caught below, so
     * that item is logged and null is returned.
     */
    public static HomeGridItem fromJson(JSONObject json) {
        String payloadId;
        if (json == null) {
            return null;
        }
        String id = json.optString(KEY_ID, null);
        if (id == null || id.isEmpty()) {
            Log.w(TAG, "fromJson: missing required 'id'; skipping item.");
            return null;
        } else if (!json.has("type")) {
            Log.w(TAG, "fromJson: missing required 'type' for id=" + id + "; skipping item.");
            return null;
        } else {
            try {
                ItemType type = ItemType.valueOf(json.optString(KEY_TYPE, ""));
                if (!json.has(KEY_COL) || !json.has("row")) {
                    Log.w(TAG, "fromJson: missing required col/row for id=" + id + "; skipping item.");
                    return null;
                }
                int col = json.optInt(KEY_COL, 0);
                int row = json.optInt("row", 0);
                // Spans default to 1 when absent.
                int colSpan = json.optInt(KEY_COL_SPAN, 1);
                int rowSpan = json.optInt(KEY_ROW_SPAN, 1);
                String customLabel = null;
                if (json.has(KEY_PAYLOAD_ID)) {
                    payloadId = json.optString(KEY_PAYLOAD_ID, null);
                } else {
                    payloadId = null;
                }
                if (json.has("customLabel")) {
                    customLabel = json.optString("customLabel", null);
                }
                HomeGridItem deserialised = new HomeGridItem(id, type, col, row, colSpan, rowSpan, payloadId, customLabel, json.optLong(KEY_CREATED_AT_MS, 0));
                deserialised.widgetId = json.optInt(KEY_WIDGET_ID, 0);
                deserialised.activityName = json.has(KEY_ACTIVITY_NAME) ?  json.optString(KEY_ACTIVITY_NAME, null) : null;
                deserialised.userHandle = json.has(KEY_USER_HANDLE) ?  json.optString(KEY_USER_HANDLE, null) : null;
                deserialised.shortcutId = json.has(KEY_SHORTCUT_ID) ?  json.optString(KEY_SHORTCUT_ID, null) : null;
                // Goes through setFolderName, so a missing or blank name becomes "".
                deserialised.setFolderName(json.optString("folderName", ""));
                JSONArray folderArray = json.optJSONArray(KEY_FOLDER_ITEMS);
                if (folderArray != null) {
                    ArrayList children = new ArrayList();
                    for (int i = 0; i < folderArray.length(); i++) {
                        // Invalid children, including array entries that are not objects
                        // (optJSONObject gives null, which fromJson turns into null), are dropped
                        // one by one while the parent is kept.
                        HomeGridItem child = fromJson(folderArray.optJSONObject(i));
                        if (child != null) {
                            children.add(child);
                        }
                    }
                    deserialised.setFolderItems(children);
                }
                return deserialised;
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "fromJson: unknown type '" + json.optString("type", "") + "' for id=" + id + "; skipping item.");
                return null;
            }
        }
    }

    /**
     * An item counts as gone only if it is an APP or SHORTCUT with a payload id and the predicate
     * returns true for (payloadId, userHandle).
     */
    private static boolean isGoneApp(HomeGridItem holder, BiPredicate<String, String> predicate) {
        return (holder.getType() == ItemType.APP || holder.getType() == ItemType.SHORTCUT) && holder.getPayloadId() != null && predicate.test(holder.getPayloadId(), holder.getUserHandle());
    }

    public static HomeGridItem newAppShortcut(String payloadId, String customLabel, String shortcutId, String userHandle, int col, int row) {
        HomeGridItem create = create(ItemType.SHORTCUT, col, row, payloadId);
        create.customLabel = customLabel;
        create.shortcutId = shortcutId;
        create.userHandle = userHandle;
        return create;
    }

    /**
     * A blank or null name is stored as "", so getDisplayFolderName shows "Unnamed".
     */
    public static HomeGridItem newFolder(String name, int col, int row) {
        HomeGridItem folder = new HomeGridItem(UUID.randomUUID().toString(), ItemType.FOLDER, col, row, 1, 1, null, null, System.currentTimeMillis());
        folder.folderName = (name != null && !name.trim().isEmpty()) ? name.trim() : "";
        folder.folderItems = new ArrayList<>();
        return folder;
    }

    public static HomeGridItem newWidget(int widgetId, String packageName, String className, int col, int row, int colSpan, int rowSpan) {
        // The payload id is built by StringUtils.concat from the package, "/" and the class only
        // when both are non-null; otherwise it is null.
        HomeGridItem widget = new HomeGridItem(UUID.randomUUID().toString(), ItemType.WIDGET, col, row, colSpan, rowSpan, (packageName == null || className == null) ? null : StringUtils.concat(packageName, "/", className), null, System.currentTimeMillis());
        widget.widgetId = widgetId;
        return widget;
    }

    /**
     * Removes gone items in place and returns true if anything was removed. Null top-level entries
     * are skipped but kept. Folders are searched one level deep, and a folder whose children are
     * all removed stays in the list as an empty folder.
     */
    public static boolean pruneApps(List<HomeGridItem> items, BiPredicate<String, String> BiPredicatemExists) {
        if (items == null || items.isEmpty()) {
            return false;
        }
        boolean isGone = false;
        Iterator<HomeGridItem> itemIterator = items.iterator();
        while (itemIterator.hasNext()) {
            HomeGridItem item = itemIterator.next();
            if (item == null) {
                continue;
            }
            if (isGoneApp(item, BiPredicatemExists)) {
                itemIterator.remove();
                isGone = true;
            }  else if (item.getType() == ItemType.FOLDER) {
                Iterator<HomeGridItem> folderItemIterator = item.getFolderItems().iterator();
                while (folderItemIterator.hasNext()) {
                    HomeGridItem folderItem = folderItemIterator.next();
                    if (folderItem != null && isGoneApp(folderItem, BiPredicatemExists)) {
                        folderItemIterator.remove();
                        isGone = true;
                    }
                }
            }
        }
        return isGone;
    }

    /**
     * Matches on payload id alone, ignoring the user handle. Unlike pruneApps, this removes null
     * top-level entries and counts them as a change. A null or empty set returns false without
     * touching the list.
     */
    public static boolean pruneHiddenApps(List<HomeGridItem> items, Set<String> blkSet) {
        if (items == null || items.isEmpty() || blkSet == null || blkSet.isEmpty()) {
            return false;
        }
        boolean isHidden = false;
        Iterator<HomeGridItem> itemIterator = items.iterator();
        while (itemIterator.hasNext()) {
            HomeGridItem item = itemIterator.next();
            if (item == null) {
                itemIterator.remove();
                isHidden = true;
            } else if (item.getType() == ItemType.APP || item.getType() == ItemType.SHORTCUT) {
                if (item.getPayloadId() != null && blkSet.contains(item.getPayloadId())) {
                    itemIterator.remove();
                    isHidden = true;
                }
            } else if (item.getType() == ItemType.FOLDER) {
                Iterator<HomeGridItem> folderItemIterator = item.getFolderItems().iterator();
                while (folderItemIterator.hasNext()) {
                    HomeGridItem folderItem = folderItemIterator.next();
                    if (folderItem != null && (folderItem.getType() == ItemType.APP || folderItem.getType() == ItemType.SHORTCUT)) {
                        if (folderItem.getPayloadId() != null && blkSet.contains(folderItem.getPayloadId())) {
                            folderItemIterator.remove();
                            isHidden = true;
                        }
                    }
                }
            } else {
                continue;
            }
        }
        return isHidden;
    }

    /**
     * Equality uses only the id, so two items with the same id but different positions are equal;
     * list remove and contains calls depend on this.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HomeGridItem)) {
            return false;
        }
        String str = this.id;
        String str2 = ((HomeGridItem) o).id;
        return str != null ? str.equals(str2) : str2 == null;
    }

    /**
     * Marks the cells used by children whose positions fall in the 3×4 range and ignores spans and
     * out-of-range positions. It then scans rows top to bottom and columns left to right and
     * returns {col, row}. For example, children at (0,0) and (1,0) give {2,0}. It returns null for
     * non-folders or when all 12 cells are taken.
     */
    public int[] findFirstEmptyFolderCell() {
        if (this.type != ItemType.FOLDER) {
            return null;
        }
        boolean[][] occupied = (boolean[][]) Array.newInstance(Boolean.TYPE, new int[]{3, 4});
        for (HomeGridItem item : this.folderItems) {
            int col = item.getCol();
            int row = item.getRow();
            if (row >= 0 && row < 3 && col >= 0 && col < 4) {
                occupied[row][col] = true;
            }
        }
        for (int i = 0; i < 3; i++) {
            for (int i2 = 0; i2 < 4; i2++) {
                if (!occupied[i][i2]) {
                    return new int[]{i2, i};
                }
            }
        }
        return null;
    }

    public String getActivityName() {
        return this.activityName;
    }

    public int getCol() {
        return this.col;
    }

    public int getColSpan() {
        return this.colSpan;
    }

    public long getCreatedAtMs() {
        return this.createdAtMs;
    }

    public String getCustomLabel() {
        return this.customLabel;
    }

    /**
     * Shows "Unnamed" when the stored name is blank.
     */
    public String getDisplayFolderName() {
        return getFolderName().isEmpty() ? "Unnamed" : getFolderName();
    }

    public List<HomeGridItem> getFolderItems() {
        return this.folderItems;
    }

    public String getFolderName() {
        return this.folderName == null ? "" : this.folderName;
    }

    public String getId() {
        return this.id;
    }

    public String getPayloadId() {
        return this.payloadId;
    }

    public int getRow() {
        return this.row;
    }

    public int getRowSpan() {
        return this.rowSpan;
    }

    public String getShortcutId() {
        return this.shortcutId;
    }

    public ItemType getType() {
        return this.type;
    }

    public String getUserHandle() {
        return this.userHandle;
    }

    public int getWidgetId() {
        return this.widgetId;
    }

    /**
     * Matches equals by hashing only the id, or 0 when the id is null.
     */
    public int hashCode() {
        String str = this.id;
        return str != null ? str.hashCode() : 0;
    }

    /**
     * Counts children, not occupied cells: a folder with 12 or more children is full whatever
     * their positions.
     */
    public boolean isFolderFull() {
        return this.type == ItemType.FOLDER && this.folderItems.size() >= 12;
    }

    public void setActivityName(String str) {
        this.activityName = str;
    }

    public void setCol(int col) {
        this.col = col;
    }

    public void setColSpan(int colSpan) {
        this.colSpan = colSpan;
    }

    public void setCustomLabel(String str) {
        this.customLabel = str;
    }

    /**
     * Stores the given list itself, so later changes to that list show up in this folder.
     */
    public void setFolderItems(List<HomeGridItem> folderItems) {
        this.folderItems = folderItems == null ? new ArrayList() : folderItems;
    }

    public void setFolderName(String str) {
        this.folderName = (str == null || str.trim().isEmpty()) ? "" : str.trim();
    }

    public void setPayloadId(String payloadId) {
        this.payloadId = payloadId;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setRowSpan(int rowSpan) {
        this.rowSpan = rowSpan;
    }

    public void setShortcutId(String str) {
        this.shortcutId = str;
    }

    public void setType(ItemType itemType) {
        this.type = itemType;
    }

    public void setUserHandle(String str) {
        this.userHandle = str;
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    /**
     * Always writes id, type, col, row, spans and creation time, which are the keys fromJson
     * requires or reads. Null strings are left out, the widget id is written only for WIDGET
     * items, the folder name only when non-empty and the children only when there are any, with
     * null children skipped.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(KEY_ID, this.id);
        json.put(KEY_TYPE, this.type.name());
        json.put(KEY_COL, this.col);
        json.put("row", this.row);
        json.put(KEY_COL_SPAN, this.colSpan);
        json.put(KEY_ROW_SPAN, this.rowSpan);
        String str = this.payloadId;
        if (str != null) {
            json.put(KEY_PAYLOAD_ID, str);
        }
        str = this.customLabel;
        if (str != null) {
            json.put("customLabel", str);
        }
        str = this.activityName;
        if (str != null) {
            json.put(KEY_ACTIVITY_NAME, str);
        }
        str = this.userHandle;
        if (str != null) {
            json.put(KEY_USER_HANDLE, str);
        }
        str = this.shortcutId;
        if (str != null) {
            json.put(KEY_SHORTCUT_ID, str);
        }
        json.put(KEY_CREATED_AT_MS, this.createdAtMs);
        if (this.type == ItemType.WIDGET) {
            json.put(KEY_WIDGET_ID, this.widgetId);
        }
        str = this.folderName;
        if (str != null && !str.isEmpty()) {
            json.put("folderName", this.folderName);
        }
        List list = this.folderItems;
        if (list != null && !list.isEmpty()) {
            JSONArray array = new JSONArray();
            for (HomeGridItem item : this.folderItems) {
                if (item != null) {
                    array.put(item.toJson());
                }
            }
            json.put(KEY_FOLDER_ITEMS, array);
        }
        return json;
    }

    /**
     * Reports only the number of folder items, not their contents.
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("HomeGridItem{id=");
        stringBuilder.append(this.id);
        stringBuilder.append(", type=");
        stringBuilder.append(this.type);
        stringBuilder.append(", col=");
        stringBuilder.append(this.col);
        stringBuilder.append(", row=");
        stringBuilder.append(this.row);
        stringBuilder.append(", span=");
        stringBuilder.append(this.colSpan);
        stringBuilder.append("x");
        stringBuilder.append(this.rowSpan);
        stringBuilder.append(", payloadId=");
        stringBuilder.append(this.payloadId);
        stringBuilder.append(", widgetId=");
        stringBuilder.append(this.widgetId);
        stringBuilder.append(", customLabel=");
        stringBuilder.append(this.customLabel);
        stringBuilder.append(", folderName=");
        stringBuilder.append(this.folderName);
        stringBuilder.append(", folderItems=");
        int size = 0;
        List list = this.folderItems;
        if (list != null) {
            size = list.size();
        }
        stringBuilder.append(size);
        stringBuilder.append(", createdAtMs=");
        stringBuilder.append(this.createdAtMs);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
