package zennotec.launcher.jarvis.themes.pixel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Arrays;
import java.util.Random;

/**
 * Primitivas de desenho do conjunto pixel: buffer ARGB inteiro, dithering ordenado 4×4,
 * cenário do pôr-do-sol, núcleo com monograma e placas de bloco, tudo sem anti-aliasing.
 */
public final class PixelDraw {

    /** Resolução do glifo (16×16). */
    public static final int GLYPH_CELLS = 16;

    /** Matriz de Bayer 4×4 usada pelo {@link #dither}. */
    private static final int[][] BAYER = {{0, 8, 2, 10}, {12, 4, 14, 6}, {3, 11, 1, 9}, {15, 7, 13, 5}};

    private PixelDraw() {}

    /** Cenário completo: a base fixa e, por cima, a camada dinâmica do quadro {@code base}. */
    public static void scene(Buf b, PixelThemes.Palette p, float horizon, int base) {
        // Order matters: the live layer paints over the static one.
        sceneBase(b, p, horizon);
        sceneLive(b, p, horizon, base);
    }

    /**
     * Paisagem fixa: céu em faixas com dithering, estrelas, lua, sol no horizonte, nuvens,
     * montanhas, mar com reflexos e chão ondulado. {@code horizon} é a fração da altura
     * onde fica o horizonte; as coordenadas da arte são do painel 180×200.
     */
    public static void sceneBase(Buf b, PixelThemes.Palette p, float horizon) {
        int w = b.w, h = b.h;
        int hopen = Math.round(h * horizon);
        // sy comes from the horizon height, not the full height, so the 200-unit sky art fills
        // only the area above the horizon. For example, h=800 with horizon 0.5 gives hopen=400 and
        // sy=2.
        float sx = w / 180f, sy = hopen / 200f;
        int cx = w / 2;

        // ---- CÉU em faixas com dithering ---------------------------------------------
        int[] cuts = {0, 46, 96, 132, 158, 175, 187, 195, 200};
        int[] bands = {p.voidC, p.ink, p.deep, p.violet, p.plum, p.magenta, p.rose, p.coral, p.amber};
        for (int y = 0; y < hopen; y++) {
            float fy = y / sy;
            int b0 = 0;
            // b0 stops at 7, so bands[b0 + 1] reaches at most index 8. Below art row 200 the clamp
            // holds t at 1. Example: fy=100 gives b0=2 and t=(100-96)/36≈0.11.
            for (int k = 0; k < 7; k++) if (fy >= cuts[k + 1]) b0 = k + 1; else break;
            float t = Math.max(0f, Math.min(1f, (fy - cuts[b0]) / (float) (cuts[b0 + 1] - cuts[b0])));
            for (int x = 0; x < w; x++) b.px[y * w + x] = dither(x, y, t) ? bands[b0 + 1] : bands[b0];
        }

        // Estrelas: semente fixa, sceneLive refaz as mesmas posições.
        Random rng = new Random(7);
        int ns = Math.round(120 * sx * sy);
        for (int i = 0; i < ns; i++) {
            int x = rng.nextInt(w), y = (int) (rng.nextFloat() * 150 * sy);
            float r = rng.nextFloat();
            b.set(x, y, r > 0.82f ? p.cream : r > 0.45f ? p.haze : p.dusk);
        }
        for (int[] s : BRIGHT_STARS) {
            int x = Math.round(s[0] * sx), y = Math.round(s[1] * sy);
            b.set(x, y, p.cream);
            b.set(x + 1, y, p.haze); b.set(x - 1, y, p.haze);
            b.set(x, y + 1, p.haze); b.set(x, y - 1, p.haze);
        }

        // ---- LUA CRESCENTE (disco menos um disco deslocado) --------------------------
        int mx = Math.round(162 * sx), my = Math.round(56 * sy);
        for (int dy = -7; dy <= 7; dy++)
            for (int dx = -7; dx <= 7; dx++) {
                double outer = Math.hypot(dx, dy);
                double inner = Math.hypot(dx - 3, dy + 2);
                if (outer <= 6.2 && inner > 5.2) {
                    b.set(mx + dx, my + dy, outer > 5.2 ? p.amber : p.cream);
                }
            }

        // ---- SOL no horizonte (meio disco cream → amber → coral + halo pontilhado) ----
        int sunY = hopen + 3;
        for (int dy = -20; dy < -3; dy++)
            for (int dx = -20; dx <= 20; dx++) {
                double d = Math.hypot(dx, dy + 0.5);
                int y = sunY + dy;
                if (y >= hopen) continue;
                // Rows hopen-17 to hopen-9 are cream, the next four amber, and the last four
                // coral.
                if (d <= 14.5) b.set(cx + dx, y, y < hopen - 8 ? p.cream
                        : y < hopen - 4 ? p.amber : p.coral);
                else if (d <= 17.5 && ((dx + dy) & 1) == 0) {
                    b.blend(cx + dx, y, p.coral, 0.75f);
                }
            }

        // ---- NUVENS -----------------------------------------------------------------
        cloud(b, p, Math.round(20 * sx), hopen - 22, new int[][]{{0, 0, 6}, {8, -3, 7}, {17, 0, 5}, {-8, 2, 4}}, 3);
        cloud(b, p, Math.round(152 * sx), hopen - 32, new int[][]{{0, 0, 5}, {7, -2, 6}, {15, 1, 4}, {-7, 1, 3}}, 3);
        cloud(b, p, Math.round(126 * sx), hopen - 16, new int[][]{{0, 0, 3}, {5, -1, 4}, {10, 0, 3}}, 2);

        // ---- TRAÇOS horizontais acima do horizonte -----------------------------------
        int[][] shooters = {{26, 64, -9}, {118, 166, -7}, {8, 30, -5}, {140, 176, -12}};
        for (int[] s : shooters) {
            int x0 = Math.round(s[0] * sx), x1 = Math.round(s[1] * sx), yy = hopen + s[2];
            for (int x = x0; x <= x1; x++) {
                // Within 6 px of either end the dash is thinned by dithering.
                float t = Math.min(x - x0, x1 - x) / 6f;                 // desvanecem nas pontas
                if (t >= 1f || dither(x, yy, t)) b.set(x, yy, p.rose);
            }
        }

        // ---- MONTANHAS: fileira distante e fileira próxima ----------------------------
        float[][] far = {{6, 24, .9f}, {30, 31, 1.1f}, {54, 17, 1f}, {126, 19, 1f}, {150, 33, 1.1f}, {174, 23, .9f}};
        float[][] mid = {{0, 13, .8f}, {20, 17, .9f}, {44, 9, .8f}, {138, 11, .8f}, {164, 19, .9f}, {182, 12, .8f}};
        for (int x = 0; x < w; x++) {
            float fx = x / sx;
            float farH = range(far, fx), midH = range(mid, fx);
            // Only slopes that fall towards the centre column get lit edges: left of cx the right
            // neighbour must be lower, right of cx the left one.
            boolean dropFar = x < cx ? range(far, (x + 1) / sx) < farH : range(far, (x - 1) / sx) < farH;
            boolean dropMid = x < cx ? range(mid, (x + 1) / sx) < midH : range(mid, (x - 1) / sx) < midH;
            int fH = Math.round(farH);
            for (int i = 0; i < fH; i++)
                b.set(x, hopen - 1 - i, i >= fH - 1 && dropFar ? p.rose
                        : i >= fH - 2 && dropFar ? p.magenta : p.violet); // bordas iluminadas
            int mH = Math.round(midH);
            // The near row is drawn after the far row so that it covers it.
            for (int i = 0; i < mH; i++)
                b.set(x, hopen - 1 - i, i >= mH - 1 && dropMid ? p.plum : p.deep);
        }

        // ---- MAR em degradê com dithering + reflexo das montanhas --------------------
        int sea = hopen + Math.round(sy * 50), water = hopen + Math.round(sy * 130);
        for (int y = hopen; y < h; y++) {
            int a, c;
            float t;
            // Math.max(1, ...) avoids dividing by zero when the sea band rounds to zero rows.
            if (y < sea) { a = p.deep; c = p.ink; t = (float) (y - hopen) / Math.max(1, sea - hopen); }
            else { a = p.ink; c = p.voidC; t = Math.min(1f, (float) (y - sea) / Math.max(1, water - sea)); }
            for (int x = 0; x < w; x++) b.px[y * w + x] = dither(x, y, t) ? c : a;
        }
        for (int x = 0; x < w; x++) { // reflexo vertical sob as montanhas
            int h2 = Math.round(range(far, x / sx) * 0.45f);
            for (int i = 0; i < h2; i++)
                if (((x + i) & 1) == 0 || i < h2 * 0.5f) b.set(x, hopen + i, p.refl);
        }
        Random rng2 = new Random(11);
        int dashes = Math.round(170 * sx * sy);
        for (int i = 0; i < dashes; i++) {
            // The power of 1.6 bunches dashes near the horizon.
            int y = hopen + 2 + (int) (Math.pow(rng2.nextFloat(), 1.6) * 128 * sy);
            // Math.max keeps the nextInt bound positive. Dash length grows with distance below the
            // horizon.
            int x = rng2.nextInt(w), len = 2 + rng2.nextInt(Math.max(1, (y - hopen) / 10 + 3));
            b.rect(x, y, len, 1, rng2.nextBoolean() ? p.violet : p.plum, 0.9f);
        }

        // ---- BARCO em silhueta (casco, mastro e vela) + reflexo âmbar ----------------
        int lx = Math.round(141 * sx);
        b.rect(lx, hopen + 8, 7, 1, p.voidC);
        b.rect(lx + 1, hopen + 9, 5, 1, p.voidC);
        b.rect(lx + 3, hopen + 1, 1, 7, p.voidC);
        for (int i = 0; i < 5; i++) b.rect(lx + 4, hopen + 2 + i, Math.min(i + 1, 4), 1, p.voidC);
        b.rect(lx, hopen + 10, 7, 1, p.amber, 0.5f);

        // ---- CHÃO ondulado por duas senoides -----------------------------------------
        for (int x = 0; x < w; x++) {
            double wy = Math.sin(x * 0.21) * 2 + Math.sin(x * 0.07 + 1) * 1.5;
            // The two sines put the ground's top edge within about 3.5 px of h - 28.
            int top = h - 28 + (int) Math.round(wy);
            b.rect(x, top, 1, h - top, p.voidC);
        }
    }

