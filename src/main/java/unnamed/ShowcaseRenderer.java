/*
 * Draws a timed intro sequence on a GLSurfaceView: a gradient backdrop, a floor grid, five
 * multi-part models in an arc, and glowing ring arcs. onSurfaceCreated compiles four shader
 * programs, caches their attribute and uniform locations, and builds the quads, rings and model
 * mesh. onSurfaceChanged sets the projection. onDrawFrame then draws the passes in a fixed order:
 * backdrop, grid, models, arcs. Most choreography reads one clock, the milliseconds since the
 * first drawn frame, so each effect is an eased window on that timeline. setTexture only queues
 * bitmaps, and the GL upload happens at the start of the next frame; the scratch matrices are
 * shared by every pass.
 */
package unnamed;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Timeline values in this class are milliseconds since the first drawn frame (flashTiming in
 * onDrawFrame); continuous motion such as bobbing and shader animation uses seconds since surface
 * creation instead.
 */
public final class ShowcaseRenderer implements GLSurfaceView.Renderer {
    /**
     * Wall-clock milliseconds of the previous frame, used to derive the spring time step;
     * onSurfaceCreated seeds it with startTime so the first step is small.
     */
    public long lastFrameTime;

    /**
     * Per-position layout, indexed 0..4 left to right; index 2 is the centre model, which uses
     * only pillarX[2] and pillarZ[2] from these arrays.
     */
    public static final float[] pillarX = {-2.3f, -1.25f, 0.0f, 1.25f, 2.3f};
    /**
     * The centre sits forward at +0.55 while the outer pairs step back to -1.5 and -3.4, forming
     * an arc that faces the camera.
     */
    public static final float[] pillarZ = {-3.4f, -1.5f, 0.55f, -1.5f, -3.4f};
    /**
     * Rest yaw in degrees for the side models; its sign also picks whether a side model enters
     * from +55 or -55 degrees.
     */
    public static final float[] pillarYaw = {24.0f, 12.0f, 0.0f, -12.0f, -24.0f};
    /**
     * Uniform scale applied only to the side models; the centre model is drawn unscaled.
     */
    public static final float[] pillarScale = {0.86f, 0.94f, 1.0f, 0.94f, 0.86f};
    // Entry delay slot per position, in 270 ms steps; the centre slot (-1) has its own timeline.
    public static final int[] pillarOrder = {2, 0, -1, 1, 3};
    /**
     * Accent RGB shared by the backdrop glow, grid lines, solid-shader accent and arc colour, so
     * changing it retints the whole scene together.
     */
    public float[] lightColor = {0.216f, 0.447f, 0.62f};

    /**
     * Read only by rebuildParts; the mesh scale is 1/max(0.5, zoom), so the default 2.0 gives 0.5.
     */
    public volatile float zoom = 2.0f;
    /**
     * Set true to have the next frame rebuild the mesh from zoom; rebuildParts clears it.
     */
    public volatile boolean needsLayout = true;
    /**
     * One texture name per model position, generated in onSurfaceCreated and bound as the screen
     * texture when that model is drawn.
     */
    public final int[] textureIds = new int[5];
    /**
     * Raised by setTexture and onSurfaceCreated; onDrawFrame clears it and re-uploads every queued
     * bitmap.
     */
    public volatile boolean texturesDirty;

    /**
     * Scratch matrices reused by every pass each frame; modelMatrix is overwritten by the grid,
     * each model and each arc, so nothing may rely on it between passes.
     */
    public final float[] projectionMatrix = new float[16];
    public final float[] viewMatrix = new float[16];
    public final float[] modelMatrix = new float[16];
    /**
     * Copy of the centre model's matrix that each exploding part offsets, so the per-part offsets
     * never accumulate into modelMatrix.
     */
    public final float[] partMatrix = new float[16];
    public final float[] tempMatrix = new float[16];
    public final float[] mvpMatrix = new float[16];
    /**
     * Upper-left 3x3 of the model matrix, used as the normal matrix without an inverse-transpose;
     * that holds for the rotations and uniform scales used here, and the shader renormalizes.
     */
    public final float[] normalMatrix = new float[9];
    /**
     * World-space camera position, passed to the solid shader for specular and fresnel terms.
     */
    public final float[] eyePos = new float[3];

    /**
     * Kept at least 1 by onSurfaceChanged so the aspect ratio never divides by zero.
     */
    public int viewWidth = 1;
    public int viewHeight = 1;
    /**
     * Set in onSurfaceCreated; time derived from it drives bobbing and shader animation rather
     * than the intro timeline.
     */
    public long startTime;

    /**
     * -1 until the first frame is drawn; that frame stores its timestamp here, which makes
     * flashTiming start at 0.
     */
    public volatile long firstFrameTime = -1L;
    /**
     * One-shot guard so the flash fires only once, when the timeline first reaches 4390 ms.
     */
    public boolean flashStarted;

    /**
     * When true the spring step is skipped, so swayX and swayY hold whatever values were last set.
     */
    public boolean swayFrozen;
    /**
     * Sway offsets in degrees: swayX adds to the centre model's yaw and swayY becomes its pitch;
     * the velocities are integrated by the damped spring in onDrawFrame.
     */
    public float swayX;
    public float swayY;
    public float swayVelocityX;
    public float swayVelocityY;

    /**
     * Mesh holding the vertex and index buffers plus the offset and count of each of the four part
     * ranges; replaced wholesale by rebuildParts.
     */
    public MeshParts parts;
    /**
     * Ring vertex buffers built in onSurfaceCreated: arcRing is the scan ring, innerRing and
     * outerRing are the rotating arcs behind the centre model.
     */
    public TaggedDelegate arcRing;
    public TaggedDelegate innerRing;
    public TaggedDelegate outerRing;
    /**
     * Direct float buffers for the full-screen backdrop strip and the floor grid strip, filled in
     * onSurfaceCreated.
     */
    public FloatBuffer backdropQuad;
    public FloatBuffer gridQuad;

    /**
     * Program handles are 0 when compile or link fails; the locations after each handle are looked
     * up only when it linked.
     */
    public int solidProgram;
    public int positionLoc;
    public int normalLoc;
    public int texCoordLoc;
    public int mvpLoc;
    public int modelLoc;
    public int normalMatrixLoc;
    public int screenLoc;
    public int eyePosLoc;
    public int keyDirLoc;
    public int fillDirLoc;
    public int accentLoc;
    public int baseColorLoc;
    public int isScreenLoc;
    public int specPowerLoc;
    public int specStrengthLoc;
    public int dimLoc;
    public int flashLoc;
    public int holoLoc;
    public int scanYLoc;
    public int scanGlowLoc;
    public int bootLoc;
    public int timeLoc;
    public int arcProgram;
    public int arcPositionLoc;
    public int acrossLoc;
    public int angleLoc;
    public int arcMvpLoc;
    public int arcColorLoc;
    public int arcIntensityLoc;
    public int arcStartLoc;
    public int arcLenLoc;
    public int backdropProgram;
    public int backdropPositionLoc;
    public int resolutionLoc;
    public int topColorLoc;
    public int bottomColorLoc;
    public int glowColorLoc;
    public int backdropFlashLoc;
    public int backdropTimeLoc;
    /**
     * Latest bitmap queued for each slot; the reference is kept, so every later dirty frame
     * uploads it again unless it has been recycled.
     */
    public final Bitmap[] pendingBitmaps = new Bitmap[5];

