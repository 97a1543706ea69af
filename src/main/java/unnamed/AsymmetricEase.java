/*
 * Maps a fraction in 0..1 through a two-piece rational curve split at skew, with sharpness setting
 * how sharply it bends; derivative gives the slope of the same curve. Both pieces give skew at x =
 * skew, and the curve gives 0 at x = 0 and 1 at x = 1.
 */
package unnamed;

public final class AsymmetricEase extends ImageRef {
    public double skew;
    public double sharpness;

    @Override // unnamed.ImageRef
    public final double interpolate(double inputPeriodFraction) {
        double x = inputPeriodFraction;
        double skew = this.skew;
        double sharpness = this.sharpness;
        // With sharpness 1 the curve is linear: skew 0.5 and x 0.25 give 0.5·0.25/(0.25+0.25) =
        // 0.25.
        return x < skew ? skew * x / ((skew - x) * sharpness + x) : (x - 1.0d) * (1.0d - skew) / (1.0d - x - (skew - x) * sharpness) + 1.0d;
    }

    @Override // unnamed.ImageRef
    public final double derivative(double inputPeriodFraction) {
        double x = inputPeriodFraction;
        double skew = this.skew;
        double sharpness = this.sharpness;
        double result;
        if (x < skew) {
            double denominator = (skew - x) * sharpness + x;
            result = sharpness * skew * skew / (denominator * denominator);
        } else {
            double skewMinusOne = skew - 1.0d;
            double denominator = (skew - x) * -sharpness - x + 1.0d;
            result = skewMinusOne * sharpness * skewMinusOne / (denominator * denominator);
        }
        return result;
    }
}