    /**
     * Camada dinâmica do cenário: estrelas que piscam e a cascata de reflexo sob o sol,
     * variando com {@code base}. Usa o mesmo {@code horizon} de {@link #sceneBase}.
     */
    public static void sceneLive(Buf b, PixelThemes.Palette p, float horizon, int base) {
        int w = b.w, h = b.h;
        int hopen = Math.round(h * horizon);
        float sx = w / 180f, sy = hopen / 200f;
        int cx = w / 2;

        // Mesmo rng (semente 7) e mesmos parâmetros que o céu do sceneBase: cada
        // estrela fica exatamente onde está lá; só o brilho muda a cada quadro.
        Random rng = new Random(7);
        int ns = Math.round(120 * sx * sy);
        for (int i = 0; i < ns; i++) {
            int x = rng.nextInt(w);
            int y = (int) (rng.nextFloat() * 150 * sy);
            // The draw count here must stay equal to sceneBase's three draws per star, and ns must
            // use the same formula; otherwise every twinkling star lands on a different pixel from
            // the static one.
            rng.nextFloat(); // mantém a sequência igual à do sceneBase
            if ((i * 7 + base) % 13 != 0) continue;
            b.set(x, y, p.cream);
        }

        for (int i = 0; i < BRIGHT_STARS.length; i++) {
            if ((i * 3 + base) % 9 != 0) continue;
            b.set(Math.round(BRIGHT_STARS[i][0] * sx), Math.round(BRIGHT_STARS[i][1] * sy), p.haze);
        }

        // Cascata de reflexo do sol: segmentos sorteados por linha, mais estreita e
        // mais espaçada conforme se afasta do horizonte.
        Random wr = new Random(base + 3);
        // The cascade never runs past the bottom of the buffer.
        int range = Math.min(h, Math.round(118 * sy) + hopen);
        for (int y = hopen; y < range; y++) {
            int d = y - hopen;
            if (d >= 6 && d % 2 != 0) continue;                 // após 6 px: 1 linha + 1 vazia
            float dist = d;
            // a largura diminui com a distância, mínimo de 2
            float half = Math.max(2f, 15 - 0.11f * dist / sy);
            int x0 = Math.round(cx - half), x1 = Math.round(cx + half);
            int segColor = dist < 14 * sy ? p.amber : dist < 44 * sy ? p.coral : dist < sy * 84 ? p.rose : p.magenta;
            float alpha = dist < 84 * sy ? 1f : 0.8f;
            for (int x = x0; x < x1; ) {
                int segLen = 2 + wr.nextInt(6);
                // The maximum gap grows by one pixel for every 22 art rows below the horizon.
                int stride = 1 + wr.nextInt((int) (dist / (22 * sy)) + 1);
                // The last segment is clipped so it never passes x1.
                b.rect(x, y, Math.min(segLen, x1 - x), 1, segColor, alpha);
                x += segLen + stride;
            }
        }
    }

