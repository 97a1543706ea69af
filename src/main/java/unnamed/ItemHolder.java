/*
 * Holds one list that starts empty; the reference is final but the contents can change.
 */
package unnamed;

import java.util.ArrayList;

public final class ItemHolder {

    public final ArrayList items = new ArrayList();
}
