/*
 * Abstraction over an image source that reads orientation and Glide image type, resets, and
 * decodes a Bitmap with given options.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;

public interface ImageHeaderReader {
    int getOrientation() throws IOException;

    ImageHeaderParser.ImageType getImageType() throws IOException;

    void reset();

    Bitmap decodeBitmap(BitmapFactory.Options options);
}
