/*
 * Reads the signing certificates of a named package through PackageManager; flag 64 is
 * GET_SIGNATURES, and NameNotFoundException propagates when the package is not installed.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

public final class SignatureFetcher extends PoolHolder

{
    public SignatureFetcher(final int n) {
        super(n);
    }
    
    @Override
    public final Signature[] getSignatures(final PackageManager packageManager, final String s) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(s, 64).signatures;
    }
}
