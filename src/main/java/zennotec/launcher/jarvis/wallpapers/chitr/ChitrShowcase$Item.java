/*
 * Holds one showcase entry as immutable strings: an id, title, kind, dominant color string, and
 * thumbnail, preview and video-preview URLs. Equality compares every field except dominant, and
 * the video URL goes through Objects.equals so two nulls match. The hash uses the id alone, which
 * stays consistent with equals because equal items share an id.
 */
package zennotec.launcher.jarvis.wallpapers.chitr;

import java.util.Objects;

public final class ChitrShowcase$Item {
   public final String id;
   public final String title;
   public final String kind;
   public final String dominant;
   public final String thumbUrl;
   public final String previewUrl;
   public final String videoPreviewUrl;

   public ChitrShowcase$Item(String id, String title, String kind, String dominant, String thumbUrl, String previewUrl, String videoPreviewUrl) {
      this.id = id;
      this.title = title;
      this.kind = kind;
      this.dominant = dominant;
      this.thumbUrl = thumbUrl;
      this.previewUrl = previewUrl;
      this.videoPreviewUrl = videoPreviewUrl;
   }

   @Override
   public boolean equals(Object o){
      if (!(o instanceof ChitrShowcase$Item)) {
         return false;
      }
      ChitrShowcase$Item item = (ChitrShowcase$Item)o;
      return id.equals(item.id)&& title.equals(item.title) && kind.equals(item.kind)
              && thumbUrl.equals(item.thumbUrl)&& previewUrl.equals(item.previewUrl)&& Objects.equals(videoPreviewUrl, item.videoPreviewUrl);
   }

   @Override
   public int hashCode() {
      return this.id.hashCode();
   }
}
