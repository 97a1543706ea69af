package unnamed;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The Chitr showcase preview: a full-size still image and, when the item has a video preview, a
 * muted looping video on a TextureView above it. The video fades in over the still once its first
 * frame is drawn; until then (or on a failed clip) the still stays visible.
 */
public final class ShowcasePreviewView extends FrameLayout implements TextureView.SurfaceTextureListener {
   public final ImageView imageView;
   public TextureView textureView;
   /** Video preview URL, or null for a still-only preview. */
   public String videoUrl;
   public MediaPlayer mediaPlayer;
   /** The player finished preparing (start and pause are valid). */
   public boolean prepared;
   /** The activity is resumed: playback may run. */
   public boolean active;
   private Surface surface;

   public ShowcasePreviewView(Context context) {
      super(context);
      this.imageView = new ImageView(context);
      this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      this.addView(this.imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
   }

   /**
    * Creates the player for the video preview once the texture's surface exists; without a video
    * URL or before the surface is there it does nothing (onSurfaceTextureAvailable calls it again).
    */
   public final void initPlayer() {
      if(this.videoUrl == null || this.textureView == null || this.mediaPlayer != null) {
         return;
      }
      SurfaceTexture texture = this.textureView.getSurfaceTexture();
      if(texture == null) {
         return;
      }
      if(this.surface != null) {
         this.surface.release();
      }
      this.surface = new Surface(texture);
      MediaPlayer player = new MediaPlayer();
      this.mediaPlayer = player;
      this.prepared = false;
      try {
         player.setDataSource(this.videoUrl);
         player.setSurface(this.surface);
         player.setLooping(true);
         player.setVolume(0.0F, 0.0F);
         player.setOnPreparedListener(mp -> {
            if(mp != this.mediaPlayer) {
               return;
            }
            this.prepared = true;
            if(this.active) {
               mp.start();
            }
         });
         player.setOnInfoListener((mp, what, extra) -> {
            if(what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && this.textureView != null) {
               this.textureView.animate().alpha(1.0F).setDuration(300L).start();
            }
            return false;
         });
         player.setOnErrorListener((mp, what, extra) -> {
            // The still image stays; the broken player is dropped.
            this.releasePlayer();
            return true;
         });
         player.prepareAsync();
      } catch (Exception e) {
         this.releasePlayer();
      }
   }

   public final void releasePlayer() {
      this.prepared = false;
      if(this.mediaPlayer != null) {
         this.mediaPlayer.release();
         this.mediaPlayer = null;
      }
      if(this.textureView != null) {
         this.textureView.setAlpha(0.0F);
      }
   }

   @Override
   public final void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
      if(this.active && this.mediaPlayer == null) {
         this.initPlayer();
      }
   }

   @Override
   public final void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
   }

   @Override
   public final boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
      this.releasePlayer();
      if(this.surface != null) {
         this.surface.release();
         this.surface = null;
      }
      return true;
   }

   @Override
   public final void onSurfaceTextureUpdated(SurfaceTexture texture) {
   }
}
