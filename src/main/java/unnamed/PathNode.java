/*
 * Turns parsed path commands, each a letter with its numbers, into an Android Path. toPath walks
 * the nodes in order and carries the current point, the last control point and the sub-path start
 * from node to node, because relative, smooth and close commands depend on them. Arcs go through
 * drawArc, which fits the elliptical arc with cubic curves and calls itself with larger radii when
 * the given ones cannot span the endpoints.
 */
package unnamed;

import android.graphics.Path;
import android.util.Log;

public final class PathNode {
    public char type;
    public final float[] params;

    public PathNode(char type, float[] params) {
        this.type = type;
        this.params = params;
    }

    public PathNode(PathNode source) {
        this.type = source.type;
        this.params = ScreenLockHelper.copyFloatArray(source.params, source.params.length);
    }

    // Approximates an elliptical arc from (x0, y0) to (x1, y1) with cubic Bézier segments.
    public static void drawArc(Path path, float x0, float y0, float x1, float y1, float a, float b, float theta, boolean isMoreThanHalf, boolean isPositiveArc) {
        // Both endpoints are rotated by -theta and divided by the radii, so the ellipse becomes a
        // unit circle and the primed coordinates below are in that space.
        double radTheta = Math.toRadians(theta);
        double cosTheta = Math.cos(radTheta);
        double sinTheta = Math.sin(radTheta);
        double x0p = ((x0 * cosTheta) + (y0 * sinTheta)) / a;
        double y0p = (((-x0) * sinTheta) + (y0 * cosTheta)) / b;
        double x1p = ((x1 * cosTheta) + (y1 * sinTheta)) / a;
        double y1p = (((-x1) * sinTheta) + (y1 * cosTheta)) / b;
        double dx = x0p - x1p;
        double dy = y0p - y1p;
        double xm = (x0p + x1p) / 2.0d;
        double ym = (y0p + y1p) / 2.0d;
        // dsq is the squared chord length in unit-circle space; zero means the endpoints coincide
        // and nothing is drawn.
        double dsq = (dx * dx) + (dy * dy);
        if (dsq == 0.0d) {
            Log.w("PathParser", " Points are coincident");
            return;
        }
        // disc is 1/dsq - 1/4, so s·|d| = sqrt(1 - dsq/4) is the distance from the chord midpoint
        // to the centre; disc is negative when the chord is longer than the unit diameter 2.
        double disc = (1.0d / dsq) - 0.25d;
        if (disc < 0.0d) {
            Log.w("PathParser", "Points are too far apart " + dsq);
            // The radii grow by chord/1.99999 so the chord ends up just shorter than the new
            // diameter; e.g. dsq 16 gives adjust ≈ 2.00001 and a new dsq just under 4.
            float adjust = (float) (Math.sqrt(dsq) / 1.99999d);
            drawArc(path, x0, y0, x1, y1, a * adjust, b * adjust, theta, isMoreThanHalf, isPositiveArc);
            return;
        }
        double s = Math.sqrt(disc);
        double sdx = s * dx;
        double sdy = s * dy;
        // The centre lies on the chord's perpendicular bisector, on the side picked by whether the
        // large-arc and sweep flags agree.
        double cx = isMoreThanHalf == isPositiveArc ? xm - sdy : xm + sdy;
        double cy = isMoreThanHalf == isPositiveArc ? ym + sdx : ym - sdx;
        double eta0 = Math.atan2(y0p - cy, x0p - cx);
        // eta0 is the start angle on the unit circle and eta1 the angle swept to the end point.
        double eta1 = Math.atan2(y1p - cy, x1p - cx) - eta0;
        // When the sweep's sign disagrees with isPositiveArc, a full turn is added or removed;
        // e.g. isPositiveArc true and eta1 = -π/2 give sweep 1 and eta12 = 3π/2.
        int sweep = isPositiveArc != eta1 >= 0.0d ? eta1 > 0.0d ? -1 : 1 : 0;
        double eta12 = eta1 + (6.283185307179586d * sweep);
        double cx2 = cx * a;
        double cy2 = cy * b;
        // The centre is scaled back by the radii and rotated by theta into the caller's
        // coordinates.
        double tcx = (cx2 * cosTheta) - (cy2 * sinTheta);
        double tcy = (cx2 * sinTheta) + (cy2 * cosTheta);
        // One segment per eighth of a turn or part of one: a sweep of 3π/2 gives ceil(6) = 6
        // segments of π/4 each. A zero sweep gives no segments, so nothing is drawn.
        int segments = (int) Math.ceil(Math.abs(eta12 * 4.0d) / 3.141592653589793d);
        double cosTheta2 = Math.cos(radTheta);
        double sinTheta2 = Math.sin(radTheta);
        double cosEta1 = Math.cos(eta0);
        double sinEta1 = Math.sin(eta0);
        // ep1 is the derivative of the ellipse point with respect to the angle at the segment
        // start, the tangent along which the first control point is placed.
        double ep1x = ((-a) * cosTheta2 * sinEta1) - (b * sinTheta2 * cosEta1);
        double ep1y = ((-a) * sinTheta2 * sinEta1) + (b * cosTheta2 * cosEta1);
        double x02 = x0;
        double eta13 = eta0;
        double delta = eta12 / segments;
        double y02 = y0;
        int i = 0;
        while (i < segments) {
            double eta2 = eta13 + delta;
            double sinEta2 = Math.sin(eta2);
            double cosEta2 = Math.cos(eta2);
            // xe, ye is the segment's end on the ellipse and ep2 its tangent there.
            double xe = (a * cosTheta2 * cosEta2) + tcx + ((-b) * sinTheta2 * sinEta2);
            double ye = (a * sinTheta2 * cosEta2) + tcy + (b * cosTheta2 * sinEta2);
            double ep2x = ((-a) * cosTheta2 * sinEta2) - (b * sinTheta2 * cosEta2);
            double ep2y = ((-a) * sinTheta2 * sinEta2) + (b * cosTheta2 * cosEta2);
            double tanDiff2 = Math.tan((eta2 - eta13) / 2.0d);
            // alpha scales both tangents to place the two control points so the cubic stays close
            // to the true arc over the segment.
            double alpha = (Math.sin(eta2 - eta13) * (Math.sqrt((tanDiff2 * 3.0d * tanDiff2) + 4.0d) - 1.0d)) / 3.0d;
            double q1x = x02 + (alpha * ep1x);
            double q1y = y02 + (alpha * ep1y);
            double q2x = xe - (alpha * ep2x);
            double q2y = ye - (alpha * ep2y);
            path.rLineTo(0.0f, 0.0f);
            path.cubicTo((float) q1x, (float) q1y, (float) q2x, (float) q2y, (float) xe, (float) ye);
            // Each segment's end point and tangent become the next segment's start, so each
            // boundary is computed once.
            eta13 = eta2;
            ep1x = ep2x;
            ep1y = ep2y;
            x02 = xe;
            y02 = ye;
            i++;
        }
    }

