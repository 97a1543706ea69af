/*
 * Runs on a GLSurfaceView's GL thread in a fixed order. onSurfaceCreated builds the shader program
 * and the external texture and replaces any earlier SurfaceTexture, onSurfaceChanged records the
 * surface size, and onDrawFrame latches the newest video frame and draws it. videoWidth and
 * videoHeight are not written here; until they are set, cropScale treats the size as unknown and
 * stretches the video to the full surface. The static helpers cropScale, readPixels, buildProgram
 * and floats, along with the shaders and VideoFilter, are also used by GlSurfaceHolder, so
 * changing them changes both renderers.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import zennotec.launcher.jarvis.settings.LiveWallpaperPreview;

/**
 * Draws the live wallpaper's video: the player renders into surfaceTexture (an external OES
 * texture made on the GL thread and handed to the callback's onSurfaceReady), each new frame asks
 * for a redraw (callback.onSurfaceReleased, which calls requestRender), and the frame is drawn
 * centre-cropped to the surface through the wallpaper filter (videoFilter: the duotone filters of
 * the wallpaper filter settings, mixed in by strength). In the preview, the first frame is also
 * read back unfiltered for the filter bar's thumbnails (BackgroundTask3 21).
 */
public final class GLWallpaperRenderer implements GLSurfaceView.Renderer {
    static final String TAG = "GLWallpaperRenderer";

    /**
     * uScale stretches the full-screen quad past the clip edges on one axis, which is what crops
     * the video. The texture coordinates go through the SurfaceTexture's transform matrix so the
     * frame is oriented and sized as the producer says.
     */
    static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
            + "attribute vec4 aTexCoord;\n"
            + "uniform mat4 uTexMatrix;\n"
            + "uniform vec2 uScale;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = vec4(aPosition.xy * uScale, 0.0, 1.0);\n"
            + "  vTexCoord = (uTexMatrix * aTexCoord).xy;\n"
            + "}\n";

    /**
     * Luminance uses the Rec. 601 weights and is normalised into the lumMin to lumMin+lumRange
     * window. For example, lum 0.5 with lumMin 0.2 and range 0.6 gives t = 0.5, a tone halfway
     * between uDark and uLight. uMix then blends the original colour toward that tone, and alpha
     * is forced to 1.
     */
    static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "uniform samplerExternalOES uTexture;\n"
            + "uniform vec3 uDark;\n"
            + "uniform vec3 uLight;\n"
            + "uniform float uMix;\n"
            + "uniform float uLumMin;\n"
            + "uniform float uLumRange;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  vec4 c = texture2D(uTexture, vTexCoord);\n"
            + "  float lum = dot(c.rgb, vec3(0.299, 0.587, 0.114));\n"
            + "  float t = clamp((lum - uLumMin) / uLumRange, 0.0, 1.0);\n"
            + "  vec3 tone = mix(uDark, uLight, t);\n"
            + "  gl_FragColor = vec4(mix(c.rgb, tone, uMix), 1.0);\n"
            + "}\n";

    /**
     * The four corners are listed in triangle-strip order (bottom-left, bottom-right, top-left,
     * top-right), and TEX gives each corner its 0 to 1 texture coordinate.
     */
    static final float[] QUAD = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    static final float[] TEX = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    public final Context context;
    public final SurfaceCallback callback;
    public final VideoFilter videoFilter = new VideoFilter();
    public volatile SurfaceTexture surfaceTexture;
    public volatile int videoWidth;
    public volatile int videoHeight;
    public int surfaceWidth;
    public int surfaceHeight;
    public int textureId;
    public int programId;
    /**
     * Stays at identity until the first successful updateTexImage fills it.
     */
    private final float[] texMatrix = new float[16];
    private final FloatBuffer quad = floats(QUAD);
    private final FloatBuffer tex = floats(TEX);
    /**
     * Set by the frame listener and cleared for each new SurfaceTexture. Until it is true,
     * onDrawFrame only clears the surface to black.
     */
    private boolean framesArrived;
    /**
     * Ensures the preview thumbnail frame is read back at most once for the life of this renderer.
     */
    private boolean previewCaptured;

