/*
 * Insets variant whose setValue turns an integer index into an InsetsSide and writes the inset's
 * value into inherited state c.
 */
package unnamed;

public final class ItemSetter extends InsetsImpl29 {
    public ItemSetter() {
    }

    public ItemSetter(y00 insets) {
        super(insets);
    }

    @Override
    public void setValue(int i, Insets2 insets) {
        InsetsOps.set(this.c, InsetsSide.fromIndex(i), insets.getValue());
    }
}
