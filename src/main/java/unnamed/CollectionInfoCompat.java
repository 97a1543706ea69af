/*
 * Wraps a platform collection-info object behind the Wrapper interface. The static factory builds
 * that platform object, while the no-argument constructor wraps a NodeProviderBridge that holds
 * this instance. The row lookup, column lookup and action methods return null or false.
 */
package unnamed;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;

public class CollectionInfoCompat implements Wrapper {
    public final Object mInfo;

    public static CollectionInfoCompat obtain(int rowCount, int columnCount,
                                              int selectMode, boolean isHierarchical) {
        // The platform call takes isHierarchical before selectMode, so the factory's last two
        // arguments are passed in swapped order.
        return new CollectionInfoCompat(AccessibilityNodeInfo.CollectionInfo.obtain(rowCount,
                columnCount, isHierarchical, selectMode));
    }

    public CollectionInfoCompat() {
        mInfo = new NodeProviderBridge(this);
    }

    public CollectionInfoCompat(Object info) {
        mInfo = info;
    }

    @Override
    public Object getWrapped() {
        return mInfo;
    }

    public AccessibilityNodeInfoCompat getRowInfo(int index) {
        return null;
    }

    public AccessibilityNodeInfoCompat getColumnInfo(int index) {
        return null;
    }

    public boolean performAction(int rowIndex, int columnIndex, Bundle action) {
        return false;
    }
}
