/*
 * Gathers unrelated static helpers alongside abstract callbacks: paint styling with a cached
 * zigzag dash effect, theme attribute lookup, bounded zip extraction, parsing of a per-package
 * flag override file, sorted-array binary search and building of a byte-string prefix trie. Most
 * static members stand alone. The zigzag helper shares two static cache fields, and
 * applyStrokeStyle clears any path effect it installed. buildPrefixTrie sorts and prunes its
 * options before handing them to the recursive writeTrie, which needs sorted input, while
 * getHermeticOverrides locates the override file and leaves line parsing to parseOverridesFile.
 * wrapThrowable and unwrapAndThrow form a pair around Kotlin Result failures, the latter
 * rethrowing through sneakyThrow.
 */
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

/**
 * Being abstract, it cannot be instantiated: the static helpers are called on the class directly,
 * and subclasses must supply the abstract drag and curve callbacks.
 */
public abstract class MaterialUtils {
    // Cached zigzag effect and the amplitude it was built for
    public static float cachedAmplitude = -1f;
    /**
     * Both fields are static, so every caller shares one cache; a null effect forces the first
     * build whatever cachedAmplitude holds.
     */
    public static android.graphics.PathDashPathEffect zigzagEffect;

    public abstract void onDragStateChanged(int state);

