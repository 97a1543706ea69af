package unnamed;

import java.util.Comparator;

/** Orders lists by kind: 1 picker apps by label (case ignored), 7 a pack's icons by drawable id. */
public final class IconComparator implements Comparator {
    public final int kind;

    public IconComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        if (kind == 7) {
            return Integer.compare(((IconEntry2) a).resourceId, ((IconEntry2) b).resourceId);
        }
        return ((PurchaseDetails) a).label.compareToIgnoreCase(((PurchaseDetails) b).label);
    }
}