    public GLWallpaperRenderer(Context context, SurfaceCallback callback) {
        this.context = context;
        this.callback = callback;
        android.opengl.Matrix.setIdentityM(texMatrix, 0);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // If the program fails to build, programId is 0 and onDrawFrame stops after clearing.
        programId = buildProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        textureId = tex[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        if (!(callback instanceof LiveWallpaperPreview)) {
            // The wallpaper itself follows the saved filter; the preview gets it from its bar.
            try {
                // If loading the saved filter throws, the filter keeps its defaults, whose mix of
                // 0 shows the video unchanged.
                videoFilter.apply(WallpaperFilterSettings.VIDEO_FILTER.loadFilter(context));
            } catch (RuntimeException e) {
                Log.w(TAG, "filter not read", e);
            }
        }
        // A second onSurfaceCreated (a new GL context) would otherwise leave the old texture alive
        // and still sending redraw requests, so its listener is detached before it is released.
        SurfaceTexture old = surfaceTexture;
        if (old != null) {
            old.setOnFrameAvailableListener(null);
            old.release();
        }
        SurfaceTexture texture = new SurfaceTexture(textureId);
        texture.setOnFrameAvailableListener(st -> {
            framesArrived = true;
            callback.onSurfaceReleased();
        });
        surfaceTexture = texture;
        framesArrived = false;
        // The callback receives the texture only after the field and flag are set, so frames it
        // produces find a consistent state.
        callback.onSurfaceReady(texture);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Clearing first means every early return below leaves a black frame rather than stale
        // content.
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        SurfaceTexture texture = surfaceTexture;
        if (texture == null || programId == 0) return;
        try {
            // updateTexImage must run on the thread that owns the GL context. A RuntimeException,
            // for example from an abandoned texture, skips this frame.
            texture.updateTexImage();
            texture.getTransformMatrix(texMatrix);
        } catch (RuntimeException e) {
            return;
        }
        if (!framesArrived) return;
        // The first frame is drawn with mix 0 so the thumbnails show the unfiltered video. It is
        // read back at a quarter of the size (a 1080×1920 surface gives 270×480), and the buffer
        // is cleared again before the filtered draw.
        if (!previewCaptured && callback instanceof LiveWallpaperPreview && surfaceWidth > 0 && surfaceHeight > 0) {
            previewCaptured = true;
            draw(0f);
            Bitmap frame = readPixels(surfaceWidth, surfaceHeight, 4);
            if (frame != null) {
                LiveWallpaperPreview preview = (LiveWallpaperPreview) callback;
                preview.runOnUiThread(new BackgroundTask3(preview, 21, frame));
            }
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
        draw(videoFilter.mix);
    }

    /**
     * Looks up attribute and uniform locations on every call. It reads the shared VideoFilter
     * fields and takes mix as a parameter so the preview capture can override it.
     */
    private void draw(float mix) {
        GLES20.glUseProgram(programId);
        int aPosition = GLES20.glGetAttribLocation(programId, "aPosition");
        int aTexCoord = GLES20.glGetAttribLocation(programId, "aTexCoord");
        GLES20.glEnableVertexAttribArray(aPosition);
        GLES20.glVertexAttribPointer(aPosition, 2, GLES20.GL_FLOAT, false, 0, quad);
        GLES20.glEnableVertexAttribArray(aTexCoord);
        GLES20.glVertexAttribPointer(aTexCoord, 2, GLES20.GL_FLOAT, false, 0, tex);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(programId, "uTexMatrix"), 1, false, texMatrix, 0);
        float[] scale = cropScale(videoWidth, videoHeight, surfaceWidth, surfaceHeight);
        GLES20.glUniform2f(GLES20.glGetUniformLocation(programId, "uScale"), scale[0], scale[1]);
        VideoFilter f = videoFilter;
        GLES20.glUniform3f(GLES20.glGetUniformLocation(programId, "uDark"), f.dark[0], f.dark[1], f.dark[2]);
        GLES20.glUniform3f(GLES20.glGetUniformLocation(programId, "uLight"), f.light[0], f.light[1], f.light[2]);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "uMix"), mix);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "uLumMin"), f.lumMin);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "uLumRange"), f.lumRange);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "uTexture"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(aPosition);
        GLES20.glDisableVertexAttribArray(aTexCoord);
    }

    /** The quad's scale that centre-crops a video of this size to the surface (1,1 when unknown). */
    public static float[] cropScale(int videoW, int videoH, int surfaceW, int surfaceH) {
        // Example: a 1920×1080 video (aspect 1.778) on a 1080×1920 surface (aspect 0.5625) gives x
        // = 1.778 / 0.5625 ≈ 3.16 and y = 1. The quad becomes 3.16 screens wide, so the sides are
        // cut off and the height fills the surface.
        if (videoW <= 0 || videoH <= 0 || surfaceW <= 0 || surfaceH <= 0) return new float[]{1f, 1f};
        float videoAspect = (float) videoW / videoH;
        float surfaceAspect = (float) surfaceW / surfaceH;
        return videoAspect > surfaceAspect
                ? new float[]{videoAspect / surfaceAspect, 1f}
                : new float[]{1f, surfaceAspect / videoAspect};
    }

    /** The current GL framebuffer, read back and shrunk by {@code divisor}, upright. */
    public static Bitmap readPixels(int width, int height, int divisor) {
        try {
            // RGBA uses 4 bytes a pixel. The buffer must be direct for glReadPixels.
            ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
            Bitmap raw = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            buffer.rewind();
            raw.copyPixelsFromBuffer(buffer);
            android.graphics.Matrix flip = new android.graphics.Matrix();
            float s = 1f / Math.max(1, divisor);
            // A divisor below 1 counts as 1. The negative y scale flips the rows, because GL
            // returns the bottom row first.
            flip.postScale(s, -s);
            Bitmap out = Bitmap.createBitmap(raw, 0, 0, width, height, flip, true);
            // createBitmap may return the same bitmap when nothing changes, so the source is
            // recycled only when a new one was made.
            if (out != raw) raw.recycle();
            return out;
        } catch (RuntimeException | OutOfMemoryError e) {
            Log.w(TAG, "frame not read", e);
            return null;
        }
    }

    /**
     * Returns 0 on any compile or link failure. The shaders are deleted after linking because the
     * linked program keeps what it needs from them.
     */
    public static int buildProgram(String vertexSource, String fragmentSource) {
        int vs = compile(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fs = compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (vs == 0 || fs == 0) {
            GLES20.glDeleteShader(vs);
            GLES20.glDeleteShader(fs);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        if (status[0] == 0) {
            Log.w(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    /**
     * Returns 0 and logs the info log when compilation fails, so buildProgram can tell which step
     * broke.
     */
    static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.w(TAG, "shader failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    static FloatBuffer floats(float[] values) {
        // glVertexAttribPointer needs a direct buffer in native byte order. Resetting the position
        // to 0 makes drawing start at the first value.
        FloatBuffer b = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        b.put(values).position(0);
        return b;
    }

    /** The video filter's shader inputs, set from any thread (the wallpaper filter settings). */
    public static final class VideoFilter {
        public volatile float mix;
        public volatile float[] dark = {0f, 0f, 0f};
        public volatile float[] light = {1f, 1f, 1f};
        public volatile float lumMin;
        public volatile float lumRange = 1f;

        /** Filter 1 (none) or strength 0 leaves the video as it is. */
        public void apply(ThemeBundle b) {
            // apply assigns new dark and light arrays instead of writing into the current ones, so
            // a drawing thread always reads one whole array.
            if (b == null) return;
            dark = rgb(b.primary);
            light = rgb(b.secondary);
            lumMin = b.lumMin;
            // The floor of 0.001 keeps the shader's division away from zero. With lumMin equal to
            // lumMax, the tone becomes a hard threshold.
            lumRange = Math.max(0.001f, b.lumMax - b.lumMin);
            // The strength is clamped to 0 to 100 and scaled, so 40 gives 0.4 and 150 gives 1.0.
            mix = b.filter <= 1 ? 0f : Math.max(0, Math.min(100, b.strength)) / 100f;
        }

        static float[] rgb(int color) {
            // Converts 0 to 255 channels into the 0 to 1 range the shader's vec3 uniforms expect.
            return new float[]{Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f};
        }
    }
}
