/*
 * Abstract base that pairs an SVG container and document with a description each subclass
 * supplies.
 */
package unnamed;

public abstract class ComponentDescriptor {

	public SvgContainer config;

	public SvgDocument renderer;

	public abstract String describe();
}
