/*
 * Shows one showcase item full screen, rebuilt from intent extras, with all views built in code.
 * onCreate needs the id and preview extras and finishes at once without them. Otherwise it loads
 * the preview through Glide into ShowcasePreviewView and adds a video surface unless the device
 * reports low RAM. It then stacks two scrims, a close button and a bottom block holding the kind,
 * title, a call-to-action button and a note. onResume sets the button text from the install check
 * and turns playback on, while onPause and onDestroy stop it through the active, prepared and
 * mediaPlayer fields shared with ShowcasePreviewView.
 */
package zennotec.launcher.jarvis.wallpapers.chitr;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.Downsampler;

import zennotec.launcher.jarvis.R;

import unnamed.BaseActivity;
import unnamed.ChitrShowcaseUtil;
import unnamed.ScreenLockHelper;
import unnamed.ShowcaseClickListener;
import unnamed.ShowcaseInsetsListener;
import unnamed.ShowcasePreviewView;
import unnamed.ThemeUtils;

public final class ChitrShowcasePreviewActivity extends BaseActivity {
   /**
    * Zero equals View.VISIBLE, so this value shows the note.
    */
   public static final int defaultFlag = 0;
   public ChitrShowcase$Item item;
   public String placement;
   public ShowcasePreviewView previewView;
   public TextView ctaButton;
   public TextView noteView;

   /**
    * Rounds to the nearest pixel: at density 2.625, 140 dp is 367.5 and becomes 368 px.
    */
   public final int dpToPx(int dp) {
      return Math.round(dp * this.getResources().getDisplayMetrics().density);
   }

