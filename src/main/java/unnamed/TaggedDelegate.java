package unnamed;

import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ContentInfoCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.datastore.preferences.protobuf.ByteString;
import androidx.datastore.preferences.protobuf.CodedOutputStream;
import androidx.datastore.preferences.protobuf.MessageLite;
import androidx.emoji2.viewsintegration.EmojiEditTextHelper;
import androidx.emoji2.viewsintegration.EmojiTextViewHelper;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.assistant.AssistantActivity;

import com.android.volley.ExecutorDelivery;
import com.android.volley.Request;
import com.android.volley.Response;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * One class serving many roles: tag picks the role and value holds that role's object. Each method
 * casts value to the type its role expects, so calling it on a delegate of another tag throws
 * ClassCastException.
 */
public final class TaggedDelegate implements ResultCallback2

{
    /**
     * Volatile so a thread that sees a non-null instance also sees it fully constructed, as the
     * double-checked lock in getInstance requires.
     */
    public static volatile TaggedDelegate instance;

    public static final Object lock;
    public static final TaggedDelegate defaultWrapper;
    public final int tag;
    public Object value;
    
    static {
        lock = new Object();
        defaultWrapper = new TaggedDelegate(1);
    }
    
    /**
     * Stores the given tag and value as is, without any per-tag setup.
     */
    public TaggedDelegate(final int v, final Object value) {
        this.tag = v;
        this.value = value;
    }
    
