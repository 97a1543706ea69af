/*
 * Text element named "textPath" that exposes its stored TextLayer through PathRenderer.getPath;
 * its text and layer are plain fields.
 */
package unnamed;

public final class TextPathElement extends BaseTextElement implements PathRenderer {
    public String text;
    public GradientPoint layer;
    public TextLayer pathInfo;

    @Override
    public final TextLayer getPath() {
        return this.pathInfo;
    }

    @Override
    public final String getName() {
        return "textPath";
    }
}