   /**
    * The gradient runs from the start color at the screen edge to 0, which is fully transparent,
    * toward the middle; the top and bottom scrims use different start colors.
    */
   public final View createScrim(boolean fromTop) {
      View scrim = new View(this);
      scrim.setBackground(new GradientDrawable(
              fromTop ? GradientDrawable.Orientation.TOP_BOTTOM : GradientDrawable.Orientation.BOTTOM_TOP,
              new int[]{fromTop ? -1946157056 : -654311424, 0}
      ));
      return scrim;
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Intent intent = this.getIntent();
      String id = intent.getStringExtra("chitr_id");
      String preview = intent.getStringExtra("chitr_preview");
      // Both extras are required, because without them there is no item to show.
      if(id != null && preview != null) {
         String titleExtra = intent.getStringExtra("chitr_title");
         String kindExtra = intent.getStringExtra("chitr_kind");
         String dominantExtra = intent.getStringExtra("chitr_dominant");
         String thumbExtra = intent.getStringExtra("chitr_thumb");
         // Missing title, kind, dominant and thumb extras become empty strings, so later code can
         // call isEmpty and equals on them. The video extra stays null when absent, and null later
         // means no video.
         this.item = new ChitrShowcase$Item(id, titleExtra == null ? "" : titleExtra, kindExtra == null ? "" : kindExtra, dominantExtra == null ? "" : dominantExtra, thumbExtra == null ? "" : thumbExtra, preview, intent.getStringExtra("chitr_video"));
         String placementExtra = intent.getStringExtra("chitr_placement");
         this.placement = placementExtra != null ? placementExtra : "";
         ScreenLockHelper.enableEdgeToEdge(this);
         Window window = this.getWindow();
         // Status bar hidden; a swipe shows it for a moment.
         WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, window.getDecorView());
         insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
         insetsController.hide(WindowInsetsCompat.Type.statusBars());
         Typeface typeface = ThemeUtils.loadTypeface(this);
         FrameLayout root = new FrameLayout(this);
         int bgColor = Color.BLACK;
         // Color.parseColor throws IllegalArgumentException on a string it cannot parse; the
         // exception is swallowed, so the background stays black.
         if(this.item.dominant != null && !this.item.dominant.isEmpty()) {
            try {
               bgColor = Color.parseColor(this.item.dominant);
            } catch (IllegalArgumentException ignored) {
            }
         }

         root.setBackgroundColor(bgColor);
         this.previewView = new ShowcasePreviewView(this);
         ShowcasePreviewView showcaseView = this.previewView;
         String previewUrl = this.item.previewUrl;
         // An empty thumb URL becomes null, so no thumbnail request is built below.
         String thumbUrl = this.item.thumbUrl.isEmpty()?null:this.item.thumbUrl;
         ActivityManager activityManager = (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
         RequestBuilder<android.graphics.drawable.Drawable> thumbnailRequest;
         String videoUrl;
         // Skip the video preview on low-RAM devices
         if(activityManager != null && activityManager.isLowRamDevice()) {
            videoUrl = null;
         } else {
            videoUrl = this.item.videoPreviewUrl;
         }

         RequestBuilder<android.graphics.drawable.Drawable> mainRequest = Glide.with(showcaseView).load(previewUrl);
         if(thumbUrl != null) {
            thumbnailRequest = Glide.with(showcaseView).load(thumbUrl);
         } else {
            thumbnailRequest = null;
         }

         // thumbnail(null) leaves the main request without a thumbnail; otherwise Glide shows the
         // thumb until the preview arrives. Allowing the hardware config lets decoded bitmaps live
         // in graphics memory.
         mainRequest.thumbnail(thumbnailRequest).set(Downsampler.ALLOW_HARDWARE_CONFIG, Boolean.TRUE).into(showcaseView.imageView);
         // A null here leaves the view image-only, since no TextureView is added below.
         showcaseView.videoUrl = videoUrl;
         if(videoUrl != null) {
            // The texture view starts fully transparent, so the still image under it stays visible
            // while alpha is 0. The preview view itself is passed as the surface listener.
            showcaseView.textureView = new TextureView(showcaseView.getContext());
            showcaseView.textureView.setAlpha(0.0F);
            showcaseView.textureView.setSurfaceTextureListener(showcaseView);
            showcaseView.addView(showcaseView.textureView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
         }

         // FrameLayout draws children in the order they are added, so the preview is the bottom
         // layer and the scrims, close button and text block sit above it.
         root.addView(this.previewView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
         // The bottom scrim is taller because the text block and button sit there.
         root.addView(this.createScrim(true), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.dpToPx(140), Gravity.TOP));
         root.addView(this.createScrim(false), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.dpToPx(380), Gravity.BOTTOM));
         ImageView close = new ImageView(this);
         close.setImageResource(R.drawable.ic_baseline_close_24);
         close.setColorFilter(Color.WHITE);
         close.setScaleType(ImageView.ScaleType.FIT_CENTER);
         close.setPadding(this.dpToPx(12), this.dpToPx(12), this.dpToPx(12), this.dpToPx(12));
         close.setBackgroundResource(R.drawable.rounded_bg_translucent);
         close.setContentDescription(this.getString(R.string.chitr_showcase_close));
         close.setOnClickListener(new ShowcaseClickListener(this, 0));
         // The close button is a 44 dp square, with 12 dp margins on its left and top.
         ViewGroup.MarginLayoutParams closeParams = new FrameLayout.LayoutParams(this.dpToPx(44), this.dpToPx(44), 8388659);
         closeParams.setMargins(this.dpToPx(12), this.dpToPx(12), 0, 0);
         root.addView(close, closeParams);
         LinearLayout content = new LinearLayout(this);
         content.setOrientation(LinearLayout.VERTICAL);
         TextView kind = new TextView(this);
         int kindRes;
         // Any other kind, including the empty string from a missing extra, gets the static label.
         if("video".equals(this.item.kind)) {
            kindRes = R.string.chitr_showcase_kind_video;
         } else if("motion".equals(this.item.kind)) {
            kindRes = R.string.chitr_showcase_kind_motion;
         } else {
            kindRes = R.string.chitr_showcase_kind_static;
         }

         kind.setText(kindRes);
         kind.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.ds_text_section));
         kind.setLetterSpacing(0.12F);
         kind.setAllCaps(true);
         kind.setTypeface(typeface, Typeface.BOLD);
         kind.setTextColor(-855638017);
         content.addView(kind);
         TextView title = new TextView(this);
         title.setText(this.item.title);
         title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0F);
         title.setTypeface(typeface, Typeface.BOLD);
         title.setTextColor(Color.WHITE);
         // Longer titles stop at two lines.
         title.setMaxLines(2);
         android.widget.LinearLayout.LayoutParams titleParams = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
         titleParams.topMargin = this.dpToPx(4);
         content.addView(title, titleParams);
         // The button text is not set here; onResume sets it on every resume from the current
         // install check.
         this.ctaButton = new TextView(this);
         this.ctaButton.setGravity(Gravity.CENTER);
         this.ctaButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.ds_text_button));
         this.ctaButton.setTypeface(typeface, Typeface.BOLD);
         this.ctaButton.setTextColor(this.getColor(R.color.ds_cta_on));
         this.ctaButton.setBackgroundResource(R.drawable.ds_button_primary);
         this.ctaButton.setMinHeight(this.getResources().getDimensionPixelSize(R.dimen.ds_touch_min));
         this.ctaButton.setPadding(this.dpToPx(16), this.dpToPx(14), this.dpToPx(16), this.dpToPx(14));
         this.ctaButton.setOnClickListener(new ShowcaseClickListener(this, 1));
         android.widget.LinearLayout.LayoutParams ctaParams = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
         ctaParams.topMargin = this.dpToPx(18);
         content.addView(this.ctaButton, ctaParams);
         this.noteView = new TextView(this);
         this.noteView.setGravity(Gravity.CENTER);
         this.noteView.setText(R.string.chitr_showcase_note_store);
         this.noteView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.ds_text_caption));
         this.noteView.setTypeface(typeface);
         this.noteView.setTextColor(-1711276033);
         android.widget.LinearLayout.LayoutParams noteParams = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
         noteParams.topMargin = this.dpToPx(8);
         content.addView(this.noteView, noteParams);
         // The block is anchored to the bottom, over the taller bottom scrim.
         root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
         int margin = this.getResources().getDimensionPixelSize(R.dimen.ds_screen_margin);
         // The listener receives the close button, the bottom block and the screen margin, and is
         // attached to root so it runs whenever insets are dispatched to it.
         ShowcaseInsetsListener insetsListener = new ShowcaseInsetsListener(this, close, content, margin);
         ViewCompat.setOnApplyWindowInsetsListener(root, insetsListener);
         this.setContentView(root);
      } else {
         this.finish();
      }
   }

   @Override
   public final void onDestroy() {
      // previewView stays null when onCreate finished early, hence the check.
      if(this.previewView != null) {
         this.previewView.active = false;
         this.previewView.prepared = false;
         // The player is released and nulled so no field keeps a reference to a released player.
         if(this.previewView.mediaPlayer != null) {
            this.previewView.mediaPlayer.release();
            this.previewView.mediaPlayer = null;
         }
      }

      super.onDestroy();
   }

   @Override
   public final void onPause() {
      this.previewView.active = false;
      // pause is called only while prepared is set; clearing active first records that playback is
      // no longer wanted.
      if(this.previewView.mediaPlayer != null && this.previewView.prepared) {
         this.previewView.mediaPlayer.pause();
      }

      super.onPause();
   }

   @Override
   public final void onResume() {
      super.onResume();
      // The check runs on every resume, so returning after an install switches the label from get
      // to open and hides the note.
      boolean installed = ChitrShowcaseUtil.isChitrInstalled(this);
      int textRes;
      if(installed) {
         textRes = R.string.chitr_showcase_open;
      } else {
         textRes = R.string.chitr_showcase_get;
      }

      this.ctaButton.setText(textRes);
      // The store note is hidden once the app is installed.
      this.noteView.setVisibility(installed?View.GONE:defaultFlag);
      this.previewView.active = true;
      // The player is created lazily on the first resume; after a pause, a prepared player
      // restarts with start, and an existing player that is not yet prepared is left alone.
      if(this.previewView.mediaPlayer == null) {
         this.previewView.initPlayer();
      } else if(this.previewView.prepared) {
         this.previewView.mediaPlayer.start();
      }

   }
}