    /**
     * Builds the default value for a tag. Tag 1 and tag 28 leave value null, and any tag not
     * listed gets a ConcurrentHashMap, which the service-binding methods rely on.
     */
    public TaggedDelegate(final int n) {
        this.tag = n;
        switch (n) {
            case 1:{
                break;
            }
            case 19:{
                final int apiVersion = Build.VERSION.SDK_INT;
                final Looper mainLooper = Looper.getMainLooper();
                Handler handler;
                // From API 28 an async main-thread Handler is created directly. Below that, the
                // three-argument constructor is reached by reflection, and a plain synchronous
                // main-thread Handler is used if it cannot be reached.
                if (apiVersion >= 28) {
                    handler = CompatApi.createAsync(mainLooper);
                }
                else {
                    try {
                        final Class<Handler> clazz = Handler.class;
                        final Class[] array = new Class[3];
                        array[0] = Looper.class;
                        array[1] = Handler.Callback.class;
                        array[2] = boolean.class;
                        handler = (Handler)clazz.getDeclaredConstructor((Class<?>[])array).newInstance(mainLooper, (Handler.Callback)null, true);
                    }
                    catch (final IllegalAccessException | InstantiationException | NoSuchMethodException ex) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", ex);
                        handler = new Handler(mainLooper);
                    }
                    catch (final InvocationTargetException ex2) {
                        final Throwable cause = ex2.getCause();
                        if (cause instanceof RuntimeException) {
                            throw (RuntimeException)cause;
                        }
                        if (cause instanceof Error) {
                            throw (Error)cause;
                        }
                        throw new RuntimeException(cause);
                    }
                }
                this.value = handler;
                break;
            }
            case 20:{
                this.value = new ArrayDeque();
                break;
            }
            case 28:{
                this.value = null;
                break;
            }
            default:{
                this.value = new ConcurrentHashMap<Object, Object>();
                break;
            }
        }
    }
    
    /**
     * Tag 25 runs work on the given Handler; postResponse relies on this.
     */
    public TaggedDelegate(final Handler handler) {
        this.tag = 25;
        this.value = new ExecutorDelivery(handler);
    }
    
    /**
     * Tag 14 links the output back to this wrapper, so nested message bodies written through
     * protoOutput.writer pass through these methods.
     */
    public TaggedDelegate(final CodedOutputStream protoOutput) {
        this.tag = 14;
        Objects.requireNonNull(protoOutput, "output");
        this.value = protoOutput;
    }
    
    public TaggedDelegate(final TextView textView) {
        this.tag = 23;
        AppUiUtils.checkNotNull(textView, "textView cannot be null");
        this.value = new EmojiTextViewHelper(textView);
    }
    
    public TaggedDelegate(final EditText editText) {
        this.tag = 22;
        AppUiUtils.checkNotNull(editText, "editText cannot be null");
        this.value = new EmojiEditTextHelper(editText);
    }
    
    /**
     * Tag 16 holds a ContentInfo builder, used by setExtras, setImageUri, setContentType and
     * build.
     */
    public TaggedDelegate(final ClipData clipData, final int n) {
        this.tag = 16;
        this.value = new ContentInfo.Builder(clipData, n);
    }
    
    /**
     * Writes five floats starting at index n and returns the index of the next vertex, so the
     * array needs at least n + 5 slots.
     */
    public static int putVertex(final float[] array, final int n, final float n2, final float n3, final float n4, final float n5, final float n6) {
        array[n] = n2;
        array[n + 1] = n3;
        array[n + 2] = n4;
        array[n + 3] = n5;
        array[n + 4] = n6;
        return n + 5;
    }
    
    // Builds a ring strip of 161 steps, each step writing an inner and an outer vertex of 5 floats.
    public static TaggedDelegate buildRingBuffer(final float n, final float n2, final boolean b) {
        // Steps 0 to 160 are inclusive, so the last pair repeats the angle of the first and closes
        // the ring. That gives 161 * 2 * 5 = 1610 floats.
        final float[] buffer = new float[1610];
        int i = 0;
        int n3 = 0;
        while (i <= 160) {
            // n is the mid radius and n2 the ring width. For n = 1 and n2 = 0.2 the inner radius
            // is 0.9 and the outer 1.1.
            final double n4 = 6.283185307179586 * i / 160.0;
            final float n5 = (float)Math.sin(n4);
            final float n6 = (float)Math.cos(n4);
            final float n7 = i;
            final float n8 = n7 / 160.0f;
            final float n9 = n - n2 * 0.5f;
            final float n10 = n + n2 * 0.5f;
            int n14;
            // When b is true the ring lies in the XZ plane with y = 0, otherwise in the XY plane
            // with z = 0. The fourth float is 0 for inner and 1 for outer vertices, and the fifth
            // is the step fraction i / 160.
            if (b) {
                final int n11 = putVertex(buffer, n3, n9 * n5, 0.0f, n9 * n6, 0.0f, n8);
                final float n12 = n10 * n5;
                final float n13 = n10 * n6;
                final float n15 = n7 / 160.0f;
                n14 = putVertex(buffer, n11, n12, 0.0f, n13, 1.0f, n15);
            }
            else {
                final int n17 = putVertex(buffer, n3, n9 * n6, n9 * n5, 0.0f, 0.0f, n8);
                final float n18 = n10 * n6;
                final float n19 = n10 * n5;
                final float n20 = n7 / 160.0f;
                n14 = putVertex(buffer, n17, n18, n19, 0.0f, 1.0f, n20);
            }
            ++i;
            n3 = n14;
        }
        // 1610 floats * 4 bytes = 6440 bytes. The buffer is direct and in native byte order, and
        // its position is reset to 0 so readers start at the first vertex.
        final ByteBuffer allocateDirect = ByteBuffer.allocateDirect(6440);
        allocateDirect.order(ByteOrder.nativeOrder());
        final FloatBuffer asFloatBuffer = allocateDirect.asFloatBuffer();
        ((Buffer)asFloatBuffer.put(buffer)).position(0);
        return new TaggedDelegate(29, asFloatBuffer);
    }

    /**
     * Requires a tag-25 delegate. The request is marked delivered under its own lock before the
     * response runner is handed to the executor.
     */
    public final void postResponse(final Request<?> networkRequest, final Response<?> parsedReply, final Runnable cancellationHandler) {
        ((ExecutorDelivery)this.value).postResponse(networkRequest, parsedReply, cancellationHandler);
    }

    public final void writeBool(final int n, final boolean b) throws IOException {
        ((CodedOutputStream)this.value).writeBool(n, b);
    }

    public final void writeBytes(final int n, final ByteString bytes) throws IOException {
        ((CodedOutputStream)this.value).writeBytes(n, bytes);
    }

    /**
     * Doubles go out as their raw 64-bit pattern, NaN payloads included.
     */
    public final void writeDouble(final int n, final double n2) throws IOException {
        ((CodedOutputStream)this.value).writeFixed64(n, Double.doubleToRawLongBits(n2));
    }

    public final void writeUInt32(final int n, final int n2) throws IOException {
        ((CodedOutputStream)this.value).writeUInt32(n, n2);
    }

    public final void writeFixed32(final int n, final int n2) throws IOException {
        ((CodedOutputStream)this.value).writeFixed32(n, n2);
    }

    public final void writeFixed64(final int n, final long n2) throws IOException {
        ((CodedOutputStream)this.value).writeFixed64(n, n2);
    }

    /**
     * The value comes first and the field number second here, unlike the other write methods.
     */
    public final void writeFloat(final float n, final int n2) throws IOException {
        ((CodedOutputStream)this.value).writeFixed32(n2, Float.floatToRawIntBits(n));
    }

    /**
     * Group encoding: a start tag with wire type 3, then the body, then an end tag with wire type
     * 4 under the same field number.
     */
    public final void writeGroup(final int n, final Object o, final Object schema) throws IOException {
        final MessageLite message = (MessageLite)o;
        final CodedOutputStream protoOutput = (CodedOutputStream)this.value;
        protoOutput.writeTag(n, 3);
        message.writeTo(protoOutput);
        protoOutput.writeTag(n, 4);
    }

    public final void writeInt32(final int n, final int n2) throws IOException {
        ((CodedOutputStream)this.value).writeInt32(n, n2);
    }

    public final void writeUInt64(final int n, final long n2) throws IOException {
        ((CodedOutputStream)this.value).writeUInt64(n, n2);
    }

    public final void writeMessage(final int n, final Object o, final Object schema) throws IOException {
        ((CodedOutputStream)this.value).writeMessage(n, (MessageLite)o);
    }

    public final void writeSFixed32(final int n, final int n2) throws IOException {
        ((CodedOutputStream)this.value).writeFixed32(n, n2);
    }

    public final void writeSFixed64(final int n, final long n2) throws IOException {
        ((CodedOutputStream)this.value).writeFixed64(n, n2);
    }

    /**
     * ZigZag encoding, so small negative numbers stay short: 0 -> 0, -1 -> 1, 1 -> 2, -2 -> 3.
     */
    public final void writeSInt32(final int n, final int n2) throws IOException {
        ((CodedOutputStream)this.value).writeUInt32(n, n2 >> 31 ^ n2 << 1);
    }

    /**
     * Same ZigZag mapping as writeSInt32, widened to 64 bits.
     */
    public final void writeSInt64(final int n, final long n2) throws IOException {
        ((CodedOutputStream)this.value).writeUInt64(n, n2 >> 63 ^ n2 << 1);
    }

    public final void writeEnum(final int n, final int n2) throws IOException {
        ((CodedOutputStream)this.value).writeUInt32(n, n2);
    }

    /**
     * int64 is sent as the unsigned 64-bit pattern, so a negative value takes the full varint
     * length.
     */
    public final void writeInt64(final int n, final long n2) throws IOException {
        ((CodedOutputStream)this.value).writeUInt64(n, n2);
    }

    @Override
    public void onFailure(final String s) {
        android.util.Log.e("BillingManager", "Reconnection failed: " + s);
    }

    public void setExtras(final Bundle bundle) {
        ((ContentInfo.Builder)this.value).setExtras(bundle);
    }

    public ContentInfoCompat build() {
        return ContentInfoCompat.toContentInfoCompat(((ContentInfo.Builder)this.value).build());
    }

    public boolean closeDrawerView(final View view) {
        final DrawerLayout drawerLayout = (DrawerLayout)this.value;
        if (drawerLayout.isDrawerOpen(view) && drawerLayout.getDrawerLockMode(view) != 2) {
            drawerLayout.closeDrawer(view, true);
            return true;
        }
        return false;
    }

    @Override
    public void onConnected() {
        android.util.Log.d("BillingManager", "Reconnected, now checking premium status...");
        ((BillingManager)this.value).checkEntitlements((EntitlementCallback)null);
    }

    public int getMeasuredHeightOf() {
        return ((ExtendedFloatingActionButton)this.value).getMeasuredHeight();
    }

    public void setImageUri(final Uri uri) {
        ((ContentInfo.Builder)this.value).setLinkUri(uri);
    }

    public void setContentType(final int n) {
        ((ContentInfo.Builder)this.value).setFlags(n);
    }

    public ViewGroup.LayoutParams createLayoutParams() {
        // -2 is WRAP_CONTENT for both width and height.
        return new ViewGroup.LayoutParams(-2, -2);
    }

    /**
     * Clears the mic level and any pending thinking indicator before reporting the error. State 2
     * drops back to 1.
     */
    public void onVoiceError(final String s, final boolean b) {
        final AssistantActivity assistantActivity = (AssistantActivity)this.value;
        assistantActivity.coreView.setRmsLevel(0.0f);
        assistantActivity.removePendingThinking();
        android.util.Log.w("AssistantActivity", "voice error " + s + " recoverable=" + b);
        if (assistantActivity.state == 2) {
            assistantActivity.setState(1);
        }
        if ("LANGUAGE_UNAVAILABLE".equals(s)) {
            final String languageTag = LocaleUtil.currentLocale((Context)assistantActivity).toLanguageTag();
            assistantActivity.addSystemMessage(assistantActivity.getString(R.string.as_error_mic, s));
            // pendingPrompt stores the last language tag a download was started for, so repeated
            // errors for the same tag do not download again.
            if (!languageTag.equals(assistantActivity.pendingPrompt)) {
                assistantActivity.pendingPrompt = languageTag;
                VoiceInput.downloadLanguage(assistantActivity, languageTag);
                assistantActivity.showReply(assistantActivity.getString(R.string.as_mic_lang_downloading));
            }
        }
        else if ("LANGUAGE_NOT_SUPPORTED".equals(s)) {
            assistantActivity.addSystemMessage(assistantActivity.getString(R.string.as_error_mic, s));
            assistantActivity.showReply(assistantActivity.getString(R.string.as_mic_lang_unsupported));
        }
        else if (!b) {
            assistantActivity.addSystemMessage(assistantActivity.getString(R.string.as_error_mic, s));
        }
    }
}