    public static void toPath(PathNode[] nodes, Path path) {
        // current point, last control point and start of the current sub-path
        float[] current = new float[6];
        // previousCmd decides whether S, s, T and t reflect the stored control point; starting at
        // 'm' means a leading smooth command does not reflect.
        char previousCmd = 'm';
        for (PathNode n : nodes) {
            char cmd = n.type;
            float currentX = current[0];
            float currentY = current[1];
            float ctrlPointX = current[2];
            float ctrlPointY = current[3];
            float currentSegmentStartX = current[4];
            float currentSegmentStartY = current[5];
            // incr is how many params one repetition of the command uses; unknown letters keep 2
            // and draw nothing.
            int incr = 2;
            switch (cmd) {
                case 'A':
                case 'a':
                    incr = 7;
                    break;
                case 'C':
                case 'c':
                    incr = 6;
                    break;
                case 'H':
                case 'V':
                case 'h':
                case 'v':
                    incr = 1;
                    break;
                case 'L':
                case 'M':
                case 'T':
                case 'l':
                case 'm':
                case 't':
                    incr = 2;
                    break;
                case 'Q':
                case 'S':
                case 'q':
                case 's':
                    incr = 4;
                    break;
                case 'Z':
                case 'z':
                    // Close returns to the sub-path start, moves the path there and resets the
                    // current and control points to it, so the next relative command is measured
                    // from that point.
                    path.close();
                    path.moveTo(currentSegmentStartX, currentSegmentStartY);
                    currentY = currentSegmentStartY;
                    ctrlPointX = currentSegmentStartX;
                    ctrlPointY = currentSegmentStartY;
                    currentX = currentSegmentStartX;
                    break;
            }
            float[] params = n.params;
            // A node may repeat its command, with params consumed incr at a time; e.g. L with 4
            // params draws two lines.
            for (int k = 0; k < params.length; k += incr) {
                switch (cmd) {
                    case 'A':
                        // Arc params are rx, ry, rotation, large-arc flag, sweep flag, end x and
                        // end y; a flag counts as true when it is nonzero.
                        drawArc(path, currentX, currentY, params[k + 5], params[k + 6], params[k + 0], params[k + 1], params[k + 2], params[k + 3] != 0.0f, params[k + 4] != 0.0f);
                        currentX = params[k + 5];
                        currentY = params[k + 6];
                        ctrlPointX = currentX;
                        ctrlPointY = currentY;
                        break;
                    case 'C':
                        path.cubicTo(params[k + 0], params[k + 1], params[k + 2], params[k + 3], params[k + 4], params[k + 5]);
                        currentX = params[k + 4];
                        currentY = params[k + 5];
                        ctrlPointX = params[k + 2];
                        ctrlPointY = params[k + 3];
                        break;
                    case 'H':
                        path.lineTo(params[k + 0], currentY);
                        currentX = params[k + 0];
                        break;
                    case 'L':
                        path.lineTo(params[k + 0], params[k + 1]);
                        currentX = params[k + 0];
                        currentY = params[k + 1];
                        break;
                    case 'M':
                        currentX = params[k + 0];
                        currentY = params[k + 1];
                        // Only the first pair of an M moves and starts a new sub-path; later pairs
                        // draw lines to their points.
                        if (k <= 0) {
                            path.moveTo(currentX, currentY);
                            currentSegmentStartX = currentX;
                            currentSegmentStartY = currentY;
                        } else {
                            path.lineTo(currentX, currentY);
                        }
                        break;
                    case 'Q':
                        path.quadTo(params[k + 0], params[k + 1], params[k + 2], params[k + 3]);
                        currentX = params[k + 2];
                        currentY = params[k + 3];
                        ctrlPointX = params[k + 0];
                        ctrlPointY = params[k + 1];
                        break;
                    case 'S': {
                        float reflectiveCtrlPointX = currentX;
                        float reflectiveCtrlPointY = currentY;
                        // S mirrors the last cubic's second control point through the current
                        // point, but only after a C, c, S or s; e.g. current (10,10) and control
                        // (8,6) give (12,14). Otherwise the current point itself is used.
                        if (previousCmd == 'c' || previousCmd == 's' || previousCmd == 'C' || previousCmd == 'S') {
                            reflectiveCtrlPointX = (2.0f * currentX) - ctrlPointX;
                            reflectiveCtrlPointY = (2.0f * currentY) - ctrlPointY;
                        }
                        path.cubicTo(reflectiveCtrlPointX, reflectiveCtrlPointY, params[k + 0], params[k + 1], params[k + 2], params[k + 3]);
                        currentX = params[k + 2];
                        currentY = params[k + 3];
                        ctrlPointX = params[k + 0];
                        ctrlPointY = params[k + 1];
                        break;
                    }
                    case 'T': {
                        float reflectiveCtrlPointX = currentX;
                        float reflectiveCtrlPointY = currentY;
                        if (previousCmd == 'q' || previousCmd == 't' || previousCmd == 'Q' || previousCmd == 'T') {
                            reflectiveCtrlPointX = (2.0f * currentX) - ctrlPointX;
                            reflectiveCtrlPointY = (2.0f * currentY) - ctrlPointY;
                        }
                        path.quadTo(reflectiveCtrlPointX, reflectiveCtrlPointY, params[k + 0], params[k + 1]);
                        currentX = params[k + 0];
                        currentY = params[k + 1];
                        // T keeps the reflected point as its control point, so a chain of T
                        // commands keeps reflecting.
                        ctrlPointX = reflectiveCtrlPointX;
                        ctrlPointY = reflectiveCtrlPointY;
                        break;
                    }
                    case 'V':
                        path.lineTo(currentX, params[k + 0]);
                        currentY = params[k + 0];
                        break;
                    case 'a':
                        // The relative end point is offset by the current point first, because
                        // drawArc works in absolute coordinates.
                        drawArc(path, currentX, currentY, params[k + 5] + currentX, params[k + 6] + currentY, params[k + 0], params[k + 1], params[k + 2], params[k + 3] != 0.0f, params[k + 4] != 0.0f);
                        currentX += params[k + 5];
                        currentY += params[k + 6];
                        ctrlPointX = currentX;
                        ctrlPointY = currentY;
                        break;
                    case 'c':
                        path.rCubicTo(params[k + 0], params[k + 1], params[k + 2], params[k + 3], params[k + 4], params[k + 5]);
                        // The control point is made absolute from the current point before that
                        // point moves, so the order of these lines matters.
                        ctrlPointX = currentX + params[k + 2];
                        ctrlPointY = currentY + params[k + 3];
                        currentX += params[k + 4];
                        currentY += params[k + 5];
                        break;
                    case 'h':
                        path.rLineTo(params[k + 0], 0.0f);
                        currentX += params[k + 0];
                        break;
                    case 'l':
                        path.rLineTo(params[k + 0], params[k + 1]);
                        currentX += params[k + 0];
                        currentY += params[k + 1];
                        break;
                    case 'm':
                        currentX += params[k + 0];
                        currentY += params[k + 1];
                        if (k <= 0) {
                            // The path gets the raw offsets, while currentX and currentY already
                            // hold the absolute point recorded as the sub-path start.
                            path.rMoveTo(params[k + 0], params[k + 1]);
                            currentSegmentStartX = currentX;
                            currentSegmentStartY = currentY;
                        } else {
                            path.rLineTo(params[k + 0], params[k + 1]);
                        }
                        break;
                    case 'q':
                        path.rQuadTo(params[k + 0], params[k + 1], params[k + 2], params[k + 3]);
                        ctrlPointX = currentX + params[k + 0];
                        ctrlPointY = currentY + params[k + 1];
                        currentX += params[k + 2];
                        currentY += params[k + 3];
                        break;
                    case 's': {
                        float reflectiveCtrlPointX = 0.0f;
                        float reflectiveCtrlPointY = 0.0f;
                        if (previousCmd == 'c' || previousCmd == 's' || previousCmd == 'C' || previousCmd == 'S') {
                            // The relative reflection is current minus control, e.g. (10,10) and
                            // (8,6) give (2,4), the same point S would use, as an offset; without
                            // a preceding cubic it is zero, the current point.
                            reflectiveCtrlPointX = currentX - ctrlPointX;
                            reflectiveCtrlPointY = currentY - ctrlPointY;
                        }
                        path.rCubicTo(reflectiveCtrlPointX, reflectiveCtrlPointY, params[k + 0], params[k + 1], params[k + 2], params[k + 3]);
                        ctrlPointX = currentX + params[k + 0];
                        ctrlPointY = currentY + params[k + 1];
                        currentX += params[k + 2];
                        currentY += params[k + 3];
                        break;
                    }
                    case 't': {
                        float reflectiveCtrlPointX = 0.0f;
                        float reflectiveCtrlPointY = 0.0f;
                        if (previousCmd == 'q' || previousCmd == 't' || previousCmd == 'Q' || previousCmd == 'T') {
                            reflectiveCtrlPointX = currentX - ctrlPointX;
                            reflectiveCtrlPointY = currentY - ctrlPointY;
                        }
                        path.rQuadTo(reflectiveCtrlPointX, reflectiveCtrlPointY, params[k + 0], params[k + 1]);
                        // The control point is made absolute before the current point moves.
                        ctrlPointX = currentX + reflectiveCtrlPointX;
                        ctrlPointY = currentY + reflectiveCtrlPointY;
                        currentX += params[k + 0];
                        currentY += params[k + 1];
                        break;
                    }
                    case 'v':
                        path.rLineTo(0.0f, params[k + 0]);
                        currentY += params[k + 0];
                        break;
                    default:
                        break;
                }
                // Set on every repetition, so a later pair in the same node reflects the pair
                // before it.
                previousCmd = cmd;
            }
            // Writes the tracked state back for the next node.
            current[0] = currentX;
            current[1] = currentY;
            current[2] = ctrlPointX;
            current[3] = ctrlPointY;
            current[4] = currentSegmentStartX;
            current[5] = currentSegmentStartY;
            // Set again after the loop so that a node with no params still counts as the previous
            // command.
            previousCmd = n.type;
        }
    }
}
