/*
 * Carries one deferred UI action as a Runnable. The constructor stores an integer kind that picks
 * the action, a target object that the action casts to the type it expects, and an integer value
 * that serves as a width, list position, token, color, sheet state, progress, tab index or
 * percent. run() switches on kind, casts target, and applies value to that target's fields and
 * views; any kind other than 0 to 8 is treated as the video trimming screen. The fields are final,
 * so an instance runs the same action each time, and a target of the wrong type for its kind fails
 * with a ClassCastException.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.activities.StaticWallpaperPreviewActivity;
import zennotec.launcher.jarvis.activities.VideoTrimActivity;
import zennotec.launcher.jarvis.category.CategoryGridAdapter;
import zennotec.launcher.jarvis.settings.ThemePreviewActivity;
import zennotec.launcher.jarvis.settings.ThemesActivity;
import zennotec.launcher.jarvis.ui.onboarding.IconSyncStage;
import zennotec.launcher.jarvis.ui.onboarding.JarvisDeviceView;

import com.google.android.material.sidesheet.SideSheetBehavior;

/**
 * Instances are built with a kind and target already paired; run() trusts that pairing and does no
 * type check before casting.
 */
public final class UiTask implements Runnable {
    public final int kind;
    public final Object target;
    public final int value;

    /**
     * The arguments arrive as value, kind, target, which is not the field order, so callers must
     * pass the integer payload first.
     */
    public UiTask(int value, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    /**
     * Each case finishes by returning, so exactly one action runs per call and no case falls
     * through to the next.
     */
    @Override
    public final void run() {
        // Only the kind 0 branch reads this flag. It starts true and is cleared only when the
        // adapter's context is not a large screen.
        boolean largeScreen = true;
        switch (this.kind) {
            case 0:
                CategoryFragment categoryFragment = (CategoryFragment) this.target;
                CategoryGridAdapter categoryGridAdapter = categoryFragment.adapter;
                int span = categoryFragment.gridSpan;
                // This is integer division, so a value of 1080 across a span of 4 gives 270.
                // gridSpan must be nonzero, because a zero span throws ArithmeticException here.
                int tileWidth = this.value / span;
                // A zero or negative width, for example a value smaller than the span, leaves the
                // adapter untouched.
                if (tileWidth <= 0) {
                    categoryGridAdapter.getClass();
                    return;
                }
                // The adapter is rebound only when the width really changes, so repeated layout
                // passes with the same width do no work.
                if (tileWidth != categoryGridAdapter.maxTileWidth) {
                    categoryGridAdapter.maxTileWidth = tileWidth;
                    if (!ViewUtils.isLargeScreen(categoryGridAdapter.context)) {
                        largeScreen = false;
                    }
                    // On large screens the tile follows the width: 270 times 0.62 rounds to 167
                    // pixels, with dpToPx(32) as a lower bound. Otherwise the tile is a fixed
                    // dpToPx(48) whatever the width.
                    categoryGridAdapter.tileSize = largeScreen ? Math.max(categoryGridAdapter.dpToPx(32), Math.round(tileWidth * 0.62f)) : categoryGridAdapter.dpToPx(48);
                    // Rebinds every item so the new tileSize and maxTileWidth take effect at once.
                    categoryGridAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 1:
                FolderFragment folderFragment = (FolderFragment) this.target;
                // The value is an index into folderItems.
                int position = this.value;
                // Negative indexes, and indexes at or past the list size, are ignored and nothing
                // is saved.
                if (position < 0) {
                    folderFragment.getClass();
                    return;
                } else {
                    if (position < folderFragment.folderItems.size()) {
                        // The item is removed before saving, so the stored folder already lacks
                        // it. populateFolder then redraws from the same list.
                        folderFragment.folderItems.remove(position);
                        // A static flag, so it is visible to every FolderFragment instance, not
                        // just this one.
                        FolderFragment.reloadPending = true;
                        folderFragment.folderStore.saveFolder(folderFragment.folderName, folderFragment.folderItems);
                        folderFragment.populateFolder();
                        return;
                    }
                    return;
                }
            case 2:
                IconSyncStage iconSyncStage = (IconSyncStage) this.target;
                int currentToken = iconSyncStage.requestToken;
                int token = this.value;
                // The value is the token this task was created with. If requestToken has moved on
                // to a newer request, or the stage is no longer in state 2, the timeout is stale
                // and is dropped.
                if (token == currentToken && iconSyncStage.state == 2) {
                    // For token 7, for example, the failure reason reads "watchdog:7".
                    iconSyncStage.onIconFailed("watchdog:" + token);
                    return;
                }
                return;
            case 3:
                // Renders the five preview pages tinted with the accent color
                JarvisDeviceView jarvisDeviceView = (JarvisDeviceView) this.target;
                // The accent color is passed to every DensityUtils.withAlpha call below along with
                // an alpha-like second argument.
                int accentColor = this.value;
                jarvisDeviceView.getClass();
                for (int page = 0; page < 5; page++) {
                    // Each page draws into its own new 512 by 1024 bitmap. At the end of the
                    // iteration the bitmap is either handed to the renderer or recycled.
                    Bitmap bitmap = Bitmap.createBitmap(512, 1024, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    // One Paint is reused for every shape on the page, so style, shader, mask
                    // filter and stroke width must be reset explicitly between shapes.
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    // Page 2 has its own background and dial artwork. Pages 0, 1, 3 and 4 share
                    // one background and branch further below.
                    if (page == 2) {
                        canvas.drawColor(Color.parseColor("#04070C"));
                        // A radial glow centered at (256, 545) fills a 400 radius circle. Its last
                        // color stop is 0, so the glow fades out by the circle's edge.
                        paint.setShader(new RadialGradient(256.0f, 545.0f, 400.0f, new int[]{DensityUtils.withAlpha(accentColor, 100), DensityUtils.withAlpha(accentColor, 30), 0}, new float[]{0.0f, 0.45f, 1.0f}, Shader.TileMode.CLAMP));
                        canvas.drawCircle(256.0f, 545.0f, 400.0f, paint);
                        // The shader is cleared before stroking; otherwise the ring and ticks
                        // would be painted with the gradient instead of their color.
                        paint.setShader(null);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(5.0f);
                        paint.setColor(DensityUtils.withAlpha(accentColor, 120));
                        canvas.drawCircle(256.0f, 545.0f, 236.0f, paint);
                        paint.setStrokeWidth(9.0f);
                        paint.setColor(DensityUtils.withAlpha(accentColor, 200));
                        for (int tick = 0; tick < 24; tick++) {
                            // 0.2617993877991494 is pi/12, so the 24 ticks step 15 degrees and
                            // together cover the full circle.
                            double angle = tick * 0.2617993877991494d;
                            // Ticks start at radius 228, just inside the 236 ring, and run inward.
                            float startX = 256.0f + (((float) Math.cos(angle)) * 228.0f);
                            float startY = 545.0f + (((float) Math.sin(angle)) * 228.0f);
                            // every sixth tick is longer
                            float endX = 256.0f + (((float) Math.cos(angle)) * (tick % 6 == 0 ? 208.0f : 218.0f));
                            // The end radius is 208 for ticks 0, 6, 12 and 18 and 218 for the
                            // rest, which gives tick lengths of 20 and 10 pixels.
                            canvas.drawLine(startX, startY, endX, 545.0f + (((float) Math.sin(angle)) * (tick % 6 == 0 ? 208.0f : 218.0f)), paint);
                        }
                        paint.setStrokeWidth(12.0f);
                        paint.setColor(DensityUtils.withAlpha(accentColor, 150));
                        // A blurred, wider stroke is drawn first and a sharp 6 pixel stroke on the
                        // same 170 radius goes over it, which gives the ring a halo. The mask
                        // filter is cleared right after so later shapes stay sharp.
                        paint.setMaskFilter(new BlurMaskFilter(16.0f, BlurMaskFilter.Blur.NORMAL));
                        canvas.drawCircle(256.0f, 545.0f, 170.0f, paint);
                        paint.setMaskFilter(null);
                        paint.setStrokeWidth(6.0f);
                        paint.setColor(DensityUtils.withAlpha(accentColor, 235));
                        canvas.drawCircle(256.0f, 545.0f, 170.0f, paint);
                        paint.setStyle(Paint.Style.FILL);
                        for (int node = 0; node < 8; node++) {
                            // eight nodes around the ring, starting at the top
                            double angle = 6.283185307179586d / 8 * node + -1.5707963267948966d;
                            float nodeX = 256.0f + (((float) Math.cos(angle)) * 170.0f);
                            float nodeY = 545.0f + (((float) Math.sin(angle)) * 170.0f);
                            // Each node is a filled disc, then an outline, then a small center
                            // dot. The style is set back to FILL at the end so the next node
                            // starts filled.
                            paint.setColor(-16051943);
                            canvas.drawCircle(nodeX, nodeY, 31.0f, paint);
                            paint.setStyle(Paint.Style.STROKE);
                            paint.setStrokeWidth(5.0f);
                            paint.setColor(DensityUtils.withAlpha(accentColor, 225));
                            canvas.drawCircle(nodeX, nodeY, 31.0f, paint);
                            paint.setStyle(Paint.Style.FILL);
                            paint.setColor(DensityUtils.withAlpha(accentColor, 240));
                            canvas.drawCircle(nodeX, nodeY, 14.0f, paint);
                        }
                        // A small core glow, white at the center, blending to the accent color at
                        // 34 percent of the 80 radius.
                        paint.setShader(new RadialGradient(256.0f, 545.0f, 80.0f, new int[]{Color.WHITE, DensityUtils.withAlpha(accentColor, 240), DensityUtils.withAlpha(accentColor, 0)}, new float[]{0.0f, 0.34f, 1.0f}, Shader.TileMode.CLAMP));
                        canvas.drawCircle(256.0f, 545.0f, 80.0f, paint);
                        paint.setShader(null);
                        paint.setColor(DensityUtils.withAlpha(accentColor, 175));
                        // Two header bars mirror each other about x = 256, with a 40 pixel gap
                        // between them.
                        canvas.drawRoundRect(new RectF(56.0f, 112.0f, 236.0f, 140.0f), 14.0f, 14.0f, paint);
                        canvas.drawRoundRect(new RectF(276.0f, 112.0f, 456.0f, 140.0f), 14.0f, 14.0f, paint);
                        paint.setColor(DensityUtils.withAlpha(accentColor, 110));
                        canvas.drawRoundRect(new RectF(136.0f, 170.0f, 376.0f, 194.0f), 12.0f, 12.0f, paint);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(5.0f);
                        paint.setColor(DensityUtils.withAlpha(accentColor, 130));
                        // Android measures arc angles clockwise from the positive x axis, so a 140
                        // degree sweep starting at 200 degrees traces the upper edge of this oval,
                        // which is centered at (256, 990).
                        canvas.drawArc(new RectF(46.0f, 850.0f, 466.0f, 1130.0f), 200.0f, 140.0f, false, paint);
                        paint.setStyle(Paint.Style.FILL);
                        for (int dot = 0; dot < 4; dot++) {
                            // The dots sit at x = 130, 214, 298 and 382. The two middle ones are
                            // raised 14 pixels to follow the curve of the arc.
                            float dotX = (dot * 84.0f) + 130.0f;
                            paint.setColor(-15327188);
                            canvas.drawCircle(dotX, 906.0f + ((dot == 1 || dot == 2) ? -14.0f : 0.0f), 34.0f, paint);
                            paint.setColor(DensityUtils.withAlpha(accentColor, 230));
                            canvas.drawCircle(dotX, 906.0f + ((dot == 1 || dot == 2) ? -14.0f : 0.0f), 15.0f, paint);
                        }
                        // Both background branches end with this same overlay call on the shared
                        // paint.
                        DensityUtils.drawOverlay(canvas, paint, accentColor);
                    } else {
                        canvas.drawColor(-16117479);
                        // Page 0 shows two header blocks, a text bar, two dials and two cards.
                        if (page == 0) {
                            paint.setStyle(Paint.Style.FILL);
                            paint.setColor(DensityUtils.withAlpha(accentColor, 235));
                            canvas.drawRoundRect(new RectF(72.0f, 130.0f, 232.0f, 236.0f), 18.0f, 18.0f, paint);
                            paint.setColor(DensityUtils.withAlpha(accentColor, 140));
                            canvas.drawRoundRect(new RectF(258.0f, 130.0f, 418.0f, 236.0f), 18.0f, 18.0f, paint);
                            paint.setColor(DensityUtils.withAlpha(accentColor, 190));
                            canvas.drawRoundRect(new RectF(72.0f, 262.0f, 330.0f, 286.0f), 12.0f, 12.0f, paint);
                            // The dials are centered at x = 156 and 356. Their arcs start at the
                            // top (minus 90 degrees) and sweep 250 and 160 degrees.
                            for (int dial = 0; dial < 2; dial++) {
                                paint.setColor(-15327188);
                                canvas.drawCircle(dial == 0 ? 156.0f : 356.0f, 460.0f, 92.0f, paint);
                                paint.setStyle(Paint.Style.STROKE);
                                paint.setStrokeWidth(10.0f);
                                paint.setColor(DensityUtils.withAlpha(accentColor, 90));
                                canvas.drawCircle(dial == 0 ? 156.0f : 356.0f, 460.0f, 70.0f, paint);
                                paint.setColor(DensityUtils.withAlpha(accentColor, 235));
                                // These bounds are the 140 pixel square around the dial center, so
                                // the arc lies on the 70 radius track.
                                RectF arcBounds = new RectF((dial == 0 ? 156.0f : 356.0f) - 70.0f, 390.0f, (dial == 0 ? 156.0f : 356.0f) + 70.0f, 530.0f);
                                canvas.drawArc(arcBounds, -90.0f, dial == 0 ? 250.0f : 160.0f, false, paint);
                                paint.setStyle(Paint.Style.FILL);
                                paint.setColor(DensityUtils.withAlpha(accentColor, 220));
                                canvas.drawCircle(dial == 0 ? 156.0f : 356.0f, 460.0f, 22.0f, paint);
                            }
                            for (int card = 0; card < 2; card++) {
                                // Card tops are 640 and 816, each card is 140 tall, and there is a
                                // 36 pixel gap between them.
                                RectF cardRect = new RectF(52.0f, 640.0f + (card * 176.0f), 460.0f, 640.0f + (card * 176.0f) + 140.0f);
                                paint.setColor(-15327188);
                                canvas.drawRoundRect(cardRect, 20.0f, 20.0f, paint);
                                paint.setStyle(Paint.Style.STROKE);
                                paint.setStrokeWidth(5.0f);
                                paint.setColor(DensityUtils.withAlpha(accentColor, 170));
                                canvas.drawRoundRect(cardRect, 20.0f, 20.0f, paint);
                                paint.setStyle(Paint.Style.FILL);
                                paint.setColor(DensityUtils.withAlpha(accentColor, 215));
                                canvas.drawRoundRect(new RectF(84.0f, 640.0f + (card * 176.0f) + 34.0f, 250.0f, 640.0f + (card * 176.0f) + 62.0f), 13.0f, 13.0f, paint);
                                paint.setColor(DensityUtils.withAlpha(accentColor, 110));
                                canvas.drawRoundRect(new RectF(84.0f, 640.0f + (card * 176.0f) + 86.0f, 420.0f, 640.0f + (card * 176.0f) + 108.0f), 11.0f, 11.0f, paint);
                            }
                        } else if (page != 1) {
                            // Within this branch, page 3 is the sidebar layout and the else branch
                            // is page 4.
                            if (page == 3) {
                                RectF panelRect = new RectF(40.0f, 150.0f, 132.0f, 900.0f);
                                paint.setStyle(Paint.Style.FILL);
                                paint.setColor(-15327188);
                                canvas.drawRoundRect(panelRect, 26.0f, 26.0f, paint);
                                // The five tabs are centered at y = 230, 380, 530, 680 and 830.
                                // Only tab 1 gets the larger highlighted shape with a dark dot.
                                for (int tab = 0; tab < 5; tab++) {
                                    if (tab == 1) {
                                        paint.setColor(DensityUtils.withAlpha(accentColor, 235));
                                        canvas.drawRoundRect(new RectF(56.0f, (tab * 150.0f) + 230.0f - 44.0f, 116.0f, (tab * 150.0f) + 230.0f + 44.0f), 18.0f, 18.0f, paint);
                                        paint.setColor(-16051943);
                                        canvas.drawCircle(86.0f, 230.0f + (tab * 150.0f), 20.0f, paint);
                                    } else {
                                        paint.setColor(DensityUtils.withAlpha(accentColor, 110));
                                        canvas.drawRoundRect(new RectF(60.0f, 230.0f + (tab * 150.0f) - 38.0f, 112.0f, (tab * 150.0f) + 230.0f + 38.0f), 16.0f, 16.0f, paint);
                                    }
                                }
                                paint.setColor(DensityUtils.withAlpha(accentColor, 200));
                                canvas.drawRoundRect(new RectF(168.0f, 168.0f, 400.0f, 198.0f), 14.0f, 14.0f, paint);
                                // A 4 by 3 icon grid with columns at x = 216, 326 and 436 and rows
                                // at y = 268, 426, 584 and 742, plus a caption bar under each row.
                                for (int row = 0; row < 4; row++) {
                                    for (int column = 0; column < 3; column++) {
                                        float iconX = 216.0f + (column * 110.0f);
                                        paint.setColor(-15327188);
                                        canvas.drawCircle(iconX, 268.0f + (row * 158.0f), 44.0f, paint);
                                        paint.setStyle(Paint.Style.STROKE);
                                        paint.setStrokeWidth(4.0f);
                                        paint.setColor(DensityUtils.withAlpha(accentColor, 140));
                                        canvas.drawCircle(iconX, 268.0f + (row * 158.0f), 44.0f, paint);
                                        paint.setStyle(Paint.Style.FILL);
                                        paint.setColor(DensityUtils.withAlpha(accentColor, 230));
                                        canvas.drawCircle(iconX, 268.0f + (row * 158.0f), 19.0f, paint);
                                    }
                                    paint.setColor(DensityUtils.withAlpha(accentColor, 100));
                                    canvas.drawRoundRect(new RectF(190.0f, (row * 158.0f) + 268.0f + 62.0f, 430.0f, (row * 158.0f) + 268.0f + 80.0f), 9.0f, 9.0f, paint);
                                }
                            } else {
                                // Page 4: a search bar, five list rows and a wavy line at the
                                // right edge.
                                RectF searchBar = new RectF(52.0f, 128.0f, 400.0f, 196.0f);
                                paint.setStyle(Paint.Style.FILL);
                                paint.setColor(-15327188);
                                canvas.drawRoundRect(searchBar, 34.0f, 34.0f, paint);
                                paint.setStyle(Paint.Style.STROKE);
                                paint.setStrokeWidth(5.0f);
                                paint.setColor(DensityUtils.withAlpha(accentColor, 190));
                                canvas.drawRoundRect(searchBar, 34.0f, 34.0f, paint);
                                paint.setStyle(Paint.Style.FILL);
                                paint.setColor(DensityUtils.withAlpha(accentColor, 220));
                                canvas.drawCircle(104.0f, 162.0f, 17.0f, paint);
                                for (int item = 0; item < 5; item++) {
                                    // Row tops step 138 pixels from 268, so the last row starts at
                                    // 820.
                                    float itemTop = 268.0f + (item * 138.0f);
                                    paint.setColor(-15327188);
                                    canvas.drawCircle(112.0f, itemTop + 46.0f, 46.0f, paint);
                                    paint.setColor(DensityUtils.withAlpha(accentColor, 235));
                                    canvas.drawCircle(112.0f, itemTop + 46.0f, 21.0f, paint);
                                    paint.setColor(DensityUtils.withAlpha(accentColor, 175));
                                    canvas.drawRoundRect(new RectF(186.0f, itemTop + 22.0f, 350.0f, itemTop + 48.0f), 13.0f, 13.0f, paint);
                                    paint.setColor(DensityUtils.withAlpha(accentColor, 85));
                                    canvas.drawRoundRect(new RectF(186.0f, itemTop + 62.0f, 300.0f, itemTop + 82.0f), 10.0f, 10.0f, paint);
                                }
                                paint.setStyle(Paint.Style.STROKE);
                                paint.setStrokeWidth(7.0f);
                                paint.setColor(DensityUtils.withAlpha(accentColor, 200));
                                // wavy vertical line along the right edge
                                Path path = new Path();
                                path.moveTo(448.0f, 250.0f);
                                // x = 448 + 16·sin((y − 250) / 78), sampled every 8 pixels. The
                                // last sample is y = 914, because 920 is not on that step.
                                for (float waveY = 250.0f; waveY <= 920.0f; waveY += 8.0f) {
                                    path.lineTo((((float) Math.sin((waveY - 250.0f) / 78.0f)) * 16.0f) + 448.0f, waveY);
                                }
                                canvas.drawPath(path, paint);
                                paint.setStyle(Paint.Style.FILL);
                                paint.setColor(DensityUtils.withAlpha(accentColor, 230));
                                for (int marker = 0; marker < 8; marker++) {
                                    // The markers at y = 288 through 890 reuse the wave formula,
                                    // so each one sits on the drawn line.
                                    float markerY = (marker * 86.0f) + 288.0f;
                                    canvas.drawCircle((((float) Math.sin((markerY - 250.0f) / 78.0f)) * 16.0f) + 448.0f, markerY, 9.0f, paint);
                                }
                            }
                        } else {
                            // Eight tile origins, each the top-left corner of a 116 pixel square.
                            // The second row has no tile at x = 198.
                            float[][] tilePositions = {new float[]{56.0f, 170.0f}, new float[]{198.0f, 170.0f}, new float[]{340.0f, 170.0f}, new float[]{56.0f, 330.0f}, new float[]{340.0f, 330.0f}, new float[]{56.0f, 700.0f}, new float[]{198.0f, 700.0f}, new float[]{340.0f, 700.0f}};
                            for (int tile = 0; tile < 8; tile++) {
                                RectF tileRect = new RectF(tilePositions[tile][0], tilePositions[tile][1], tilePositions[tile][0] + 116.0f, tilePositions[tile][1] + 116.0f);
                                paint.setStyle(Paint.Style.FILL);
                                paint.setColor(-15327188);
                                canvas.drawRoundRect(tileRect, 24.0f, 24.0f, paint);
                                paint.setStyle(Paint.Style.STROKE);
                                paint.setStrokeWidth(4.0f);
                                paint.setColor(DensityUtils.withAlpha(accentColor, 150));
                                canvas.drawRoundRect(tileRect, 24.0f, 24.0f, paint);
                                paint.setStyle(Paint.Style.FILL);
                                paint.setColor(DensityUtils.withAlpha(accentColor, 235));
                                canvas.drawCircle(tileRect.centerX(), tileRect.centerY(), 26.0f, paint);
                            }
                            paint.setColor(-15327188);
                            canvas.drawCircle(256.0f, 520.0f, 84.0f, paint);
                            paint.setStyle(Paint.Style.STROKE);
                            paint.setStrokeWidth(6.0f);
                            paint.setColor(DensityUtils.withAlpha(accentColor, 210));
                            canvas.drawCircle(256.0f, 520.0f, 84.0f, paint);
                            paint.setStyle(Paint.Style.FILL);
                            paint.setColor(DensityUtils.withAlpha(accentColor, 215));
                            for (int dot = 0; dot < 4; dot++) {
                                // dot % 2 picks left or right and dot < 2 picks top or bottom,
                                // which places the four dots on a 2 by 2 grid offset 28 pixels
                                // from (256, 520).
                                canvas.drawCircle(256.0f + (dot % 2 == 0 ? -28.0f : 28.0f), 520.0f + (dot < 2 ? -28.0f : 28.0f), 18.0f, paint);
                            }
                            RectF barRect = new RectF(120.0f, 872.0f, 392.0f, 960.0f);
                            paint.setColor(-15327188);
                            canvas.drawRoundRect(barRect, 22.0f, 22.0f, paint);
                            paint.setStyle(Paint.Style.STROKE);
                            paint.setStrokeWidth(5.0f);
                            paint.setColor(DensityUtils.withAlpha(accentColor, 185));
                            canvas.drawRoundRect(barRect, 22.0f, 22.0f, paint);
                            paint.setStyle(Paint.Style.FILL);
                        }
                        DensityUtils.drawOverlay(canvas, paint, accentColor);
                    }
                    // Page 2 is submitted while holding the view's monitor. If heroSet is already
                    // true, the new bitmap is recycled instead of replacing it; every other page
                    // is submitted under its own index.
                    if (page == 2) {
                        synchronized (jarvisDeviceView) {
                            if (jarvisDeviceView.heroSet) {
                                bitmap.recycle();
                            } else {
                                jarvisDeviceView.renderer.submitBitmap(bitmap, 2);
                            }
                        }
                    } else {
                        jarvisDeviceView.renderer.submitBitmap(bitmap, page);
                    }
                }
                return;
            case 4:
                // The value and the view are passed straight on; nothing else is done here.
                DispatcherHolder.dispatch(this.value, (View) this.target);
                return;
            case 5:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.target;
                // The sheet settles to the state through its public setter.
                sideSheetBehavior.setState(this.value);
                return;
            case 6:
                ((StaticWallpaperPreviewActivity) this.target).progressBar.setProgress(this.value);
                return;
            case 7:
                ThemePreviewActivity themePreviewActivity = (ThemePreviewActivity) this.target;
                // The bar and the label both receive the raw value as a percent.
                themePreviewActivity.progressView.setProgress(this.value);
                TextView textView = themePreviewActivity.progressText;
                // progressText may be null, in which case only the bar is updated.
                if (textView != null) {
                    textView.setText(this.value + "%");
                }
                return;
            case 8:
                ThemesActivity themesActivity = (ThemesActivity) this.target;
                if (themesActivity.coachView != null) {
                    // The value is a tab index. ViewGroup.getChildAt returns null for an
                    // out-of-range index, so the value must be a valid child position.
                    View childAt = themesActivity.tabsContainer.getChildAt(this.value);
                    float left = childAt.getLeft() + themesActivity.tabsContainer.getLeft();
                    // This centers the caret under the tab. For example, child left 100 plus
                    // container left 20 gives 120; adding half of an 80 wide tab and subtracting
                    // half of a 20 wide caret gives 150.
                    float indicatorLeft = ((childAt.getWidth() / 2.0f) + left) - (themesActivity.coachCaret.getWidth() / 2.0f);
                    // The translation is measured from the caret's laid-out position inside
                    // coachView, so a caret already at 150 gets zero.
                    themesActivity.coachCaret.setTranslationX(indicatorLeft - (themesActivity.coachCaret.getLeft() + themesActivity.coachView.getLeft()));
                    // Start delays are staggered 140 ms apart, so the non-selected tabs pulse in
                    // turn at 650, 790, 930 ms and so on.
                    long delay = 650;
                    for (int index = 0; index < themesActivity.tabsContainer.getChildCount(); index++) {
                        if (index != themesActivity.selectedTone) {
                            View tab = themesActivity.tabsContainer.getChildAt(index);
                            // Each tab except the selected tone scales to 1.09 over 200 ms, then
                            // hands the tab to a ViewActionRunnable of kind 14.
                            tab.animate().scaleX(1.09f).scaleY(1.09f).setStartDelay(delay).setDuration(200L).withEndAction(new ViewActionRunnable(14, tab)).start();
                            delay += 140;
                        }
                    }
                    return;
                }
                return;
            default:
                // Any kind not matched above, including negative ones, lands here.
                VideoTrimActivity videoTrimActivity = (VideoTrimActivity) this.target;
                // The percent is shown only while the activity is preparing. Once preparing is
                // false, late updates are dropped.
                if (videoTrimActivity.preparing) {
                    videoTrimActivity.progressText.setText(videoTrimActivity.getString(R.string.own_video_preparing_percent, Integer.valueOf(this.value)));
                    return;
                }
                return;
        }
    }
}
