/*
 * A pre-draw listener that waits until a target view has a usable size, then passes the width and
 * height to every waiting callback. It holds its target, of type rg or yY, only through a
 * WeakReference, and kind records which constructor ran. The two switch branches do the same work
 * on those two types. Once both sizes are valid it notifies the callbacks, detaches the listener
 * stored on the target, and clears the waiting list, so later passes do nothing.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class TargetPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final int kind;
    /**
     * A weak reference does not keep the target alive; once the target is collected, get returns
     * null and onPreDraw only returns true.
     */
    public final WeakReference targetRef;

    public TargetPreDrawListener(rg determiner) {
        this.kind = 0;
        this.targetRef = new WeakReference<>(determiner);
    }

    public TargetPreDrawListener(yY determiner) {
        this.kind = 1;
        this.targetRef = new WeakReference<>(determiner);
    }

    @Override
    public final boolean onPreDraw() {
        switch (this.kind) {
            case 0:
                if (Log.isLoggable("CustomViewTarget", 2)) {
                    StringBuilder stringBuilder = new StringBuilder("OnGlobalLayoutListener called attachStateListener=");
                    stringBuilder.append(this);
                    Log.v("CustomViewTarget", stringBuilder.toString());
                }
                rg determiner = (rg) this.targetRef.get();
                // Nothing happens when the target is gone or b is empty.
                if (!(determiner == null || determiner.b.isEmpty())) {
                    View view = determiner.a;
                    // Despite its name, this holds left plus right padding, passed with the view
                    // width and layout width into determiner.a.
                    int paddingLeft = view.getPaddingLeft() + view.getPaddingRight();
                    // Missing layout params count as 0.
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    int width = determiner.a(view.getWidth(), layoutParams != null ? layoutParams.width : 0, paddingLeft);
                    int paddingTop = view.getPaddingTop() + view.getPaddingBottom();
                    ViewGroup.LayoutParams layoutParams2 = view.getLayoutParams();
                    // paddingTop is reused here to hold the height result.
                    paddingTop = determiner.a(view.getHeight(), layoutParams2 != null ? layoutParams2.height : 0, paddingTop);
                    // Both sizes must be valid (or SIZE_ORIGINAL) before callbacks are notified.
                    if ((width > 0 || width == Integer.MIN_VALUE) && (paddingTop > 0 || paddingTop == Integer.MIN_VALUE)) {
                        // Iterating over a copy lets a callback change b without disturbing the
                        // loop.
                        for (Object item : new ArrayList(determiner.b)) {
                            jQ callback = (jQ) item;
                            ((cQ) callback).n(width, paddingTop);
                        }
                        ViewTreeObserver observer = view.getViewTreeObserver();
                        // Removing a listener from an observer that is no longer alive throws
                        // IllegalStateException, hence the isAlive check.
                        if (observer.isAlive()) {
                            observer.removeOnPreDrawListener(determiner.d);
                        }
                        // With the stored listener and b cleared, a later pass finds b empty and
                        // returns at once.
                        determiner.d = null;
                        determiner.b.clear();
                    }
                }
                // Returning true lets the current drawing pass go on.
                return true;
            default:
                if (Log.isLoggable("ViewTarget", 2)) {
                    StringBuilder stringBuilder2 = new StringBuilder("OnGlobalLayoutListener called attachStateListener=");
                    stringBuilder2.append(this);
                    Log.v("ViewTarget", stringBuilder2.toString());
                }
                // Same steps as kind 0, applied to the yY target, except that the stored listener
                // is in field c.
                yY determiner2 = (yY) this.targetRef.get();
                if (!(determiner2 == null || determiner2.b.isEmpty())) {
                    View view2 = determiner2.a;
                    int paddingLeft2 = view2.getPaddingLeft() + view2.getPaddingRight();
                    ViewGroup.LayoutParams layoutParams3 = view2.getLayoutParams();
                    int width2 = determiner2.a(view2.getWidth(), layoutParams3 != null ? layoutParams3.width : 0, paddingLeft2);
                    int paddingTop2 = view2.getPaddingTop() + view2.getPaddingBottom();
                    ViewGroup.LayoutParams layoutParams4 = view2.getLayoutParams();
                    paddingTop2 = determiner2.a(view2.getHeight(), layoutParams4 != null ? layoutParams4.height : 0, paddingTop2);
                    if ((width2 > 0 || width2 == Integer.MIN_VALUE) && (paddingTop2 > 0 || paddingTop2 == Integer.MIN_VALUE)) {
                        for (Object item2 : new ArrayList(determiner2.b)) {
                            jQ callback2 = (jQ) item2;
                            ((cQ) callback2).n(width2, paddingTop2);
                        }
                        ViewTreeObserver observer2 = view2.getViewTreeObserver();
                        if (observer2.isAlive()) {
                            observer2.removeOnPreDrawListener(determiner2.c);
                        }
                        determiner2.c = null;
                        determiner2.b.clear();
                    }
                }
                return true;
        }
    }
}
