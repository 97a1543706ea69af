/*
 * Selector test for the only-child and only-of-type conditions. It passes when the component's
 * container holds exactly one child of the wanted type, or exactly one child at all for
 * only-child. A component with no container always matches.
 */
package unnamed;

import java.util.List;

public final class OnlyOfTypeMatcher implements NamedFilterInterface {
    public final boolean ofType;
    public final String typeName;

    public OnlyOfTypeMatcher(String typeName, boolean ofType) {
        this.ofType = ofType;
        this.typeName = typeName;
    }

    @Override
    public final boolean matches(bv matchContext, BaseComponent component) {
        boolean checkPosition;
        String typeName;
        // For only-of-type, a null typeName falls back to the component's own type. only-child
        // uses the stored name, which is normally null, so every sibling counts.
        if (this.ofType) {
            String name = this.typeName;
            if (name == null) {
                name = component.getTypeName();
            }
            typeName = name;
        } else {
            typeName = this.typeName;
        }
        SvgContainer svgContainer = component.container;
        if (svgContainer != null) {
            // Matches only when exactly one sibling has the wanted type
            checkPosition = false;
            // checkPosition turns true on the first match and back to false on a second match,
            // which ends the loop. For example, siblings rect, circle and rect with type rect give
            // false.
            for (ComponentDescriptor componentDescriptor : (List<ComponentDescriptor>) svgContainer.getChildren()) {
                BaseComponent baseComponent = (BaseComponent) componentDescriptor;
                if (typeName == null || baseComponent.getTypeName().equals(typeName)) {
                    if (!checkPosition) {
                        checkPosition = true;
                    } else {
                        checkPosition = false;
                        break;
                    }
                }
            }
        } else {
            checkPosition = true;
        }
        return checkPosition;
    }

    @Override
    public final String toString() {
        if (!this.ofType) {
            return "only-child";
        }
        return StringUtils.appendWrapped(new StringBuilder("only-of-type <"), this.typeName, ">");
    }
}
