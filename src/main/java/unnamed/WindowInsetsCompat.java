/*
 * Wraps platform WindowInsets in an implementation picked by SDK level and reads four int
 * components from a.k(). f builds a new instance from four values through a version-specific
 * builder, and e subtracts offsets from a Qu without going below zero. h builds an instance for a
 * view, adding data from the view and its root only when the view is attached. The static block
 * fills b with a default chosen by SDK level.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.Objects;

public final class WindowInsetsCompat {
    public static WindowInsetsCompat b;

    public final w00 a;

    public WindowInsetsCompat(final WindowInsets windowInsets) {
         // Checked from newest to oldest: API 30 and up gets v00, 29 gets u00, 28 gets t00, and
         // anything older gets s00.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            a = new v00(this, windowInsets);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            a = new u00(this, windowInsets);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            a = new t00(this, windowInsets);
        } else {
            a = new s00(this, windowInsets);
        }
    }

    public WindowInsetsCompat() {
        a = new w00(this);
    }

    public final WindowInsetsCompat f(final int left, final int top, final int right, final int bottom) {
        final q00 builder;
        // Only R and Q get their own builders; every older level, including P, uses m00.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            builder = new p00(this);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            builder = new o00(this);
        } else {
            builder = new m00(this);
        }
        builder.g(Qu.b(left, top, right, bottom));
        return builder.b();
    }

    public static Qu e(final Qu insets, final int left, final int top, final int right, final int bottom) {
        // Components a, b, c and d are reduced by left, top, right and bottom and floored at 0: a
        // component of 10 less 4 gives 6, and less 15 gives 0.
        int newLeft = Math.max(0, insets.a - left);
        int newTop = Math.max(0, insets.b - top);
        int newRight = Math.max(0, insets.c - right);
        int newBottom = Math.max(0, insets.d - bottom);
        // Nothing changed: hand back the original instance
        return ((newLeft == insets.a) && (newTop == insets.b) && (newRight == insets.c) && (newBottom == insets.d)) ? insets :
                Qu.b(newLeft, newTop, newRight, newBottom);
    }

    public final int a() {
        // a() returns field d, b() field a, c() field c and d() field b of a.k(), so the getter
        // letters do not match the field letters.
        return a.k().d;
    }

    public final int b() {
        return a.k().a;
    }

    public final int c() {
        return a.k().c;
    }

    public final int d() {
        return a.k().b;
    }

    public final WindowInsets g() {
        // Null whenever the implementation is not an r00.
        return a instanceof r00 ? ((r00) a).c : null;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WindowInsetsCompat)) {
            return false;
        }

        final WindowInsetsCompat that = (WindowInsetsCompat) o;
        return Objects.equals(this.a, that.a);
    }

    @Override
    public final int hashCode() {
        return a == null ? 0 : a.hashCode();
    }

    public static WindowInsetsCompat h(final View host, final WindowInsets windowInsets) {
        // A null windowInsets fails here with NullPointerException; a null or detached host
        // returns the instance without the two extra calls.
        WindowInsetsCompat compat = new WindowInsetsCompat(Objects.requireNonNull(windowInsets));
        if (host != null) {
            if (host.isAttachedToWindow()) {
                compat.a.r(yX.a(host));
                compat.a.d(host.getRootView());
            }
        }
        return compat;
    }

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            b = v00.q;
        } else {
            b = w00.b;
        }
    }
}