    /**
     * Start of the current 520 ms flash, or -1 while no flash is running; onDrawFrame resets it
     * once the flash has decayed.
     */
    public long flashStartTime = -1L;

    public int gridProgram;

    public int gridPositionLoc;

    public int gridMvpLoc;

    public int gridColorLoc;
    public int revealLoc;
    public int pulseRadiusLoc;
    public int pulseAlphaLoc;
    public int gridTimeLoc;

    /**
     * Per-part tables indexed by the part type passed to drawPartStyle: startDelays shifts each
     * part's settle window in ms, dropOffsets is its Z offset and dropAngles its yaw in degrees at
     * full spread.
     */
    public static final long[] startDelays = {0, 70, 150, 230};
    public static final float[] dropOffsets = {-0.46f, 0.06f, 0.32f, 0.60f};
    public static final float[] dropAngles = {-6.0f, 0.0f, 3.0f, 7.0f};

    /**
     * Logs and returns 0 on any compile or link failure; each draw pass checks for 0 and skips
     * itself.
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // glDeleteShader ignores a 0 name, so deleting both here is harmless when only one of them
        // failed.
        if (vertexShader == 0 || fragmentShader == 0) {
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(fragmentShader);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // GL_TRUE is 1, so any other status means the link failed and the program is discarded.
        if (linkStatus[0] != 1) {
            Log.e("JarvisShowcase", "Program link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(fragmentShader);
            return 0;
        }
        // A linked program keeps its attached shaders alive, so the shader objects can be flagged
        // for deletion immediately.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        return program;
    }

    /**
     * Compiles one shader stage; on failure it logs the info log, deletes the shader and returns
     * 0, which createProgram treats as failure.
     */
    public static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compileStatus = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
        if (compileStatus[0] == 0) {
            Log.e("JarvisShowcase", "Shader compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * Builds MVP = projection * view * model through tempMatrix, copies the column-major 3x3 block
     * (indices 0-2, 4-6, 8-10) as the normal matrix, and uploads all three to the solid program's
     * locations, so the solid program must be in use.
     */
    public final void setMatrices(float[] modelMatrix) {
        Matrix.multiplyMM(this.tempMatrix, 0, this.viewMatrix, 0, modelMatrix, 0);
        Matrix.multiplyMM(this.mvpMatrix, 0, this.projectionMatrix, 0, this.tempMatrix, 0);
        this.normalMatrix[0] = modelMatrix[0];
        this.normalMatrix[1] = modelMatrix[1];
        this.normalMatrix[2] = modelMatrix[2];
        this.normalMatrix[3] = modelMatrix[4];
        this.normalMatrix[4] = modelMatrix[5];
        this.normalMatrix[5] = modelMatrix[6];
        this.normalMatrix[6] = modelMatrix[8];
        this.normalMatrix[7] = modelMatrix[9];
        this.normalMatrix[8] = modelMatrix[10];
        GLES20.glUniformMatrix4fv(this.mvpLoc, 1, false, this.mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(this.modelLoc, 1, false, modelMatrix, 0);
        GLES20.glUniformMatrix3fv(this.normalMatrixLoc, 1, false, this.normalMatrix, 0);
    }

    /**
     * Clamps value into [min, max]; callers pass min <= max.
     */
    public static float clamp2(float value, float min, float max) {
        return value < min ? min : (value > max ? max : value);
    }

    public static float lerp(float from, float to, float t) {
        return StringUtils.interpolate(to, from, t, from);
    }

    /**
     * Maps value to its clamped 0..1 position between start and end; for example inverseLerp(6100,
     * 4900, 7300) = 0.5. An empty or reversed range becomes a step that is 1 once value reaches
     * end.
     */
    public static float inverseLerp(float value, float start, float end) {
        if (end <= start) {
            return value >= end ? 1.0f : 0.0f;
        }
        return clamp2((value - start) / (end - start), 0.0f, 1.0f);
    }

    /**
     * Cubic ease 3t^2 - 2t^3 for t in 0..1: 0 and 1 map to themselves, 0.5 to 0.5 and 0.25 to
     * 0.15625; callers feed it inverseLerp output so t stays in range.
     */
    public static float smoothstep2(float t) {
        return t * t * (3.0f - 2.0f * t);
    }

    /**
     * Draws a ring with the arc program, which must already be in use, using the current
     * this.modelMatrix. Vertices are 5 interleaved floats (stride 20 bytes): xyz, an across-width
     * coordinate and an angle. Moving the buffer position before each pointer call sets that
     * attribute's offset.
     */
    public final void drawArcMesh(TaggedDelegate ring, float intensity, float start, float length) {
        Matrix.multiplyMM(this.tempMatrix, 0, this.viewMatrix, 0, this.modelMatrix, 0);
        Matrix.multiplyMM(this.mvpMatrix, 0, this.projectionMatrix, 0, this.tempMatrix, 0);
        GLES20.glUniformMatrix4fv(this.arcMvpLoc, 1, false, this.mvpMatrix, 0);
        GLES20.glUniform1f(this.arcIntensityLoc, intensity);
        GLES20.glUniform1f(this.arcStartLoc, start);
        GLES20.glUniform1f(this.arcLenLoc, length);
        ((FloatBuffer) ring.value).position(0);
        GLES20.glEnableVertexAttribArray(this.arcPositionLoc);
        GLES20.glVertexAttribPointer(this.arcPositionLoc, 3, GLES20.GL_FLOAT, false, 20, (FloatBuffer) ring.value);
        ((FloatBuffer) ring.value).position(3);
        GLES20.glEnableVertexAttribArray(this.acrossLoc);
        GLES20.glVertexAttribPointer(this.acrossLoc, 1, GLES20.GL_FLOAT, false, 20, (FloatBuffer) ring.value);
        ((FloatBuffer) ring.value).position(4);
        GLES20.glEnableVertexAttribArray(this.angleLoc);
        GLES20.glVertexAttribPointer(this.angleLoc, 1, GLES20.GL_FLOAT, false, 20, (FloatBuffer) ring.value);
        // 322 vertices as a triangle strip; the ring buffers built by TaggedDelegate must contain
        // at least that many.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 322);
        GLES20.glDisableVertexAttribArray(this.arcPositionLoc);
        GLES20.glDisableVertexAttribArray(this.acrossLoc);
        GLES20.glDisableVertexAttribArray(this.angleLoc);
    }

    /**
     * Sets the material uniforms and draws count indices starting at element offset of
     * parts.indexBuffer; an empty range draws nothing and leaves the uniforms unchanged.
     */
    public final void drawIndexedPart(int offset, int count, float r, float g, float b, float isScreen, float specPower, float specStrength) {
        if (count <= 0) {
            return;
        }
        GLES20.glUniform3f(this.baseColorLoc, r, g, b);
        GLES20.glUniform1f(this.isScreenLoc, isScreen);
        GLES20.glUniform1f(this.specPowerLoc, specPower);
        GLES20.glUniform1f(this.specStrengthLoc, specStrength);
        this.parts.indexBuffer.position(offset);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, count, GLES20.GL_UNSIGNED_SHORT, this.parts.indexBuffer);
    }

    /**
     * Maps a part type to its index range and material: 0 is part0 with medium spec, 1 is part2
     * with a bright high-power spec, 2 is part1 nearly black, and any other value is the textured
     * screen (part3).
     */
    public final void drawPartStyle(int partType) {
        switch (partType) {
            case 0: {
                this.drawIndexedPart(this.parts.part0Offset, this.parts.part0Count, 0.05f, 0.056f, 0.07f, 0.0f, 30.0f, 0.26f);
                break;
            }
            case 1: {
                this.drawIndexedPart(this.parts.part2Offset, this.parts.part2Count, 0.42f, 0.45f, 0.52f, 0.0f, 88.0f, 1.0f);
                break;
            }
            case 2: {
                this.drawIndexedPart(this.parts.part1Offset, this.parts.part1Count, 0.018f, 0.02f, 0.028f, 0.0f, 24.0f, 0.1f);
                break;
            }
            default: {
                // Textured screen part
                this.drawIndexedPart(this.parts.part3Offset, this.parts.part3Count, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f);
                break;
            }
        }
    }

    /**
     * The flag is cleared before rebuilding, so a request raised during the rebuild triggers
     * another rebuild next frame. With zoom 2 the mesh gets 0.5, 0.15, 0.028 and 0.012; zoom below
     * 0.5 is clamped, giving a scale of 2.
     */
    public final void rebuildParts() {
        this.needsLayout = false;
        float s = 1.0f / Math.max(0.5f, this.zoom);
        this.parts = new MeshParts(s, s * 0.3f, s * 0.056f, s * 0.024f);
    }

    /**
     * Only records the bitmap; the GL upload happens on the render thread in onDrawFrame. Indices
     * outside 0..4 are ignored, and a bitmap recycled before the upload is skipped.
     */
    public final synchronized void setTexture(Bitmap bitmap, int index) {
        if (index < 0 || index >= 5) {
            return;
        }
        this.pendingBitmaps[index] = bitmap;
        this.texturesDirty = true;
    }

    /**
     * Advances the timeline, uploads queued textures, moves the camera, then draws backdrop, grid,
     * the five models and the arcs; each optional pass is skipped when its program is 0.
     */
    @Override
    public final void onDrawFrame(GL10 gl10) {
        // Without the solid program nothing is drawn at all, not even the clear.
        if (this.solidProgram == 0) {
            return;
        }
        if (this.needsLayout) {
            this.rebuildParts();
        }
        // Read into a local once so the rest of the frame uses a single mesh even if another
        // rebuild is requested meanwhile.
        MeshParts parts = this.parts;
        if (parts == null) {
            return;
        }
        if (this.texturesDirty) {
            // Cleared before uploading so a setTexture arriving during the upload raises the flag
            // again for the next frame.
            this.texturesDirty = false;
            for (int i = 0; i < 5; i++) {
                int textureId = this.textureIds[i];
                Bitmap bitmap = this.pendingBitmaps[i];
                if (bitmap != null && !bitmap.isRecycled()) {
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                    // The mipmapped minification filter needs the glGenerateMipmap call after the
                    // image upload.
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
                    GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
                }
            }
        }
        long now = System.currentTimeMillis();
        // Clamped to 50 ms so a stalled frame cannot make the sway spring jump or overshoot.
        float dt = (float)(now - this.lastFrameTime) / 1000.0f;
        if (dt > 0.05f) {
            dt = 0.05f;
        }
        this.lastFrameTime = now;
        float time = (float)(now - this.startTime) / 1000.0f;
        // Set lazily on the first drawn frame, so that frame's flashTiming is exactly 0.
        if (this.firstFrameTime < 0L) {
            this.firstFrameTime = now;
        }
        float flashTiming = (float)(now - this.firstFrameTime);
        // Fires once at 4390 ms, the same moment the grid pulse starts and the ring opacity begins
        // to drop.
        if (!this.flashStarted && flashTiming >= 4390.0f) {
            this.flashStarted = true;
            this.flashStartTime = now;
        }
        float flashIntensity = 0.0f;
        if (this.flashStartTime > 0L) {
            // Decays over 520 ms as (1 - fp)^2.4; halfway through the intensity is about 0.189.
            float fp = (float)(now - this.flashStartTime) / 520.0f;
            if (fp >= 1.0f) {
                this.flashStartTime = -1L;
            } else {
                flashIntensity = (float)Math.pow(1.0f - fp, 2.4f);
            }
        }
        // Depth is cleared too because the grid tests against it and the models write into it.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        int backdropProg = this.backdropProgram;
        if (backdropProg != 0) {
            GLES20.glUseProgram(backdropProg);
            // The full-screen quad must neither write depth nor be depth-tested, or it would hide
            // the grid and models drawn afterwards; both states are restored after it.
            GLES20.glDepthMask(false);
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
            GLES20.glUniform1f(this.backdropTimeLoc, time);
            GLES20.glUniform2f(this.resolutionLoc, (float)this.viewWidth, (float)this.viewHeight);
            GLES20.glUniform3f(this.topColorLoc, 0.006f, 0.01f, 0.02f);
            GLES20.glUniform3f(this.bottomColorLoc, 0.013f, 0.02f, 0.034f);
            GLES20.glUniform3f(this.glowColorLoc, lightColor[0], lightColor[1], lightColor[2]);
            GLES20.glUniform1f(this.backdropFlashLoc, flashIntensity);
            GLES20.glEnableVertexAttribArray(this.backdropPositionLoc);
            GLES20.glVertexAttribPointer(this.backdropPositionLoc, 2, GLES20.GL_FLOAT, false, 0, this.backdropQuad);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(this.backdropPositionLoc);
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
            GLES20.glDepthMask(true);
        }
        // Stiffness 9 and damping 5.2 give a damping ratio of about 0.87, so an impulse swings
        // back with only a slight overshoot.
        if (!swayFrozen) {
            // Damped spring pulling the sway back to rest; velocity first, then position.
            this.swayVelocityX += (-9.0f * this.swayX - 5.2f * this.swayVelocityX) * dt;
            this.swayVelocityY += (-9.0f * this.swayY - 5.2f * this.swayVelocityY) * dt;
            this.swayX += this.swayVelocityX * dt;
            this.swayY += this.swayVelocityY * dt;
        }
        // Three camera phases on the timeline, 0-4390, 4900-7300 and 7400-8900 ms, with holds
        // between them; at 6100 ms phase1 is 1, phase2 is smoothstep2(0.5) = 0.5 and phase3 is 0.
        float cameraPhase1 = smoothstep2(inverseLerp(flashTiming, 0.0f, 4390.0f));
        float cameraPhase2 = smoothstep2(inverseLerp(flashTiming, 4900.0f, 7300.0f));
        float cameraPhase3 = smoothstep2(inverseLerp(flashTiming, 7400.0f, 8900.0f));
        // Each chain moves through the endpoints phase by phase: yaw -15, -5, 13, 0 degrees;
        // distance 4.9, 6.4, 7.5, 9.2; height 0.58, 1.15, 1.52, 1.9.
        float finalYaw = lerp(lerp(lerp(-15.0f, -5.0f, cameraPhase1), 13.0f, cameraPhase2), 0.0f, cameraPhase3);
        float eyeDistance = lerp(lerp(lerp(4.9f, 6.4f, cameraPhase1), 7.5f, cameraPhase2), 9.2f, cameraPhase3);
        float finalHeight = lerp(lerp(lerp(0.58f, 1.15f, cameraPhase1), 1.52f, cameraPhase2), 1.9f, cameraPhase3);
        float lookAtY = lerp(1.0f, 1.14f, cameraPhase3);
        // Dividing this by N gives a sine with a period of N seconds, so the height bob below is
        // ±0.09 every 8.5 s and the yaw wobble ±0.7 degrees every 12.5 s.
        float finalBob = (float)(Math.PI * 2) * time;
        finalHeight += (float)Math.sin(finalBob / 8.5f) * 0.09f;

        double finalYawRad = Math.toRadians(0.7f * (float)Math.sin(finalBob / 12.5f) + finalYaw);
        // The eye orbits the Y axis at radius eyeDistance; yaw 0 puts it on +Z.
        float eyeX = (float)((double)eyeDistance * Math.sin(finalYawRad));
        float eyeZ = (float)((double)eyeDistance * Math.cos(finalYawRad));
        // The target is (0, lookAtY, 0) with +Y up; lookAtY rises from 1.0 to 1.14 during the last
        // phase.
        Matrix.setLookAtM(this.viewMatrix, 0, eyeX, finalHeight, eyeZ, 0.0f, lookAtY, 0.0f, 0.0f, 1.0f, 0.0f);
        // Stored so the solid shader's view vector matches the camera this frame.
        this.eyePos[0] = eyeX;
        this.eyePos[1] = finalHeight;
        this.eyePos[2] = eyeZ;
        int gridProg = this.gridProgram;
        // The grid lies on the y = 0 plane with an identity model matrix. Additive blending with
        // depth writes off lets it brighten the backdrop without occluding the models, while depth
        // testing stays on.
        if (gridProg != 0) {
            GLES20.glUseProgram(gridProg);
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);
            GLES20.glDepthMask(false);
            Matrix.setIdentityM(this.modelMatrix, 0);
            Matrix.multiplyMM(this.tempMatrix, 0, this.viewMatrix, 0, this.modelMatrix, 0);
            Matrix.multiplyMM(this.mvpMatrix, 0, this.projectionMatrix, 0, this.tempMatrix, 0);
            GLES20.glUniformMatrix4fv(this.gridMvpLoc, 1, false, this.mvpMatrix, 0);
            GLES20.glUniform3f(this.gridColorLoc, lightColor[0], lightColor[1], lightColor[2]);
            // The grid spreads outward from the centre over 60-1150 ms.
            GLES20.glUniform1f(this.revealLoc, smoothstep2(inverseLerp(flashTiming, 60.0f, 1150.0f)));
            GLES20.glUniform1f(this.gridTimeLoc, time);
            // The pulse runs 4390-5290 ms with a cubic ease-out (progress 0.5 gives factor 0.875);
            // outside it the radius is -20 and alpha 0, so the shader's pulse term adds nothing.
            float pulseProgress = inverseLerp(flashTiming, 4390.0f, 5290.0f);
            boolean pulseActive = flashTiming >= 4390.0f && pulseProgress < 1.0f;
            float pulseRadius = -20.0f;
            if (pulseActive) {
                float remaining = 1.0f - pulseProgress;
                pulseRadius = lerp(0.6f, 9.5f, 1.0f - remaining * remaining * remaining);
            }
            GLES20.glUniform1f(this.pulseRadiusLoc, pulseRadius);
            GLES20.glUniform1f(this.pulseAlphaLoc, pulseActive ? 1.0f - pulseProgress : 0.0f);
            GLES20.glEnableVertexAttribArray(this.gridPositionLoc);
            GLES20.glVertexAttribPointer(this.gridPositionLoc, 3, GLES20.GL_FLOAT, false, 0, this.gridQuad);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(this.gridPositionLoc);
            GLES20.glDepthMask(true);
            GLES20.glDisable(GLES20.GL_BLEND);
        }
        // Lighting and accent uniforms are the same for every model, so they are set once per
        // frame.
        GLES20.glUseProgram(this.solidProgram);
        GLES20.glUniform3f(this.eyePosLoc, this.eyePos[0], this.eyePos[1], this.eyePos[2]);
        GLES20.glUniform3f(this.keyDirLoc, 0.4f, 0.62f, 0.67f);
        GLES20.glUniform3f(this.fillDirLoc, -0.7f, -0.12f, 0.7f);
        GLES20.glUniform3f(this.accentLoc, lightColor[0], lightColor[1], lightColor[2]);
        GLES20.glUniform1f(this.timeLoc, time);

        // Mesh vertices are 8 floats (stride 32 bytes): position 3, normal 3, texcoord 2; the
        // buffer position before each pointer call is that attribute's float offset.
        parts.vertexBuffer.position(0);
        GLES20.glEnableVertexAttribArray(this.positionLoc);
        GLES20.glVertexAttribPointer(this.positionLoc, 3, GLES20.GL_FLOAT, false, 32, parts.vertexBuffer);
        parts.vertexBuffer.position(3);
        GLES20.glEnableVertexAttribArray(this.normalLoc);
        GLES20.glVertexAttribPointer(this.normalLoc, 3, GLES20.GL_FLOAT, false, 32, parts.vertexBuffer);
        parts.vertexBuffer.position(6);
        GLES20.glEnableVertexAttribArray(this.texCoordLoc);
        GLES20.glVertexAttribPointer(this.texCoordLoc, 2, GLES20.GL_FLOAT, false, 32, parts.vertexBuffer);
        // Index 2 is the centre model with its own timeline and exploded parts; the others use the
        // staggered fly-in.
        for (int i = 0; i < 5; ++i) {
            int textureId = this.textureIds[i];
            float[] matrix = this.modelMatrix;
            if (i == 2) {
                // Fades in over 480-1130 ms; while it is near zero the model is skipped entirely.
                float heroDim = smoothstep2(inverseLerp(flashTiming, 480.0f, 1130.0f));
                if (heroDim <= 0.002f) {
                    continue;
                }
                float heroEntrance = inverseLerp(flashTiming, 480.0f, 1280.0f);
                // Starts at 1.35 and settles to 1.0 by 1280 ms; it scales the part spread, so the
                // parts begin 35% farther apart.
                float heroVerticalScale = lerp(1.35f, 1.0f, smoothstep2(heroEntrance));
                // The model stays holographic until 3250 ms and turns solid by 3700 ms.
                float heroHolgraphicFade = 1.0f - smoothstep2(inverseLerp(flashTiming, 3250.0f, 3700.0f));
                float heroBootProgress = inverseLerp(flashTiming, 1600.0f, 3250.0f);
                // Before 1600 ms the scan line sits at -9, below all geometry, so every fragment
                // counts as above it and gets the full holo mix. It then rises from -0.15 to 2.35
                // by 3250 ms, leaving solid shading below it.
                float heroScanY = flashTiming < 1600.0f ? -9.0f : lerp(-0.15f, 2.35f, heroBootProgress);
                // The glow at the scan line ramps to 0.9 over 1600-1800 ms and is cut to zero
                // after 3400 ms.
                float heroScanGlow = flashTiming < 1600.0f || flashTiming > 3400.0f ? 0.0f : 0.9f * smoothstep2(inverseLerp(flashTiming, 1600.0f, 1800.0f));
                // Drives uBoot, which reveals the screen texture bottom-up over 4540-5020 ms.
                float heroPostBoot = inverseLerp(flashTiming, 4540.0f, 5020.0f);
                // The yaw swing shrinks from 14 to 2.2 degrees over 3400-4390 ms, then oscillates
                // with a 9 s period.
                float heroSpinY = lerp(14.0f, 2.2f, smoothstep2(inverseLerp(flashTiming, 3400.0f, 4390.0f)));
                float finalHeroYaw = heroSpinY * (float)Math.sin(finalBob / 9.0f);
                float heroRise = (float)Math.sin(finalBob / 5.6f) * 0.035f;
                Matrix.setIdentityM(matrix, 0);
                // matrix aliases this.modelMatrix, so the rotateM calls below operate on the same
                // array.
                Matrix.translateM(matrix, 0, pillarX[2], 1.02f + heroRise, pillarZ[2]);
                // Sway is applied after the slow swing: yaw about Y first, then swayY as pitch
                // about X.
                finalHeroYaw += this.swayX;
                Matrix.rotateM(this.modelMatrix, 0, finalHeroYaw, 0.0f, 1.0f, 0.0f);
                Matrix.rotateM(this.modelMatrix, 0, this.swayY, 1.0f, 0.0f, 0.0f);
                GLES20.glUniform1f(this.dimLoc, heroDim);
                GLES20.glUniform1f(this.flashLoc, 0.55f * flashIntensity);
                GLES20.glUniform1f(this.holoLoc, heroHolgraphicFade);
                GLES20.glUniform1f(this.scanYLoc, heroScanY);
                GLES20.glUniform1f(this.scanGlowLoc, heroScanGlow);
                GLES20.glUniform1f(this.bootLoc, heroPostBoot);
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                GLES20.glUniform1i(this.screenLoc, 0);
                for (int j = 0; j < 4; ++j) {
                    long disassemblyMeshStartTime = startDelays[j];
                    // Each part settles over its own 760 ms window; part 3 starts 230 ms later and
                    // finishes at 4390 ms, when the flash fires.
                    float disassemblyProgress = inverseLerp(flashTiming, (float)(3400L + disassemblyMeshStartTime), (float)(disassemblyMeshStartTime + 4160L));
                    // Parts start spread out and settle in with a smootherstep ease.
                    float easedSpread = 1.0f - (10.0f + (disassemblyProgress * 6.0f - 15.0f) * disassemblyProgress) * (disassemblyProgress * disassemblyProgress * disassemblyProgress);
                    // Progress 0 gives spread 1 and progress 0.5 gives 0.5; at 480 ms part 0
                    // therefore sits at -0.46 * 1.35 = -0.621 along local Z.
                    float explodeY = easedSpread * heroVerticalScale;
                    float[] partMat = this.partMatrix;
                    // Each part starts from a fresh copy of the model matrix so one part's offset
                    // never leaks into the next.
                    System.arraycopy(matrix, 0, partMat, 0, 16);
                    if (explodeY > 0.001f) {
                        Matrix.translateM(partMat, 0, 0.0f, 0.0f, dropOffsets[j] * explodeY);
                        Matrix.rotateM(this.partMatrix, 0, dropAngles[j] * explodeY, 0.0f, 1.0f, 0.0f);
                    }
                    // Uploads this part's matrix to the solid program before its draw.
                    this.setMatrices(partMat);
                    this.drawPartStyle(j);
                }
                continue;
            } else {
                // Entry delay is pillarOrder * 270 ms, giving 540, 0, 270 and 810 ms for positions
                // 0, 1, 3 and 4; each fly-in lasts 980 ms, so position 4 moves over 5710-6690 ms.
                long bootTime = (long)pillarOrder[i] * 270;
                float bootEndTime = 5880 + bootTime;
                float bootProgress = inverseLerp(flashTiming, 4900 + bootTime, bootEndTime);
                // A side model is not drawn until its window has started.
                if (bootProgress <= 0.001f) {
                    continue;
                }
                float reverseBootProgress = 1.0f - bootProgress;
                // Cubic ease-out, so the model decelerates into place.
                float easedBootProgress = 1.0f - reverseBootProgress * reverseBootProgress * reverseBootProgress;
                // It flies in from 2.4 times its rest X, 6 units farther back and up at 3.22,
                // landing at height 1.02, the centre model's base height.
                float px = lerp(pillarX[i] * 2.4f, pillarX[i], easedBootProgress);
                float py = lerp(3.22f, 1.02f, easedBootProgress);
                float pz = lerp(pillarZ[i] - 6.0f, pillarZ[i], easedBootProgress);
                // The start yaw is +55 or -55 degrees, chosen by the sign of the rest yaw, so each
                // side swings in from its own side.
                float psyaw = StringUtils.interpolate(1.0f, easedBootProgress, pillarYaw[i] > 0.0f ? 55.0f : -55.0f, pillarYaw[i]);
                // Phase offsets of 1.7*i and 2.3*i keep the models from bobbing and swaying in
                // unison; both motions are scaled by the eased progress so they start at zero
                // during the fly-in.
                float psbob = (float)Math.sin(1.7f * (float)i + finalBob / 5.2f) * 0.045f;
                float psway = (float)Math.sin(2.3f * (float)i + finalBob / 7.9f) * 2.5f;
                Matrix.setIdentityM(matrix, 0);
                Matrix.translateM(matrix, 0, px, py + psbob * easedBootProgress, pz);
                // Translate, then rotate, then scale, so the uniform scale is applied in the
                // model's own space and does not move it.
                Matrix.rotateM(this.modelMatrix, 0, psyaw + psway * easedBootProgress, 0.0f, 1.0f, 0.0f);
                float psScale = pillarScale[i];
                Matrix.scaleM(matrix, 0, psScale, psScale, psScale);
                // The screen reveal starts 80 ms after landing and takes 320 ms.
                float screenReveal = inverseLerp(flashTiming, 5960 + bootTime, 6280 + bootTime);
                // The peak factor is 0 before landing, which hides the decay term; at landing the
                // flash is 0.3 and it falls off quadratically over 300 ms.
                float landingFlashPeak = (flashTiming >= bootEndTime ? 1.0f : 0.0f) * 0.3f;
                float landingFlash = (float)Math.pow(1.0f - inverseLerp(flashTiming, bootEndTime, 6180 + bootTime), 2.0) * landingFlashPeak;
                // The model turns solid between 25% and 80% of its fly-in, while brightness is
                // already full at 45%.
                float holoFade = smoothstep2(inverseLerp(bootProgress, 0.25f, 0.8f));
                float dim = clamp2(bootProgress / 0.45f, 0.0f, 1.0f);
                GLES20.glUniform1f(this.dimLoc, dim);
                GLES20.glUniform1f(this.flashLoc, landingFlash);
                GLES20.glUniform1f(this.holoLoc, 1.0f - holoFade);
                // Scan line parked at -9 with no glow, so the holo mix is controlled by uHolo
                // alone.
                GLES20.glUniform1f(this.scanYLoc, -9.0f);
                GLES20.glUniform1f(this.scanGlowLoc, 0.0f);
                GLES20.glUniform1f(this.bootLoc, screenReveal);
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                GLES20.glUniform1i(this.screenLoc, 0);
                // One matrix for all four parts, so side models never explode.
                this.setMatrices(matrix);
                for (int s = 0; s < 4; ++s) {
                    this.drawPartStyle(s);
                }
            }
        }
        // These three attributes belong to the solid program and are disabled before the arc pass
        // sets up its own.
        GLES20.glDisableVertexAttribArray(this.positionLoc);
        GLES20.glDisableVertexAttribArray(this.normalLoc);
        GLES20.glDisableVertexAttribArray(this.texCoordLoc);
        int arcProg = this.arcProgram;
        // Arcs are additive glows with depth writes off, so they brighten what is behind them
        // without blocking it.
        if (arcProg != 0) {
            GLES20.glUseProgram(arcProg);
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);
            GLES20.glDepthMask(false);
            GLES20.glUniform3f(this.arcColorLoc, lightColor[0], lightColor[1], lightColor[2]);
            float scanProgress = inverseLerp(flashTiming, 1600.0f, 3250.0f);
            // The scan ring fades in over 1480-1800 ms and out over 3250-3500 ms; below 0.003 the
            // draw is skipped.
            float scanFadeIn = smoothstep2(inverseLerp(flashTiming, 1480.0f, 1800.0f));
            float scanFadeOut = 1.0f - smoothstep2(inverseLerp(flashTiming, 3250.0f, 3500.0f));
            float scanOpacity = scanFadeIn * scanFadeOut;
            if (scanOpacity > 0.003f) {
                // This uses the same height curve as heroScanY, so the ring tracks the edge of the
                // solid/holographic split on the centre piece.
                float scanY = lerp(-0.15f, 2.35f, scanProgress);
                Matrix.setIdentityM(this.modelMatrix, 0);
                Matrix.translateM(this.modelMatrix, 0, pillarX[2], scanY, pillarZ[2]);
                // A length of 7.0 exceeds 2π, so the arc shader's closing fade never engages and
                // only the soft edge at angle 0 remains.
                this.drawArcMesh(this.arcRing, scanOpacity * 1.15f, 0.0f, 7.0f);
            }
            // The rings behind the centre model fade in over 300-1300 ms; credOpacity then lowers
            // them to 55% over 4390-5190 ms.
            float ringFadeIn = smoothstep2(inverseLerp(flashTiming, 300.0f, 1300.0f));
            if (ringFadeIn > 0.003f) {
                float credOpacity = 1.0f - smoothstep2(inverseLerp(flashTiming, 4390.0f, 5190.0f)) * 0.45f;
                Matrix.setIdentityM(this.modelMatrix, 0);
                Matrix.translateM(this.modelMatrix, 0, pillarX[2], 1.02f, pillarZ[2] - 0.75f);
                // spin is in radians at 0.55 rad/s; the two inner arcs of 1.9 rad sit π apart, and
                // the outer 1.1 rad arc turns the other way at 0.7 times the speed.
                float spin = time * 0.55f;
                float innerOpacity = 0.26f * ringFadeIn * credOpacity;
                this.drawArcMesh(this.innerRing, innerOpacity, spin, 1.9f);
                this.drawArcMesh(this.innerRing, innerOpacity, (float)Math.PI + spin, 1.9f);
                this.drawArcMesh(this.outerRing, ringFadeIn * 0.2f * credOpacity, -spin * 0.7f, 1.1f);
            }
            GLES20.glDepthMask(true);
            GLES20.glDisable(GLES20.GL_BLEND);
        }
    }

