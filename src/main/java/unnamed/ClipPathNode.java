/*
 * A non-rendered group element that reports its element name as "clipPath".
 */
package unnamed;

public final class ClipPathNode extends MatrixGroup implements NonRenderedElement {
    public Boolean clipRuleSet;

    @Override // unnamed.MatrixGroup
    public final String getElementName() {
        return "clipPath";
    }
}
