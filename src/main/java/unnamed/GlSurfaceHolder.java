package unnamed;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Surface;

import java.nio.FloatBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A video drawn through GL onto an output Surface (a TextureView's or a wallpaper's) on its own
 * thread, without a GLSurfaceView: start() sets up EGL there (BackgroundTask 1), `surface` is the
 * input a player renders into (over surfaceTexture), each new frame is drawn centre-cropped with
 * the wallpaper filter (GLWallpaperRenderer's shader and VideoFilter), setSize() follows the
 * output's size (TaskRunnable3), and release() tears it all down on the GL thread
 * (BackgroundTask3 28) and waits for it.
 */
public final class GlSurfaceHolder {
    public final String tag;
    public final Surface outputSurface;
    public final GLWallpaperRenderer.VideoFilter filter = new GLWallpaperRenderer.VideoFilter();
    public EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    public EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    public EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    public SurfaceTexture surfaceTexture;
    /** The input surface for the player. */
    public Surface surface;
    public int programId;
    public int textureId;
    public volatile int surfaceWidth;
    public volatile int surfaceHeight;
    public volatile int videoWidth;
    public volatile int videoHeight;
    public volatile boolean ready;
    private final float[] texMatrix = new float[16];
    private final FloatBuffer quad = GLWallpaperRenderer.floats(GLWallpaperRenderer.QUAD);
    private final FloatBuffer tex = GLWallpaperRenderer.floats(GLWallpaperRenderer.TEX);
    private HandlerThread thread;
    private Handler handler;

    public GlSurfaceHolder(Surface outputSurface, int width, int height, String tag) {
        this.outputSurface = outputSurface;
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        this.tag = tag == null ? "GlSurfaceHolder" : tag;
        android.opengl.Matrix.setIdentityM(texMatrix, 0);
    }

    /** Sets up the GL thread and waits (up to 2 s) for EGL; false when that failed. */
    public boolean start() {
        thread = new HandlerThread(tag);
        thread.start();
        handler = new Handler(thread.getLooper());
        boolean[] ok = new boolean[1];
        CountDownLatch latch = new CountDownLatch(1);
        handler.post(new BackgroundTask(this, ok, latch, 1));
        try {
            latch.await(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        ready = ok[0];
        return ready;
    }

    /** GL thread: display, context and the window surface over the output. */
    public void setupEgl() {
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) throw new IllegalStateException("eglInitialize");
        int[] attrs = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        if (!EGL14.eglChooseConfig(eglDisplay, attrs, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            throw new IllegalStateException("eglChooseConfig");
        }
        eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], outputSurface, new int[]{EGL14.EGL_NONE}, 0);
        if (eglSurface == null || eglSurface == EGL14.EGL_NO_SURFACE) throw new IllegalStateException("eglCreateWindowSurface");
        EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
    }

    /** GL thread: the program, the external texture and the player's input surface. */
    public void createSurface() {
        programId = GLWallpaperRenderer.buildProgram(GLWallpaperRenderer.VERTEX_SHADER, GLWallpaperRenderer.FRAGMENT_SHADER);
        int[] t = new int[1];
        GLES20.glGenTextures(1, t, 0);
        textureId = t[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(st -> renderFrame(st.getTimestamp()), handler);
        surface = new Surface(surfaceTexture);
    }

    /** The output's new size; a frame is drawn at once when possible (TaskRunnable3). */
    public void setSize(int width, int height) {
        if (handler != null) handler.post(new TaskRunnable3(this, width, height, 3));
    }

    /** GL thread: draws the newest frame (timestamp in ns, -1 for a redraw). */
    public void renderFrame(long timestampNs) {
        if (!ready || eglSurface == EGL14.EGL_NO_SURFACE || surfaceTexture == null || programId == 0) return;
        try {
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(texMatrix);
        } catch (RuntimeException e) {
            return;
        }
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(programId);
        int aPosition = GLES20.glGetAttribLocation(programId, "aPosition");
        int aTexCoord = GLES20.glGetAttribLocation(programId, "aTexCoord");
        GLES20.glEnableVertexAttribArray(aPosition);
        GLES20.glVertexAttribPointer(aPosition, 2, GLES20.GL_FLOAT, false, 0, quad);
        GLES20.glEnableVertexAttribArray(aTexCoord);
        GLES20.glVertexAttribPointer(aTexCoord, 2, GLES20.GL_FLOAT, false, 0, tex);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(programId, "uTexMatrix"), 1, false, texMatrix, 0);
        float[] scale = GLWallpaperRenderer.cropScale(videoWidth, videoHeight, surfaceWidth, surfaceHeight);
        GLES20.glUniform2f(GLES20.glGetUniformLocation(programId, "uScale"), scale[0], scale[1]);
        GLES20.glUniform3f(GLES20.glGetUniformLocation(programId, "uDark"), filter.dark[0], filter.dark[1], filter.dark[2]);
        GLES20.glUniform3f(GLES20.glGetUniformLocation(programId, "uLight"), filter.light[0], filter.light[1], filter.light[2]);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "uMix"), filter.mix);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "uLumMin"), filter.lumMin);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "uLumRange"), filter.lumRange);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "uTexture"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(aPosition);
        GLES20.glDisableVertexAttribArray(aTexCoord);
        if (timestampNs > 0) android.opengl.EGLExt.eglPresentationTimeANDROID(eglDisplay, eglSurface, timestampNs);
        EGL14.eglSwapBuffers(eglDisplay, eglSurface);
    }

    /** Stops drawing new frames (the teardown's first step). */
    public void stopRendering() {
        ready = false;
    }

    /** Tears everything down on the GL thread and waits (up to 2 s), then ends the thread. */
    public void release() {
        if (handler == null) return;
        CountDownLatch latch = new CountDownLatch(1);
        handler.post(new BackgroundTask3(this, 28, latch));
        try {
            latch.await(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        thread.quitSafely();
        handler = null;
        Log.d(tag, "released");
    }
}
