package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public abstract class MaterialUtils {
    // Cached zigzag effect and the amplitude it was built for
    public static float cachedAmplitude = -1f;
    public static android.graphics.PathDashPathEffect zigzagEffect;

    public abstract void onDragStateChanged(int state);

    public static void applyStrokeStyle(Paint paint, boolean stroke, float strokeWidth) {
        if (!stroke) {
            return;
        }
        // Clears any path effect, such as the zigzag one; with stroke false the paint is left as
        // it is.
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

 public static final int[] EMPTY_INTS = new int[0];

 public static final long[] EMPTY_LONGS = new long[0];

 public static final Object[] EMPTY_OBJECTS = new Object[0];

 public static final Object LOCK = new Object();


 public static float centerFor(float start, float size, int count) {
     if (count > 0) {
         return start + (size / 2.0f);
     }
     return start;
 }

 public static float centerOffset(float start, float offset, float size, int count) {
     if (count > 0) {
         // When count is positive the result depends on offset, not start.
         return offset + (size / 2.0f);
     }
     return start;
 }

 public static int mixHash(int hash) {
     // Only the low 32 bits of each product survive the int casts, so this equals int
     // multiplication with wraparound.
     long product = ((long) hash) * -862048943;
     int rotated = Integer.rotateLeft((int) product, 15);
     long mixed = rotated * 461845907L;
     return (int) mixed;
 }

 public static float spanFor(float width, float height, int maxSize) {
     // E.g. width 10, height 4, maxSize 3 gives 18; maxSize 0 or 1 gives just width.
     return (Math.max(0, maxSize - 1) * height) + width;
 }

 public static TypedValue resolveTypedValue(Context context, int attributeId) {
     TypedValue resolvedValue = new TypedValue();
     // Returns null when the theme has no value for the attribute; references are followed.
     return context.getTheme().resolveAttribute(attributeId, resolvedValue, true) ? resolvedValue : null;
 }

 public static boolean getThemeBoolean(Context context, int attributeId, boolean defaultValue) {
     TypedValue resolvedValue = resolveTypedValue(context, attributeId);
     // Type 18 is TypedValue.TYPE_INT_BOOLEAN; any other type, or an unresolved attribute, yields
     // defaultValue.
     return (resolvedValue == null || resolvedValue.type != 18) ? defaultValue : (resolvedValue.data != 0);
 }

 public static TypedValue getRequiredTypedValue(Context context, int attributeId, String name) {
     TypedValue resolvedValue = resolveTypedValue(context, attributeId);
     if (resolvedValue == null) {
         throw new IllegalArgumentException(String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", name, context.getResources().getResourceName(attributeId)));
     }
     return resolvedValue;
 }


 public static void unzipTheme(File source, File destinationDir) throws IOException {
     if (!destinationDir.exists()) {
         destinationDir.mkdirs();
     }

     try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(source)))) {

         ZipEntry entry;
         byte[] buffer = new byte[8192];
         // Counts bytes across all entries, so the 256 MiB cap applies to the whole archive, not
         // to each file.
         long totalBytes = 0;
         int entriesCount = 0;
         final long MAX_SIZE = 256 * 1024 * 1024;
         final int MAX_ENTRIES = 1024;

         // Entry paths are compared in canonical form, so "..", symlinks and redundant separators
         // are resolved before the check.
         String canonicalDestinationDirPath = destinationDir.getCanonicalPath();

         while ((entry = zis.getNextEntry()) != null) {
             // Directory entries count toward MAX_ENTRIES too.
             entriesCount++;
             if (entriesCount > MAX_ENTRIES) {
                 throw new IOException("Too many theme entries");
             }

             // The check below appends File.separator, so a sibling such as "themes2" cannot pass
             // as inside "themes", and an entry resolving to the destination itself is rejected.
             File newFile = new File(destinationDir, entry.getName()).getCanonicalFile();
             String canonicalDestinationFile = newFile.getPath();
             
             // CWE-22 Zip Slip protection
             if (!canonicalDestinationFile.startsWith(canonicalDestinationDirPath + File.separator)) {
                 throw new IOException("Theme entry escapes its directory");
             }

             File fileToEnsure = entry.isDirectory() ? newFile : newFile.getParentFile();

             // mkdirs returns false when the directory already exists, so it is only called when
             // missing.
             if (!fileToEnsure.isDirectory()) {
                 if (!fileToEnsure.mkdirs()) {
                     throw new IOException("Failed to ensure directory: " + fileToEnsure.getAbsolutePath());
                 }
             }

             if (!entry.isDirectory()) {
                 try (FileOutputStream fos = new FileOutputStream(newFile)) {
                     int len;
                     while ((len = zis.read(buffer)) != -1) {
                         totalBytes += len;
                         // Checked before writing, so the chunk that crosses the limit is not
                         // written; earlier output stays on disk.
                         if (totalBytes > MAX_SIZE) {
                             throw new IOException("Theme exceeds size limit");
                         }
                         fos.write(buffer, 0, len);
                     }
                 }
             }
         }
     }
 }



    public static boolean applyZigzagEffect(Paint paint, float amplitude) {
        // Returns false and leaves the paint untouched when the mode is off.
        if (!LauncherHelpers.synthwaveActive) return false;
        
        // Rebuilt whenever the amplitude changes; the null check forces the first build. A NaN
        // amplitude never matches and rebuilds on every call.
        if (zigzagEffect == null || cachedAmplitude != amplitude) {
            // E.g. amplitude 10: dx 7.5, dy 3, dash spacing 21, height ±13, stamp advance 150,
            // stroke width 1.5.
            float dx = amplitude * 0.75f;
            float dy = amplitude * 0.3f;
            float dashLength = amplitude * 2.1f;
            float maxDisplacement = amplitude * 1.3f;

            android.graphics.Path shape = new android.graphics.Path();
            // Three slanted quads at -dashLength, 0 and +dashLength form one stamp.
            for (int i = -1; i <= 1; i++) {
                float base = i * dashLength;
                shape.moveTo(base - dx, maxDisplacement);
                shape.lineTo(base - dx + dy, maxDisplacement);
                shape.lineTo(base + dx + dy, -maxDisplacement);
                shape.lineTo(base + dx, -maxDisplacement);
                shape.close();
            }

            zigzagEffect = new android.graphics.PathDashPathEffect(
                    shape,
                    amplitude * 15f,
                    0f,
                    android.graphics.PathDashPathEffect.Style.ROTATE);
            
            cachedAmplitude = amplitude;
        }

        paint.setPathEffect(zigzagEffect);
        paint.setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);
        // Never thinner than 1; amplitudes below about 6.67 all give 1.
        paint.setStrokeWidth(Math.max(1.0f, amplitude * 0.15f));
        return true;
    }

 /**
  * Needs array[0..size) sorted ascending. Returns a matching index, or ~insertionPoint when
  * absent; e.g. {1,3,5} searching 4 returns ~2 = -3.
  */
 public static final int binarySearchInts(int size, int value, int[] array) {
     int high = size - 1;
     int low = 0;
     while (low <= high) {
         // The unsigned shift keeps the midpoint right even when low + high overflows int.
         int mid = (low + high) >>> 1;
         int midValue = array[mid];
         if (midValue < value) {
             low = mid + 1;
         } else if (midValue <= value) {
             return mid;
         } else {
             high = mid - 1;
         }
     }
     return ~low;
 }

 /**
  * Same contract as binarySearchInts, for longs.
  */
 public static final int binarySearchLongs(long[] array, int size, long value) {
     int high = size - 1;
     int low = 0;
     while (low <= high) {
         int mid = (low + high) >>> 1;
         long midValue = array[mid];
         if (midValue < value) {
             low = mid + 1;
         } else if (midValue <= value) {
             return mid;
         } else {
             high = mid - 1;
         }
     }
     return ~low;
 }

 public abstract int getOrderedChildIndex(int index, View view);

 public abstract void onViewPositionChanged(View view, int left, int top);

  public abstract void onViewReleased(View releasedChild, float xvel, float yvel);



 public int clampViewPosition(View child, int position) {
     return 0;
 }

 public int getViewDragRange(View child) {
     return 0;
 }

  public int getCount() {
      return 0;
 }



 public static Set loadEmojiConsistencySet() {
     try {
         // Looked up by reflection, so a missing class or method lands in the catch and yields an
         // empty set.
         Object set =
                 Class.forName("android.text.EmojiConsistency")
                         .getMethod("getEmojiConsistencySet")
                         .invoke(null);
         if (set == null) {
             return Collections.emptySet();
         } else {
             Set emojiConsistencySet = (Set) set;
             for (Object o : emojiConsistencySet) {
                 // One element that is not an int[] discards the whole set.
                 if (!(o instanceof int[])) {
                     return Collections.emptySet();
                 }
             }
              return emojiConsistencySet;
         }
     } catch (Throwable t) {
         // Failed to get emoji consistency set, no result.
         return Collections.emptySet();
     }
 }

 public static byte[] getPackageSignatureSha1(Context localContext, String packageName) throws PackageManager.NameNotFoundException {
     // 64 is PackageManager.GET_SIGNATURES.
     PackageInfo pkgInfo = localContext.getPackageManager().getPackageInfo(packageName, 64);

     Signature[] packageSigs = pkgInfo.signatures;
     if (packageSigs == null || packageSigs.length != 1) {
         // Only a single signing certificate is accepted.
         return null;
     }

     // Tried twice; null if no SHA1 digest is available.
     MessageDigest sha1 = null;
     for (int i = 0; i < 2; i++) {
         try {
             sha1 = MessageDigest.getInstance("SHA1");
             if (sha1 != null) {
                 break;
             }
         } catch (NoSuchAlgorithmException ignored) {
         }
     }
     if (sha1 == null) {
         return null;
     }
     return sha1.digest(pkgInfo.signatures[0].toByteArray());
 }


 public void onRangeChanged(int rangeStart, int rangeLength) {
 }

 public void onReset() {
 }

 public void onViewCaptured(int capturedChild, View activePointerId) {
 }


 public abstract double interpolate(double y) ;

 public abstract void getPosition(double t, double[] values);

 public abstract void getPositionFloat(double t, float[] values) ;

 public abstract double getSlope(double t);

 public abstract void getDerivative(double t, double[] slopes);

 public abstract double[] getTimePoints();

    public abstract boolean tryCaptureView(int pointerId, View activePointerId);


}
