/*
 * Pairs an int with a source object. The no-argument constructor gives JPEG with 100, and the
 * others take a string or any object. onViewClick reads the pair as a BottomSheetBehavior and the
 * state to set on it.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.util.Log;
import android.util.SparseArray;
import android.util.Xml;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public final class ConstraintLayoutStates {

    public int quality;
    public final Object source;

    public ConstraintLayoutStates(int quality, Object source) {
        this.source = source;
        this.quality = quality;
    }

    public ConstraintLayoutStates() {
        this.source = Bitmap.CompressFormat.JPEG;
        this.quality = 100;
    }

    public ConstraintLayoutStates(int quality, String source) {
        this.quality = quality;
        this.source = source;
    }

    /**
     * Source must be a BottomSheetBehavior, or the cast throws ClassCastException. It returns true
     * after setting the state.
     */
    public boolean onViewClick(View view) {
        ((BottomSheetBehavior)this.source).setState(this.quality);
        return true;
    }
}
