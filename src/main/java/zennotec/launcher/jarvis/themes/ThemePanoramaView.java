/*
 * Renders a panorama bitmap, with an optional overlay bitmap on top, scaled to cover a given area
 * and panned horizontally by a 0 to 1 offset. setSource and setOverlaySource each start a Glide
 * load into a CustomTarget kept in a field, and each callback ignores results from any target no
 * longer in that field, so only the latest load can change a bitmap. Every change goes through
 * refresh. Once bindHost has given it a host, refresh switches the host's background between an
 * internal drawable that paints the panorama and the default theme background, keeping the host's
 * padding. Detaching clears both loads and sources, and source changes are ignored until the view
 * is attached again.
 */
package zennotec.launcher.jarvis.themes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.Objects;

import unnamed.ThemeUtils;

/**
 * Draws a theme pack's panorama, with an optional overlay on top, as the
 * background of a host view. Images are loaded with Glide at no more than
 * {@link #PANORAMA_LOAD_MAX_PX} pixels per side.
 */
public final class ThemePanoramaView extends View {
  /**
   * Both Glide loads use this as the target size and as the override, so decoded images are at
   * most this many pixels on each side.
   */
  private static final int PANORAMA_LOAD_MAX_PX = 2048;

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
  private final RectF destination = new RectF();
  private Bitmap bitmap;
  private Bitmap overlayBitmap;
  /**
   * Horizontal pan from 0 to 1; the default 0.5 centres the scaled panorama.
   */
  private float offset = 0.5f;
  private String source;
  private String overlaySource;
  /**
   * Set while detached; it blocks new sources and makes late onResourceReady calls return without
   * storing a bitmap.
   */
  private boolean detached;
  /**
   * The current panorama target; callbacks compare themselves with this field to drop results from
   * targets that were replaced or cleared.
   */
  private CustomTarget<Bitmap> request;
  private CustomTarget<Bitmap> overlayRequest;
  private View host;
  /**
   * Installed as the host's background while a panorama is loaded; it paints into its own bounds
   * and ignores alpha and colour filters.
   */
  private final Drawable backdrop = new Drawable() {
    @Override
    public void draw(Canvas canvas) {
      drawPanorama(canvas, getBounds().width(), getBounds().height());
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
      // Translucent, because draw paints nothing while no usable bitmap is loaded.
      return PixelFormat.TRANSLUCENT;
    }
  };

