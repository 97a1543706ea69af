/*
 * A VirtualLayout that works on v0[0] when w0 is positive. In addToSolver it sets g0 and f0 of
 * that widget to 0.5 and links it to this layout through four e calls. In V it sizes itself from
 * its padding fields, that widget and the given modes.
 */
package unnamed;

public final class FlowHelperLayout extends VirtualLayout {
    @Override
    public final void addToSolver(LinearSystem linearSystem, boolean z) {
        super.addToSolver(linearSystem, z);
        if (this.w0 > 0) {
            ConstraintWidget constraintWidget = this.v0[0];
            constraintWidget.E();
            constraintWidget.g0 = 0.5f;
            constraintWidget.f0 = 0.5f;
            constraintWidget.e(2, this, 2, 0);
            constraintWidget.e(4, this, 4, 0);
            constraintWidget.e(3, this, 3, 0);
            constraintWidget.e(5, this, 5, 0);
        }
    }

    @Override
    public final void V(int i, int i2, int i3, int i4) {
        int i6 = this.x0;
        int i7 = this.y0;
        int i8 = this.B0 + this.C0;
        int i9 = i6 + i7;
        if (this.w0 > 0) {
            i8 += this.v0[0].r();
            i9 += this.v0[0].l();
        }
        // Width content is B0 + C0 plus r() of v0[0], and height content is x0 + y0 plus its l().
        // Each is then raised to at least d0 or e0.
        int iMax = Math.max(this.d0, i8);
        int iMax2 = Math.max(this.e0, i9);
        // Mode 1073741824 keeps the size given. Integer.MIN_VALUE caps it at the content size, so
        // content 120 with 100 offered gives 100. Mode 0 takes the content size, and any other
        // mode gives 0.
        if (i != 1073741824) {
            if (i == Integer.MIN_VALUE) {
                i2 = Math.min(iMax, i2);
            } else if (i == 0) {
                i2 = iMax;
            } else {
                i2 = 0;
            }
        }
        if (i3 != 1073741824) {
            if (i3 == Integer.MIN_VALUE) {
                i4 = Math.min(iMax2, i4);
            } else if (i3 == 0) {
                i4 = iMax2;
            } else {
                i4 = 0;
            }
        }
        this.E0 = i2;
        this.F0 = i4;
        P(i2);
        M(i4);
        this.D0 = this.w0 > 0;
    }
}
