/*
 * Wraps a single object in value and records in tag which kind of object it holds. Each
 * constructor sets a tag and builds or stores the value. Each instance method casts value to the
 * one type it needs: a main-thread Handler, a protobuf CodedOutputStream, Volley response
 * delivery, emoji helpers, a ContentInfo builder, a drawer layout, a billing manager or the
 * assistant activity. No method reads tag, so calling a method on an instance built for another
 * kind throws ClassCastException. A static factory also builds a direct float buffer of ring
 * vertices.
 */
package unnamed;

import android.content.ClipData;
import android.content.ComponentName;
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

public final class TaggedDelegate implements ResultCallback2

{
    public static volatile TaggedDelegate instance;

    public static final Object lock;
    public static final TaggedDelegate defaultWrapper;
    /**
     * Records which kind of object value holds; only the constructors set it.
     */
    public final int tag;
    public Object value;
    
    static {
        lock = new Object();
        // Tag 1 leaves value null.
        defaultWrapper = new TaggedDelegate(1);
    }
    
    /**
     * Stores any value under any tag; nothing checks that the two match.
     */
    public TaggedDelegate(final int tag, final Object value) {
        this.tag = tag;
        this.value = value;
    }
    
    public TaggedDelegate(final int tag) {
        this.tag = tag;
        // Tags 1 and 28 leave value null, tag 19 builds a main-looper Handler, tag 20 an
        // ArrayDeque, and any other tag a ConcurrentHashMap.
        switch (tag) {
            case 1:{
                break;
            }
            case 19:{
                final int apiVersion = Build.VERSION.SDK_INT;
                final Looper mainLooper = Looper.getMainLooper();
                Handler handler;
                // The final true passed to the three-argument constructor requests an asynchronous
                // Handler. On API 28 and later the public factory does this; earlier versions look
                // up that constructor by reflection.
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
                        // An exception thrown inside the constructor is rethrown unwrapped when it
                        // is unchecked, and wrapped in a RuntimeException otherwise.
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
    
    public TaggedDelegate(final Handler handler) {
        this.tag = 25;
        // Tag 25: Volley responses given to postResponse are delivered through this handler.
        this.value = new ExecutorDelivery(handler);
    }
    
    public TaggedDelegate(final CodedOutputStream protoOutput) {
        this.tag = 14;
        // A null stream fails here with a NullPointerException carrying the message "output", not
        // later at the first write.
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
    
    public TaggedDelegate(final ClipData clipData, final int source) {
        this.tag = 16;
        // Tag 16: setExtras, setImageUri, setContentType and build all act on this builder.
        this.value = new ContentInfo.Builder(clipData, source);
    }
    
    /**
     * Writes five floats starting at index offset and returns the index of the next vertex, so the
     * array needs at least offset + 5 slots.
     */
    public static int putVertex(final float[] array, final int offset, final float x, final float y, final float z, final float across, final float angle) {
        array[offset] = x;
        array[offset + 1] = y;
        array[offset + 2] = z;
        array[offset + 3] = across;
        array[offset + 4] = angle;
        return offset + 5;
    }
    
    // Builds a ring strip of 161 steps, each step writing an inner and an outer vertex of 5 floats.
    public static TaggedDelegate buildRingBuffer(final float radius, final float width, final boolean inXzPlane) {
        final float[] buffer = new float[1610];
        int i = 0;
        int offset = 0;
        // Steps run from 0 to 160 inclusive. Step 160 reaches angle 2π, which lands on the same
        // positions as step 0 and closes the strip; the step fraction goes from 0 to exactly 1.
        while (i <= 160) {
            // radius is the mid radius and width the ring width. For radius = 1 and width = 0.2
            // the inner radius is 0.9 and the outer 1.1.
            final double angle = 6.283185307179586 * i / 160.0;
            final float sin = (float)Math.sin(angle);
            final float cos = (float)Math.cos(angle);
            final float fraction = i / 160.0f;
            final float innerRadius = radius - width * 0.5f;
            final float outerRadius = radius + width * 0.5f;
            int next;
            // When inXzPlane is true the ring lies in the XZ plane with y = 0, otherwise in the XY
            // plane with z = 0. The fourth float is 0 for inner and 1 for outer vertices, and the
            // fifth is the step fraction i / 160.
            if (inXzPlane) {
                final int afterInner = putVertex(buffer, offset, innerRadius * sin, 0.0f, innerRadius * cos, 0.0f, fraction);
                next = putVertex(buffer, afterInner, outerRadius * sin, 0.0f, outerRadius * cos, 1.0f, fraction);
            }
            else {
                final int afterInner = putVertex(buffer, offset, innerRadius * cos, innerRadius * sin, 0.0f, 0.0f, fraction);
                next = putVertex(buffer, afterInner, outerRadius * cos, outerRadius * sin, 0.0f, 1.0f, fraction);
            }
            ++i;
            offset = next;
        }
        // 1610 floats at 4 bytes each give 6440 bytes; native byte order makes the float view
        // match the platform's float layout.
        final ByteBuffer allocateDirect = ByteBuffer.allocateDirect(6440);
        allocateDirect.order(ByteOrder.nativeOrder());
        final FloatBuffer asFloatBuffer = allocateDirect.asFloatBuffer();
        ((Buffer)asFloatBuffer.put(buffer)).position(0);
        // Tag 29 is not handled by the tag switch; the two-argument constructor stores the buffer
        // directly.
        return new TaggedDelegate(29, asFloatBuffer);
    }

    public final void postResponse(final Request<?> networkRequest, final Response<?> parsedReply, final Runnable cancellationHandler) {
        ((ExecutorDelivery)this.value).postResponse(networkRequest, parsedReply, cancellationHandler);
    }

    public final void writeBool(final int fieldNumber, final boolean fieldValue) throws IOException {
        ((CodedOutputStream)this.value).writeBool(fieldNumber, fieldValue);
    }

    public final void writeBytes(final int fieldNumber, final ByteString bytes) throws IOException {
        ((CodedOutputStream)this.value).writeBytes(fieldNumber, bytes);
    }

    public final void writeDouble(final int fieldNumber, final double fieldValue) throws IOException {
        ((CodedOutputStream)this.value).writeFixed64(fieldNumber, Double.doubleToRawLongBits(fieldValue));
    }

    public final void writeUInt32(final int fieldNumber, final int fieldValue) throws IOException {
        ((CodedOutputStream)this.value).writeUInt32(fieldNumber, fieldValue);
    }

    public final void writeFixed32(final int fieldNumber, final int fieldValue) throws IOException {
        ((CodedOutputStream)this.value).writeFixed32(fieldNumber, fieldValue);
    }

    public final void writeFixed64(final int fieldNumber, final long fieldValue) throws IOException {
        ((CodedOutputStream)this.value).writeFixed64(fieldNumber, fieldValue);
    }

    /**
     * Takes the value before the field number, unlike the other writers here.
     */
    public final void writeFloat(final float fieldValue, final int fieldNumber) throws IOException {
        ((CodedOutputStream)this.value).writeFixed32(fieldNumber, Float.floatToRawIntBits(fieldValue));
    }

    public final void writeGroup(final int fieldNumber, final Object fieldValue, final Object schema) throws IOException {
        final MessageLite message = (MessageLite)fieldValue;
        final CodedOutputStream protoOutput = (CodedOutputStream)this.value;
        // A group is written as a start-group tag (wire type 3), then the message body, then an
        // end-group tag (wire type 4) with the same field number; schema is not used.
        protoOutput.writeTag(fieldNumber, 3);
        message.writeTo(protoOutput);
        protoOutput.writeTag(fieldNumber, 4);
    }

    public final void writeInt32(final int fieldNumber, final int fieldValue) throws IOException {
        ((CodedOutputStream)this.value).writeInt32(fieldNumber, fieldValue);
    }

    public final void writeUInt64(final int fieldNumber, final long fieldValue) throws IOException {
        ((CodedOutputStream)this.value).writeUInt64(fieldNumber, fieldValue);
    }

    public final void writeMessage(final int fieldNumber, final Object fieldValue, final Object schema) throws IOException {
        ((CodedOutputStream)this.value).writeMessage(fieldNumber, (MessageLite)fieldValue);
    }

    public final void writeSFixed32(final int fieldNumber, final int fieldValue) throws IOException {
        ((CodedOutputStream)this.value).writeFixed32(fieldNumber, fieldValue);
    }

    public final void writeSFixed64(final int fieldNumber, final long fieldValue) throws IOException {
        ((CodedOutputStream)this.value).writeFixed64(fieldNumber, fieldValue);
    }

    public final void writeSInt32(final int fieldNumber, final int fieldValue) throws IOException {
        ((CodedOutputStream)this.value).writeUInt32(fieldNumber, fieldValue >> 31 ^ fieldValue << 1);
    }

    public final void writeSInt64(final int fieldNumber, final long fieldValue) throws IOException {
        ((CodedOutputStream)this.value).writeUInt64(fieldNumber, fieldValue >> 63 ^ fieldValue << 1);
    }

    public final void writeEnum(final int fieldNumber, final int fieldValue) throws IOException {
        ((CodedOutputStream)this.value).writeUInt32(fieldNumber, fieldValue);
    }

    public final void writeInt64(final int fieldNumber, final long fieldValue) throws IOException {
        ((CodedOutputStream)this.value).writeUInt64(fieldNumber, fieldValue);
    }

    @Override
    public void onFailure(final String s) {
        // Only logs the failure; nothing is retried here.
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
        // Closes only an open drawer that is not locked open, with animation. Returns true only
        // when a close was started.
        if (drawerLayout.isDrawerOpen(view) && drawerLayout.getDrawerLockMode(view) != DrawerLayout.LOCK_MODE_LOCKED_OPEN) {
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

    public void setContentType(final int flags) {
        ((ContentInfo.Builder)this.value).setFlags(flags);
    }

    public ViewGroup.LayoutParams createLayoutParams() {
        // Creates a new wrap-content params object on every call.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void onVoiceError(final String error, final boolean recoverable) {
        final AssistantActivity assistantActivity = (AssistantActivity)this.value;
        // The mic level and any pending thinking entry are cleared before the error is examined;
        // state 2 is moved back to state 1.
        assistantActivity.coreView.setRmsLevel(0.0f);
        assistantActivity.removePendingThinking();
        android.util.Log.w("AssistantActivity", "voice error " + error + " recoverable=" + recoverable);
        if (assistantActivity.state == 2) {
            assistantActivity.setState(1);
        }
        if ("LANGUAGE_UNAVAILABLE".equals(error)) {
            final String languageTag = LocaleUtil.currentLocale(assistantActivity).toLanguageTag();
            assistantActivity.addSystemMessage(assistantActivity.getString(R.string.as_error_mic, error));
            // pendingPrompt holds the last language tag a download was started for. A repeated
            // error for the same tag only adds the system message, so each tag triggers at most
            // one download and one reply in a row: two errors for "en-US" start one download.
            if (!languageTag.equals(assistantActivity.pendingPrompt)) {
                assistantActivity.pendingPrompt = languageTag;
                VoiceInput.downloadLanguage(assistantActivity, languageTag);
                assistantActivity.showReply(assistantActivity.getString(R.string.as_mic_lang_downloading));
            }
        }
        else if ("LANGUAGE_NOT_SUPPORTED".equals(error)) {
            assistantActivity.addSystemMessage(assistantActivity.getString(R.string.as_error_mic, error));
            assistantActivity.showReply(assistantActivity.getString(R.string.as_mic_lang_unsupported));
        }
        else if (!recoverable) {
            assistantActivity.addSystemMessage(assistantActivity.getString(R.string.as_error_mic, error));
        }
    }
}