    /**
     * Núcleo {@code size×size} em ({@code x}, {@code y}): halo pontilhado, anel sombreado,
     * 12 segmentos (o de índice {@code litSegment} aceso), miolo em degradê, quatro marcas
     * no anel e, quando cabe, o {@link #MONOGRAM} no centro.
     */
    public static void core(Buf b, int x, int y, int size, PixelThemes.Palette p, int litSegment) {
        float c = (size - 1) / 2f;
        float rOuter = size / 2f - 3.5f;
        // Radii are scaled so that size 56 gives scale 1. That size yields rOuter 24.5, rRing
        // 23.5, rRingIn 20.5, rSegOut 19.5, rSegIn 13.5 and rCenter 12.5, so the monogram is drawn
        // at one cell per pixel.
        float scale = rOuter / 24.5f;
        float rRing = rOuter - 1f;
        float rRingIn = rRing - Math.max(2, Math.round(3f * scale));
        float rSegOut = rRingIn - 1f;
        float rSegIn = rSegOut - Math.max(3, Math.round(scale * 6f));
        float rCenter = rSegIn - 1f;
        float segBand = rSegOut - rSegIn;
        for (int j = 0; j < size; j++) {
            for (int i = 0; i < size; i++) {
                float dx = i - c, dy = j - c;
                double d = Math.hypot(dx, dy);
                int px = x + i, py = y + j;
                if (d > rOuter) {
                    // halo: xadrez denso junto ao anel, pontos esparsos mais longe
                    double halo = rOuter + 2f;
                    if (d <= halo && ((i + j) & 1) == 0) {
                        b.blend(px, py, p.rose, 0.8f);
                    } else if (d > halo && d <= 4f + rOuter && (i & 1) == 0 && (j & 1) == 0) {
                        b.blend(px, py, p.rose, 0.5f);
                    }
                    continue;
                }
                int color;
                if (d > rRing) {
                    color = p.voidC;
                } else if (d > rRingIn) {
                    // luz vinda do canto superior esquerdo
                    double light = (-dx - dy) / (1.414 * d);
                    color = light > 0.78 && d > rOuter - 2f ? p.mint
                            : light > 0.25 ? p.plum : light < -0.45 ? p.deep : p.violet;
                } else if (d > rSegOut) {
                    color = p.voidC;
                } else if (d > rSegIn) {
                    // Angle maps to segment indices 0 to 11 running clockwise on screen, with
                    // index 0 centred on the left, 3 on top, 6 on the right and 9 at the bottom.
                    // The % 12 folds the last half-segment back into 0, so a litSegment outside
                    // 0..11 lights nothing.
                    double seg = (Math.atan2(dy, dx) + Math.PI) / (2 * Math.PI) * 12.0 + 0.5;
                    double frac = seg % 1.0;
                    int idx = (int) Math.floor(seg) % 12;
                    // The outer 10% of each side of a segment becomes the gap, which removes a
                    // fifth of each segment's arc.
                    if (frac < 0.1 || frac > 0.9) {
                        color = p.voidC;                        // vão entre segmentos
                    } else {
                        float t = (float) ((d - rSegIn) / segBand);
                        boolean lit = idx == litSegment;
                        color = t <= 0.34f ? (lit ? p.cream : p.amber)
                                : t <= 0.67f ? (lit ? p.amber : p.coral)
                                : lit ? p.coral : p.rose;
                    }
                } else if (d > rCenter) {
                    color = p.voidC;
                } else {
                    float t = (float) (d / rCenter);
                    color = t < 0.36f ? p.cream
                            : t < 0.56f ? (dither(i, j, (t - 0.36f) / 0.2f) ? p.mint : p.cream)
                            : t < 0.76f ? p.mint
                            : dither(i, j, (t - 0.76f) / 0.24f) ? p.teal : p.mint;
                }
                b.set(px, py, color);
            }
        }

        // Marcas 2×2 no meio do anel: topo, base, esquerda, direita.
        int off = Math.round(rOuter - 1.5f - (rRing - rRingIn) / 2f);
        int mid = Math.round(c - 0.5f);
        int[][] marks = {{mid, mid - off}, {mid, mid + off}, {mid - off, mid}, {mid + off, mid}};
        for (int[] m : marks) {
            b.rect(x + m[0], y + m[1], 2, 2, p.cream);
            b.set(x + m[0] + 1, y + m[1] + 1, p.haze);
        }

        // MONOGRAM rows must all be 9 characters wide, matching gw and the col loop. The glyph is
        // skipped when rCenter is below 7 and doubled once rCenter reaches 22.
        if (rCenter >= 7f) {
            int cell = rCenter >= 22f ? 2 : 1;
            int gw = cell * 9;
            int gh = MONOGRAM.length * cell;
            int ox = Math.round(c - gw / 2f + 0.5f) + x;
            int oy = Math.round(c - gh / 2f + 0.5f) + y;
            for (int row = 0; row < MONOGRAM.length; row++) {
                for (int col = 0; col < 9; col++) {
                    if (MONOGRAM[row].charAt(col) == '#') {
                        b.rect(col * cell + ox, row * cell + oy, cell, cell, p.ink);
                    }
                }
            }
        }
    }

