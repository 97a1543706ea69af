/*
 * Element reported as "mask", with two boxed Boolean flags that can be null and start and end
 * border points.
 */
package unnamed;

public final class MaskConfig extends ContainerElement implements ChildElement {
    public Boolean invertMask, clipToBounds;
    public GradientPoint startBorder, endBorder;

    @Override
    public String elementName() {
        return "mask";
    }
}
