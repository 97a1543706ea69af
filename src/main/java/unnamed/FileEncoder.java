/*
 * Writes a data object to a file under Glide Options and returns a boolean result.
 */
package unnamed;

import com.bumptech.glide.load.Options;
import java.io.File;

public interface FileEncoder {
    boolean writeToFile(Object data, File file, Options options);
}
