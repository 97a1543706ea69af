/*
 * A ValueNode that pairs a label with a nested ValueNode; toString prints the label, a space, then
 * the nested value.
 */
package unnamed;

public final class LabeledValue extends ValueNode
{
    public final String label;
    public final ValueNode value;
    
    public LabeledValue(final String label, final ValueNode value) {
        this.label = label;
        this.value = value;
    }
    
    @Override
    public final String toString() {
        return this.label + " " + this.value;
    }
}
