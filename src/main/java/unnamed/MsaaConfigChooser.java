/*
 * Picks an EGL config for a GLSurfaceView by trying 4 samples, then 2, then none. It throws
 * IllegalArgumentException when even the plain request matches nothing.
 */
package unnamed;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public final class MsaaConfigChooser implements GLSurfaceView.EGLConfigChooser {
    public static EGLConfig chooseMsaaConfig(EGL10 egl10, EGLDisplay eGLDisplay, int i) {
        int[] iArr;
        // When i > 0 the attribute list gains two pairs, the last of which carries the sample
        // count i; both lists end with EGL_NONE.
        if (i > 0) {
            iArr = new int[]{12324, 8, 12323, 8, 12322, 8, 12325, 16, 12352, 4, 12338, 1, 12337, i, EGL14.EGL_NONE};
        } else {
            iArr = new int[]{12324, 8, 12323, 8, 12322, 8, 12325, 16, 12352, 4, EGL14.EGL_NONE};
        }
        int[] iArr2 = new int[1];
        // The first call passes a null array only to count matches; zero matches or a failed call
        // returns null so the caller can fall back.
        if (!egl10.eglChooseConfig(eGLDisplay, iArr, null, 0, iArr2) || iArr2[0] <= 0) {
            return null;
        }
        EGLConfig[] eGLConfigArr = new EGLConfig[iArr2[0]];
        // The second call fills an array sized to that count, and the first config returned is
        // used.
        if (!egl10.eglChooseConfig(eGLDisplay, iArr, eGLConfigArr, iArr2[0], iArr2)) {
            return null;
        }
        // The no-sample fallback logs "0x MSAA".
        Log.d("MultisampleChooser", "Using EGL config with " + i + "x MSAA");
        return eGLConfigArr[0];
    }

    @Override // android.opengl.GLSurfaceView.EGLConfigChooser
    public final EGLConfig chooseConfig(EGL10 egl10, EGLDisplay eGLDisplay) {
        EGLConfig eGLConfigChooseMsaaConfig = chooseMsaaConfig(egl10, eGLDisplay, 4);
        if (eGLConfigChooseMsaaConfig != null) {
            return eGLConfigChooseMsaaConfig;
        }
        EGLConfig eGLConfigChooseMsaaConfig2 = chooseMsaaConfig(egl10, eGLDisplay, 2);
        if (eGLConfigChooseMsaaConfig2 != null) {
            return eGLConfigChooseMsaaConfig2;
        }
        EGLConfig eGLConfigChooseMsaaConfig3 = chooseMsaaConfig(egl10, eGLDisplay, 0);
        if (eGLConfigChooseMsaaConfig3 != null) {
            return eGLConfigChooseMsaaConfig3;
        }
        throw new IllegalArgumentException("No usable EGL config found");
    }
}