    /**
     * Reduz o bitmap a {@code cells×cells} blocos inteiros (cor média ponderada pelo alfa;
     * o bloco fica aceso se o alfa médio for ≥ 42) e amplia de volta sem filtro.
     * Bitmaps menores que a grade voltam como estão.
     */
    public static Bitmap pixelateGlyph(Bitmap src, int cells) {
        int w = src.getWidth(), h = src.getHeight();
        // Returns the same Bitmap object, not a copy, so callers must not recycle src on the
        // assumption that they got a new one.
        if (w < cells || h < cells) return src;                 // já é baixo: usa como está
        int[] px = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);

        int[] blocks = new int[cells * cells];
        for (int cy = 0; cy < cells; cy++) {
            // Integer division spreads the remainder across blocks. Because w and h are at least
            // cells, no block is empty; with w=40 and cells=16, blocks are 2 or 3 px wide.
            int y0 = cy * h / cells, y1 = (cy + 1) * h / cells;
            for (int cx = 0; cx < cells; cx++) {
                int x0 = cx * w / cells, x1 = (cx + 1) * w / cells;
                // Somas em long, cor promediada pelo ALFA TOTAL.
                long a = 0, r = 0, g = 0, bl = 0;
                int n = 0;
                for (int y = y0; y < y1; y++)
                    for (int x = x0; x < x1; x++, n++) {
                        int c = px[y * w + x];
                        // The unsigned shift keeps alpha in 0..255 instead of sign-extending.
                        int ca = c >>> 24;
                        a += ca;
                        r += (c >> 16 & 0xFF) * ca;
                        g += (c >> 8 & 0xFF) * ca;
                        bl += (c & 0xFF) * ca;
                    }
                // a / n >= 42 implies a > 0, so the divisions below never divide by zero.
                // Weighting by alpha keeps transparent pixels from pulling the block colour
                // towards black.
                boolean lit = n > 0 && a / n >= 42;
                blocks[cy * cells + cx] = lit
                        ? 0xFF000000 | ((int) (r / a) << 16) | ((int) (g / a) << 8) | (int) (bl / a)
                        : 0;
            }
        }
        Bitmap small = Bitmap.createBitmap(blocks, cells, cells, Bitmap.Config.ARGB_8888);
        // Amplia ao tamanho original SEM filtro: estica os blocos, não borra.
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setFilterBitmap(false);
        new Canvas(out).drawBitmap(small, null, new Rect(0, 0, w, h), paint);
        // small is no longer needed once it has been drawn into out.
        small.recycle();
        return out;
    }

    /**
     * Placa de bloco numa grade {@code size×size} desenhada em {@code sizePx} px: cantos
     * chanfrados, borda de uma célula em {@code edge} e miolo em {@code base}.
     */
    public static void tilePlate(Canvas c, int sizePx, int size, int base, int edge) {
        Paint paint = new Paint();
        paint.setAntiAlias(false);
        int ch = Math.max(2, size / 7);    // chanfro proporcional à grade
        for (int by = 0; by < size; by++) {
            // Quanto mais perto do topo ou da base, mais se corta dos cantos da linha.
            int cut = Math.max(0, ch - Math.min(by, size - 1 - by));
            for (int bx = cut; bx < size - cut; bx++) {
                boolean border = by == 0 || by == size - 1 || bx == cut || bx == size - 1 - cut;
                paint.setColor(border ? edge : base);
                float f = size;
                // Each cell edge is rounded from the same formula, so neighbouring cells share
                // edges without gaps or overlaps.
                c.drawRect(Math.round(bx * sizePx / f), Math.round(by * sizePx / f),
                        Math.round((bx + 1) * sizePx / f), Math.round((by + 1) * sizePx / f), paint);
            }
        }
    }

    /** Buffer ARGB inteiro; {@code set} e {@code blend} ignoram pontos fora dos limites. */
    public static final class Buf {
        public final int w, h;
        public final int[] px;

        public Buf(int w, int h) {
            // Dimensions are at least 1, so px is never empty.
            this.w = Math.max(1, w);
            this.h = Math.max(1, h);
            this.px = new int[this.w * this.h];
        }

        public void clear() { Arrays.fill(px, 0); }

        public void set(int x, int y, int argb) {
            if (x < 0 || y < 0 || x >= w || y >= h) return;
            px[y * w + x] = argb;
        }

        /** Src-over com alfa extra {@code alpha}; o alfa do destino entra na conta e a cor
         *  de saída fica não-premultiplicada. */
        public void blend(int x, int y, int argb, float alpha) {
            if (x < 0 || y < 0 || x >= w || y >= h) return;
            float sa = ((argb >>> 24) / 255f) * alpha;
            // A near-opaque source replaces the pixel outright, and the alpha is forced to 0xFF.
            if (sa >= 0.999f) { px[y * w + x] = 0xFF000000 | argb; return; }
            if (sa <= 0.001f) return;
            int d = px[y * w + x];
            float da = ((d >>> 24) / 255f);
            float inv = 1f - sa;
            float oa = da * inv + sa;
            // Guards the divisions below; with sa above 0.001 this is only a safeguard.
            if (oa <= 0f) return;
            int r = Math.round((((d >> 16) & 0xFF) * da * inv + ((argb >> 16) & 0xFF) * sa) / oa);
            int g = Math.round((((d >> 8) & 0xFF) * da * inv + ((argb >> 8) & 0xFF) * sa) / oa);
            int bl = Math.round(((d & 0xFF) * da * inv + (argb & 0xFF) * sa) / oa);
            px[y * w + x] = (Math.round(oa * 255) << 24) | (r << 16) | (g << 8) | bl;
        }

        public void rect(int x, int y, int rw, int rh, int argb) { rect(x, y, rw, rh, argb, 1f); }

        public void rect(int x, int y, int rw, int rh, int argb, float alpha) {
            for (int j = y; j < y + rh; j++)
                for (int i = x; i < x + rw; i++) blend(i, j, argb, alpha);
        }

        /** Copia o buffer para {@code out}. */
        public void toBitmap(Bitmap out) {
            // out must be mutable and at least w×h, otherwise Bitmap.setPixels throws.
            out.setPixels(px, 0, w, 0, 0, w, h);
        }
    }

    /** Monograma 9×11 desenhado no miolo do {@link #core}. */
    private static final String[] MONOGRAM = {
            "  #######",
            "  #######",
            "     ##  ",
            "     ##  ",
            "     ##  ",
            "     ##  ",
            "     ##  ",
            "##   ##  ",
            "##   ##  ",
            " #####   ",
            "  ###    ",
    };

    /** Estrelas com cruz de 4 px, em coordenadas do painel 180×200. */
    private static final int[][] BRIGHT_STARS = {
            {150, 22}, {44, 64}, {118, 112}, {166, 92}, {12, 128}, {96, 40}};

    /** Limiar de Bayer 4×4: {@code true} quando {@code t} passa do limiar da célula. */
    public static boolean dither(int x, int y, float t) {
        // The threshold runs from 0.5/16 to 15.5/16, so t=0 never sets a pixel and t=1 always
        // does.
        return t > (BAYER[y & 3][x & 3] + 0.5f) / 16f;
    }

    /** Altura de uma cordilheira em {@code x}: o maior pico {altura − |x − centro| × inclinação}. */
    private static float range(float[][] peaks, float x) {
        // Starting at 0 means the result is never negative, so gaps between peaks stay flat.
        float height = 0f;
        for (float[] peak : peaks) height = Math.max(height, peak[1] - Math.abs(x - peak[0]) * peak[2]);
        return height;
    }

    private static boolean inCloud(int[][] lobes, int cx, int cy, int flat, int x, int y) {
        // Lobes are cut off below cy + flat, which gives the cloud its flat base.
        if (y > cy + flat) return false;
        for (int[] l : lobes)
            if (Math.hypot(x - cx - l[0], y - cy - l[1]) <= l[2]) return true;
        return false;
    }

    /** Nuvem de vários lóbulos com base achatada: borda de baixo em coral/rose, borda de
     *  cima em plum e interior em deep. */
    private static void cloud(Buf b, PixelThemes.Palette p, int cx, int cy, int[][] l, int flat) {
        // Only the window from -20 to +30 horizontally and -12 vertically is scanned, so lobes
        // reaching beyond it are clipped.
        for (int y = cy - 12; y <= cy + flat; y++)
            for (int x = cx - 20; x <= cx + 30; x++) {
                if (!inCloud(l, cx, cy, flat, x, y)) continue;
                boolean below = !inCloud(l, cx, cy, flat, x, y + 1);
                boolean below2 = !inCloud(l, cx, cy, flat, x, y + 2);
                boolean top = !inCloud(l, cx, cy, flat, x, y - 1);
                b.set(x, y, below ? p.coral : below2 ? p.rose : top ? p.plum : p.deep);
            }
    }

}
