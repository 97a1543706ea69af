/*
 * Draws a full-screen image through an OpenGL ES 2.0 shader, using a second texture as a depth map
 * and shifting the sample offset with sensor input plus a slow circular drift. Bitmaps are decoded
 * on a single background executor and parked in pendingImage and pendingDepth. When forceUpload is
 * set, the GL thread uploads them in onDrawFrame and marks texturesReady. onSurfaceCreated must
 * run before any frame, since it builds the program, finds the attribute and uniform locations and
 * generates the two texture names that onDrawFrame binds. setImages takes new paths and queues
 * decoding.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.util.Log;

import zennotec.launcher.jarvis.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class ParallaxRenderer implements GLSurfaceView.Renderer {
    public final Context context;
    public final ParallaxSensor parallaxSettings;
    public final FilterUniforms renderState;
    /**
     * Linked shader program from onSurfaceCreated; zero before the first surface exists.
     */
    public int program;
    /**
     * This and the following locations are looked up by name after linking and belong to the
     * current program only.
     */
    public int positionLocation;
    public int texCoordLocation;
    public int textureLocation;
    public int depthMapLocation;
    public int offsetLocation;
    public int shadowLocation;
    public int highlightLocation;
    public int strengthLocation;
    public int lumMinLocation;
    public int lumRangeLocation;
    /**
     * Slot 0 holds the colour image and slot 1 the depth map. Both names are regenerated by
     * glGenTextures on each surface creation.
     */
    public final int[] textureIds;
    /**
     * Tells the GL thread that decoded bitmaps are waiting; onDrawFrame clears it after uploading
     * them.
     */
    public volatile boolean forceUpload;
    /**
     * Created and started only on the first surface creation, then kept across later surfaces.
     */
    public WallpaperUpdater imageLoader;

    public float targetX;
    /**
     * Construction time in milliseconds; the drift in onDrawFrame is measured from here.
     */
    public final long startTime;

    public volatile String imagePath;
    public volatile String depthPath;
    /**
     * Set by loadImages when a decode is queued. setImages and onSurfaceCreated check it so they
     * do not queue another load while one is pending.
     */
    public volatile boolean loading;
    public volatile boolean texturesReady;
    /**
     * Guarded by the lock on this. Each loadImages call raises it by one and passes the new value
     * to its task, so every request carries its own number.
     */
    public int loadCounter;
    /**
     * Decoded bitmaps waiting for upload, read and cleared under the lock on this. The GL thread
     * recycles them once they are in textures.
     */
    public Bitmap pendingImage;
    public Bitmap pendingDepth;
    public final FloatBuffer vertexBuffer;
    public final FloatBuffer texCoordBuffer;

    public ParallaxRenderer(Context context, ParallaxSensor parallaxSensor) {
        this.renderState = new FilterUniforms();
        this.textureIds = new int[2];
        this.forceUpload = false;
        this.targetX = 0.5f;
        this.startTime = System.currentTimeMillis();
        this.context = context;
        this.parallaxSettings = parallaxSensor;

        // Full-screen quad drawn as a triangle strip
        this.vertexBuffer = ByteBuffer
            .allocateDirect(48)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();
            // The 48 bytes hold these 12 floats: four (x, y, z) corners in strip order
            // bottom-left, bottom-right, top-left, top-right. position(0) rewinds the buffer so GL
            // reads from the start.
            this.vertexBuffer.put(new float[] { -1f, -1f, 0f, 1f, -1f, 0f, -1f, 1f, 0f, 1f, 1f, 0f }).position(0);
        // Texture coordinates inset slightly from the image edges
        this.texCoordBuffer = ByteBuffer
            .allocateDirect(32)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();
        // The 32 bytes hold four (u, v) pairs matching the corners above. u runs 0.05 to 0.95 and
        // v is 0.95 at the bottom corners and 0.05 at the top, trimming 5% from each side.
        this.texCoordBuffer.put(new float[] { 0.05f, 0.95f, 0.95f, 0.95f, 0.05f, 0.05f, 0.95f, 0.05f }).position(0);
    }

    /**
     * Decodes the file at a power-of-two inSampleSize chosen from its larger side, and returns
     * null for a null path or any decode failure. Example: targetSize 1080 and an 8000-pixel side
     * give 8000/2 = 4000 >= 2160, so the size doubles to 2. Then 8000/4 = 2000 < 2160, so the
     * sample size stays 2.
     */
    public static Bitmap decodeSampledBitmap(int targetSize, String path) {
        if (path == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass fills options with the dimensions only, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // A targetSize of zero or less, or an unreadable header (outWidth and outHeight of
            // -1), skips the loop and keeps a sample size of 1.
            int max = Math.max(options.outWidth, options.outHeight);
            int sampleSize = 1;
            // Keep doubling the sample size while the downsampled image stays at least twice the requested size
            for (int size = targetSize; size > 0 && max / (sampleSize * 2) >= size * 2; ) {
                sampleSize *= 2;
            }
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = sampleSize;
            return BitmapFactory.decodeFile(path, decodeOptions);
        } catch (Throwable th) {
            Log.e("ParallaxRenderer", "decode failed: ".concat(path), th);
            return null;
        }
    }

    /**
     * Must run on the GL thread with a current context. Binds textureId as a 2D texture, sets
     * linear minification and magnification, clamps both wrap axes to the edge and uploads the
     * bitmap as level 0. The bitmap must not be recycled yet.
     */
    public static void uploadTexture(Bitmap bitmap, int textureId) {
        GLES20.glBindTexture(3553, textureId);
        GLES20.glTexParameteri(3553, 10241, 9729);
        GLES20.glTexParameteri(3553, 10240, 9729);
        GLES20.glTexParameteri(3553, 10242, 33071);
        GLES20.glTexParameteri(3553, 10243, 33071);
        GLUtils.texImage2D(3553, 0, bitmap, 0);
    }

    /**
     * Rejoins the resource's lines with a newline after each, so any non-empty result ends in one.
     * An IOException is printed and yields an empty string.
     */
    public static String readRawResource(Context context, int resId) {
        InputStream openRawResource = context.getResources().openRawResource(resId);
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(openRawResource));
            StringBuilder sb = new StringBuilder();
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine != null) {
                    sb.append(readLine);
                    sb.append("\n");
                } else {
                    bufferedReader.close();
                    return sb.toString();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Raises loadCounter and sets loading under the lock, then queues an ImageLoadTask on the
     * single-thread executor. The target size is the larger screen side: a 1080x2400 display gives
     * 2400. Decoding happens off the calling thread.
     */
    public final void loadImages(final String imagePath, final String depthPath) {
        final int i;

        synchronized (this) {
            i = this.loadCounter + 1;
            this.loadCounter = i;
            this.loading = true;
        }

        int displayDimension = Math.max(
            this.context.getResources().getDisplayMetrics().widthPixels,
            this.context.getResources().getDisplayMetrics().heightPixels
        );

        executor.execute(new ImageLoadTask(this, imagePath, displayDimension, depthPath, i));
    }

    /**
     * Stores the new paths, then queues a load unless both paths are non-null and equal to the
     * stored ones while textures are ready or a load is pending. Example: two calls with the same
     * paths during a load queue only one load. A null path always counts as changed.
     */
    public final void setImages(String imagePath, String depthPath) {
        Log.d("ParallaxRenderer", "setImages called with: " + imagePath + ", " + depthPath);
        boolean unchanged = imagePath != null && imagePath.equals(this.imagePath) && depthPath != null && depthPath.equals(this.depthPath);
        this.imagePath = imagePath;
        this.depthPath = depthPath;
        if (!unchanged || (!this.texturesReady && !this.loading)) {
            loadImages(imagePath, depthPath);
        }
    }

    @Override
    public final void onDrawFrame(GL10 gl10) {
        GLES20.glClear(16384);
        // Uploads happen here because GL calls need the render thread. The lock on this guards
        // pendingImage and pendingDepth against writers on other threads during the upload.
        if (forceUpload) {
            synchronized (this) {
                boolean imageUploaded = false;
                if (this.pendingImage != null) {
                    uploadTexture(this.pendingImage, this.textureIds[0]);
                    this.pendingImage.recycle();
                    this.pendingImage = null;
                    imageUploaded = true;
                }
                if (this.pendingDepth != null) {
                    uploadTexture(this.pendingDepth, this.textureIds[1]);
                    this.pendingDepth.recycle();
                    this.pendingDepth = null;
                }
                // Readiness depends only on the colour image; a depth map uploaded alone does not
                // set texturesReady.
                if (imageUploaded) {
                    texturesReady = true;
                }
            }
            forceUpload = false;
        }
        GLES20.glUseProgram(this.program);
        ParallaxSensor parallaxSensor = this.parallaxSettings;
        // The sensor's currentX and currentY are advanced here on every frame through
        // StringUtils.interpolate with 0.1, so this GL thread writes them.
        parallaxSensor.currentX = StringUtils.interpolate(parallaxSensor.targetX, parallaxSensor.currentX, 0.1f, parallaxSensor.currentX);
        parallaxSensor.currentY = StringUtils.interpolate(parallaxSensor.targetY, parallaxSensor.currentY, 0.1f, parallaxSensor.currentY);

        ParallaxSensor sensor = this.parallaxSettings;
        float currentX = sensor.currentX;
        float currentY = sensor.currentY;
        float shiftedX = StringUtils.interpolate(this.targetX, 0.5f, 0.5f, currentX);
        // Seconds since construction feed sin and cos below. This adds a circular drift of radius
        // 0.25 to the offset, with a period of 2π, about 6.3 seconds.
        float elapsedSeconds = (System.currentTimeMillis() - this.startTime) / 1000.0f * 1.0f;
        GLES20.glUniform2f(this.offsetLocation, shiftedX + (0.25f * ((float) Math.sin(elapsedSeconds))), currentY + (0.25f * ((float) Math.cos(elapsedSeconds))));

        // renderState holds the filter loaded in onSurfaceCreated and sets the shadow, highlight,
        // strength, luminance-minimum and luminance-range uniforms.
        this.renderState.apply(this.shadowLocation, this.highlightLocation, this.strengthLocation, this.lumMinLocation, this.lumRangeLocation);
        // Texture unit 0 carries the colour image for u_Texture and unit 1 the depth map for
        // u_DepthMap. Sampler uniforms take unit indices, not texture names.
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(3553, this.textureIds[0]);
        GLES20.glUniform1i(this.textureLocation, 0);
        GLES20.glActiveTexture(33985);
        GLES20.glBindTexture(3553, this.textureIds[1]);
        GLES20.glUniform1i(this.depthMapLocation, 1);
        // Each position is three floats and each texture coordinate two, read tightly packed
        // (stride 0). The four vertices form a two-triangle strip.
        GLES20.glEnableVertexAttribArray(this.positionLocation);
        GLES20.glVertexAttribPointer(this.positionLocation, 3, 5126, false, 0, this.vertexBuffer);
        GLES20.glEnableVertexAttribArray(this.texCoordLocation);
        GLES20.glVertexAttribPointer(this.texCoordLocation, 2, 5126, false, 0, this.texCoordBuffer);
        GLES20.glDrawArrays(5, 0, 4);
        // A GL error is only logged, and the next frame draws as usual.
        int glGetError = GLES20.glGetError();
        if (glGetError != 0) {
            Log.e("ParallaxRenderer", "glDrawArrays error: " + glGetError);
        }
        GLES20.glDisableVertexAttribArray(this.positionLocation);
        GLES20.glDisableVertexAttribArray(this.texCoordLocation);
    }

    @Override
    public final void onSurfaceChanged(GL10 gl10, int width, int height) {
        // Positions are in clip space, so the quad fills the viewport at any surface size.
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public final void onSurfaceCreated(GL10 gl10, EGLConfig eGLConfig) {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        String vertexSource = readRawResource(this.context, R.raw.parallax_vertex);
        String fragmentSource = readRawResource(this.context, R.raw.parallax_fragment);
        int vertexShader = GLES20.glCreateShader(35633);
        GLES20.glShaderSource(vertexShader, vertexSource);
        GLES20.glCompileShader(vertexShader);
        int fragmentShader = GLES20.glCreateShader(35632);
        GLES20.glShaderSource(fragmentShader, fragmentSource);
        GLES20.glCompileShader(fragmentShader);
        this.program = GLES20.glCreateProgram();
        GLES20.glAttachShader(this.program, vertexShader);
        GLES20.glAttachShader(this.program, fragmentShader);
        GLES20.glLinkProgram(this.program);
        GLES20.glUseProgram(this.program);
        // Each name must match an identifier in the shader resources; a name that is missing or
        // optimised out gives -1.
        this.positionLocation = GLES20.glGetAttribLocation(this.program, "a_Position");
        this.texCoordLocation = GLES20.glGetAttribLocation(this.program, "a_TexCoord");
        this.textureLocation = GLES20.glGetUniformLocation(this.program, "u_Texture");
        this.depthMapLocation = GLES20.glGetUniformLocation(this.program, "u_DepthMap");
        this.offsetLocation = GLES20.glGetUniformLocation(this.program, "u_Offset");
        this.shadowLocation = GLES20.glGetUniformLocation(this.program, "u_Shadow");
        this.highlightLocation = GLES20.glGetUniformLocation(this.program, "u_Highlight");
        this.strengthLocation = GLES20.glGetUniformLocation(this.program, "u_Strength");
        this.lumMinLocation = GLES20.glGetUniformLocation(this.program, "u_LumMin");
        this.lumRangeLocation = GLES20.glGetUniformLocation(this.program, "u_LumRange");
        // Filter settings are reloaded on each surface creation and handed to renderState, which
        // applies them every frame.
        WallpaperFilterSettings filterSettings = WallpaperFilterSettings.PARALLAX_FILTER;
        ThemeBundle loadFilter = filterSettings.loadFilter(this.context);
        this.renderState.setFilter(loadFilter);
        // imageLoader outlives surface recreation, so only the first creation starts a
        // WallpaperUpdater for the filter's file.
        if (imageLoader == null) {
            imageLoader = new WallpaperUpdater(this.context, filterSettings.fileName, new IndexedCallback(22, this));
            imageLoader.start();
        }
        // Fresh texture names for this surface. texturesReady is reset so a later setImages with
        // the same paths reloads unless a load is pending.
        GLES20.glGenTextures(2, this.textureIds, 0);
        texturesReady = false;
        final String path = this.imagePath;
        final String depth = this.depthPath;
        // Under the lock, bitmaps already decoded are marked for upload on the next frame through
        // forceUpload. Otherwise a load starts only when none is pending and both paths are set.
        synchronized (this) {
            if (this.pendingImage != null || loading || path == null || depth == null) {
                if (this.pendingImage != null) {
                    this.forceUpload = true;
                }
            } else {
                loadImages(path, depth);
            }
        }
    }

    /**
     * One worker thread, shared by every renderer, runs load tasks one at a time in submission
     * order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
}