    @Override
    public final void onSurfaceChanged(GL10 gl10, int width, int height) {
        this.viewWidth = Math.max(1, width);
        this.viewHeight = Math.max(1, height);
        GLES20.glViewport(0, 0, this.viewWidth, this.viewHeight);
        float aspect = (float)this.viewWidth / (float)this.viewHeight;
        Matrix.perspectiveM(this.projectionMatrix, 0, 48.0f, aspect, 0.5f, 80.0f);
    }

    @Override
    public final void onSurfaceCreated(GL10 gl10, EGLConfig eGLConfig) {
        // Resets both clocks; firstFrameTime is not reset here, so the intro timeline keeps
        // counting from the first frame ever drawn.
        this.startTime = System.currentTimeMillis();
        this.lastFrameTime = this.startTime;
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glDisable(GLES20.GL_BLEND);
        // Culling is off because the solid shader flips normals that face away from the eye and
        // shades both sides.
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        this.rebuildParts();
        this.arcRing = TaggedDelegate.buildRingBuffer(0.72f, 0.1f, true);
        this.innerRing = TaggedDelegate.buildRingBuffer(1.55f, 0.045f, false);
        this.outerRing = TaggedDelegate.buildRingBuffer(1.85f, 0.028f, false);
        // The solid shader flips normals that face away from the eye. Screen parts mix a dark
        // animated accent with the texture, revealed bottom-up by uBoot with a glowing edge; other
        // parts use two-light specular plus fresnel. Everything above uScanY is blended toward
        // striped holographic colour by uHolo, then the scan glow and flash are added and the
        // result is scaled by uDim.
        int solidProgram = createProgram("uniform mat4 uMvpMatrix;\nuniform mat4 uModelMatrix;\nuniform mat3 uNormalMatrix;\nattribute vec4 aPosition;\nattribute vec3 aNormal;\nattribute vec2 aTexCoord;\nvarying vec3 vNormal;\nvarying vec3 vWorldPos;\nvarying vec2 vTexCoord;\nvoid main() {\n    vNormal = uNormalMatrix * aNormal;\n    vWorldPos = (uModelMatrix * aPosition).xyz;\n    vTexCoord = aTexCoord;\n    gl_Position = uMvpMatrix * aPosition;\n}\n", "precision mediump float;\nuniform sampler2D uScreen;\nuniform vec3 uEyePos;\nuniform vec3 uKeyDir;\nuniform vec3 uFillDir;\nuniform vec3 uAccent;\nuniform vec3 uBaseColor;\nuniform float uIsScreen;\nuniform float uSpecPower;\nuniform float uSpecStrength;\nuniform float uDim;\nuniform float uFlash;\nuniform float uHolo;\nuniform float uScanY;\nuniform float uScanGlow;\nuniform float uBoot;\nuniform float uTime;\nvarying vec3 vNormal;\nvarying vec3 vWorldPos;\nvarying vec2 vTexCoord;\nvoid main() {\n    vec3 n = normalize(vNormal);\n    vec3 v = normalize(uEyePos - vWorldPos);\n    if (dot(n, v) < 0.0) n = -n;\n    vec3 key = normalize(uKeyDir);\n    vec3 fill = normalize(uFillDir);\n    vec3 h1 = normalize(key + v);\n    float fresnel = pow(1.0 - clamp(dot(n, v), 0.0, 1.0), 3.0);\n    vec3 solid;\n    if (uIsScreen > 0.5) {\n        vec3 tex = texture2D(uScreen, vTexCoord).rgb;\n        float up = 1.0 - vTexCoord.y;\n        float lit = clamp((uBoot * 1.06 - up) / 0.05, 0.0, 1.0);\n        float edge = exp(-abs(up - uBoot * 1.06) * 26.0)\n                * step(0.001, uBoot) * step(uBoot, 0.985);\n        vec3 dark = uAccent * (0.035 + 0.025 * sin(vWorldPos.y * 70.0 - uTime * 4.0));\n        solid = mix(dark, tex, lit);\n        float streak = pow(max(dot(n, h1), 0.0), 90.0);\n        solid += vec3(streak * 0.45);\n        solid += uAccent * fresnel * 0.30;\n        solid += uAccent * edge * 0.9;\n    } else {\n        float kd = max(dot(n, key), 0.0);\n        float fd = max(dot(n, fill), 0.0);\n        solid = uBaseColor * (0.14 + kd * 0.50 + fd * 0.20);\n        vec3 h2 = normalize(fill + v);\n        float s1 = pow(max(dot(n, h1), 0.0), uSpecPower);\n        float s2 = pow(max(dot(n, h2), 0.0), uSpecPower * 0.5);\n        solid += vec3(1.0, 0.98, 0.94) * s1 * uSpecStrength;\n        solid += uAccent * s2 * uSpecStrength * 0.7;\n        solid += uAccent * fresnel * 0.32;\n    }\n    float above = smoothstep(uScanY, uScanY + 0.12, vWorldPos.y);\n    float holo = uHolo * above;\n    float stripes = 0.70 + 0.30 * sin(vWorldPos.y * 95.0 - uTime * 6.5);\n    float flick = 0.90 + 0.10 * sin(uTime * 21.0 + vWorldPos.x * 7.0);\n    vec3 holoCol = uAccent * (0.22 + 1.55 * fresnel) * stripes * flick;\n    if (uIsScreen > 0.5) holoCol *= 0.55;\n    vec3 color = mix(solid, holoCol, holo);\n    color += uAccent * exp(-abs(vWorldPos.y - uScanY) * 20.0) * uScanGlow;\n    color += uAccent * uFlash;\n    gl_FragColor = vec4(color * uDim, 1.0);\n}\n");
        this.solidProgram = solidProgram;
        if (solidProgram != 0) {
            this.positionLoc = GLES20.glGetAttribLocation(this.solidProgram, "aPosition");
            this.normalLoc = GLES20.glGetAttribLocation(this.solidProgram, "aNormal");
            this.texCoordLoc = GLES20.glGetAttribLocation(this.solidProgram, "aTexCoord");
            this.mvpLoc = GLES20.glGetUniformLocation(this.solidProgram, "uMvpMatrix");
            this.modelLoc = GLES20.glGetUniformLocation(this.solidProgram, "uModelMatrix");
            this.normalMatrixLoc = GLES20.glGetUniformLocation(this.solidProgram, "uNormalMatrix");
            this.screenLoc = GLES20.glGetUniformLocation(this.solidProgram, "uScreen");
            this.eyePosLoc = GLES20.glGetUniformLocation(this.solidProgram, "uEyePos");
            this.keyDirLoc = GLES20.glGetUniformLocation(this.solidProgram, "uKeyDir");
            this.fillDirLoc = GLES20.glGetUniformLocation(this.solidProgram, "uFillDir");
            this.accentLoc = GLES20.glGetUniformLocation(this.solidProgram, "uAccent");
            this.baseColorLoc = GLES20.glGetUniformLocation(this.solidProgram, "uBaseColor");
            this.isScreenLoc = GLES20.glGetUniformLocation(this.solidProgram, "uIsScreen");
            this.specPowerLoc = GLES20.glGetUniformLocation(this.solidProgram, "uSpecPower");
            this.specStrengthLoc = GLES20.glGetUniformLocation(this.solidProgram, "uSpecStrength");
            this.dimLoc = GLES20.glGetUniformLocation(this.solidProgram, "uDim");
            this.flashLoc = GLES20.glGetUniformLocation(this.solidProgram, "uFlash");
            this.holoLoc = GLES20.glGetUniformLocation(this.solidProgram, "uHolo");
            this.scanYLoc = GLES20.glGetUniformLocation(this.solidProgram, "uScanY");
            this.scanGlowLoc = GLES20.glGetUniformLocation(this.solidProgram, "uScanGlow");
            this.bootLoc = GLES20.glGetUniformLocation(this.solidProgram, "uBoot");
            this.timeLoc = GLES20.glGetUniformLocation(this.solidProgram, "uTime");
        }
        // The arc shader peaks brightness at the middle of the ring's width, converts the 0..1
        // angle attribute to radians, and shows only the span from uArcStart through uArcLen with
        // 0.10-radian soft edges.
        int arcProgram = createProgram("uniform mat4 uMvpMatrix;\nattribute vec3 aPosition;\nattribute float aAcross;\nattribute float aAngle;\nvarying float vAcross;\nvarying float vAngle;\nvoid main() {\n    vAcross = aAcross;\n    vAngle = aAngle;\n    gl_Position = uMvpMatrix * vec4(aPosition, 1.0);\n}\n", "precision mediump float;\nuniform vec3 uColor;\nuniform float uIntensity;\nuniform float uArcStart;\nuniform float uArcLen;\nvarying float vAcross;\nvarying float vAngle;\nvoid main() {\n    float core = 1.0 - abs(vAcross * 2.0 - 1.0);\n    float glow = pow(core, 2.2);\n    float a = mod(vAngle * 6.28318 - uArcStart, 6.28318);\n    float win = smoothstep(0.0, 0.10, a)\n            * (1.0 - smoothstep(uArcLen - 0.10, uArcLen, a));\n    gl_FragColor = vec4(uColor * glow * uIntensity * win, 1.0);\n}\n");
        this.arcProgram = arcProgram;
        if (arcProgram != 0) {
            this.arcPositionLoc = GLES20.glGetAttribLocation(this.arcProgram, "aPosition");
            this.acrossLoc = GLES20.glGetAttribLocation(this.arcProgram, "aAcross");
            this.angleLoc = GLES20.glGetAttribLocation(this.arcProgram, "aAngle");
            this.arcMvpLoc = GLES20.glGetUniformLocation(this.arcProgram, "uMvpMatrix");
            this.arcColorLoc = GLES20.glGetUniformLocation(this.arcProgram, "uColor");
            this.arcIntensityLoc = GLES20.glGetUniformLocation(this.arcProgram, "uIntensity");
            this.arcStartLoc = GLES20.glGetUniformLocation(this.arcProgram, "uArcStart");
            this.arcLenLoc = GLES20.glGetUniformLocation(this.arcProgram, "uArcLen");
        }
        // The grid shader draws minor lines every unit and major lines every 5 units, fades them
        // with distance, and limits them to a radius of uReveal * 24 with a bright rim until fully
        // revealed, plus a travelling pulse ring.
        int gridProgram = createProgram("uniform mat4 uMvpMatrix;\nattribute vec3 aPosition;\nvarying vec2 vXz;\nvoid main() {\n    vXz = aPosition.xz;\n    gl_Position = uMvpMatrix * vec4(aPosition, 1.0);\n}\n", "precision mediump float;\nuniform vec3 uColor;\nuniform float uReveal;\nuniform float uPulseRadius;\nuniform float uPulseAlpha;\nuniform float uTime;\nvarying vec2 vXz;\nvoid main() {\n    float r = length(vXz);\n    float gx = abs(fract(vXz.x) - 0.5) * 2.0;\n    float gz = abs(fract(vXz.y) - 0.5) * 2.0;\n    float line = max(smoothstep(0.90, 1.0, gx), smoothstep(0.90, 1.0, gz));\n    float gx5 = abs(fract(vXz.x / 5.0) - 0.5) * 2.0;\n    float gz5 = abs(fract(vXz.y / 5.0) - 0.5) * 2.0;\n    float major = max(smoothstep(0.965, 1.0, gx5), smoothstep(0.965, 1.0, gz5));\n    float fade = exp(-r * 0.17);\n    float extent = uReveal * 24.0;\n    float shown = 1.0 - smoothstep(extent - 1.6, extent, r);\n    float rim = exp(-abs(r - extent) * 1.8) * step(uReveal, 0.999) * 0.5;\n    float pulse = exp(-abs(r - uPulseRadius) * 2.2) * uPulseAlpha;\n    vec3 color = uColor * (line * 0.34 + major * 0.50 + 0.045) * fade * shown;\n    color += uColor * (rim + pulse) * fade;\n    gl_FragColor = vec4(color, 1.0);\n}\n");
        this.gridProgram = gridProgram;
        if (gridProgram != 0) {
            this.gridPositionLoc = GLES20.glGetAttribLocation(this.gridProgram, "aPosition");
            this.gridMvpLoc = GLES20.glGetUniformLocation(this.gridProgram, "uMvpMatrix");
            this.gridColorLoc = GLES20.glGetUniformLocation(this.gridProgram, "uColor");
            this.revealLoc = GLES20.glGetUniformLocation(this.gridProgram, "uReveal");
            this.pulseRadiusLoc = GLES20.glGetUniformLocation(this.gridProgram, "uPulseRadius");
            this.pulseAlphaLoc = GLES20.glGetUniformLocation(this.gridProgram, "uPulseAlpha");
            this.gridTimeLoc = GLES20.glGetUniformLocation(this.gridProgram, "uTime");
        }
        // The backdrop shader draws in clip space: a vertical gradient, two layers of slowly
        // rising procedural motes, a centre glow boosted by uFlash, and a darkening vignette.
        int backdropProgram = createProgram("attribute vec2 aPosition;\nvarying vec2 vUv;\nvoid main() {\n    vUv = aPosition * 0.5 + 0.5;\n    gl_Position = vec4(aPosition, 0.0, 1.0);\n}\n", "precision mediump float;\nuniform vec2 uResolution;\nuniform vec3 uTop;\nuniform vec3 uBottom;\nuniform vec3 uGlow;\nuniform float uFlash;\nuniform float uTime;\nvarying vec2 vUv;\nfloat hash(vec2 p) {\n    return fract(sin(dot(p, vec2(127.1, 311.7))) * 43758.5453);\n}\nfloat motes(vec2 uv, float density, float keep, float rise) {\n    vec2 scaled = vec2(uv.x, uv.y - uTime * rise) * density;\n    vec2 cell = floor(scaled);\n    vec2 frac = fract(scaled);\n    float h = hash(cell);\n    vec2 centre = vec2(hash(cell + 1.3), hash(cell + 2.7));\n    float d = length(frac - centre);\n    float dim = 0.35 + 0.65 * hash(cell + 4.1);\n    return step(keep, h) * (1.0 - smoothstep(0.0, 0.06, d)) * dim;\n}\nvoid main() {\n    float aspect = uResolution.x / uResolution.y;\n    vec2 p = (vUv - vec2(0.5, 0.5)) * vec2(aspect, 1.0);\n    vec3 color = mix(uBottom, uTop, vUv.y);\n    vec2 field = vec2(vUv.x * aspect, vUv.y);\n    float m = motes(field, 26.0, 0.93, 0.010);\n    m += motes(field + 7.3, 15.0, 0.95, 0.0045) * 0.6;\n    color += mix(vec3(0.55, 0.66, 0.80), uGlow, 0.55) * m * 0.55;\n    color += uGlow * (0.20 + uFlash * 0.9) * exp(-length(p - vec2(0.0, -0.06)) * 2.4);\n    color *= 1.0 - 0.38 * smoothstep(0.35, 1.05, length(p));\n    gl_FragColor = vec4(color, 1.0);\n}\n");
        this.backdropProgram = backdropProgram;
        if (backdropProgram != 0) {
            this.backdropPositionLoc = GLES20.glGetAttribLocation(this.backdropProgram, "aPosition");
            this.resolutionLoc = GLES20.glGetUniformLocation(this.backdropProgram, "uResolution");
            this.topColorLoc = GLES20.glGetUniformLocation(this.backdropProgram, "uTop");
            this.bottomColorLoc = GLES20.glGetUniformLocation(this.backdropProgram, "uBottom");
            this.glowColorLoc = GLES20.glGetUniformLocation(this.backdropProgram, "uGlow");
            this.backdropFlashLoc = GLES20.glGetUniformLocation(this.backdropProgram, "uFlash");
            this.backdropTimeLoc = GLES20.glGetUniformLocation(this.backdropProgram, "uTime");
        }
        // 32 bytes hold 8 floats: four 2D clip-space corners ordered for a triangle strip; native
        // byte order is what GL expects from a direct buffer.
        ByteBuffer quadBytes = ByteBuffer.allocateDirect(32);
        quadBytes.order(ByteOrder.nativeOrder());
        this.backdropQuad = quadBytes.asFloatBuffer();
        this.backdropQuad.put(new float[]{-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f}).position(0);
        // 48 bytes hold four xyz corners of a 52-unit square on y = 0, wider than the 24-unit
        // maximum reveal radius.
        ByteBuffer gridBytes = ByteBuffer.allocateDirect(48);
        gridBytes.order(ByteOrder.nativeOrder());
        this.gridQuad = gridBytes.asFloatBuffer();
        this.gridQuad.put(new float[]{-26.0f, 0.0f, -26.0f, 26.0f, 0.0f, -26.0f, -26.0f, 0.0f, 26.0f, 26.0f, 0.0f, 26.0f}).position(0);
        // Names for all five slots; raising texturesDirty makes the next frame upload any bitmaps
        // already queued by setTexture into these new textures.
        GLES20.glGenTextures(5, this.textureIds, 0);
        this.texturesDirty = true;
    }
}
