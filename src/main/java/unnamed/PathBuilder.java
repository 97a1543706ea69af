/*
 * Collects path commands into an Android Path and keeps the last endpoint in lastX and lastY,
 * because arcTo needs its start point. The constructor can fill the path at once by passing itself
 * as a PathSink to a BufferPool.
 */
package unnamed;

import android.graphics.Path;

public final class PathBuilder implements PathSink {
    public float lastX;
    public float lastY;
    public final Path path;

    public PathBuilder(BufferPool bufferPool) {
        this.path = new Path();
        if (bufferPool == null) {
            return;
        }
        bufferPool.enumerate(this);
    }

    @Override // unnamed.PathSink
    public final void moveTo(float x, float y) {
        this.path.moveTo(x, y);
        this.lastX = x;
        this.lastY = y;
    }

    @Override // unnamed.PathSink
    public final void lineTo(float x, float y) {
        this.path.lineTo(x, y);
        this.lastX = x;
        this.lastY = y;
    }

    @Override // unnamed.PathSink
    public final void cubicTo(float cp1x, float cp1y, float cp2x, float cp2y, float x, float y) {
        this.path.cubicTo(cp1x, cp1y, cp2x, cp2y, x, y);
        this.lastX = x;
        this.lastY = y;
    }

    @Override // unnamed.PathSink
    public final void quadTo(float cpx, float cpy, float x, float y) {
        this.path.quadTo(cpx, cpy, x, y);
        this.lastX = x;
        this.lastY = y;
    }

    @Override // unnamed.PathSink
    public final void arcTo(float rX, float rY, float xAxisRotation, boolean largeArcFlag, boolean sweepFlag, float x, float y) {
        // The arc is converted by TextStyleState.arcTo from the last point, with this builder as
        // its target; lastX and lastY are set only after that call returns, so they hold the arc's
        // endpoint.
        TextStyleState.arcTo(this.lastX, this.lastY, rX, rY, xAxisRotation, largeArcFlag, sweepFlag, x, y, this);
        this.lastX = x;
        this.lastY = y;
    }

    @Override // unnamed.PathSink
    public final void close() {
        // close leaves lastX and lastY unchanged.
        this.path.close();
    }
}