  public ThemePanoramaView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    setClickable(false);
  }

  /**
   * Attaches the host whose background shows the panorama while one is
   * loaded. This view itself is hidden; the host is invalidated on every
   * refresh instead.
   */
  public void bindHost(View host) {
    if (this.host == host) return;
    this.host = host;
    // With a host bound, this view stays GONE and the panorama reaches the screen only through the
    // host's background.
    setVisibility(GONE);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    detached = false;
  }

  @Override
  public void onDetachedFromWindow() {
    // The flag is set first so that no load result can store a bitmap during the clears. Nulling
    // the sources lets the same values load again after reattaching, and refresh, now with no
    // bitmap, puts the default background back on the host.
    detached = true;
    clearOverlayRequest();
    overlaySource = null;
    clearRequest();
    source = null;
    refresh();
    super.onDetachedFromWindow();
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    drawPanorama(canvas, getWidth(), getHeight());
  }

  /**
   * @param frameSource image drawn over the panorama, or null for none.
   */
  public void setOverlaySource(String frameSource) {
    if (detached) return;
    // The same source, null included, keeps the current load and bitmap untouched.
    if (Objects.equals(overlaySource, frameSource)) return;
    overlaySource = frameSource;
    // The old overlay and its bitmap are dropped, and the view is redrawn, before the new load
    // starts, so a stale overlay never shows over the new one.
    clearOverlayRequest();
    refresh();
    if (frameSource == null) {
      return;
    }
    overlayRequest =
      new CustomTarget<Bitmap>(PANORAMA_LOAD_MAX_PX, PANORAMA_LOAD_MAX_PX) {
        @Override
        public void onResourceReady(
          Bitmap resource, Transition<? super Bitmap> transition) {
          // Returns early for a target that has since been replaced or cleared, or when the view
          // is detached.
          if (overlayRequest != this || detached) return;
          overlayBitmap = resource;
          refresh();
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
          if (overlayRequest != this) return;
          overlayBitmap = null;
          refresh();
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
          if (overlayRequest != this) return;
          overlayBitmap = null;
          refresh();
        }
      };
    // The request is tied to the application context rather than to an activity; fitCenter keeps
    // the aspect ratio within the size limit, and only the transformed result is kept in the disk
    // cache.
    RequestBuilder<Bitmap> builder = Glide.with(getContext()
      .getApplicationContext()).asBitmap()
      .load(frameSource).override(PANORAMA_LOAD_MAX_PX, PANORAMA_LOAD_MAX_PX)
      .fitCenter()
      .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    builder.into(overlayRequest);
  }

  /**
   * @param frameSource panorama image, or null when there is none.
   */
  public void setSource(String frameSource) {
    if (detached) return;
    if (Objects.equals(source, frameSource)) return;
    source = frameSource;
    clearRequest();
    bitmap = null;
    // With no bitmap, refresh returns the host to the default background until the new image
    // arrives.
    refresh();
    if (frameSource == null) {
      return;
    }
    request = new CustomTarget<Bitmap>(PANORAMA_LOAD_MAX_PX, PANORAMA_LOAD_MAX_PX) {
      @Override
      public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        if (request != this || detached) return;
        bitmap = resource;
        refresh();
      }

      @Override
      public void onLoadCleared(Drawable placeholder) {
        if (request != this) return;
        bitmap = null;
        refresh();
      }

      @Override
      public void onLoadFailed(Drawable errorDrawable) {
        if (request != this) return;
        bitmap = null;
        refresh();
      }
    };
    RequestBuilder<Bitmap> builder = Glide.with(getContext()
      .getApplicationContext()).asBitmap()
      .load(frameSource).override(PANORAMA_LOAD_MAX_PX, PANORAMA_LOAD_MAX_PX)
      .fitCenter()
      .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    builder.into(request);
  }

  /**
   * Sets the horizontal pan of the panorama, clamped to 0 (left edge)
   * through 1 (right edge).
   */
  public void setPageOffset(float pageOffset) {
    // Out-of-range input is clamped, so 1.3 becomes 1 and -0.2 becomes 0.
    offset = Math.max(0f, Math.min(1f, pageOffset));
    refresh();
  }

  public static float pageOffset(float pageOffset, int page, int pageCount) {
    return PanoramaGeometry.pageOffset(pageOffset, page, pageCount);
  }

  private void drawPanorama(Canvas canvas, int width, int height) {
    if (bitmap == null || bitmap.isRecycled()) return;
    // Cover scaling: the larger ratio makes the image fill both sides. A 2048x1024 bitmap in a
    // 1080x1920 area gets scale max(0.527, 1.875) = 1.875, giving 3840x1920.
    float scale = Math.max(width / (float) bitmap.getWidth(),
      height / (float) bitmap.getHeight());
    float scaledWidth = bitmap.getWidth() * scale;
    float scaledHeight = bitmap.getHeight() * scale;
    // Extra width is shifted left by offset: 3840 wide in 1080 leaves 2760, so offset 0.5 gives
    // left -1380, and offset 1 gives -2760, which lines the right edges up.
    float left = -(scaledWidth - width) * offset;
    // Extra height is split evenly, centring the image vertically.
    float top = (height - scaledHeight) * 0.5f;
    destination.set(left, top, left + scaledWidth, top + scaledHeight);
    canvas.drawBitmap(bitmap, null, destination, paint);
    // The overlay uses the same destination, so it follows the panorama's scale and pan, and it is
    // drawn only when a panorama is present.
    if (overlayBitmap == null || overlayBitmap.isRecycled()) return;
    canvas.drawBitmap(overlayBitmap, null, destination, paint);
  }

  private void refresh() {
    if (host != null) {
      if (bitmap != null) {
        // Swaps only when needed, so the host's background is not reset on every offset change.
        if (host.getBackground() != backdrop) swapHostBackground(backdrop);
      } else if (host.getBackground() == backdrop) {
        // The default is restored only while the host still shows the panorama drawable, so a
        // background set elsewhere is left alone.
        swapHostBackground(ThemeUtils.defaultBackground(host.getContext()));
      }
      host.invalidate();
    }
    invalidate();
  }

  private void swapHostBackground(Drawable next) {
    // Setting a background can replace the host's padding with the drawable's own padding, so the
    // padding is saved and put back.
    int left = host.getPaddingLeft();
    int top = host.getPaddingTop();
    int right = host.getPaddingRight();
    int bottom = host.getPaddingBottom();
    host.setBackground(next);
    host.setPadding(left, top, right, bottom);
  }

  private void clearRequest() {
    // The field is nulled before Glide's clear, so the target's onLoadCleared sees it was replaced
    // and returns early.
    CustomTarget<Bitmap> stale = request;
    request = null;
    bitmap = null;
    if (stale != null) Glide.with(getContext()
      .getApplicationContext()).clear(stale);
  }

  private void clearOverlayRequest() {
    CustomTarget<Bitmap> stale = overlayRequest;
    overlayRequest = null;
    overlayBitmap = null;
    if (stale != null) Glide.with(getContext()
      .getApplicationContext()).clear(stale);
  }
}
