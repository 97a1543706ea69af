package unnamed;

/**
 * The holo globe's orthographic view: turned so the midpoint between two places faces the viewer
 * (rotation: its longitude, in radians) and tilted by its latitude. Projections give screen
 * coordinates on the unit disc, x to the right, y up, z towards the viewer (z > 0 is the visible
 * side). World vectors are Earth-fixed: (cos lat cos lon, cos lat sin lon, sin lat).
 */
public final class GlobeProjection {
    public final double rotation;
    public final double tiltSin;
    public final double tiltCos;

    public GlobeProjection(double lat1, double lon1, double lat2, double lon2) {
        double[] a = toVector(lat1, lon1);
        double[] b = toVector(lat2, lon2);
        double x = a[0] + b[0];
        double y = a[1] + b[1];
        double z = a[2] + b[2];
        double length = Math.sqrt(x * x + y * y + z * z);
        // Antipodal places have no midpoint; the first place then faces the viewer.
        if (length < 1e-9) {
            x = a[0];
            y = a[1];
            z = a[2];
            length = 1.0;
        }
        double tilt = Math.asin(Math.max(-1.0, Math.min(1.0, z / length)));
        this.rotation = Math.atan2(y, x);
        this.tiltSin = Math.sin(tilt);
        this.tiltCos = Math.cos(tilt);
    }

    public static double[] toVector(double latDeg, double lonDeg) {
        double lat = Math.toRadians(latDeg);
        double lon = Math.toRadians(lonDeg);
        return new double[]{Math.cos(lat) * Math.cos(lon), Math.cos(lat) * Math.sin(lon), Math.sin(lat)};
    }

    /** Projects a place given in degrees. */
    public final void project(double latDeg, double lonDeg, double[] out) {
        projectVector(toVector(latDeg, lonDeg), out);
    }

    public final void projectLatLon(double latDeg, double lonDeg, double[] out) {
        project(latDeg, lonDeg, out);
    }

    /** Projects a world vector of any length (a point above the surface lands outside the disc). */
    public final void projectVector(double[] v, double[] out) {
        double cosR = Math.cos(rotation);
        double sinR = Math.sin(rotation);
        double east = v[1] * cosR - v[0] * sinR;
        double front = v[0] * cosR + v[1] * sinR;
        double up = v[2];
        out[0] = east;
        out[1] = up * tiltCos - front * tiltSin;
        out[2] = up * tiltSin + front * tiltCos;
    }

    public final void projectPoint(double[] v, double[] out) {
        projectVector(v, out);
    }
}
