/*
 * Renders a miniature preview of a pixel theme by painting a fixed 90×195 cell layout into a
 * PixelDraw.Buf, copying it into an ARGB bitmap and scaling that bitmap to fill the view.
 * setPalette() stores the palette and drops the bitmap, and the next onDraw() rebuilds it lazily
 * through build(), so the grid is repainted only after a palette change. build() paints its layers
 * in order, so later shapes land on top of earlier ones. The paint has filtering and dithering
 * off, so each cell scales up as a hard-edged block.
 */
package zennotec.launcher.jarvis.themes.pixel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 像素主题缩略图：用 {@link PixelDraw#scene} 底层场景 + 顶部条 / 气泡 / 胶囊 / 方块环 +
 * {@link PixelDraw#core} 核心画出一个 GRID_WIDTH×GRID_HEIGHT 的 mini 画面。
 *
 * 实现：第一次 draw 时把网格缓存成一张 bitmap，之后直接 drawBitmap；palette 一变 bitmap 重建。
 *
 * onDraw 用 scale {@code max(vw/GRID_WIDTH, vh/GRID_HEIGHT)} + 居中裁剪、不留黑边，绘制时不做过滤，保持像素锐利。
 */
public class PixelThumbView extends View {

    private static final int GRID_WIDTH = 90;   // 网格宽（像素格）
    private static final int GRID_HEIGHT = 195; // 网格高（像素格）

    /**
     * Centre (x, y) of each square marker drawn in build(); a marker spans 9×9 cells around its
     * centre, so a centre must stay at least 4 cells inside the grid edges for the marker to be
     * drawn whole.
     */
    private static final int[][] RING = {
            {20, 85}, {70, 85}, {31, 92}, {59, 92}, {7, 98}, {83, 98},
            {17, 104}, {72, 104}, {12, 122}, {77, 122}, {17, 140}, {72, 140},
            {9, 153}, {31, 152}, {59, 152}, {81, 153}, {20, 161}, {70, 161}};

    private final Paint paint = new Paint();
    /**
     * Reused by onDraw on every frame instead of allocating new rectangles.
     */
    private final Rect src = new Rect();
    private final Rect dst = new Rect();

    /**
     * Starts as the dusk palette, so a view that is never given a palette still draws.
     */
    private PixelThemes.Palette palette = PixelThemes.DUSK_PALETTE;
    /**
     * Null means the cached image has to be rebuilt before the next draw.
     */
    private Bitmap bitmap;

    public PixelThumbView(Context c) { this(c, null); }

    public PixelThumbView(Context c, AttributeSet a) {
        super(c, a);
        paint.setFilterBitmap(false);
        paint.setDither(false);
        // 不参与无障碍
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    public void setPalette(PixelThemes.Palette p) {
        // A null palette is ignored, and setting the same palette again is a no-op only if a
        // bitmap already exists.
        if (p == null || (p == palette && bitmap != null)) return;
        palette = p;
        bitmap = null;  // 触发 build
        invalidate();
    }

    /** 把整个画面各层画进一张 bitmap，palette 不变时整个生命周期只画一次。 */
    private void build() {
        final PixelThemes.Palette p = palette;
        PixelDraw.Buf buffer = new PixelDraw.Buf(GRID_WIDTH, GRID_HEIGHT);

        // 底层场景
        PixelDraw.scene(buffer, p, 0.526f, 0);

        // 顶部条：半透明 deep 底
        buffer.rect(2, 21, 86, 11, p.deep, 0.5f);
        // 顶部条两侧 mint 线 + haze 小块
        buffer.rect(3, 31, 12, 1, p.mint);
        buffer.rect(75, 31, 12, 1, p.mint);
        // Six small haze marks along the top bar, three on each side of the central coral block
        // that covers x 39–50.
        for (int x : new int[]{8, 18, 28, 58, 68, 78}) {
            buffer.rect(x, 26, 5, 2, p.haze, 0.8f);
        }
        // 中央 coral 块
        buffer.rect(39, 25, 12, 3, p.coral);

        // 左气泡：板 + 圆环 + 横条
        plate(buffer, 8, 38, 29, 29, p);
        // The ring sits inside the left plate: the plate covers x 8–36 and y 38–66, and a radius
        // of 10 around (22, 52) reaches only x 11.5–32.5 and y 41.5–62.5.
        ringCells(buffer, 22, 52, 10.0f, p.mint);
        buffer.rect(17, 51, 11, 3, p.cream);
        // 右气泡
        plate(buffer, 48, 35, 39, 20, p);
        buffer.rect(54, 40, 9, 5, p.cream);
        buffer.rect(68, 40, 4, 4, p.amber);
        buffer.rect(55, 48, 26, 2, p.cream, 0.8f);
        // 右下条
        buffer.rect(53, 61, 30, 5, p.mint, 0.9f);
        buffer.rect(54, 62, 28, 3, p.ink);
        buffer.rect(55, 62, 22, 3, p.mint);

        // 胶囊（中 / 底）
        pill(buffer, 32, 80, 26, p);
        // An x of 32 with a width of 26 centres each pill on the 90-cell grid (32 + 13 = 45).
        pill(buffer, 32, 160, 26, p);

        // 环上的方块
        for (int[] m : RING) {
            // Order matters: each smaller layer must be painted after the larger one, or it would
            // be covered.
            int x = m[0], y = m[1];
            // void 垫
            buffer.rect(x - 4, y - 4, 9, 9, p.voidC);
            // ink 实体
            buffer.rect(x - 3, y - 3, 7, 7, p.ink);
            // 顶边（plum）
            buffer.rect(x - 3, y - 3, 7, 1, p.plum);
            // mint 中心点
            buffer.rect(x - 1, y - 1, 3, 3, p.mint);
        }

        // 核心
        PixelDraw.core(buffer, 32, 109, 26, p, 2);

        // One bitmap pixel per grid cell; onDraw does all the scaling.
        bitmap = Bitmap.createBitmap(GRID_WIDTH, GRID_HEIGHT, Bitmap.Config.ARGB_8888);
        buffer.toBitmap(bitmap);
    }

    /** 胶囊：mint 边 + ink 底 + 奶油白高光。 */
    private static void pill(PixelDraw.Buf b, int x, int y, int w, PixelThemes.Palette p) {
        // The first two rects overlap into a mint outline that leaves out its four corner cells,
        // giving rounded ends; the ink rect then fills the inside one cell in, and the highlight
        // is inset 6 cells from each end (14 cells wide for w = 26).
        b.rect(x + 1, y, w - 2, 6, p.mint);
        b.rect(x, y + 1, w, 4, p.mint);
        b.rect(x + 1, y + 1, w - 2, 4, p.ink);
        b.rect(x + 6, y + 2, w - 12, 2, p.cream, 0.85f);
    }

    /** 气泡卡片板：切角的半透明 ink 底 + 左上 / 右下 mint 角标。 */
    private static void plate(PixelDraw.Buf b, int px, int py, int pw, int ph, PixelThemes.Palette p) {
        // The three ink rects leave the four corner cells empty, which cuts the plate's corners;
        // the widths and heights assume pw and ph of at least 2.
        b.rect(px + 1, py, pw - 2, ph, p.ink, 0.75f);
        b.rect(px, py + 1, 1, ph - 2, p.ink, 0.75f);
        b.rect(px + pw - 1, py + 1, 1, ph - 2, p.ink, 0.75f);
        // Corner marks: a 6-cell horizontal and a 5-cell vertical mint line start one row down at
        // the top left, and a 6-cell line on the bottom row ends one cell before the right edge.
        b.rect(px, py + 1, 6, 1, p.mint);
        b.rect(px, py + 1, 1, 5, p.mint);
        b.rect(px + pw - 7, py + ph - 1, 6, 1, p.mint);
    }

    /** 在 (cx, cy) 画半径 r 的像素圆环：与圆心距离和 r 相差不超过半格的格子染色。 */
    private static void ringCells(PixelDraw.Buf b, int cx, int cy, float r, int color) {
        final float band = 0.5f;
        // The scan half-width covers the radius plus the half-cell band, rounded up; r = 10 gives
        // P = 11, a 23×23 cell square.
        int P = (int) Math.ceil(1.0f + r);
        for (int py = -P; py <= P; py++) {
            for (int px = -P; px <= P; px++) {
                double d = Math.hypot(px, py);
                // For example, cell (10, 0) has d = 10 and is set, (7, 7) has d ≈ 9.90 and is set,
                // and (8, 7) has d ≈ 10.63 and is skipped.
                if (Math.abs(d - r) <= band) b.set(cx + px, cy + py, color);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        int vw = getWidth(), vh = getHeight();
        // A view that has not been laid out yet draws nothing and builds no bitmap.
        if (vw <= 0 || vh <= 0) return;
        if (bitmap == null) build();
        // 按更填满的那轴缩放，超出部分 src 裁掉居中——不留黑边。
        float sc = Math.max(vw / (float) GRID_WIDTH, vh / (float) GRID_HEIGHT);
        // The source is the part of the grid that fills the view at that scale, capped at the grid
        // size. For example, a 180×180 view gives sc = max(2, 0.923) = 2, srcW = 90, srcH = 90 and
        // sy = 52, so rows 52–141 are shown.
        int srcW = Math.min(GRID_WIDTH, (int) Math.ceil(vw / sc));
        int srcH = Math.min(GRID_HEIGHT, (int) Math.ceil(vh / sc));
        int sx = (GRID_WIDTH - srcW) / 2, sy = (GRID_HEIGHT - srcH) / 2;
        src.set(sx, sy, sx + srcW, sy + srcH);
        int dw = Math.round(srcW * sc), dh = Math.round(srcH * sc);
        // dst is centred on the view, so any rounding gap between dw and vw, or between dh and vh,
        // is split between the two sides.
        dst.set((vw - dw) / 2, (vh - dh) / 2, (vw - dw) / 2 + dw, (vh - dh) / 2 + dh);
        canvas.drawBitmap(bitmap, src, dst, paint);
    }
}
