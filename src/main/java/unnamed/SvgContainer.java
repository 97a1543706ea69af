/*
 * Contract for an SVG node that accepts and lists child nodes.
 */
package unnamed;

import com.caverock.androidsvg.SVGParseException;

import java.util.List;

public interface SvgContainer {
    void appendChild(ComponentDescriptor node) throws SVGParseException;

    List getChildren();
}
