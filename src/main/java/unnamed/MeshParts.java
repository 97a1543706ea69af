package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * The showcase's device model (ShowcaseRenderer): a rounded slab 2 units tall and 2 x halfWidth
 * wide, 2 x depth thick, centred on the origin, in four parts drawn one by one: part 0 the back,
 * part 1 the front bezel ring, part 2 the side frame and part 3 the screen, inset by the bezel and
 * textured (v runs 0 at the top to 1 at the bottom). Vertices are 8 floats (position, normal,
 * texture coordinate); the parts are ranges of the 16-bit index buffer.
 */
public final class MeshParts {
    /** Segments of each rounded corner. */
    public static final int CORNER_STEPS = 8;

    public final FloatBuffer vertexBuffer;
    public final ShortBuffer indexBuffer;
    public int part0Offset;
    public int part0Count;
    public int part1Offset;
    public int part1Count;
    public int part2Offset;
    public int part2Count;
    public int part3Offset;
    public int part3Count;

    public MeshParts(float halfWidth, float cornerRadius, float depth, float bezel) {
        int ring = 4 * (CORNER_STEPS + 1);
        float[] outer = outline(halfWidth, 1.0f, cornerRadius, ring);
        float[] inner = outline(halfWidth - bezel, 1.0f - bezel, Math.max(0.0f, cornerRadius - bezel), ring);
        // back fan, bezel ring, side band (two rows), screen fan
        int vertexCount = (ring + 1) + 2 * ring + 2 * ring + (ring + 1);
        float[] v = new float[vertexCount * 8];
        short[] idx = new short[ring * 3 + ring * 6 + ring * 6 + ring * 3];
        int vi = 0;
        int ii = 0;

        // Part 0: the back, a fan at z = -depth facing away.
        int base = vi / 8;
        vi = put(v, vi, 0f, 0f, -depth, 0f, 0f, -1f, 0.5f, 0.5f);
        for (int i = 0; i < ring; i++) {
            vi = put(v, vi, outer[2 * i], outer[2 * i + 1], -depth, 0f, 0f, -1f, 0f, 0f);
        }
        part0Offset = ii;
        for (int i = 0; i < ring; i++) {
            idx[ii++] = (short) base;
            idx[ii++] = (short) (base + 1 + i);
            idx[ii++] = (short) (base + 1 + (i + 1) % ring);
        }
        part0Count = ii - part0Offset;

        // Part 1: the bezel, the ring between the outline and the screen at z = depth.
        base = vi / 8;
        for (int i = 0; i < ring; i++) {
            vi = put(v, vi, outer[2 * i], outer[2 * i + 1], depth, 0f, 0f, 1f, 0f, 0f);
            vi = put(v, vi, inner[2 * i], inner[2 * i + 1], depth, 0f, 0f, 1f, 0f, 0f);
        }
        part1Offset = ii;
        ii = quadStrip(idx, ii, base, ring);
        part1Count = ii - part1Offset;

        // Part 2: the frame around the sides, normals pointing outwards.
        base = vi / 8;
        for (int i = 0; i < ring; i++) {
            float nx = outer[2 * i];
            float ny = outer[2 * i + 1];
            float[] n = sideNormal(outer, i, ring);
            vi = put(v, vi, nx, ny, -depth, n[0], n[1], 0f, 0f, 0f);
            vi = put(v, vi, nx, ny, depth, n[0], n[1], 0f, 0f, 0f);
        }
        part2Offset = ii;
        ii = quadStrip(idx, ii, base, ring);
        part2Count = ii - part2Offset;

        // Part 3: the screen, a fan just above the bezel.
        float screenZ = depth + 0.001f;
        float sw = halfWidth - bezel;
        float sh = 1.0f - bezel;
        base = vi / 8;
        vi = put(v, vi, 0f, 0f, screenZ, 0f, 0f, 1f, 0.5f, 0.5f);
        for (int i = 0; i < ring; i++) {
            float x = inner[2 * i];
            float y = inner[2 * i + 1];
            vi = put(v, vi, x, y, screenZ, 0f, 0f, 1f, (x + sw) / (2f * sw), 1f - (y + sh) / (2f * sh));
        }
        part3Offset = ii;
        for (int i = 0; i < ring; i++) {
            idx[ii++] = (short) base;
            idx[ii++] = (short) (base + 1 + i);
            idx[ii++] = (short) (base + 1 + (i + 1) % ring);
        }
        part3Count = ii - part3Offset;

        vertexBuffer = ByteBuffer.allocateDirect(v.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(v).position(0);
        indexBuffer = ByteBuffer.allocateDirect(idx.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        indexBuffer.put(idx).position(0);
    }

    /** Points of a rounded rectangle, counter-clockwise from the top-right corner. */
    public static float[] outline(float halfWidth, float halfHeight, float radius, int count) {
        float[] points = new float[count * 2];
        float[] cx = {halfWidth - radius, -halfWidth + radius, -halfWidth + radius, halfWidth - radius};
        float[] cy = {halfHeight - radius, halfHeight - radius, -halfHeight + radius, -halfHeight + radius};
        int p = 0;
        for (int corner = 0; corner < 4; corner++) {
            for (int s = 0; s <= CORNER_STEPS; s++) {
                double angle = Math.toRadians(corner * 90 + 90.0 * s / CORNER_STEPS);
                points[p++] = cx[corner] + (float) Math.cos(angle) * radius;
                points[p++] = cy[corner] + (float) Math.sin(angle) * radius;
            }
        }
        return points;
    }

    /** The outward normal at point i: the direction across its two neighbours, turned a quarter. */
    public static float[] sideNormal(float[] points, int i, int count) {
        int prev = (i + count - 1) % count;
        int next = (i + 1) % count;
        float dx = points[2 * next] - points[2 * prev];
        float dy = points[2 * next + 1] - points[2 * prev + 1];
        float length = (float) Math.sqrt(dx * dx + dy * dy);
        if (length == 0f) {
            return new float[]{0f, 0f};
        }
        return new float[]{dy / length, -dx / length};
    }

    public static int put(float[] v, int at, float x, float y, float z, float nx, float ny, float nz, float u, float t) {
        v[at] = x;
        v[at + 1] = y;
        v[at + 2] = z;
        v[at + 3] = nx;
        v[at + 4] = ny;
        v[at + 5] = nz;
        v[at + 6] = u;
        v[at + 7] = t;
        return at + 8;
    }

    /** Two triangles between each pair of neighbouring vertex pairs of a closed strip. */
    public static int quadStrip(short[] idx, int at, int base, int count) {
        for (int i = 0; i < count; i++) {
            int a = base + 2 * i;
            int b = base + 2 * ((i + 1) % count);
            idx[at++] = (short) a;
            idx[at++] = (short) (a + 1);
            idx[at++] = (short) b;
            idx[at++] = (short) b;
            idx[at++] = (short) (a + 1);
            idx[at++] = (short) (b + 1);
        }
        return at;
    }
}
