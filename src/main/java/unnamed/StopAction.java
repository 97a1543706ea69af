/*
 * Leaf component described as "stop" with an optional float value; it has no children and discards
 * any appended child.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class StopAction extends BaseComponent implements SvgContainer {
    public Float floatValue;

    @Override
    public final void appendChild(ComponentDescriptor componentDescriptor) {
    }

    @Override
    public final String describe() {
        return "stop";
    }

    @Override
    public final List getChildren() {
        return Collections.emptyList();
    }
}
