/*
 * Collects a gradient element's stops and attributes while SVG is parsed. appendChild admits only
 * StopAction children and rejects anything else with an SVGParseException. getChildren returns the
 * live stop list.
 */
package unnamed;

import android.graphics.Matrix;

import com.caverock.androidsvg.SVGParseException;

import java.util.ArrayList;
import java.util.List;

public abstract class SvgGradient extends BaseComponent implements ChildContainer {
    public List<ComponentDescriptor> stops = new ArrayList<ComponentDescriptor>();
    public Boolean userSpace;
    public Matrix gradientTransform;
    public int spreadMethod;
    public String href;

    @Override
    public final List<ComponentDescriptor> getChildren() {
        return stops;
    }

    @Override
    public final void appendChild(ComponentDescriptor elem) throws SVGParseException {
        if (elem instanceof StopAction) {
            stops.add(elem);
        } else {
            // The message embeds the rejected element's string form.
            throw new SVGParseException(
                    "Gradient elements cannot contain "
                            + elem
                            + " elements."
            );
        }
    }


}