    /**
     * When stroke is false the paint is left untouched; otherwise any path effect, such as the
     * zigzag set by applyZigzagEffect, is removed before switching to a plain stroke of the given
     * width.
     */
    public static void applyStrokeStyle(Paint paint, boolean stroke, float strokeWidth) {
        if (!stroke) {
            return;
        }
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

 /**
  * Shared zero-length arrays let callers return empty results without allocating, and being empty
  * they cannot be changed.
  */
 public static final int[] EMPTY_INTS = new int[0];

 public static final long[] EMPTY_LONGS = new long[0];

 public static final Object[] EMPTY_OBJECTS = new Object[0];

 public static final Object LOCK = new Object();

 public static final Object pool = null; // datatransport's scheduler provider (ValueProvider2 kind 5) stays out with that library copy

 /**
  * Returns the midpoint of a span only when it holds at least one item: start 10, size 20 and
  * count 3 give 20, while a count of 0 or less returns start 10 unchanged.
  */
 public static float centerFor(float start, float size, int count) {
     if (count > 0) {
         return start + (size / 2.0f);
     }
     return start;
 }

 /**
  * Unlike centerFor, a positive count measures from offset rather than start, so start matters
  * only when count is zero or less; offset 5, size 20 and count 1 give 15.
  */
 public static float centerOffset(float start, float offset, float size, int count) {
     if (count > 0) {
         return offset + (size / 2.0f);
     }
     return start;
 }

 /**
  * Scrambles the bits by multiplying, rotating left by 15 and multiplying again; each long product
  * is cut back to its low 32 bits, so the result equals the same steps done with wrapping int
  * arithmetic.
  */
 public static int mixHash(int hash) {
     long product = ((long) hash) * -862048943;
     int rotated = Integer.rotateLeft((int) product, 15);
     long mixed = rotated * 461845907L;
     return (int) mixed;
 }

 /**
  * Adds one height for every item beyond the first to width: width 10, height 4 and maxSize 3 give
  * 2*4+10 = 18, and a maxSize of 0 or 1 gives just width because the count is clamped at zero.
  */
 public static float spanFor(float width, float height, int maxSize) {
     return (Math.max(0, maxSize - 1) * height) + width;
 }

 /**
  * Resolves with reference resolution on, so an attribute pointing at another resource yields the
  * final value; returns null rather than a half-filled TypedValue when the theme lacks the
  * attribute.
  */
 public static TypedValue resolveTypedValue(Context context, int attributeId) {
     TypedValue resolvedValue = new TypedValue();
     return context.getTheme().resolveAttribute(attributeId, resolvedValue, true) ? resolvedValue : null;
 }

 public static boolean getThemeBoolean(Context context, int attributeId, boolean defaultValue) {
     TypedValue resolvedValue = resolveTypedValue(context, attributeId);
     // Any type other than TYPE_INT_BOOLEAN, or an unresolved attribute, yields defaultValue.
     return (resolvedValue == null || resolvedValue.type != TypedValue.TYPE_INT_BOOLEAN) ? defaultValue : (resolvedValue.data != 0);
 }

 /**
  * For attributes whose absence is a setup error: the exception names both the requesting
  * component and the resource name of the unresolved attribute.
  */
 public static TypedValue getRequiredTypedValue(Context context, int attributeId, String name) {
     TypedValue resolvedValue = resolveTypedValue(context, attributeId);
     if (resolvedValue == null) {
         throw new IllegalArgumentException(String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", name, context.getResources().getResourceName(attributeId)));
     }
     return resolvedValue;
 }

 /**
  * Counterpart of wrapThrowable: a Result failure is rethrown as its stored exception, checked or
  * not, while any other value, null included, returns normally.
  */
 public static final void unwrapAndThrow(Object obj) {
     if (obj instanceof kotlin.Result.Failure) {
         throw sneakyThrow(((kotlin.Result.Failure) obj).exception);
     }
 }

 /**
  * Extracts every entry under destinationDir, refusing more than 1024 entries or more than 256 MiB
  * of data in total; an IOException stops extraction, and files already written stay on disk.
  */
 public static void unzipTheme(File source, File destinationDir) throws IOException {
     if (!destinationDir.exists()) {
         destinationDir.mkdirs();
     }

     try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(source)))) {

         ZipEntry entry;
         byte[] buffer = new byte[8192];
         long totalBytes = 0;
         int entriesCount = 0;
         // The limit counts bytes actually read from the stream across all entries, not the sizes
         // declared in entry headers.
         final long MAX_SIZE = 256 * 1024 * 1024;
         final int MAX_ENTRIES = 1024;

         // Canonical paths resolve '..' segments and symbolic links on both sides before the
         // prefix check below.
         String canonicalDestinationDirPath = destinationDir.getCanonicalPath();

         while ((entry = zis.getNextEntry()) != null) {
             entriesCount++;
             if (entriesCount > MAX_ENTRIES) {
                 throw new IOException("Too many theme entries");
             }

             File newFile = new File(destinationDir, entry.getName()).getCanonicalFile();
             // Appending the separator in the check keeps a sibling such as dest-other from
             // passing as a child of dest; an entry that resolves to the destination itself also
             // fails, since its path lacks the trailing separator.
             String canonicalDestinationFile = newFile.getPath();
             
             // CWE-22 Zip Slip protection
             if (!canonicalDestinationFile.startsWith(canonicalDestinationDirPath + File.separator)) {
                 throw new IOException("Theme entry escapes its directory");
             }

             // Directory entries create themselves and file entries create their parent, because
             // an archive need not list a file's directories before the file.
             File fileToEnsure = entry.isDirectory() ? newFile : newFile.getParentFile();

             if (!fileToEnsure.isDirectory()) {
                 if (!fileToEnsure.mkdirs()) {
                     throw new IOException("Failed to ensure directory: " + fileToEnsure.getAbsolutePath());
                 }
             }

             if (!entry.isDirectory()) {
                 // zis.read returns -1 at the end of the current entry, not of the archive, so
                 // each loop copies exactly one entry; an existing file at that path is
                 // overwritten.
                 try (FileOutputStream fos = new FileOutputStream(newFile)) {
                     int len;
                     while ((len = zis.read(buffer)) != -1) {
                         totalBytes += len;
                         // The check runs before writing, so the chunk that crosses the limit is
                         // never written.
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

 /**
  * Returns an Optional holding the package-to-flag map read from overrides.txt in the app's
  * phenotype_hermetic directory, or an empty Optional when that directory can't be obtained or the
  * file doesn't exist. StrictMode is relaxed only for this call, and the thread's earlier policy
  * is restored in finally even if parsing throws.
  */
 public static java.util.Optional getHermeticOverrides(Context ctx) {
     android.os.StrictMode.ThreadPolicy policy = android.os.StrictMode.allowThreadDiskReads();
        try {
            // The returned policy is not kept because the one saved above, taken before either
            // relaxation, is the policy that must be restored.
            android.os.StrictMode.allowThreadDiskWrites();
            java.util.Optional it = java.util.Optional.empty();
            java.util.Optional source = it;
            File overridesFile = null;
            try {
                // getDir creates the directory when absent, which is why writes are allowed as
                // well as reads; a RuntimeException here is logged and treated as no file.
                overridesFile = new File(ctx.getDir("phenotype_hermetic", 0), "overrides.txt");
            } catch (RuntimeException e) {
                Log.e("HermeticFileOverrides", "no data dir", e);
            }
            if (overridesFile != null && overridesFile.exists()) {
                source = java.util.Optional.of(overridesFile);
            }

            if (source.isPresent()) {
                // A read error surfaces as a RuntimeException from parseOverridesFile and reaches
                // the caller after the policy is restored.
                HashMap overridesConfig = parseOverridesFile(ctx, (File) source.get());
                it = java.util.Optional.of(overridesConfig);
            }
            return it;
        } finally {
            android.os.StrictMode.setThreadPolicy(policy);
        }
 }

 /**
  * Reads lines of the form 'package flag value' into a map from package to a map of URI-decoded
  * flag names to URI-decoded values. The split limit of 3 lets values keep inner spaces, so
  * 'com.example my%20flag a b' stores 'my flag' -> 'a b' under com.example; a line with fewer
  * parts is logged and skipped, and a repeated flag keeps its last value.
  */
 public static HashMap parseOverridesFile(Context ctx, File overridesFile) {
     try {
         try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(overridesFile)))) {
             HashMap packages = new HashMap();
             // Caches decoded values by raw text so identical raw values on many lines share one
             // decoded String.
             HashMap inProcessOptimizedValues = new HashMap();
             while (true) {
                 String line = reader.readLine();
                 if (line != null) {
                     String[] parsed = line.split(" ", 3);
                     if (parsed.length != 3) {
                         Log.e("HermeticFileOverrides", "Invalid: " + line);
                     } else {
                         // The parsed parts are explicitly copied before they are decoded and stored.
                         String pkg = new String(parsed[0]);
                         String flag = Uri.decode(new String(parsed[1]));
                         String value = (String) inProcessOptimizedValues.get(parsed[2]);
                         if (value == null) {
                             String rawValue = new String(parsed[2]);
                             value = Uri.decode(rawValue);
                             // A decoded value of 1024 characters or more is cached only when
                             // decoding returned the raw string object itself, since key and value
                             // are then one object and caching adds no second copy.
                             if (value.length() < 1024 || value == rawValue) {
                                 inProcessOptimizedValues.put(rawValue, value);
                             }
                         }
                         HashMap map = (HashMap) packages.get(pkg);
                         if (map == null) {
                             map = new HashMap();
                             packages.put(pkg, map);
                         }
                         map.put(flag, value);

                     }
                 } else {
                     Log.w("HermeticFileOverrides", "Parsed " + overridesFile + " for Android package " + ctx.getPackageName());
                     // End of file returns the map; a file with no valid lines yields an empty
                     // map, not an error.
                     return packages;
                 }
             }
         }
     } catch (IOException e) {
         // Any read failure, including a file removed after the existence check, is rethrown
         // unchecked.
         throw new RuntimeException(e);
     }
 }

    /**
     * Returns false and leaves paint untouched unless LauncherHelpers.synthwaveActive is set;
     * otherwise it installs a filled-and-stroked zigzag effect, rebuilding it only when amplitude
     * differs from the cached one.
     */
    public static boolean applyZigzagEffect(Paint paint, float amplitude) {
        if (!LauncherHelpers.synthwaveActive) return false;
        
        if (zigzagEffect == null || cachedAmplitude != amplitude) {
            // For amplitude 10: dx 7.5, dy 3, dashLength 21 and maxDisplacement 13, so each
            // parallelogram is 26 units tall.
            float dx = amplitude * 0.75f;
            float dy = amplitude * 0.3f;
            float dashLength = amplitude * 2.1f;
            float maxDisplacement = amplitude * 1.3f;

            android.graphics.Path shape = new android.graphics.Path();
            // Three parallelograms at -dashLength, 0 and +dashLength form one stamp; in each, the
            // edge at y = maxDisplacement spans base-dx to base-dx+dy and the edge at y =
            // -maxDisplacement spans base+dx to base+dx+dy.
            for (int i = -1; i <= 1; i++) {
                float base = i * dashLength;
                shape.moveTo(base - dx, maxDisplacement);
                shape.lineTo(base - dx + dy, maxDisplacement);
                shape.lineTo(base + dx + dy, -maxDisplacement);
                shape.lineTo(base + dx, -maxDisplacement);
                shape.close();
            }

            // The stamp repeats every 15 amplitudes along the path from phase 0, and ROTATE turns
            // each copy to follow the path's direction; amplitude 10 gives an advance of 150.
            zigzagEffect = new android.graphics.PathDashPathEffect(
                    shape,
                    amplitude * 15f,
                    0f,
                    android.graphics.PathDashPathEffect.Style.ROTATE);
            
            cachedAmplitude = amplitude;
        }

        paint.setPathEffect(zigzagEffect);
        paint.setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);
        // Stroke width grows by 0.15 per amplitude unit but never drops below 1: amplitude 4 gives
        // 1 and amplitude 10 gives 1.5.
        paint.setStrokeWidth(Math.max(1.0f, amplitude * 0.15f));
        return true;
    }

 /**
  * Searches the first size elements of an ascending array, returning the match index or
  * ~insertionPoint; for [1, 3, 5] and value 4 the loop ends with low 2 and returns ~2 = -3. Among
  * equal values any one may be returned.
  */
 public static final int binarySearchInts(int size, int value, int[] array) {
     int high = size - 1;
     int low = 0;
     while (low <= high) {
         // The unsigned shift halves the sum correctly even when low + high overflows int.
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
  * Same contract as binarySearchInts for longs, with the array as the first parameter.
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

  // Encodes the options in [fromIndex, toIndex) as a trie of ints written to the sink.
  public static void writeTrie(long nodeOffset, okio.Buffer sink, int byteIndex, ArrayList options, int fromIndex, int toIndex, ArrayList indexes) {
     // A select node is written as [count, prefixIndex, count sorted distinct bytes, count
     // results]; a scan node as [-prefixLength, prefixIndex, prefixLength bytes, one result]. A
     // result of 0 or more is a matched option's index, and a negative result is minus the child
     // node's position in ints from the trie start. options must be sorted without duplicates, and
     // nodeOffset is the position where sink's content begins in the whole trie.
     int prefixIndex;
     int start;
     int rangeEnd;
     // Requires a non-empty range and no option shorter than byteIndex; either violation throws
     // IllegalArgumentException.
     if (fromIndex >= toIndex) {
         throw new IllegalArgumentException("Failed requirement.".toString());
     }
     for (int k = fromIndex; k < toIndex; k++) {
         if (((okio.ByteString) options.get(k)).size() < byteIndex) {
             throw new IllegalArgumentException("Failed requirement.".toString());
         }
     }
     okio.ByteString first = (okio.ByteString) options.get(fromIndex);
     okio.ByteString last = (okio.ByteString) options.get(toIndex - 1);
     // When the first option ends exactly at byteIndex it is matched at this node: its index
     // becomes prefixIndex and it is left out of the branches, so the rest start one later.
     if (byteIndex == first.size()) {
         prefixIndex = ((Number) indexes.get(fromIndex)).intValue();
         start = fromIndex + 1;
         first = (okio.ByteString) options.get(start);
     } else {
         prefixIndex = -1;
         start = fromIndex;
     }
     // In a sorted range, differing bytes at byteIndex between first and last mean the range
     // splits, so a select node is written; equal bytes mean every option shares that byte, giving
     // a scan node.
     if (first.getByte(byteIndex) != last.getByte(byteIndex)) {
         int selectChoiceCount = 1;
         for (int k = start + 1; k < toIndex; k++) {
             if (((okio.ByteString) options.get(k - 1)).getByte(byteIndex) != ((okio.ByteString) options.get(k)).getByte(byteIndex)) {
                 selectChoiceCount++;
             }
         }
         long bytesPerInt = 4;
         // Children sit right after this node's 2 header ints, count bytes and count results. For
         // 'a' and 'b' at byteIndex 0 with an empty sink and nodeOffset 0, count is 2 and children
         // would start at int 6; both are one-byte leaves, so the node is [2, -1, 97, 98, index of
         // a, index of b].
         long childNodesOffset = 2 + nodeOffset + (sink.size() / bytesPerInt) + ((long) (selectChoiceCount * 2));
         sink.writeInt(selectChoiceCount);
         sink.writeInt(prefixIndex);
         for (int k = start; k < toIndex; k++) {
             byte rangeByte = ((okio.ByteString) options.get(k)).getByte(byteIndex);
             if (k == start || rangeByte != ((okio.ByteString) options.get(k - 1)).getByte(byteIndex)) {
                 // Masking with 255 stores bytes above 127 as 128 to 255 rather than as negative
                 // ints.
                 sink.writeInt(rangeByte & 255);
             }
         }
         okio.Buffer childNodes = new okio.Buffer();
         int rangeStart = start;
         // Walks runs of options sharing the byte at byteIndex; each run becomes either a direct
         // option index or a child node appended to childNodes.
         while (rangeStart < toIndex) {
             byte rangeByte = ((okio.ByteString) options.get(rangeStart)).getByte(byteIndex);
             int next = rangeStart + 1;
             int k = next;
             while (true) {
                 if (k >= toIndex) {
                     rangeEnd = toIndex;
                     break;
                 } else if (rangeByte != ((okio.ByteString) options.get(k)).getByte(byteIndex)) {
                     rangeEnd = k;
                     break;
                 } else {
                     k++;
                 }
             }
             // A run of one option that ends right after this byte needs no child node, so its
             // index is the result.
             if (next == rangeEnd && byteIndex + 1 == ((okio.ByteString) options.get(rangeStart)).size()) {
                 sink.writeInt(((Number) indexes.get(rangeStart)).intValue());
             } else {
                 // The child's absolute position is childNodesOffset plus the child buffer's
                 // current length in ints, negated to mark a node rather than an option index.
                 sink.writeInt(((int) ((childNodes.size() / bytesPerInt) + childNodesOffset)) * -1);
                 writeTrie(childNodesOffset, childNodes, byteIndex + 1, options, rangeStart, rangeEnd, indexes);
             }
             rangeStart = rangeEnd;
         }
         // Children are appended only after every result is written, which the offset arithmetic
         // above relies on.
         sink.write(childNodes, childNodes.size());
     } else {
         // Counts how many bytes first and last share from byteIndex on; in a sorted range every
         // option between them shares that run.
         int min = Math.min(first.size(), last.size());
         int k = byteIndex;
         int prefixLength = 0;
         while (k < min && first.getByte(k) == last.getByte(k)) {
             prefixLength++;
             k++;
         }
        // A scan node takes 2 header ints, prefixLength bytes and one result int before its child
        // begins.
        long childNodesOffset = (sink.size() / 4) + nodeOffset + 2 + ((long) prefixLength) + 1;
         // For 'abc' and 'abd' from byteIndex 0 with an empty sink, prefixLength is 2, the node is
         // [-2, -1, 97, 98, -5], and the select node for c and d starts at int 5.
         sink.writeInt(prefixLength * -1);
         sink.writeInt(prefixIndex);
         int prefixEnd = byteIndex + prefixLength;
         for (int b = byteIndex; b < prefixEnd; b++) {
             sink.writeInt(first.getByte(b) & 255);
         }
         // A single remaining option must end exactly at the prefix end, otherwise
         // IllegalStateException is thrown.
         if (start + 1 == toIndex) {
             if (prefixEnd != ((okio.ByteString) options.get(start)).size()) {
                 throw new IllegalStateException("Check failed.".toString());
             }
            sink.writeInt(((Number) indexes.get(start)).intValue());
        } else {
            okio.Buffer childNodes = new okio.Buffer();
            // childNodes is still empty here, so the child starts exactly at childNodesOffset.
            sink.writeInt(((int) ((childNodes.size() / 4) + childNodesOffset)) * -1);
            writeTrie(childNodesOffset, childNodes, prefixEnd, options, start, toIndex, indexes);
             sink.write(childNodes, childNodes.size());
        }
    }
}

    /**
     * Wraps exception in a Kotlin Result failure, the value unwrapAndThrow recognizes and
     * rethrows.
     */
    public static final Object wrapThrowable(Throwable exception) {
     return kotlin.ResultKt.createFailure(exception);
 }

 public int clampViewPosition(View child, int position) {
     return 0;
 }

 public int getViewDragRange(View child) {
     return 0;
 }

  public int getCount() {
      return 0;
 }

 /**
  * Returns a read-only view of array[offset, offset+size), so later writes to array show through,
  * because Arrays.asList is backed by the array. A negative size throws IllegalArgumentException,
  * a range outside the array throws IndexOutOfBoundsException, and size 0 returns the shared empty
  * list.
  */
 public static List createImmutableList(int size, int offset, Object[] array) {
     if (size < 0) {
         throw new IllegalArgumentException();
     }
     java.util.Objects.checkFromIndexSize(offset, size, array.length);
     return size == 0 ? Collections.emptyList() : Collections.unmodifiableList(Arrays.asList(array).subList(offset, offset + size));
 }

 /**
  * Creates the curve fit for the given type: 0 is monotonic, 2 is constant and any other
  * type is linear. A single sample point always gives a constant fit.
  *
  * @param type the type of curve fit
  * @param time location of sample points along the curve
  * @param curve sample values
  * @return instance of the curve fit
  */
 public static androidx.constraintlayout.core.motion.utils.CurveFit createInterpolator(int type, double[] time, double[][] curve) {
     if (time.length == 1) {
         type = 2;
     }
     switch (type) {
         case 0:
             return new androidx.constraintlayout.core.motion.utils.MonotonicCurveFit(time, curve);
         case 2:
             return androidx.constraintlayout.core.motion.utils.CurveFit.get(2, time, curve);
         default:
             androidx.constraintlayout.core.motion.utils.LinearCurveFit linear = new androidx.constraintlayout.core.motion.utils.LinearCurveFit(time, curve);
             int length = curve[0].length;
             if (length > 2) {
                 double previous = 0.0;
                 int k = 0;
                 while (k < time.length) {
                     double current = curve[k][0];
                     if (k > 0) {
                         Math.hypot(current - previous, current - previous);
                     }
                     k++;
                     previous = current;
                 }
             }
             return linear;
     }
 }

 /**
  * Finds android.text.EmojiConsistency by reflection and calls its static getEmojiConsistencySet,
  * so this runs even where that class is absent. Any failure, a null result or an element that
  * isn't an int[] gives an empty set rather than a partial one.
  */
 public static Set loadEmojiConsistencySet() {
     try {
         Object set =
                 Class.forName("android.text.EmojiConsistency")
                         .getMethod("getEmojiConsistencySet")
                         .invoke(null);
         if (set == null) {
             return Collections.emptySet();
         } else {
             Set emojiConsistencySet = (Set) set;
             for (Object o : emojiConsistencySet) {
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

 /**
  * Returns the SHA-1 digest of the package's signing certificate, or null when the package reports
  * anything other than exactly one signature or no SHA1 digest can be obtained; a package that
  * isn't installed throws NameNotFoundException.
  */
 public static byte[] getPackageSignatureSha1(Context localContext, String packageName) throws PackageManager.NameNotFoundException {
     PackageInfo pkgInfo = localContext.getPackageManager().getPackageInfo(packageName, 64);

     Signature[] packageSigs = pkgInfo.signatures;
     if (packageSigs == null || packageSigs.length != 1) {
         // Only a single signing certificate is accepted.
         return null;
     }

     MessageDigest sha1 = null;
     // getInstance is tried up to twice; a NoSuchAlgorithmException both times leaves sha1 null.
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

 /**
  * Checks a set of byte strings and returns okio Options for it: a sorted copy is mapped back to
  * caller indexes, an empty option or a duplicate throws, and an option that can never win because
  * a prefix of it was listed earlier is dropped. With no options an empty Options is returned.
  */
 public static okio.Options buildPrefixTrie(okio.ByteString... options) throws java.io.EOFException {
     if (options.length == 0) {
         return okio.Options.of();
     }
     List compound = Arrays.asList(options);
     ArrayList prefixOptions = new ArrayList(compound);
     if (prefixOptions.size() > 1) {
         Collections.sort(prefixOptions);
     }
     int nextCallerIndex = 0;
     ArrayList initialIndexes = new ArrayList(options.length);
     int length = options.length;
     int i = 0;
     while (i < length) {
         initialIndexes.add(-1);
         i++;
     }
     // Starts with -1 for every option; each option's position is assigned below.
     Integer[] initialIndexArray = (Integer[]) initialIndexes.toArray(new Integer[0]);
     ArrayList indexes = new ArrayList(Arrays.asList(Arrays.copyOf(initialIndexArray, initialIndexArray.length)));
     for (okio.ByteString bs : options) {
         // callerIndex is bs's position in the caller's array; the search finds bs in the sorted
         // copy and records that position in the matching slot.
         int callerIndex = nextCallerIndex;
         nextCallerIndex++;
         int toIndex = prefixOptions.size();
         int listSize = prefixOptions.size();
         if (toIndex < 0) {
             throw new IllegalArgumentException("fromIndex (0) is greater than toIndex (" + toIndex + ").");
         }
         if (toIndex > listSize) {
             throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + listSize + ").");
         }
         int lowerBound = 0;
         int upperBound = toIndex - 1;
         int sortedIndex;

         // Binary search for this option in the sorted list
         while (true) {
             if (lowerBound > upperBound) {
                 sortedIndex = -(lowerBound + 1);
                 break;
             }
             sortedIndex = (lowerBound + upperBound) >>> 1;
             Object middleValue = prefixOptions.get(sortedIndex);
             int comparisonResult;
             // Identical references count as equal without calling compareTo.
             if (middleValue == bs) {
                 comparisonResult = 0;
             } else if (middleValue == null) {
                 comparisonResult = -1;
             } else if (bs == null) {
                 comparisonResult = 1;
             } else {
                 comparisonResult = ((Comparable) middleValue).compareTo(bs);
             }

             if (comparisonResult < 0) {
                 lowerBound = sortedIndex + 1;
             } else if (comparisonResult > 0) {
                 upperBound = sortedIndex - 1;
             } else {
                 break;
             }
         }
         indexes.set(sortedIndex, Integer.valueOf(callerIndex));
     }
     // After sorting, an empty option would come first, so checking index 0 is enough.
     if (((okio.ByteString) prefixOptions.get(0)).size() <= 0) {
         throw new IllegalArgumentException("the empty byte string is not a supported option".toString());
     }
     // For each option, scans the following ones while they start with it: one of equal length
     // throws as a duplicate, and a longer one the caller listed later is removed because the
     // shorter, earlier option takes precedence. For caller order ['a', 'ab'] the slots hold [0,
     // 1] and 'ab' is removed; for ['ab', 'a'] they hold [1, 0] and 'ab' stays.
     int masterIndex = 0;
     while (masterIndex < prefixOptions.size()) {
         okio.ByteString baseOption = (okio.ByteString) prefixOptions.get(masterIndex);
         int j = masterIndex + 1;
         int k = j;
         while (k < prefixOptions.size()) {
             okio.ByteString optional = (okio.ByteString) prefixOptions.get(k);
             if (!optional.startsWith(baseOption)) {
                 break;
             } else if (optional.size() == baseOption.size()) {
                 throw new IllegalArgumentException(("duplicate option: " + optional).toString());
             } else if (((Number) indexes.get(k)).intValue() > ((Number) indexes.get(masterIndex)).intValue()) {
                 prefixOptions.remove(k);
                 indexes.remove(k);
             } else {
                 k++;
             }
         }
         masterIndex = j;
     }
     okio.Buffer trieBytes = new okio.Buffer();
     writeTrie(0L, trieBytes, 0, prefixOptions, 0, prefixOptions.size(), indexes);
     int[] trieInts = new int[(int) (trieBytes.size() / ((long) 4))];
     int trieIndex = 0;
     while (!trieBytes.exhausted()) {
         trieInts[trieIndex] = trieBytes.readInt();
         trieIndex++;
     }

     // The Options is built from a copy of the caller's array in caller order, so later changes to
     // that array don't affect it.
     okio.ByteString[] prefixArray = Arrays.copyOf(options, options.length);
     return okio.Options.of(prefixArray);
 }

 public void onRangeChanged(int rangeStart, int rangeLength) {
 }

 public void onReset() {
 }

 public void onViewCaptured(int activePointerId, View capturedChild) {
 }

 /**
  * Enqueues request as the only member of a unique work chain named uniqueWorkName; policyOrdinal
  * picks an ExistingWorkPolicy by declaration order, and an out-of-range value throws
  * ArrayIndexOutOfBoundsException.
  */
 public void enqueueEvent(String uniqueWorkName, int policyOrdinal, androidx.work.OneTimeWorkRequest request) {
     // Uses the process-wide WorkManager instance, which must already be initialized.
     androidx.work.WorkManager workManager = androidx.work.WorkManager.getInstance();
     Object requests = Collections.singletonList(request);
     workManager.beginUniqueWork(uniqueWorkName, androidx.work.ExistingWorkPolicy.values()[policyOrdinal], (List) requests).enqueue();
 }

 public abstract double interpolate(double y) ;

 public abstract void getPosition(double t, double[] values);

 public abstract void getPositionFloat(double t, float[] values) ;

 public abstract double getSlope(double t);

 public abstract void getDerivative(double t, double[] slopes);

 public abstract double[] getTimePoints();

    public abstract boolean tryCaptureView(int pointerId, View child);

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so checked exceptions pass through without a
        // throws clause; the method never returns normally, and its RuntimeException return type
        // only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

}
