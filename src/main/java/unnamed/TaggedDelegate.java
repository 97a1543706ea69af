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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.assistant.AssistantActivity;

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
public final class TaggedDelegate implements MenuCallback, WindowInsetsListener, ComponentFactory2, ItemCallback, ViewCallback, ResultCallback2, TransitionCallback, ToolbarCallback, ViewStateCallback, LifecycleCallback, ActionCallback, PresenterCallback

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
        	case 18:{
                this.value = new PoolHolder(22);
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
                    handler = CompatApi.createAsyncHandlerCopy(mainLooper);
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
     * Tag 7 wraps an ActionSink that must not be null.
     */
    public TaggedDelegate(final ActionSink value) {
        this.tag = 7;
        Objects.requireNonNull(value);
        this.value = value;
    }
    
    /**
     * Tag 25 runs work on the given Handler; postResponse relies on this.
     */
    public TaggedDelegate(final Handler handler) {
        this.tag = 25;
        this.value = new MainThreadExecutor(handler, 0);
    }
    
    /**
     * Tag 14 links the output back to this wrapper, so nested message bodies written through
     * protoOutput.writer pass through these methods.
     */
    public TaggedDelegate(final ProtoOutput protoOutput) {
        this.tag = 14;
        ProtoChecks.checkNotNull(protoOutput, "output");
        (this.value = protoOutput).writer = this;
    }
    
    public TaggedDelegate(final TextView textView) {
        this.tag = 23;
        AppUiUtils.checkNotNull(textView, "textView cannot be null");
        this.value = new MaterialTextHelper(textView);
    }
    
    public TaggedDelegate(final EditText editText) {
        this.tag = 22;
        AppUiUtils.checkNotNull(editText, "editText cannot be null");
        this.value = new EditTextHelper(editText, 4);
    }
    
    /**
     * Tag 16 holds a ContentInfo builder, used by setExtras, setImageUri, setContentType and
     * build.
     */
    public TaggedDelegate(final ClipData clipData, final int n) {
        this.tag = 16;
        this.value = CallbackHelper.newBuilder(clipData, n);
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
     * Lazily creates one shared tag-0 delegate, whose value is the ConcurrentHashMap of tracked
     * service connections.
     */
    public static TaggedDelegate getInstance() {
        if (TaggedDelegate.instance == null) {
            synchronized (TaggedDelegate.lock) {
                if (TaggedDelegate.instance == null) {
                    TaggedDelegate.instance = new TaggedDelegate(0);
                }
            }
        }
        final TaggedDelegate instance = TaggedDelegate.instance;
        WidgetUtils.checkNotNull(instance);
        return instance;
    }

    /**
     * Requires a tag-25 delegate. The request is marked delivered under its own lock before the
     * response runner is handed to the executor.
     */
    public final void postResponse(final NetworkRequest networkRequest, final ParsedReply parsedReply, final CancellationHandler cancellationHandler) {
        synchronized (networkRequest.lock) {
            networkRequest.responseDelivered = true;
        }
        networkRequest.addMarker("post-response");
        final AnimationRunner animationRunner = new AnimationRunner(networkRequest, parsedReply, cancellationHandler, 2);
        final MainThreadExecutor mainThreadExecutor = (MainThreadExecutor)this.value;
        mainThreadExecutor.execute(animationRunner);
    }

    /**
     * A tracked connection is unbound through the connection stored for it. Its entry is removed
     * even if unbinding throws. Untracked or unknown connections are unbound directly.
     */
    public final void unbindSafely(final Context context, final ServiceConnection serviceConnection) {
        if (!(serviceConnection instanceof UntrackedConnection)) {
            final ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap)this.value;
            if (concurrentHashMap.containsKey(serviceConnection)) {
                try {
                    try {
                        context.unbindService((ServiceConnection)concurrentHashMap.get(serviceConnection));
                    }
                    catch (final IllegalArgumentException | IllegalStateException | NoSuchElementException ex) {}
                }
                finally {
                    concurrentHashMap.remove(serviceConnection);
                }
                return;
            }
        }
        try {
            context.unbindService(serviceConnection);
        }
        catch (final IllegalArgumentException | IllegalStateException | NoSuchElementException ex3) {}
    }

    public final void writeBool(final int n, final boolean b) throws IOException {
        ((ProtoOutput)this.value).writeBool(n, b);
    }

    public final void writeBytes(final int n, final ProtoBytes bytes) throws IOException {
        ((ProtoOutput)this.value).writeBytes(n, bytes);
    }

    /**
     * Doubles go out as their raw 64-bit pattern, NaN payloads included.
     */
    public final void writeDouble(final int n, final double n2) throws IOException {
        ((ProtoOutput)this.value).writeFixed64(n, Double.doubleToRawLongBits(n2));
    }

    public final void writeUInt32(final int n, final int n2) throws IOException {
        ((ProtoOutput)this.value).writeInt32(n, n2);
    }

    public final void writeFixed32(final int n, final int n2) throws IOException {
        ((ProtoOutput)this.value).writeFixed32(n, n2);
    }

    public final void writeFixed64(final int n, final long n2) throws IOException {
        ((ProtoOutput)this.value).writeFixed64(n, n2);
    }

    /**
     * The value comes first and the field number second here, unlike the other write methods.
     */
    public final void writeFloat(final float n, final int n2) throws IOException {
        ((ProtoOutput)this.value).writeFixed32(n2, Float.floatToRawIntBits(n));
    }

    /**
     * Group encoding: a start tag with wire type 3, then the body, then an end tag with wire type
     * 4 under the same field number.
     */
    public final void writeGroup(final int n, final Object o, final ProtoSchema schema) throws IOException {
        final androidx.datastore.preferences.protobuf.a message = (androidx.datastore.preferences.protobuf.a)o;
        final ProtoOutput protoOutput = (ProtoOutput)this.value;
        protoOutput.writeTag(n, 3);
        schema.writeTo(message, protoOutput.writer);
        protoOutput.writeTag(n, 4);
    }

    public final void writeInt32(final int n, final int n2) throws IOException {
        ((ProtoOutput)this.value).writeInt32(n, n2);
    }

    public final void writeUInt64(final int n, final long n2) throws IOException {
        ((ProtoOutput)this.value).writeUInt64(n, n2);
    }

    public final void writeMessage(final int n, final Object o, final ProtoSchema schema) throws IOException {
        ((ProtoOutput)this.value).writeMessage(n, (androidx.datastore.preferences.protobuf.a)o, schema);
    }

    public final void writeSFixed32(final int n, final int n2) throws IOException {
        ((ProtoOutput)this.value).writeFixed32(n, n2);
    }

    public final void writeSFixed64(final int n, final long n2) throws IOException {
        ((ProtoOutput)this.value).writeFixed64(n, n2);
    }

    /**
     * ZigZag encoding, so small negative numbers stay short: 0 -> 0, -1 -> 1, 1 -> 2, -2 -> 3.
     */
    public final void writeSInt32(final int n, final int n2) throws IOException {
        ((ProtoOutput)this.value).writeUInt32(n, n2 >> 31 ^ n2 << 1);
    }

    /**
     * Same ZigZag mapping as writeSInt32, widened to 64 bits.
     */
    public final void writeSInt64(final int n, final long n2) throws IOException {
        ((ProtoOutput)this.value).writeUInt64(n, n2 >> 63 ^ n2 << 1);
    }

    public final void writeEnum(final int n, final int n2) throws IOException {
        ((ProtoOutput)this.value).writeUInt32(n, n2);
    }

    /**
     * int64 is sent as the unsigned 64-bit pattern, so a negative value takes the full varint
     * length.
     */
    public final void writeInt64(final int n, final long n2) throws IOException {
        ((ProtoOutput)this.value).writeUInt64(n, n2);
    }

    /**
     * Returns false without binding when the target package is stopped. If the package is not
     * found, the bind is still attempted.
     */
    public final boolean bindTracked(final Context context, final String name, final Intent intent, final ServiceConnection serviceConnection, final int n, Executor executor) {
        final ComponentName component = intent.getComponent();
        if (component != null) {
            final String packageName = component.getPackageName();
            "com.google.android.gms".equals(packageName);
            try {
                // 0x200000: the target package is in the stopped state
                if ((PackageInfoLookup.get(context).getApplicationInfo(0, packageName).flags & 0x200000) != 0) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            }
            catch (final PackageManager.NameNotFoundException ex) {}
        }
        boolean bindService;
        if (!(serviceConnection instanceof UntrackedConnection)) {
            final ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap)this.value;
            // Registers the connection before binding. If an equal but distinct connection is
            // already mapped, only a warning is logged and the earlier mapping stays.
            final ServiceConnection serviceConnection2 = (ServiceConnection)concurrentHashMap.putIfAbsent(serviceConnection, serviceConnection);
            if (serviceConnection2 != null && serviceConnection != serviceConnection2) {
                final String format = String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", serviceConnection, name, intent.getAction());
                Log.w("ConnectionTracker", format);
            }
            if (executor == null) {
                executor = null;
            }
            try {
                // The executor overload of bindService exists only from API 29. Otherwise
                // callbacks arrive through the plain bindService call.
                if (Build.VERSION.SDK_INT >= 29 && executor != null) {
                    bindService = context.bindService(intent, n, executor, serviceConnection);
                }
                else {
                    bindService = context.bindService(intent, serviceConnection, n);
                }
            }
            catch (final Throwable ex) {
                // The two-argument remove drops the entry only if it still maps to this
                // connection, so another caller's registration is kept.
                concurrentHashMap.remove(serviceConnection, serviceConnection);
                throw ex;
            }
            if (!bindService) {
                concurrentHashMap.remove(serviceConnection, serviceConnection);
                return false;
            }
        }
        else {
            if (executor == null) {
                executor = null;
            }
            if (Build.VERSION.SDK_INT >= 29 && executor != null) {
                bindService = context.bindService(intent, n, executor, serviceConnection);
            }
            else {
                bindService = context.bindService(intent, serviceConnection, n);
            }
        }
        return bindService;
    }

    @Override
    public void onReconnectFailed(final String s) {
        android.util.Log.e("BillingManager", "Reconnection failed: " + s);
    }

    @Override
    public void setExtras(final Bundle bundle) {
        CallbackHelper.setExtras((ContentInfo.Builder)this.value, bundle);
    }

    @Override
    public ToStringWrapper build() {
        return new ToStringWrapper(new ContentInfoWrapper(((ContentInfo.Builder)this.value).build()));
    }

    /**
     * Status code 0 requests the service with the sink's current scopes. Any other code goes to
     * the failure listener, if one is set.
     */
    @Override
    public void onResult(final ConnectionOutcome outcome) {
        final int b = outcome.statusCode;
        final ActionSink actionSink = (ActionSink)this.value;
        if (b == 0) {
            actionSink.requestService(null, actionSink.currentScopes());
        }
        else {
            final FailureListener listener = actionSink.failureListener;
            if (listener != null) {
                listener.onFailure(outcome);
            }
        }
    }

    @Override
    public boolean closeDrawerView(final View view) {
        final DrawerLayout drawerLayout = (DrawerLayout)this.value;
        if (DrawerLayout.k(view) && drawerLayout.g(view) != 2) {
            drawerLayout.b(view, true);
            return true;
        }
        return false;
    }

    @Override
    public void removeCallbacks(final TB menu, final MenuItem menuItem) {
        ((CascadePopup)this.value).handler.removeCallbacksAndMessages(menu);
    }

    @Override
    public void onReconnected() {
        android.util.Log.d("BillingManager", "Reconnected, now checking premium status...");
        ((BillingManager)this.value).resolveEntitlements((Runnable)null);
    }

    @Override
    public int getMeasuredHeightOf() {
        return ((ExtendedFloatingActionButton)this.value).getMeasuredHeight();
    }

    @Override
    public int getExtraPaddingTop() {
        return ((ExtendedFloatingActionButton)this.value).L;
    }

    /**
     * Returns true only when a listener is set and the item was consumed.
     */
    @Override
    public boolean onMenuItemClick(final TB menu, final MenuItem menuItem) {
        final MenuItemClickHandler listener = ((ActionMenuView)this.value).L;
        boolean handled = false;
        if (listener != null) {
            final TaggedHolder taggedHolder = (TaggedHolder)listener;
            final Toolbar toolbar = (Toolbar)taggedHolder.value;
            boolean consumed;
            if (zennotec.launcher.jarvis.R.a()) {
                consumed = true;
            }
            else {
                final ToolbarItemListener t = toolbar.T;
                consumed = t != null ? ((ToolbarListenerBridge)t).host.windowCallback.onMenuItemSelected(0, menuItem) : false;
            }
            if (consumed) {
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Tag 5 loads from the AssetManager. Every other tag assumes value is a PoolHolder, as tag 18
     * sets up.
     */
    @Override
    public ResourceLoader createLoader(final BillingManager billingManager) {
        switch (this.tag) {
        	case 5:{
                return new AssetResourceLoader((AssetManager)this.value, 0, this);
        	}
            default:{
                return new PooledResourceLoader(1, (PoolHolder)this.value);
            }
        }
    }

    /**
     * Clears all pending callbacks first. If the menu is open, a hover task is posted 200 ms later
     * with the menu as its token, so removeCallbacks(menu) can cancel it. The task gets the next
     * open menu, or null when this menu is the last one.
     */
    @Override
    public void scheduleAction(final TB menu, final MenuItem2 menuItem2) {
        final CascadePopup popup = (CascadePopup)this.value;
        popup.handler.removeCallbacksAndMessages(null);
        final ArrayList t = popup.openMenus;
        for (int i = 0; i < t.size(); ++i) {
            if (menu == ((TriggerBundle)t.get(i)).target) {
                TriggerBundle triggerBundle = null;
                final int n = i + 1;
                if (n < popup.openMenus.size()) {
                    triggerBundle = (TriggerBundle)popup.openMenus.get(n);
                }
                final MenuHoverTask task = new MenuHoverTask(this, triggerBundle, menuItem2, menu, 0);
                final long n2 = SystemClock.uptimeMillis() + 200L;
                popup.handler.postAtTime(task, menu, n2);
                return;
            }
        }
    }

    @Override
    public int getExtraPaddingBottom() {
        return ((ExtendedFloatingActionButton)this.value).K;
    }

    @Override
    public Object getPair() {
        final DatabaseCallback databaseCallback = (DatabaseCallback)this.value;
        return new LockerPair((LockerStore)databaseCallback.store, (AppLockerUtils)databaseCallback.lockerUtils);
    }

    @Override
    public TypefaceSource loadTypeface(final AssetManager assetManager, final String s) {
        return new AssetTypefaceSource(assetManager, s, 1);
    }

    @Override
    public void setImageUri(final Uri uri) {
        CallbackHelper.setLinkUri((ContentInfo.Builder)this.value, uri);
    }

    @Override
    public void dismissMenu(final TB menu) {
        final MenuCallback callback = ((ActionMenuView)this.value).G;
        if (callback != null) {
            callback.dismissMenu(menu);
        }
    }

    /**
     * Every branch returns the insets unchanged and requests layout only when the stored insets
     * actually change.
     */
    @Override
    public y00 onApplyWindowInsets(final View view, final y00 insets) {
        switch (this.tag) {
        	case 4:{
                final AppBarLayout appBarLayout = (AppBarLayout)this.value;
                final WeakHashMap registry = ViewTags.registry;
                y00 r;
                // Insets are kept only when the bar fits system windows, otherwise they are
                // cleared to null.
                if (appBarLayout.getFitsSystemWindows()) {
                    r = insets;
                }
                else {
                    r = null;
                }
                if (!Objects.equals(appBarLayout.r, r)) {
                    appBarLayout.r = r;
                    final boolean b = appBarLayout.G != null && appBarLayout.getTopInset() > 0;
                    appBarLayout.setWillNotDraw(!b);
                    appBarLayout.requestLayout();
                    break;
                }
                break;
        	}
            case 11:{
                final ActionDialog actionDialog = (ActionDialog)this.value;
                // Replaces the previous sheet insets callback so that only one is attached to the
                // behavior at a time.
                final SheetInsetsCallback x = actionDialog.insetsCallback;
                if (x != null) {
                    actionDialog.behavior.i0.remove(x);
                }
                final SheetInsetsCallback x2 = new SheetInsetsCallback(actionDialog.bottomSheet, insets);
                (actionDialog.insetsCallback = x2).attach(actionDialog.getWindow());
                final BottomSheetBehavior f = actionDialog.behavior;
                final SheetInsetsCallback x3 = actionDialog.insetsCallback;
                final ArrayList i0 = f.i0;
                if (!i0.contains(x3)) {
                    i0.add(x3);
                }
                break;
            }
            default:{
                final CoordinatorLayout coordinatorLayout = (CoordinatorLayout)this.value;
                if (!Objects.equals(coordinatorLayout.y, insets)) {
                    coordinatorLayout.y = insets;
                    final boolean b2 = insets.d() > 0;
                    coordinatorLayout.z = b2;
                    coordinatorLayout.setWillNotDraw(!b2 && coordinatorLayout.getBackground() == null);
                    final InsetsTypeMap impl = insets.a;
                    if (!impl.isConsumed()) {
                        for (int childCount = coordinatorLayout.getChildCount(), i = 0; i < childCount; ++i) {
                            final View child = coordinatorLayout.getChildAt(i);
                            final WeakHashMap registry = ViewTags.registry;
                            if (child.getFitsSystemWindows() && ((AnchoredLayoutParams)child.getLayoutParams()).behavior != null && impl.isConsumed()) {
                                break;
                            }
                        }
                    }
                    coordinatorLayout.requestLayout();
                    break;
                }
                break;
            }
        }
        return insets;
    }

    @Override
    public void setContentType(final int n) {
        CallbackHelper.setFlags((ContentInfo.Builder)this.value, n);
    }

    /**
     * Example: width 200, collapsed padding 16, K 8, L 8 gives 200 - 32 + 16 = 184.
     */
    @Override
    public int getWidthWithPadding() {
        final ExtendedFloatingActionButton extendedFloatingActionButton = (ExtendedFloatingActionButton)this.value;
        return extendedFloatingActionButton.getMeasuredWidth() - extendedFloatingActionButton.getCollapsedPadding() * 2 + extendedFloatingActionButton.K + extendedFloatingActionButton.L;
    }

    /**
     * The context's class name is used as the name in duplicate-binding warnings. No executor is
     * passed.
     */
    public boolean bindService(final Context context, final Intent intent, final ServiceConnection serviceConnection, final int n) {
        return this.bindTracked(context, context.getClass().getName(), intent, serviceConnection, n, null);
    }

    @Override
    public ViewGroup.LayoutParams createLayoutParams() {
        // -2 is WRAP_CONTENT for both width and height.
        return new ViewGroup.LayoutParams(-2, -2);
    }

    /**
     * The view is hidden only while attached, but the record is dismissed with 0 in every case.
     */
    public void hideView(final View view) {
        if (view.getParent() != null) {
            view.setVisibility(8);
        }
        ((SnackbarRecord)this.value).dismiss(0);
    }

    @Override
    public void onTypefaceChanged(final Typeface typeface) {
        final TypefaceHolder holder = (TypefaceHolder)this.value;
        // Refreshes only when the holder reports that the typeface changed.
        if (holder.updateTypeface(typeface)) {
            holder.refreshState(false);
        }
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
