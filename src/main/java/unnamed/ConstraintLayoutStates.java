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

public final class ConstraintLayoutStates implements ViewClickListener, LifecycleCallback {

    public int quality;
    public final Object source;

    public ConstraintLayoutStates(int quality, Object source) {
        this.source = source;
        this.quality = quality;
    }

    public ConstraintLayoutStates(StateSource stateSource, int quality) {
        WidgetUtils.checkNotNull(stateSource);
        this.source = stateSource;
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

    public ConstraintLayoutStates(Context context, XmlResourceParser xmlResourceParser) {
        this.quality = -1;
        this.source = new SparseArray();
        TypedArray styledAttributes = context.obtainStyledAttributes(Xml.asAttributeSet(xmlResourceParser), StyleableIds.stateSetAttrs);
        int n3 = styledAttributes.getIndexCount();
        for (int i = 0; i < n3; i++) {
            int index = styledAttributes.getIndex(i);
            if (index == 0) {
                this.quality = styledAttributes.getResourceId(index, this.quality);
            }
        }
        styledAttributes.recycle();
        try {
            int eventType = xmlResourceParser.getEventType();
            ConstraintState currentConstraintState = null;
            while (eventType != 1) {
                switch (eventType) {
                    case 2:
                        String xmlName = xmlResourceParser.getName();
                        switch (xmlName) {
                            case "LayoutDescription":
                            case "StateSet":
                                break;
                            case "State":
                                currentConstraintState = new ConstraintState(context, xmlResourceParser);
                                ((SparseArray) this.source).put(currentConstraintState.stateId, currentConstraintState);
                                break;
                            case "Variant":
                                ConstraintVariant variant = new ConstraintVariant(context, xmlResourceParser);
                                if (currentConstraintState != null) {
                                    currentConstraintState.variants.add(variant);
                                    break;
                                }
                                break;
                        }
                        break;
                    case 3:
                        if ("StateSet".equals(xmlResourceParser.getName())) {
                            return;
                        }
                        break;
                }
                eventType = xmlResourceParser.next();
            }
        }
        catch (XmlPullParserException xmlPullParserException) {
            Log.e("ConstraintLayoutStates", "Error parsing XML resource", xmlPullParserException);
        }
        catch (IOException ioException) {
            Log.e("ConstraintLayoutStates", "Error parsing XML resource", ioException);
        }
    }

    public int findConstraintSetId(int n) {
        int n2 = -1;
        int n3 = 0;
        SparseArray sparseArray = (SparseArray) this.source;
        if (-1 == n) {
            ConstraintState constraintState = n == -1 ? (ConstraintState) sparseArray.valueAt(0) : (ConstraintState) sparseArray.get(-1);
            if (constraintState != null) {
                int n4 = -1;
                while (true) {
                    if (n3 >= constraintState.variants.size()) {
                        break;
                    }
                    if (((ConstraintVariant) constraintState.variants.get(n3)).matches(-1, -1)) {
                        n4 = n3;
                        break;
                    }
                    n3++;
                }
                if (-1 == n4) {
                    return n2;
                }
                if (n4 == -1) {
                    return constraintState.defaultConstraintSetId;
                }
                return ((ConstraintVariant) constraintState.variants.get(n4)).constraintSetId;
            }
        } else {
            ConstraintState constraintState = (ConstraintState) sparseArray.get(n);
            if (constraintState != null) {
                int i = -1;
                while (true) {
                    if (n3 < constraintState.variants.size()) {
                        if (!((ConstraintVariant) constraintState.variants.get(n3)).matches(-1, -1)) {
                            n3++;
                            continue;
                        }
                        i = n3;
                    } else {
                        i = -1;
                    }
                    break;
                }
                if (i == -1) {
                    return constraintState.defaultConstraintSetId;
                }
                return ((ConstraintVariant) constraintState.variants.get(i)).constraintSetId;
            }
        }
        return n2;
    }

    public String requestBillingOverride(BillingOverrideCallback callback) {
        BillingOverrideService billingOverrideService;
        BillingClientImpl billingClient = (BillingClientImpl) this.source;
        int nRequest = this.quality;
        String responseMethodName = "billingOverrideService.getBillingOverride";
        try {
            billingOverrideService = billingClient.service;
            String packageName = billingClient.context.getPackageName();
            String operation = nRequest != 2
                    ? nRequest != 3
                    ? nRequest != 4
                    ? nRequest != 5
                    ? nRequest != 6 ? "QUERY_PRODUCT_DETAILS_ASYNC" : "START_CONNECTION"
                    : "IS_FEATURE_SUPPORTED"
                    : "CONSUME_ASYNC"
                    : "ACKNOWLEDGE_PURCHASE"
                    : "LAUNCH_BILLING_FLOW";
            BillingOverrideListener listener = new BillingOverrideListener(callback);
            BinderProxyBase proxy = (BillingOverrideServiceProxy) billingOverrideService;
            Parcel parcel = proxy.obtainRequest();
            parcel.writeString(packageName);
            parcel.writeString(operation);
            int codecMarker = ParcelCodec.initMarker;
            parcel.writeStrongBinder(listener);
            try {
                // One-way call; the result arrives through the listener.
                proxy.remote.transact(1, parcel, null, 1);
            } finally {
                parcel.recycle();
            }
            return responseMethodName;
        }
        catch (Exception callbackException) {
            billingClient.reportError(95, 28, ErrorCodes.overrideFailed);
            BillingResults.logError("BillingClientTesting", "An error occurred while retrieving billing override.", callbackException);
            callback.onResult(0);
            return responseMethodName;
        }
    }

    @Override
    public boolean onViewClick(View view) {
        ((BottomSheetBehavior)this.source).L(this.quality);
        return true;
    }

    @Override
    public ValueProvider compressBitmap(ValueProvider resource, Options options) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Bitmap bitmap = ((Bitmap)resource.get());
        bitmap.compress(((Bitmap.CompressFormat)this.source), this.quality, stream);
        resource.release();
        return new BytesValue(stream.toByteArray());
    }
}
