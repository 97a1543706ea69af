/*
 * Thin proxy that puts a MeasurementDelegate behind the MeasurementProxyBase type. Every method
 * passes its arguments unchanged to the delegate method with the same name and parameter types,
 * and returns the delegate's result. It adds no checks, caching or state of its own.
 */
package unnamed;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public final class AppMeasurementProxy extends MeasurementProxyBase {

    /**
     * Only state of the proxy; it is set once in the constructor and used by every call.
     */
    public final MeasurementDelegate delegate;

    /**
     * There is no null check here, so a null delegate fails with NullPointerException only on the
     * first forwarded call.
     */
    public AppMeasurementProxy(MeasurementDelegate delegate) {
        this.delegate = delegate;
    }

    public final void zza(Bundle bundle) {
        this.delegate.zza(bundle);
    }

    public final void zzb(String str, String str2, Bundle bundle) {
        this.delegate.zzb(str, str2, bundle);
    }

    public final void zza(String str, String str2, Bundle bundle) {
        this.delegate.zza(str, str2, bundle);
    }

    public final long zzf() {
        return this.delegate.zzf();
    }

    public final String zzg() {
        return this.delegate.zzg();
    }

    public final String zzh() {
        return this.delegate.zzh();
    }

    public final String zzi() {
        return this.delegate.zzi();
    }

    public final String zzj() {
        return this.delegate.zzj();
    }

    public final List zza(String str, String str2) {
        return this.delegate.zza(str, str2);
    }

    public final Map zza(String str, String str2, boolean z) {
        return this.delegate.zza(str, str2, z);
    }

    public final void zzb(String str) {
        this.delegate.zzb(str);
    }

    public final int zza(String str) {
        return this.delegate.zza(str);
    }

    public final void zzc(String str) {
        this.delegate.zzc(str);
    }
}
